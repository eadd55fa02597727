/*
 * Extension builders for the favourites model's parts, each taking the model as receiver. The
 * content repository and the favourites use case read the model's userContent, so that property
 * has to be set before either of them is built.
 */
package com.tordato.countryradios.screens.home.favorites

import com.garlano.ituner.managers.analytics.AnalyticsManager
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.analytics.AdjustAnalyticsTracker
import com.tordato.countryradios.screens.home.ContentRepository
import com.tordato.countryradios.screens.home.UserContent
import kotlinx.coroutines.CoroutineScope

/** What HomeFavoritesViewModel is built from. */
internal fun HomeFavoritesViewModel.buildAnalyticsManager() = AnalyticsManager(listOf(AdjustAnalyticsTracker()))

internal fun HomeFavoritesViewModel.buildUserContent(): UserContent = CountryRadiosApplication.instance.userContent

internal fun HomeFavoritesViewModel.buildContentRepository(scope: CoroutineScope) = ContentRepository(userContent)

internal fun HomeFavoritesViewModel.buildFavoritesUseCase() = RecentFavoritesUseCase(userContent)
