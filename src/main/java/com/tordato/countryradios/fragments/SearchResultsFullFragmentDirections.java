/*
 * Expresses the move from the full search results to a podcast's detail screen as a NavDirections
 * value. The value carries the action id and packs the chosen podcast into the arguments Bundle
 * under the key argPodcast. Equality follows the podcast alone, so two actions for equal podcasts
 * are interchangeable.
 */
package com.tordato.countryradios.fragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.garlano.mytuner.dataprovider.db.objects.Podcast;
import com.tordato.radios.ua.R;


import java.io.Serializable;

/** The navigation actions that lead from the full search results. */
public final class SearchResultsFullFragmentDirections {
    /**
     * The private constructor means the class only namespaces the nested action and is never
     * instantiated.
     */
    private SearchResultsFullFragmentDirections() {
    }

    public static final class ActionSearchResultsFullFragmentToPodcastDetailFragment implements NavDirections {
        public final Podcast argPodcast;

        public ActionSearchResultsFullFragmentToPodcastDetailFragment(Podcast podcast) {
            this.argPodcast = podcast;
        }

        public final int getActionId() {
            return R.id.action_searchResultsFullFragment_to_podcastDetailFragment;
        }

        /**
         * Parcelable is checked before Serializable, so a type implementing both is stored as a
         * Parcelable under "argPodcast".
         */
        public final Bundle getArguments() {
            Bundle bundle = new Bundle();
            // The check tests the declared class Podcast, not the runtime object, so every call
            // takes the same branch.
            if (Parcelable.class.isAssignableFrom(Podcast.class)) {
                bundle.putParcelable("argPodcast", (Parcelable) this.argPodcast);
            } else if (Serializable.class.isAssignableFrom(Podcast.class)) {
                bundle.putSerializable("argPodcast", this.argPodcast);
            } else {
                // Reached only if Podcast implements neither interface. Navigation then fails when the
                // arguments are built.
                throw new UnsupportedOperationException(Podcast.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
            }
            return bundle;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ActionSearchResultsFullFragmentToPodcastDetailFragment)) {
                return false;
            }
            // Objects.equals handles null, so two actions built with a null podcast compare equal;
            // getArguments then stores a null value under argPodcast.
            return java.util.Objects.equals(this.argPodcast, ((ActionSearchResultsFullFragmentToPodcastDetailFragment) obj).argPodcast);
        }

        /**
         * Throws on a null argPodcast, so this action must be built with a podcast when it is used as
         * a hash key.
         */
        public final int hashCode() {
            return this.argPodcast.hashCode();
        }

        public final String toString() {
            // Used for logging and debugging; the podcast's own toString shapes the text.
            return "ActionSearchResultsFullFragmentToPodcastDetailFragment(argPodcast=" + this.argPodcast + ")";
        }
    }
}
