/*
 * Holds the pieces a SearchResultFragment section uses. Each keeps a reference to its fragment and
 * reads or writes its contentType, binding, adapter, isPlaying and currentPlayable.
 * SearchStateObserver cuts the shared search result down to the section's type, and
 * PlayerStateObserver records the playing item. Both end with updateSelected, so the highlight is
 * right whichever of the two changed last. The show-more click does not touch the list; it posts
 * an action that SearchFragment handles.
 */
package com.tordato.countryradios.screens.search

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.repositories.search.SearchResult
import com.tordato.countryradios.screens.common.UiGenericEvent
import com.tordato.countryradios.screens.common.UiPlayerState

/** How many results a section shows before "show more". */
internal const val SHORT_RESULTS_COUNT = 3

/** Starts observing the search once the activity is created, and stops following it when it goes. */
class SearchResultLifecycleObserver(private val lifecycle: Lifecycle, private val fragment: SearchResultFragment) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Both events call verifyObserveViewModel, so it runs at creation and again on every
            // start.
            Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_START -> fragment.verifyObserveViewModel()
            // Removing itself on destroy drops the lifecycle's reference to this observer and,
            // through it, to the fragment.
            Lifecycle.Event.ON_DESTROY -> lifecycle.removeObserver(this)
            else -> Unit
        }
    }
}

class ShowMoreResultsClickListener(private val fragment: SearchResultFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // postValue delivers on the main thread after this click returns. The action carries this
        // section's contentType, so SearchFragment knows which section to expand.
        fragment.searchViewModel.mutableSearchUiActions.postValue(SearchUiActions.ShowMoreResults(fragment.contentType))
    }
}

/** Shows the section's first results (stations for content type 1, podcasts for 2); hidden when it has none. */
class SearchStateObserver(private val fragment: SearchResultFragment) : Observer<AppAsyncRequest<SearchResult>> {
    override fun onChanged(request: AppAsyncRequest<SearchResult>?) {
        // States other than Success leave the section as it was.
        val result = (request as? AppAsyncRequest.Success)?.data ?: return
        val items = if (fragment.contentType == 1) result.stations else result.podcasts
        fragment.binding.root.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        // With 3 as the limit, 4 results show 3 rows and the button, while exactly 3 results show
        // all 3 rows without it.
        fragment.binding.showMoreResults.visibility = if (items.size > SHORT_RESULTS_COUNT) View.VISIBLE else View.GONE
        fragment.adapter?.setItems(items.take(SHORT_RESULTS_COUNT))
        fragment.adapter?.updateSelected(fragment.isPlaying, fragment.currentPlayable)
    }
}

class PlayerStateObserver(private val fragment: SearchResultFragment) : Observer<UiPlayerState> {
    override fun onChanged(state: UiPlayerState?) {
        // A null state counts as not playing, with no current item.
        fragment.isPlaying = state?.isPlaying == true
        fragment.currentPlayable = state?.currentPlayable
        fragment.adapter?.updateSelected(fragment.isPlaying, fragment.currentPlayable)
    }
}

class GenericEventObserver(private val fragment: SearchResultFragment) : Observer<UiGenericEvent> {
    override fun onChanged(event: UiGenericEvent?) = Unit
}
