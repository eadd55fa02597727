/*
 * Loads stations near the user through ContentRepository.loadCities and publishes the outcome as
 * NearMeUiState through uiState, and toggles a radio's favorite status. Construction posts
 * Loading, and uiState keeps that value until loadItems gets an answer from the repository. The
 * listener passed to loadCities turns each callback into a state: success, an error, or no current
 * location. Both public methods run their work in viewModelScope on the IO dispatcher. Both also
 * use the lazily created userContent, which comes from the application instance.
 */
package com.tordato.countryradios.screens.home.nearme

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.screens.home.ContentListener
import com.tordato.countryradios.screens.home.ContentRepository
import com.tordato.countryradios.screens.home.MyDataObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NearMeViewModel : ViewModel() {

    private val mutableUiState = MutableLiveData<NearMeUiState>()
    val uiState: LiveData<NearMeUiState> = mutableUiState.readOnly

    private val userContent by lazy { CountryRadiosApplication.instance.userContent }
    private val favoritesUseCase by lazy { RecentFavoritesUseCase(userContent) }
    private val contentRepository by lazy { ContentRepository(userContent) }

    private val analyticsManager by lazy { CountryRadiosApplication.instance.analyticsManager }

    init {
        // Observers see Loading until one of the listener callbacks in loadItems posts a result.
        mutableUiState.postValue(NearMeUiState.Loading)
    }

    fun loadItems(forceReload: Boolean) {
        // The work runs on the IO dispatcher, so listener callbacks can arrive off the main
        // thread; that is why each state change uses postValue.
        viewModelScope.launch(Dispatchers.IO) {
            contentRepository.loadCities(forceReload,
                                         userContent
                                         , object : ContentListener<Radio, MyDataObject, NearMeState>
                                         {
                                             override fun onSuccess(items: List<MyDataObject>?) {
                                             }

                                             override fun onStateChanged(state: NearMeState) {
                                             }

                                             override fun onSuccess(items: MutableList<Radio>?,
                                                                            extra: MyDataObject?) {
                                                 // A null list becomes an empty one. The first
                                                 // argument is true here and false in
                                                 // onCurrentLocationNotFound, which is the only thing
                                                 // that tells those two empty-or-filled successes
                                                 // apart.
                                                 mutableUiState.postValue(NearMeUiStateSuccess(true, items ?: emptyList<Radio>()))
                                             }

                                             override fun onError(errorMessage: String?) {
                                                 // The repository's message is wrapped in an
                                                 // IllegalStateException; a null message gives an
                                                 // exception whose message is null.
                                                 mutableUiState.postValue(NearMeUiStateFailedUnknown(true, IllegalStateException(errorMessage)))
                                             }

                                             override fun onCurrentLocationNotFound() {
                                                 mutableUiState.postValue(NearMeUiStateSuccess(false, emptyList<Radio>()))
                                             }
                                         })
        }
    }

    fun toggleFavorite(item: Radio) {
        viewModelScope.launch(Dispatchers.IO) {
            // The goal event is sent only when the toggle returns true, so removing a favorite
            // records nothing.
            val isPinned = favoritesUseCase.toggleFavoriteSync(item)
            if (isPinned) {
                CountryRadiosApplication.instance.facebookGoalEvents.addedRadioToFavorites()
            }
        }
    }
}
