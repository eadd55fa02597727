/*
 * Turns screen requests into UserAction values on a single LiveData that MainActivity observes.
 * Each request replaces the value, so when several requests are set before an active observer
 * receives them, only the latest is handled.
 */
package com.tordato.countryradios.screens.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.MyApplication
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.screens.common.tooltips.parsing.TooltipData
import com.tordato.radios.ua.R

/**
 * What the screens ask of the main activity: play an item, open an item, open search, switch grid
 * and list. Each request is posted as a [UserAction] that MainActivity carries out.
 */
class MainActivityViewModel : ViewModel() {

    /**
     * Public and mutable, so any holder of the model can set an action directly; userActions is
     * the read-only view.
     */
    val mutableUserActions = MutableLiveData<UserAction>()
    val userActions: LiveData<UserAction> = mutableUserActions.readOnly

    fun playItem(item: Any?) {
        // A null item posts nothing.
        if (item != null) mutableUserActions.value = UserAction.PlayItem(item)
    }

    /** A tapped item: playables play, other entities open their own screen. */
    fun userClickedItem(item: NavigationEntityItem, origin: String?) {
        mutableUserActions.value = UserAction.OpenItem(item, origin)
    }

    fun onSearchBarClicked() {
        mutableUserActions.value = UserAction.OpenSearch
    }

    /** Saves grid or list and tells the lists, which relayout on the broadcast. */
    fun onListingTypeChanged(isGridEnabled: Boolean) {
        // Works from the application instance because the model holds no context.
        val context = MyApplication.getInstance()
        PreferencesHelpers.setBooleanSetting(context, R.string.pref_key_best_list_is_grid, isGridEnabled)
        // The broadcast goes out after the setting is saved, so a list that reads the setting when
        // the event arrives gets the new value.
        EventsHelper.sendEvent(context, "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
        mutableUserActions.value = UserAction.ListingTypeChanged(isGridEnabled)
    }

    /**
     * A closed set, so MainActivity's when covers every case without an else branch.
     */
    sealed class UserAction {
        class PlayItem(val item: Any) : UserAction()
        class OpenItem(val item: NavigationEntityItem, val origin: String?) : UserAction()
        object OpenSearch : UserAction()
        class ListingTypeChanged(val isGridEnabled: Boolean) : UserAction()
        /**
         * Carries the tooltip text, the home tab to point at, and the preference name the tooltip
         * is recorded under.
         */
        class TooltipHighlightHomeTab(val message: String, val tab: TooltipData.HighlightHomeTab, val preferenceName: String) : UserAction()
    }
}
