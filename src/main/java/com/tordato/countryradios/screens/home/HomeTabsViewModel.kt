/*
 * Reads the home tab list once per view model from AppSettingsManager on an io thread, optionally
 * drops the favorites and recents tabs, and parses the rest into HomeTabData. The result reaches
 * remoteTabs as Loading, then Success or Failed, with the last two set on the main thread. The
 * subscription is held in a CompositeDisposable that onCleared disposes, so a result that arrives
 * after clearing is not written. Factory exists because the constructor needs the flag, which the
 * default provider cannot supply.
 */
package com.tordato.countryradios.screens.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.MyApplication
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.navigation.entities.FavoriteEntityItem
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class HomeTabsViewModel(val ignoreUserEntities: Boolean) : ViewModel() {
    private val mutableRemoteTabs = MutableLiveData<AppAsyncRequest<List<HomeTabData>>>()

    val remoteTabs: LiveData<AppAsyncRequest<List<HomeTabData>>> = mutableRemoteTabs.readOnly

    private val compositeDisposable = CompositeDisposable()

    init {
        // subscribeOn puts this callable on an io thread, so Loading must go through postValue,
        // because LiveData's setValue throws off the main thread.
        val singleSubscription = Single.fromCallable {
            mutableRemoteTabs.postValue(AppAsyncRequest.Loading)
            AppSettingsManager.getInstance().remoteTabs
        }
            // Favorites and recents tabs are dropped when user entities are ignored
            .map { tabs ->
                if (ignoreUserEntities) tabs.filterNot { it.key == FavoriteEntityItem.TYPE_FAVORITES || it.key == FavoriteEntityItem.TYPE_RECENTS }
                else tabs
            }
            .map { tabs -> HomeTabData.parseTabs(MyApplication.getInstance(), tabs) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                   mutableRemoteTabs.value = AppAsyncRequest.Failed(it)
                },
                onSuccess = { tabs ->
                    mutableRemoteTabs.value = AppAsyncRequest.Success(tabs)
                }
            )
        // Keeping the subscription lets onCleared cancel a load still in flight, so no callback
        // runs on a cleared view model.
        compositeDisposable.add(singleSubscription)
    }

    override fun onCleared() {
        compositeDisposable.dispose()
    }

    class Factory(
        private val ignoreUserEntities: Boolean
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored and a HomeTabsViewModel is always built, so asking this factory
         * for another class compiles but fails when the result is used.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return HomeTabsViewModel(ignoreUserEntities) as T
        }
    }
}
