/*
 * Loads the home pages' recents and near-me lists and reports each load to a ContentListener as a
 * change to LOADING, then the items followed by LOADED, or an error message. Both loads call the
 * listener directly on the caller's thread, so every callback has run by the time the method
 * returns. The near-me load first checks for a last known location and, when there is none,
 * reports that instead of any items and leaves the state at LOADING.
 */
package com.tordato.countryradios.screens.home

import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.screens.home.nearme.NearMeState
import com.tordato.countryradios.screens.home.recents.HomeRecentsState

/** The user's lists as the home pages load them. */
typealias UserContent = UserContentRepository

/** Extra data that a load may hand on with its items; the home pages use none. */
open class MyDataObject

/**
 * Told how a load goes: its state, its items (with extra data, and whether the load is complete),
 * an error, or that no location is known.
 */
interface ContentListener<T, E, S> {
    /**
     * Every callback has an empty default body, so a listener overrides only the ones its page
     * uses.
     */
    fun onStateChanged(state: S) {}
    fun onSuccess(items: List<E>?) {}
    fun onSuccess(items: MutableList<T>?, extra: E?) {}
    fun onSuccess(items: MutableList<T>?, extraData: E?, isFullLoad: Boolean?) {}
    fun onError(errorMessage: String?) {}
    fun onCurrentLocationNotFound() {}
}

/** Loads the home pages' lists: the recents, and the stations near the user. */
class ContentRepository(private val userContent: UserContent) {

    /**
     * Reads the recents from the userContent argument rather than the constructor's, and passes
     * their selectables with no extra data as a complete load (isFullLoad true).
     */
    fun loadRecentRadios(forceReload: Boolean?, userContent: UserContent, listener: ContentListener<UserSelectable, MyDataObject, HomeRecentsState>) {
        listener.onStateChanged(HomeRecentsState.LOADING)
        try {
            listener.onSuccess(userContent.getRecents().map { it.selectable }.toMutableList(), null, true)
            listener.onStateChanged(HomeRecentsState.LOADED)
        } catch (e: RuntimeException) {
            // Only a RuntimeException is caught; the listener gets its message, which may be null,
            // and the state stays at LOADING because LOADED is never reached.
            listener.onError(e.message)
        }
    }

    fun loadCities(forceReload: Boolean, userContent: UserContent, listener: ContentListener<Radio, MyDataObject, NearMeState>) {
        listener.onStateChanged(NearMeState.LOADING)
        // Without a last location the listener hears onCurrentLocationNotFound, and neither items,
        // LOADED nor an error follow.
        if (GetLastLocationAny() == null) {
            listener.onCurrentLocationNotFound()
            return
        }
        try {
            // Passes NEAR_ME_COUNT to getRadiosNearMe and hands the stations on through the
            // two-argument onSuccess, with no extra data and no full-load flag.
            listener.onSuccess(CountryContentRepository(GetLastLocationAny).getRadiosNearMe(NEAR_ME_COUNT).toMutableList(), null)
            listener.onStateChanged(NearMeState.LOADED)
        } catch (e: RuntimeException) {
            listener.onError(e.message)
        }
    }

    private companion object {
        const val NEAR_ME_COUNT = 20
    }
}
