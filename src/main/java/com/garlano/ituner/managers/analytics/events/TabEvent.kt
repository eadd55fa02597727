/*
 * Marker objects for the bottom tabs; TabEventWrapper makes one into an AnalyticsEvent, so a tab
 * choice goes through AnalyticsManager like any other event.
 */
package com.garlano.ituner.managers.analytics.events

/** A bottom tab, as the first-session tab event names it. */
interface TabEvent

object NationalsTabEvent : TabEvent
object LocalsTabEvent : TabEvent
object PodcastsTabEvent : TabEvent
object FavoritesTabEvent : TabEvent
object WorldTabEvent : TabEvent
object NewsTabEvent : TabEvent

/** The tab chosen during the first session. */
data class TabEventWrapper(val tabEvent: TabEvent) : AnalyticsEvent
