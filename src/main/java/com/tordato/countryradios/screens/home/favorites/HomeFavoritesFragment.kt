/*
 * Shows the user's favourite stations as a list or grid, fed by the items LiveData of
 * HomeFavoritesViewModel through a HomeTabItemAdapter. onViewCreated builds the adapter and its
 * click actions, observes the items, and creates the media browser connection. onStart and onStop
 * then connect and disconnect that connection, and register and unregister a broadcast receiver
 * and a billing purchase listener as matching pairs. Broadcasts reload the favourites or switch
 * grid mode, and a purchase makes the adapter redo its native-ad layout.
 */
package com.tordato.countryradios.screens.home.favorites

import com.tordato.countryradios.screens.home.HomeTabItemFragment.ConnectionListener
import com.tordato.countryradios.screens.home.HomeTabItemFragment.DataListener
import com.tordato.countryradios.screens.home.PlayingSelectionOwner
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.tordato.countryradios.screens.favoritesrecents.FavoritesRecentsFragmentDirections
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.weak
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import kotlinx.coroutines.launch
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.databinding.CrFragmentHomeTabItemBinding
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.home.tabitem.bindHomeTabItemAdapter
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.radios.ua.R

class HomeFavoritesFragment : Fragment(), PlayingSelectionOwner {

    val viewModel by viewModels<HomeFavoritesViewModel>()
    val activityViewModel by activityViewModels<MainActivityViewModel>()
    /**
     * The billing module is created on first access, which happens in onStart.
     */
    private val billingModule: BillingModule by lazy { CountryRadiosApplication.instance.createBillingModule() }


    private var binding: CrFragmentHomeTabItemBinding? = null
    /**
     * The connection is created in onViewCreated, which the fragment lifecycle runs before
     * onStart, so connect below finds it.
     */
    override var mediaBrowserConnection: MyMediaBrowserConnection? = null
    override var itemsAdapter: HomeTabItemAdapter? = null

    override var currentPlayable: MediaServiceMediaId? = null
    override var isPlaying = false

    private val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased(appSkuPrice: AppSkuPrice?, isRestore: Boolean) {
            // The work is posted to the main looper, so the adapter is touched on the main thread
            // whichever thread the billing module calls back on. context?.let skips the refresh if
            // the fragment has been detached by then.
            Handler(Looper.getMainLooper()).post {
                context?.let { itemsAdapter?.refreshLayoutForNativeAds(it) }
            }
        }
    }

    private val eventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only the two actions registered in onStart are handled, and any other action is
            // ignored.
            when (intent.action) {
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> viewModel.loadItems()
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> itemsAdapter?.apply {
                    // With a default of true, the grid is used unless the preference has been
                    // stored as false.
                    isGridModeEnabled = PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)
                    refreshLayoutForNativeAds(context)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = CrFragmentHomeTabItemBinding.inflate(inflater, container, false)
        this.binding = binding

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The safe call covers the case where the connection has not been created yet.
        mediaBrowserConnection?.connect()

        EventsHelper.registerReceiver(
            requireContext(), eventsReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        )

        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()
        mediaBrowserConnection?.disconnect()

        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)

        // This removes the listener added in onStart, so purchase callbacks only arrive while the
        // fragment is started.
        billingModule.removePurchaseListener(purchaseListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding
        val rv = binding!!.rvList
        rv.setHasFixedSize(true)
        // Up to 30 off-screen item views are kept for reuse without rebinding.
        rv.setItemViewCacheSize(30)
        val itemsAdapter = bindHomeTabItemAdapter(requireContext(), rv)
        // The adapter is detached from the RecyclerView when the view is destroyed, so a recreated
        // view starts with a fresh adapter.
        observeOnDestroyView { rv.adapter = null }

        itemsAdapter.onItemActionListener = object : HomeTabItemAdapter.OnItemActionListener {
            override fun onItemClicked(item: UserSelectable) = activityViewModel.playItem(item)
            override fun onFavoriteClicked(item: UserSelectable) {
                // toggleFavorite suspends, so it runs in a coroutine tied to the fragment
                // lifecycle.
                lifecycleScope.launch { viewModel.toggleFavorite(item) }
            }
            override fun onItemLongClicked() {
                findNavController().navigate(FavoritesRecentsFragmentDirections.Companion.actionGlobalToReorderFavorites())
            }
        }

        this.itemsAdapter = itemsAdapter
        // The grid setting is read before the first layout refresh, so native ads are laid out for
        // the right mode.
        itemsAdapter.isGridModeEnabled = PreferencesHelpers.getBooleanSetting(
            context, R.string.pref_key_best_list_is_grid, true
        )
        itemsAdapter.refreshLayoutForNativeAds(requireContext())

        // On every emission the loading indicator is hidden, and the empty message is shown only
        // when the list is null or empty. For example, an empty list gives a visible tvEmpty and
        // an adapter with no items.
        viewModel.items.observe(viewLifecycleOwner) { items ->
            val favorites = items as List<*>?
            binding?.pbLoading?.visibility = View.GONE
            binding?.tvEmpty?.setText(R.string.TRANS_HOME_EMPTY_FAVORITES)
            binding?.tvEmpty?.visibility = if (favorites.isNullOrEmpty()) View.VISIBLE else View.GONE
            itemsAdapter.replaceItems(favorites)
        }

        // The listeners get weakRef rather than the fragment itself.
        val weakRef = this.weak
        // A new connection is built each time the view is created, and it replaces the previous
        // one in the field.
        val mediaBrowserConnection = MyMediaBrowserConnection(requireContext(), MediaService2::class.java)
        mediaBrowserConnection.setConnectionListener(ConnectionListener(weakRef))
        mediaBrowserConnection.addMediaControllerListener(DataListener(weakRef))
        this.mediaBrowserConnection = mediaBrowserConnection
    }
}
