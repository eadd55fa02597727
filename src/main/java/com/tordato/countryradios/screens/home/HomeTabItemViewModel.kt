/*
 * Holds one home tab's items as LiveData: the tab is looked up by type in the application's tab
 * repository, its content is fetched on an IO thread, and the result is set on the main thread. A
 * failure sets the items to null, so observers see null for an error and a list otherwise. Every
 * load is added to one CompositeDisposable, which onCleared disposes so that no result arrives
 * after the model is gone.
 */
package com.tordato.countryradios.screens.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.MyApplication
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/** The items of one home tab, loaded off the main thread on creation and on [loadItems]. */
class HomeTabItemViewModel(private val homeTabType: String, private val defaultCountry: String) : ViewModel() {
    private val mutableItems = MutableLiveData<List<UserSelectable>?>()
    val items: LiveData<List<UserSelectable>?> = mutableItems.readOnly

    /**
     * Each model builds its own repository over the last location and the user content.
     */
    private val contentRepository = AppContentRepository(CountryContentRepository(GetLastLocationAny), UserContentRepository())
    private val compositeDisposable = CompositeDisposable()

    init {
        // The first load starts as soon as the model exists, so a screen only has to observe
        // items.
        loadItems()
    }

    /**
     * Each call starts a new load without cancelling an earlier one; whichever finishes last sets
     * the items.
     */
    fun loadItems() {
        compositeDisposable.add(
            Single.fromCallable {
                contentRepository.getContentForTab(MyApplication.getInstance().homeTabsRepository.getTabWithType(homeTabType))
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { mutableItems.value = null }, onSuccess = { mutableItems.value = it })
        )
    }

    override fun onCleared() {
        compositeDisposable.dispose()
    }

    /**
     * Lets ViewModelProvider build the model with the tab type and default country, whatever class
     * it asks for.
     */
    class Factory(private val homeTabType: String, private val defaultCountry: String) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return HomeTabItemViewModel(homeTabType, defaultCountry) as T
        }
    }
}
