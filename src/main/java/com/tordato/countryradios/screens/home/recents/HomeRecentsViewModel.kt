/*
 * Loads the user's recent radios through ContentRepository.loadRecentRadios and publishes them as
 * a list through items. init starts the first load, so an observer receives data without calling
 * loadItems itself. The fragment calls loadItems again after purchases or user-selection
 * broadcasts. toggleFavorite flips a radio's favorite status on the IO dispatcher and sends a goal
 * event when the item becomes pinned.
 */
package com.tordato.countryradios.screens.home.recents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.screens.home.ContentListener
import com.tordato.countryradios.screens.home.ContentRepository
import com.tordato.countryradios.screens.home.MyDataObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeRecentsViewModel : ViewModel() {
    private val mutableItems = MutableLiveData<List<UserSelectable>>()
    val items: LiveData<List<UserSelectable>> = mutableItems.readOnly

    private val userContent by lazy { CountryRadiosApplication.instance.userContent }
    private val favoritesUseCase by lazy { RecentFavoritesUseCase(userContent) }
    private val contentRepository by lazy { ContentRepository(userContent) }

    private val analyticsManager by lazy { CountryRadiosApplication.instance.analyticsManager }

    init {
        // Loading starts as soon as the view model is created, before any view observes items.
        loadItems()
    }

    fun loadItems() {
        // The coroutine uses viewModelScope's default dispatcher, which is the main thread on
        // Android, unlike toggleFavorite; postValue works from either.
        viewModelScope.launch {
            contentRepository.loadRecentRadios(null, userContent, object : ContentListener<UserSelectable, MyDataObject, HomeRecentsState>
            {
                override fun onStateChanged(
                    itemsState: HomeRecentsState
                ) {
                }

                override fun onSuccess(
                    items: MutableList<UserSelectable>?,
                    extraData: MyDataObject?,
                    isFullLoad: Boolean?
                ) {
                    // A null result is published as an empty list, which the fragment shows as the
                    // empty-recents message.
                    mutableItems.postValue(items ?: emptyList())
                }

                override fun onError(errorMessage: String?) {
                }
            })
        }
    }

    fun toggleFavorite(item: UserSelectable) {
        viewModelScope.launch(Dispatchers.IO) {
            // Pinning sends the goal event, while unpinning only updates user content.
            val isPinned = favoritesUseCase.toggleFavoriteSync(item)
            if (isPinned) {
                CountryRadiosApplication.instance.facebookGoalEvents.addedRadioToFavorites()
            }
        }
    }
}
