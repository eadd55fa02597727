/*
 * Picks at most one tooltip for the current session and shows it on the main activity. It parses
 * the "TOOLTIPS" remote config string into TooltipData entries and takes the first entry whose
 * showOnSessionNumber equals the app's session count. BalloonPersistence is then checked so that a
 * tooltip already shown is skipped. The display runs in a coroutine on the main dispatcher, where
 * the check is repeated. The screen type then decides what happens: either the nationals tab is
 * selected and a TooltipHighlightHomeTab action is posted to the view model, or
 * TooltipNavigation.showTooltip is called with a bottom navigation tab as the anchor.
 */
package com.tordato.countryradios.screens.common.tooltips

import android.view.View
import com.garlano.ituner.MyApplication
import com.tordato.countryradios.remoteconfig.CountryRadiosUIRemoteConfig
import com.tordato.countryradios.screens.common.tooltips.parsing.TooltipData
import com.tordato.countryradios.screens.common.tooltips.parsing.TooltipDataParser
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.countryradios.screens.main.MainActivityViewModel.UserAction.TooltipHighlightHomeTab
import com.tordato.radios.ua.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.skydoves.balloon.BalloonPersistence
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun CoroutineScope.verifySessionTooltip(
    remoteConfig: CountryRadiosUIRemoteConfig,
    activity: MainActivity
) {
    val sessionsCount = MyApplication.getInstance().appUsageTrackerModule.sessionsCount
    val tooltipsValue = FirebaseRemoteConfig.getInstance().getValue("TOOLTIPS")
    // Only default or remote values are parsed; static values give no tooltips
    val tooltips: List<TooltipData> = if (tooltipsValue.source == FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT || tooltipsValue.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) {
        // If parsing throws, the result is an empty list, so bad config shows no tooltip instead
        // of failing.
        runCatching { TooltipDataParser.parseRoot(tooltipsValue.asString()) }.getOrDefault(emptyList())
    } else {
        emptyList()
    }
    val data = tooltips
        .firstOrNull { it.showOnSessionNumber == sessionsCount }
    data?.let {
        val preferenceName = it.preferenceName
        // A tooltip is shown only if it has not been shown before
        // A count below 1 means not shown yet. The key is "SHOWED_UP" followed by the tooltip's
        // preference name.
        val shouldShowTooltip = BalloonPersistence.getInstance(activity.applicationContext).shouldShowUp(preferenceName, 1)
        if (shouldShowTooltip) {
            launch(Dispatchers.Main) {
                // The persistence state is read again here, because the coroutine runs after the
                // first check and the tooltip may have been recorded as shown in between.
                if (BalloonPersistence.getInstance(activity.applicationContext).shouldShowUp(data.preferenceName, 1)) {
                    // HighlightHomeTab is matched by type and the others as HighlightSectionType
                    // constants. A screenType matched by no branch shows nothing.
                    when(val type = data.screenType) {
                        is TooltipData.HighlightHomeTab -> {
                            // The nationals tab is made current before the action is posted. The
                            // assignment is skipped when that tab is already selected.
                            if (activity.binding.bottomNavigation.selectedItemId != R.id.tab_nationals) {
                                activity.binding.bottomNavigation.selectedItemId = R.id.tab_nationals
                            }

                            // postValue delivers the message, type and preferenceName to observers
                            // of mutableUserActions asynchronously on the main thread.
                            activity.viewModel.mutableUserActions.postValue(
                                TooltipHighlightHomeTab(it.message, type, preferenceName)
                            )
                        }
                        TooltipData.HighlightSectionType.FAVORITES -> {
                            // With this flag on, favorites has its own bottom tab to anchor the
                            // tooltip; otherwise favorites is highlighted through the home tab
                            // instead.
                            if (FirebaseRemoteConfig.getInstance().getBoolean("BETA_REGIONALS_ENABLED")
                            ) {
                                // findViewById returns null when the menu has no such tab, and
                                // then nothing is shown. The final lambda given to showTooltip
                                // selects the favorites tab.
                                activity.binding.bottomNavigation.findViewById<View>(
                                    R.id.tab_favorites
                                )?.let { tab ->
                                    TooltipNavigation.showTooltip(
                                        activity,
                                        it.message,
                                        R.drawable.icon_favorites_alternative_white,
                                        tab,
                                        preferenceName,
                                        { activity.binding.bottomNavigation.selectedItemId = R.id.tab_favorites }
                                    )
                                }

                            } else {
                                if (activity.binding.bottomNavigation.selectedItemId != R.id.tab_nationals) {
                                    activity.binding.bottomNavigation.selectedItemId = R.id.tab_nationals
                                }

                                activity.viewModel.mutableUserActions.postValue(
                                    TooltipHighlightHomeTab(it.message, TooltipData.HighlightHomeTab("FAVORITES", null, null), preferenceName)
                                )
                            }
                        }
                        // Same pattern as favorites with its own tab: anchor on the tab view, pass
                        // the tab's icon and preferenceName, and select that tab in the callback.
                        TooltipData.HighlightSectionType.PODCASTS -> {
                            activity.binding.bottomNavigation.findViewById<View>(
                                R.id.tab_podcasts
                            )?.let { podcasts ->
                                TooltipNavigation.showTooltip(
                                    activity,
                                    it.message,
                                    R.drawable.icon_podcasts_alternative_white,
                                    podcasts,
                                    preferenceName,
                                    { activity.binding.bottomNavigation.selectedItemId = R.id.tab_podcasts }
                                )
                            }
                        }
                        // The settings tab is anchored the same way, with the settings icon.
                        TooltipData.HighlightSectionType.PREFERENCES -> {
                            activity.binding.bottomNavigation.findViewById<View>(
                                R.id.tab_preferences
                            )?.let { preferences ->
                                TooltipNavigation.showTooltip(
                                    activity,
                                    it.message,
                                    R.drawable.icon_settings_alternative_white,
                                    preferences,
                                    preferenceName,
                                    { activity.binding.bottomNavigation.selectedItemId = R.id.tab_preferences }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
