/*
 * Runs text searches through the repository and publishes each as a Loading, Success or Failed
 * state. It also exposes player state, generic events and search UI actions. A new search cancels
 * the previous one, so observers only see the latest query's result.
 */
package com.tordato.countryradios.screens.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.readOnly
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.repositories.search.SearchRepository
import com.tordato.countryradios.repositories.search.SearchResult
import com.tordato.countryradios.screens.common.UiGenericEvent
import com.tordato.countryradios.screens.common.UiPlayerState
import com.hadilq.liveevent.LiveEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SearchViewModel(private val repository: SearchRepository) : ViewModel() {

    private val mutableSearchState = MutableLiveData<AppAsyncRequest<SearchResult>>()
    private val mutablePlayerState = MutableLiveData<UiPlayerState>()
    /**
     * LiveEvent delivers each one-off event once instead of replaying it to new observers.
     */
    private val mutableGenericEvent = LiveEvent<UiGenericEvent>()

    val searchState = mutableSearchState.readOnly
    val playerState = mutablePlayerState.readOnly
    val genericEvent = mutableGenericEvent.readOnly

    val mutableSearchUiActions = LiveEvent<SearchUiActions>()
    val searchUiActions = mutableSearchUiActions.readOnly

    private var searchJob: Job? = null

    fun search(searchText: String) {
        // Cancelling here keeps a slower earlier query from replacing the newer one's result.
        searchJob?.cancel(CancellationException("doSearch new request"))

        mutableSearchState.postValue(AppAsyncRequest.Loading)
        searchJob = viewModelScope.launch {
            try {
                val result = repository.search(searchText)
                if (isActive) mutableSearchState.postValue(AppAsyncRequest.Success(result))
            } catch (e: Exception) {
                // A cancelled job also lands here, since CancellationException is an Exception,
                // but isActive is false then so nothing is posted.
                if (isActive) mutableSearchState.postValue(AppAsyncRequest.Failed(e))
            }
        }
    }


    override fun onCleared() {
        searchJob?.cancel()
        searchJob = null
    }
}
