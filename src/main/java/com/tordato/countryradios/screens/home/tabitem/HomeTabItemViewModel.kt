/*
 * Loads one national home tab's items: the tab is found by type in the given HomeTabsRepository,
 * and its content is fetched from the AppContentRepository on an IO thread and set into LiveData
 * on the main thread. Unlike the home package's model of the same name, both repositories come in
 * through the Factory, and the favourites use case is kept as a public property.
 */
package com.tordato.countryradios.screens.home.tabitem

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.HomeTabsRepository
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/** A national home tab's items, from its kind in the catalogue; loaded on creation and on [updateContent]. */
class HomeTabItemViewModel(
    private val homeTabType: String?,
    private val homeTabsRepository: HomeTabsRepository,
    private val appContentRepository: AppContentRepository,
    val favoritesUseCase: RecentFavoritesUseCase,
) : ViewModel() {
    /**
     * Null means the last load failed; before the first load ends, it holds no value and observers
     * are not called.
     */
    private val mutableItems = MutableLiveData<List<UserSelectable>?>()
    val items: LiveData<List<UserSelectable>?> = mutableItems.readOnly
    private val compositeDisposable = CompositeDisposable()

    init {
        // The first load starts on creation, so the screen only has to observe items.
        updateContent()
    }

    fun updateContent() {
        // Loads overlap if this is called again before one ends; each result replaces the items as
        // it arrives.
        compositeDisposable.add(
            Single.fromCallable { appContentRepository.getContentForTab(homeTabsRepository.getTabWithType(homeTabType)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { mutableItems.value = null }, onSuccess = { mutableItems.value = it })
        )
    }

    override fun onCleared() {
        // Disposing stops pending loads from setting items after the model is cleared.
        compositeDisposable.dispose()
    }

    /**
     * Carries the model's four constructor arguments so that ViewModelProvider can build it for
     * any requested class.
     */
    class Factory(
        private val homeTabType: String?,
        private val homeTabsRepository: HomeTabsRepository,
        private val appContentRepository: AppContentRepository,
        private val favoritesUseCase: RecentFavoritesUseCase,
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return HomeTabItemViewModel(homeTabType, homeTabsRepository, appContentRepository, favoritesUseCase) as T
        }
    }
}
