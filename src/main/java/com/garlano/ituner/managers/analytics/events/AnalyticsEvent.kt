/*
 * Marker interface plus the fixed events the app logs through AnalyticsManager: singleton objects
 * for events that carry no data, and ScreenViewEvent for a screen name.
 */
package com.garlano.ituner.managers.analytics.events

/** An event that the app logs through AnalyticsManager. */
interface AnalyticsEvent

object AppOpenEvent : AnalyticsEvent
object FavoriteAddedEvent : AnalyticsEvent
object NationalsTabSelected : AnalyticsEvent
object NewsTabSelected : AnalyticsEvent
object LocalsTabSelected : AnalyticsEvent
object PlaybackStopEvent : AnalyticsEvent
object ShareEvent : AnalyticsEvent
object CountryChangedEvent : AnalyticsEvent
object ListingTypeChangedEvent : AnalyticsEvent
object ZappingEvent : AnalyticsEvent
object RadioErrorEvent : AnalyticsEvent
object OnboardingEvent : AnalyticsEvent

/**
 * A data class, so two views of the same screen name are equal events.
 */
data class ScreenViewEvent(val screenName: String) : AnalyticsEvent
