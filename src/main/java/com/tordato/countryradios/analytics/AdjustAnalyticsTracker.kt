/*
 * Forwards app analytics events to Adjust by mapping each known event to an Adjust event token,
 * and sends only the events that end up with a usable token. The other AnalyticsTracker operations
 * do nothing here, so user properties, consent changes and flush requests have no effect on Adjust
 * through this class.
 */
package com.tordato.countryradios.analytics

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.garlano.ituner.managers.analytics.AnalyticsTracker
import com.garlano.ituner.managers.analytics.events.AnalyticsEvent
import com.garlano.ituner.managers.analytics.events.AppOpenEvent
import com.garlano.ituner.managers.analytics.events.CountryChangedEvent
import com.garlano.ituner.managers.analytics.events.FavoriteAddedEvent
import com.garlano.ituner.managers.analytics.events.ListingTypeChangedEvent
import com.garlano.ituner.managers.analytics.events.LocalsTabSelected
import com.garlano.ituner.managers.analytics.events.NationalsTabSelected
import com.garlano.ituner.managers.analytics.events.NewsTabSelected
import com.garlano.ituner.managers.analytics.events.OnboardingEvent
import com.garlano.ituner.managers.analytics.events.PlaybackStopEvent
import com.garlano.ituner.managers.analytics.events.RadioErrorEvent
import com.garlano.ituner.managers.analytics.events.ScreenViewEvent
import com.garlano.ituner.managers.analytics.events.ShareEvent
import com.garlano.ituner.managers.analytics.events.ZappingEvent

class AdjustAnalyticsTracker : AnalyticsTracker {
    override fun trackEvent(event: AnalyticsEvent) {
        // Object events are matched by equality, while ScreenViewEvent is matched by type so that
        // every screen view shares one token; any event that is not listed maps to null.
        val eventToken: String? = when {
            event == AppOpenEvent -> ""
            event == FavoriteAddedEvent -> ""
            event is ScreenViewEvent -> ""
            event == NationalsTabSelected -> ""
            event == NewsTabSelected -> ""
            event == PlaybackStopEvent -> ""
            event == LocalsTabSelected -> ""
            event == ShareEvent -> ""
            event == CountryChangedEvent -> ""
            event == ListingTypeChangedEvent -> ""
            event == ZappingEvent -> ""
            event == RadioErrorEvent -> ""
            event == OnboardingEvent -> ""
            else -> null
        }

        // A null or blank token drops the event without calling Adjust, so a case with an unset
        // token is silently ignored rather than failing.
        if (eventToken.isNullOrBlank()) return

        Adjust.trackEvent(AdjustEvent(eventToken))
    }

    override fun setUserProperty(key: String, value: String) {
        // No-op
    }

    override fun setConsent(isAnalytics: Boolean, isAds: Boolean, isPersonalized: Boolean, isMarketing: Boolean) {
        // No-op
    }

    override fun flush() {
        // No-op
    }
}
