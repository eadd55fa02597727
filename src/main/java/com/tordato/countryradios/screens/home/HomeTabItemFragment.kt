/*
 * Shows one home tab's list of radio items in a RecyclerView laid out on a grid, and marks the
 * item the media service is currently loading or playing. The tab type is read from the arguments
 * in onCreate; onViewCreated then builds the adapter, the list observer and the media browser
 * connection. onStart connects that connection and registers the broadcast receiver and purchase
 * listener, and onStop undoes all three. The nested listeners reach the fragment weakly through
 * PlayingSelectionOwner, copy playback state from the media controller into isPlaying and
 * currentPlayable, and push both to the adapter's selection.
 */
package com.tordato.countryradios.screens.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.weak
import com.garlano.ituner.MyApplication
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.databinding.CrFragmentHomeTabItemBinding
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.home.tabitem.bindHomeTabItemAdapter
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.radios.ua.R
import java.lang.ref.WeakReference

class HomeTabItemFragment : Fragment(), PlayingSelectionOwner {

    companion object {

        private val ARGS_HOME_TAB_TYPE = "HomeTabItemFragment.ARGS_HOME_TAB_TYPE"

        /**
         * Keeps the tab type in the arguments bundle, so a fragment the system recreates still
         * gets its type in onCreate.
         */
        @JvmStatic
        fun newInstance(homeTabType: String): HomeTabItemFragment {
            val fragment = HomeTabItemFragment()
            fragment.arguments = Bundle().also {
                it.putString(ARGS_HOME_TAB_TYPE, homeTabType)
            }
            return fragment
        }
    }

    /**
     * The factory dereferences homeTabType, so this view model must not be touched before onCreate
     * has set it.
     */
    private val viewModel: HomeTabItemViewModel by viewModels {
        HomeTabItemViewModel.Factory(homeTabType!!, requireContext().getString(R.string.cr_default_country))
    }

    private val activityViewModel: MainActivityViewModel by activityViewModels()

    private val billingModule: BillingModule by lazy { MyApplication.getInstance().billingModule }

