/*
 * Loads the favourites and recents lists from the database on an IO thread. Each list is published
 * through LiveData as Loading, then Success or Failed. Each reload cancels that list's previous
 * job, and every result is posted only if its job is still active, so a superseded load cannot
 * overwrite a newer one. onCleared cancels both jobs. playerState and genericEvent are exposed
 * here, but this class never posts to them.
 */
package com.tordato.countryradios.screens.favoritesrecents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.MyApplication
import com.garlano.ituner.navigation.entities.FavoriteEntityItem
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity.SELECTION_TYPES
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.screens.common.UiGenericEvent
import com.tordato.countryradios.screens.common.UiPlayerState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class FavoritesRecentsViewModel : ViewModel() {
    /**
     * Written from background threads, so these are updated with postValue.
     */
    private val mutableFavorites = MutableLiveData<AppAsyncRequest<List<NavigationEntityItem>>>()
    private val mutableRecents = MutableLiveData<AppAsyncRequest<List<NavigationEntityItem>>>()
    private val mutablePlayerState = MutableLiveData<UiPlayerState>()
    private val mutableGenericEvent = MutableLiveData<UiGenericEvent>()

    val favorites = mutableFavorites.readOnly
    val recents = mutableRecents.readOnly
    val playerState = mutablePlayerState.readOnly
    val genericEvent = mutableGenericEvent.readOnly

    /**
     * Holds the newest job for each list and is replaced on every reload.
     */
    private var favoritesJob: Job? = null
    private var recentsJob: Job? = null

    /**
     * GlobalScope jobs are not tied to this ViewModel, so they are cancelled here explicitly.
     */
    override fun onCleared() {
        favoritesJob?.cancel()
        favoritesJob = null

        recentsJob?.cancel()
        recentsJob = null
    }

    fun reloadFavorites() {
        favoritesJob?.cancel()
        // Observers see Loading before the query starts.
        mutableFavorites.postValue(AppAsyncRequest.Loading)
        favoritesJob = GlobalScope.launch(Dispatchers.IO) {
            try {
                val daoSession = MyApplication.getInstance().daoSession
                // getAll may return null, and orEmpty turns that into an empty Success list.
                val items = UserSelectedEntity.getAll(daoSession, UserSelectedEntity.TYPE_FAVORITE, SELECTION_TYPES)
                    ?.mapNotNull {
                        val entity = it.getObject(daoSession)
                        // Drops rows whose object no longer resolves or that are not marked
                        // favourite.
                        if (entity != null && it.isFavorite) {
                            FavoriteEntityItem(entity, "FAVORITES", it.timestamp)
                        } else {
                            null
                        }
                    }
                    .orEmpty()
                    .toSet()
                    .toList()
                // Cancellation only stops this post, not the query, which still runs to
                // completion.
                if (isActive) {
                    mutableFavorites.postValue(AppAsyncRequest.Success(items))
                }
            } catch (throwable: Exception) {
                // A CancellationException is also caught here, but the job is inactive then, so
                // nothing is posted.
                if (isActive) {
                    mutableFavorites.postValue(AppAsyncRequest.Failed(throwable))
                }
            }
        }
    }

    fun reloadRecents() {
        recentsJob?.cancel()
        mutableRecents.postValue(AppAsyncRequest.Loading)
        recentsJob = GlobalScope.launch(Dispatchers.IO) {
            try {
                val daoSession = MyApplication.getInstance().daoSession
                // Same flow as favorites, but the query passes TYPE_RECENT and only entries marked recent
                // are kept.
                val items = UserSelectedEntity.getAll(daoSession, UserSelectedEntity.TYPE_RECENT, SELECTION_TYPES)
                    ?.mapNotNull {
                        val entity = it.getObject(daoSession)
                        if (entity != null && it.isRecent) {
                            // Items are tagged "RECENTS" instead of "FAVORITES"; everything else
                            // matches reloadFavorites.
                            FavoriteEntityItem(entity, "RECENTS", it.timestamp)
                        } else {
                            null
                        }
                    }
                    .orEmpty()
                    .toSet()
                    .toList()
                if (isActive) {
                    mutableRecents.postValue(AppAsyncRequest.Success(items))
                }
            } catch (throwable: Exception) {
                if (isActive) {
                    mutableRecents.postValue(AppAsyncRequest.Failed(throwable))
                }
            }
        }
    }
}
