/*
 * Holds the favourites for the home favourites tab as LiveData, loading them at creation and again
 * on each loadItems call. Dependencies are built lazily by the build helpers, and the repository
 * receives viewModelScope.
 */
package com.tordato.countryradios.screens.home.favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.managers.analytics.AnalyticsManager
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.tordato.countryradios.screens.home.ContentRepository
import com.tordato.countryradios.screens.home.UserContent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeFavoritesViewModel : ViewModel() {

    val analyticsManager :AnalyticsManager by lazy { buildAnalyticsManager() }
    val userContent :UserContent by lazy { buildUserContent() }
    val contentRepository :ContentRepository by lazy { buildContentRepository(viewModelScope) }
    val favoritesUseCase :RecentFavoritesUseCase by lazy { buildFavoritesUseCase() }

    private val mutableItems :MutableLiveData<Any?> = MutableLiveData<Any?>()
    val items :LiveData<Any?> = mutableItems.readOnly

    init {
        // Loading at creation means the first observer receives data without having to ask for it.
        loadItems()
    }

    fun loadItems() {
        // Each call starts a separate coroutine, and the one that finishes last decides the value.
        viewModelScope.launch { loadItemsBlock() }
    }

    /** The favourites, newest first, read off the main thread. */
    private suspend fun loadItemsBlock() {
        // The value is set after withContext returns to the main dispatcher of viewModelScope, so
        // LiveData is updated on the main thread.
        mutableItems.value = withContext(Dispatchers.IO) { userContent.getFavorites().map { it.selectable } }
    }

}
