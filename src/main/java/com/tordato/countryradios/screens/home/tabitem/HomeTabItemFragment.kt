/*
 * Shows one home tab's items in a list, driven by a view model built for the tab type taken from
 * the fragment arguments. The list reloads when any of five broadcast events arrives, and a
 * completed purchase replaces the adapter's items with null on the main thread. onStart and onStop
 * pair the media browser connection, the event receiver and the purchase listener so they are
 * active only while the fragment is started. onViewCreated builds the adapter, observes the items
 * and creates the connection before the first onStart connects it. Tapping an item hands it to the
 * activity view model's playItem.
 */
package com.tordato.countryradios.screens.home.tabitem

import com.tordato.countryradios.screens.home.HomeTabItemFragment.ConnectionListener
import com.tordato.countryradios.screens.home.HomeTabItemFragment.DataListener
import com.tordato.countryradios.screens.home.PlayingSelectionOwner
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.weak
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.fullstory.FSWrapper
import com.garlano.fullstory.page.FSWrapperPage
import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.databinding.CrFragmentHomeTabItemBinding
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.radios.ua.R

class HomeTabItemFragment : Fragment(), PlayingSelectionOwner {
    companion object {
        const val ARGS_HOME_TAB_TYPE = "HomeTabItemFragment.ARGS_HOME_TAB_TYPE"
    }

    /**
     * The factory lambda runs only on the first access of viewModel and reads homeTabType then, so
     * that access must come after onCreate. The same UserContentRepository instance is shared by
     * AppContentRepository and RecentFavoritesUseCase.
     */
    private val viewModel by viewModels<HomeTabItemViewModel> {
        val userContentRepository = UserContentRepository(); val countryContentRepository = CountryContentRepository(GetLastLocationAny)
        HomeTabItemViewModel.Factory(homeTabType, MyApplication.getInstance().homeTabsRepository, AppContentRepository(countryContentRepository, userContentRepository),
            RecentFavoritesUseCase(userContentRepository)) }
    private val activityViewModel by activityViewModels<MainActivityViewModel>()

    override var itemsAdapter: HomeTabItemAdapter? = null
    private var fsPage: FSWrapperPage? = null

    override var mediaBrowserConnection: MyMediaBrowserConnection? = null
    override var currentPlayable: MediaServiceMediaId? = null
    override var isPlaying: Boolean = false

    private val analyticsManager: AnalyticsManager2 by lazy { MyApplication.getInstance().analyticsManager }
    private val billingModule: BillingModule by lazy { MyApplication.getInstance().billingModule }

    private lateinit var binding: CrFragmentHomeTabItemBinding
    /**
     * Null until onCreate reads it from the arguments; it stays null if the key is absent.
     */
    private var homeTabType: String? = null
    private val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased(appSkuPrice: AppSkuPrice?, isRestore: Boolean) {
            // Posting to the main looper moves the replacement onto the main thread, whatever
            // thread calls this listener.
            Handler(Looper.getMainLooper()).post { itemsAdapter?.replaceItems(null) }
        }
    }
    private val eventsReceiver = object : BroadcastReceiver() {
        // Actions outside this list are ignored; it matches the actions registered in onStart.
        override fun onReceive(context: Context, intent: Intent) { when (intent.action) {
            "com.garlano.mytuner.events.FINISH_UPDATE_DB", "com.garlano.mytuner.events.HOME_TABS_LOADED",
            "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED", "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> viewModel.updateContent()
        } }
    }

    override fun onCreate(savedInstanceState: Bundle?) { super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without an arguments bundle.
        homeTabType = requireArguments().getString(ARGS_HOME_TAB_TYPE) }

    /**
     * Sets the lateinit binding, so code that reads binding must run after this.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        CrFragmentHomeTabItemBinding.inflate(inflater, container, false).also { binding = it }.root

    /**
     * fsPage stays null when no tab matches homeTabType, and page tracking is then skipped.
     */
    override fun onPause() { super.onPause(); fsPage?.ended() }
    override fun onResume() { super.onResume(); fsPage?.started() }

    /**
     * Because the connection is created in onViewCreated, it already exists here; events sent
     * while the fragment is stopped are not received.
     */
    override fun onStart() { super.onStart(); mediaBrowserConnection?.connect()
        EventsHelper.registerReceiver(requireContext(), eventsReceiver, "com.garlano.mytuner.events.FINISH_UPDATE_DB",
            "com.garlano.mytuner.events.HOME_TABS_LOADED", "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED",
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE", "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onStop() { super.onStop(); mediaBrowserConnection?.disconnect(); EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)
        billingModule.removePurchaseListener(purchaseListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The tab is looked up only to name the tracking page.
        val homeTab = MyApplication.getInstance().homeTabsRepository.getTabWithType(homeTabType)
        homeTab?.let { fsPage = FSWrapper.page("National - ${it.name}") }

        // The list keeps up to 30 off-screen item views cached and does not remeasure itself when
        // its content changes.
        with(binding) { rvList.apply { setHasFixedSize(true); setItemViewCacheSize(30) } }

        val itemsAdapter = bindHomeTabItemAdapter(requireContext(), binding.rvList)
        // Detaches the adapter from the list when the view is destroyed; the itemsAdapter field
        // still holds it.
        observeOnDestroyView {
            binding.rvList.adapter = null
        }

        itemsAdapter.onItemActionListener = HomeTabItemAdapter.OnItemActionListener { item -> activityViewModel.playItem(item) }
        this.itemsAdapter = itemsAdapter
        // Grid mode defaults to true when the preference has no stored value.
        itemsAdapter.isGridModeEnabled = PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)
        itemsAdapter.refreshLayoutForNativeAds(requireContext())

        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.items.observe(viewLifecycleOwner) { itemsAdapter.replaceItems(it) }

        // A new connection is made for each created view; the listeners receive only a weak
        // reference to this fragment.
        mediaBrowserConnection = MyMediaBrowserConnection(requireContext(), MediaService2::class.java).apply {
            setConnectionListener(ConnectionListener(this@HomeTabItemFragment.weak))
            addMediaControllerListener(DataListener(this@HomeTabItemFragment.weak)) }
    }
}
