/*
 * Loads the region choices once when created, and loads the stations of regionId each time
 * reloadStations is called. The work runs on the io scheduler and results arrive on the main
 * thread. Each load publishes Loading, then Success or Failed, through a private MutableLiveData
 * that is exposed read-only. Each load's Disposable is kept, so a new stations load cancels the
 * old one and onCleared cancels both.
 */
package com.tordato.countryradios.screens.stations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garlano.android.lifecycle.readOnly
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class StationsViewModel(
    var regionId: Long,
) : ViewModel() {

    companion object

    private val mutableRegions = MutableLiveData<AppAsyncRequest<RegionsUiData>>()
    val regions: LiveData<AppAsyncRequest<RegionsUiData>> = mutableRegions.readOnly

    private val mutableStations = MutableLiveData<AppAsyncRequest<List<NavigationEntityItem>>>()
    val stations: LiveData<AppAsyncRequest<List<NavigationEntityItem>>> = mutableStations.readOnly

    private var regionsDisposable: Disposable? = null
    private var stationsDisposable: Disposable? = null

    /**
     * Lets ViewModelProvider build this model with a regionId argument, and returns a
     * StationsViewModel whatever modelClass is asked for.
     */
    class Factory(
        private val regionId: Long,
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return StationsViewModel(regionId) as T
        }
    }

    override fun onCleared() {
        regionsDisposable?.dispose()
        stationsDisposable?.dispose()
    }

    /**
     * Must stay below the LiveData and Disposable declarations, because properties and init blocks
     * run in source order and those fields would still be null here otherwise.
     */
    init {
        regionsDisposable?.dispose()
        stationsDisposable?.dispose()

        regionsDisposable = Single.fromCallable {
            // Uses postValue because this callable runs on the io thread, not the main thread.
            mutableRegions.postValue(AppAsyncRequest.Loading)
            regionId
        }.map { regionId ->
            val regions = this.getAllRegions()
            val selectedPosition = getSelectedPosition(regionId = regionId, regions = regions)

            RegionsUiData(
                hasStates = this.hasStates(),
                regions = regions,
                selectedPosition = selectedPosition,
            )
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { regions ->
                    mutableRegions.value = AppAsyncRequest.Success(regions)
                },
                onError = { err ->
                    mutableRegions.value = AppAsyncRequest.Failed(err)
                },
            )
    }

    fun reloadStations() {
        // Disposing first drops any earlier stations load, so a slow old result cannot replace a
        // newer one. regionId is read when the callable runs, so setting it before calling this
        // loads the new region.
        stationsDisposable?.dispose()
        stationsDisposable = Single.fromCallable {
            mutableStations.postValue(AppAsyncRequest.Loading)
            return@fromCallable this@StationsViewModel.getStationsForRegion(regionId)
        }.subscribeOn(Schedulers.io())
            // Short pause so the loading spinner can go away before the results are shown
            .delay(300L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { stations ->
                    mutableStations.value = AppAsyncRequest.Success(stations)
                },
                onError = { err ->
                    mutableStations.value = AppAsyncRequest.Failed(err)
                },
            )
    }
}