    /**
     * Posts to the main looper so that redrawing every adapter view after a purchase or restore
     * runs on the main thread, whatever thread calls back.
     */
    private val purchaseListener: BillingModule.PurchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased(appSkuPrice: AppSkuPrice?, isRestore: Boolean) {
            Handler(Looper.getMainLooper()).post { itemsAdapter?.updateAllViews() }
        }
    }

    // View
    private lateinit var binding: CrFragmentHomeTabItemBinding
    override var itemsAdapter: HomeTabItemAdapter? = null

    // Args
    private var homeTabType: String? = null
    /**
     * True only for the "NEAR_ME" tab, and only then does a location broadcast reload the items.
     */
    private var usesLocationPermission: Boolean = false

    // Playback values
    override var isPlaying = false
    /**
     * Null when nothing is loaded in the controller; together with isPlaying it is what the
     * adapter's selection is drawn from.
     */
    override var currentPlayable: MediaServiceMediaId? = null

    // Media controls
    override var mediaBrowserConnection: MyMediaBrowserConnection? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the fragment was built without a tab type argument, as newInstance always
        // supplies one.
        this.homeTabType = requireArguments().getString(ARGS_HOME_TAB_TYPE)!!
        this.usesLocationPermission = homeTabType == "NEAR_ME"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.cr_fragment_home_tab_item, container, false)
        binding = CrFragmentHomeTabItemBinding.bind(view)
        return view
    }

    /**
     * On the first start onViewCreated has already created the connection, so the safe call
     * reaches a live connection.
     */
    override fun onStart() {
        super.onStart()

        mediaBrowserConnection?.connect()

        EventsHelper.registerReceiver(
            requireContext(), eventsReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED",
            "com.garlano.mytuner.location.LOCATION_UPDATED",
        )
        billingModule.addPurchaseListener(purchaseListener)
    }

    /**
     * Mirrors onStart, so the receiver and purchase listener are registered only while the
     * fragment is started.
     */
    override fun onStop() {
        super.onStop()

        mediaBrowserConnection?.disconnect()

        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)
        billingModule.removePurchaseListener(purchaseListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Empty-state text follows the tab type; any type other than the three listed gets the
        // generic empty message.
        binding.tvEmpty.text = when (this.homeTabType) {
            "FAVORITES" -> getString(R.string.TRANS_HOME_EMPTY_FAVORITES)
            "RECENTS" -> getString(R.string.TRANS_HOME_EMPTY_RECENTS)
            "NEAR_ME" -> getString(R.string.TRANS_HOME_EMPTY_NEAR_ME)
            else -> getString(R.string.TRANS_GENERAL_LIST_EMPTY)
        }

        val spanCount: Int = resources.getInteger(R.integer.v_best_span_total)
        val layoutManager = WrapContentGridLayoutManager(context, spanCount)
        // Span sizes come from the adapter at layout time; before an adapter exists each position
        // gets a span of 0.
        layoutManager.spanSizeLookup = lookup

        binding.rvList.apply {
            setHasFixedSize(true)
            // Keeps up to 30 off-screen item views, so scrolling back reuses them without
            // rebinding.
            setItemViewCacheSize(30)
        }

        itemsAdapter = bindHomeTabItemAdapter(requireContext(), binding.rvList)
            .apply {
                // The block passed here sets the list's adapter to null.
                this@HomeTabItemFragment.observeOnDestroyView { binding.rvList.adapter = null }
                onItemActionListener = object : HomeTabItemAdapter.OnItemActionListener {
                    // A tap plays the item through the activity's view model, which outlives this
                    // fragment.
                    override fun onItemClicked(item: UserSelectable) = activityViewModel.playItem(item)
                    override fun onFavoriteClicked(item: UserSelectable) {
                        UserSelectedEntity.toggleAsFavoriteAndSync(context, MyApplication.getInstance().daoSession, item)
                    }
                }
            }

        binding.rvList.apply {
            this.layoutManager = layoutManager
            // The list receives its layout manager and adapter only once the adapter is fully
            // configured.
            adapter = itemsAdapter
        }

        // Applies the stored grid-or-list choice, which defaults to grid, before the first items
        // arrive.
        updateAdapterLayout()

        viewModel.items.observe(viewLifecycleOwner) { items ->
            binding.pbLoading.visibility = View.GONE
            // A null or empty list shows the empty text; either way the progress bar is hidden
            // from the first emission on.
            binding.tvEmpty.visibility = if (items.isNullOrEmpty()) View.VISIBLE else View.GONE
            itemsAdapter?.replaceItems(items)
        }

        // A new connection is made each time the view is created, and its listeners hold the
        // fragment only through a WeakReference, so they do nothing once it is cleared.
        mediaBrowserConnection = MyMediaBrowserConnection(context, MediaService2::class.java).apply {
            val myFragment = this@HomeTabItemFragment.weak
            setConnectionListener(ConnectionListener(myFragment))
            addMediaControllerListener(DataListener(myFragment))
        }
    }

    /**
     * Also runs on LIST_PRESENTATION_TYPE_CHANGED, so switching between grid and list takes effect
     * without recreating the view.
     */
    fun updateAdapterLayout() {
        this.itemsAdapter?.apply {
            isGridModeEnabled = PreferencesHelpers.getBooleanSetting(this@HomeTabItemFragment.context, R.string.pref_key_best_list_is_grid, true)
            refreshLayoutForNativeAds(requireContext())
        }
    }

    /**
     * Seeds the selection from the controller on connect; if no controller is available, the
     * previous values are pushed to the adapter unchanged.
     */
    class ConnectionListener(private val owner: WeakReference<out PlayingSelectionOwner>) : MyMediaBrowserConnection.ConnectionListener {

        override fun onConnected() {
            owner.get()?.run {
                val mediaController: MediaControllerCompat? = this.mediaBrowserConnection?.mediaController
                if (mediaController != null) {
                    this.isPlaying = PlaybackStateUtils.isLoadingOrPlaying(mediaController.playbackState)
                    this.currentPlayable = mediaController.metadata?.description?.mediaId?.let { MediaServiceMediaId(it) }
                }
                this.itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }

        /**
         * After a disconnect nothing is shown as selected or playing.
         */
        override fun onDisconnected() {
            owner.get()?.run {
                this.isPlaying = false
                this.currentPlayable = null

                this.itemsAdapter?.updateSelected(false, null)
            }
        }
    }

    class DataListener(private val owner: WeakReference<out PlayingSelectionOwner>) : MyMediaBrowserConnection.DataListener {

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            owner.get()?.run {
                // Assumes a connection with a live controller exists whenever the service reports
                // a change; a null there throws.
                val mediaController: MediaControllerCompat = this.mediaBrowserConnection?.mediaController!!

                // The id is read from the controller rather than from the metadata argument, and
                // isPlaying is kept as it was.
                this.currentPlayable = mediaController.metadata?.description?.mediaId?.let { MediaServiceMediaId(it) }
                this.itemsAdapter?.updateSelected(isPlaying, currentPlayable)

            }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            owner.get()?.run {
                val mediaController: MediaControllerCompat = this.mediaBrowserConnection?.mediaController!!

                // Only the playing flag changes here; currentPlayable keeps the last value from
                // metadata or connect.
                isPlaying = PlaybackStateUtils.isLoadingOrPlaying(mediaController.playbackState)
                this.itemsAdapter?.updateSelected(isPlaying, currentPlayable)
            }
        }

    }

    private val lookup = object : GridLayoutManager.SpanSizeLookup() {

        override fun getSpanSize(position: Int): Int {
            // For example, an adapter reporting 2 for a position makes that cell two columns wide
            // in the grid.
            return itemsAdapter?.getSpanSize(position) ?: 0
        }
    }

    private val eventsReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or a null action ends the call before any branch runs.
            when (intent?.action ?: return) {
                "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> updateAdapterLayout()
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> {
                    // The favorites tab reloads its whole list, because an item may have been
                    // added or removed; other tabs only redraw their views, and only in list mode,
                    // while in grid mode they do nothing.
                    when {
                        homeTabType == "FAVORITES" -> viewModel.loadItems()
                        !PreferencesHelpers.getBooleanSetting(this@HomeTabItemFragment.context, R.string.pref_key_best_list_is_grid, true) -> itemsAdapter?.updateAllViews()
                    }
                }
                "com.garlano.mytuner.location.LOCATION_UPDATED" -> if (usesLocationPermission) viewModel.loadItems()
            }
        }
    }

}
