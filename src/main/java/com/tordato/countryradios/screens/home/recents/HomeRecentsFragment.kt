/*
 * Shows the user's recent radios in a RecyclerView fed by HomeRecentsViewModel.items. The list
 * reloads when a purchase completes or a user-selection broadcast arrives, and it switches between
 * grid and list when the presentation-type broadcast arrives. onCreateView inflates the binding,
 * and onViewCreated then builds the adapter, the observer and the media browser connection;
 * onStart and onStop connect, register and add listeners in matching pairs, and onResume and
 * onPause start and end the tracking page. Two static listener classes hold only a weak reference
 * to the fragment and record the current media id and whether playback is active.
 */
package com.tordato.countryradios.screens.home.recents

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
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
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.databinding.CrFragmentHomeTabItemBinding
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.home.tabitem.bindHomeTabItemAdapter
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.radios.ua.R
import java.lang.ref.WeakReference

class HomeRecentsFragment : Fragment()
{
    private val viewModel: HomeRecentsViewModel by viewModels()
    private val activityViewModel: MainActivityViewModel by activityViewModels()

    private val billingModule by lazy {
        CountryRadiosApplication.instance.billingModule
    }

    /**
     * Registered in onStart and removed in onStop, so purchases complete only trigger a reload
     * while the fragment is started.
     */
    private val purchaseListener = object : BillingModule.PurchaseListener
    {
        override fun onAppPurchased(appSkuPrice: AppSkuPrice?, isRestore: Boolean)
        {
            // Reload the items on the main thread
            Handler(Looper.getMainLooper()).post { viewModel.loadItems() }
        }
    }

    private val eventsReceiver = object : BroadcastReceiver()
    {
        override fun onReceive(context: Context, intent: Intent) {
            // Only the two actions registered in onStart are handled; any other action is ignored.
            if (intent.action == "com.garlano.mytuner.events.USER_SELECTED_UPDATE") {
                viewModel.loadItems()
            }
            else if (intent.action == "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED") {
                // The safe call skips the update if the adapter has not been created yet; an unset
                // preference defaults to grid mode.
                itemsAdapter?.isGridModeEnabled = PreferencesHelpers.getBooleanSetting(
                    context,
                    R.string.pref_key_best_list_is_grid,
                    true
                )
            }
        }
    }

    /**
     * Set in onCreateView; the non-null assertions elsewhere assume they run while the view
     * exists.
     */
    private var binding: CrFragmentHomeTabItemBinding? = null
    private var itemsAdapter: HomeTabItemAdapter? = null

    private var fsPage: FSWrapperPage? = null

    /**
     * Created in onViewCreated, which runs before onStart, so the connect call in onStart finds it
     * on the first start.
     */
    private var mediaBrowserConnection: MyMediaBrowserConnection? = null
    private var isPlaying = false
    /**
     * Written only by DataListener when the media service reports new metadata with a non-empty
     * media id.
     */
    private var currentPlayable: MediaServiceMediaId? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        binding = CrFragmentHomeTabItemBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onPause()
    {
        super.onPause()
        fsPage?.ended()
    }

    override fun onResume()
    {
        super.onResume()
        fsPage?.started()
    }

    override fun onStart() {
        super.onStart()
        mediaBrowserConnection?.connect()
        EventsHelper.registerReceiver(
            requireContext(),
            eventsReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED",
        )
        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()
        mediaBrowserConnection?.disconnect()
        // The same receiver instance registered in onStart must be passed here for the
        // unregistration to match.
        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)
        billingModule.removePurchaseListener(purchaseListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        fsPage = FSWrapper.page("Recent (national tab)")

        binding!!.rvList.setHasFixedSize(true)
        // Keeps up to 30 off-screen item views before they are recycled.
        binding!!.rvList.setItemViewCacheSize(30)
        itemsAdapter = bindHomeTabItemAdapter(requireContext(), binding!!.rvList)
        // Detaches the adapter from the list when the view is destroyed, so the RecyclerView does
        // not keep holding it.
        observeOnDestroyView { binding!!.rvList.adapter = null }
        itemsAdapter!!.onItemActionListener = object : HomeTabItemAdapter.OnItemActionListener {
            // Playback goes through the activity-scoped view model so it is shared across screens;
            // favorites stay in this fragment's view model.
            override fun onItemClicked(item: UserSelectable) = activityViewModel.playItem(item)
            override fun onFavoriteClicked(item: UserSelectable) = viewModel.toggleFavorite(item)
        }
        itemsAdapter!!.isGridModeEnabled = PreferencesHelpers.getBooleanSetting(
            context,
            R.string.pref_key_best_list_is_grid,
            true
        )
        itemsAdapter!!.refreshLayoutForNativeAds(requireContext())
        // Observing with viewLifecycleOwner stops updates once the view is gone. The first
        // emission hides the spinner; an empty list shows the empty-recents text and submits an
        // empty list so old rows are cleared.
        viewModel.items.observe(viewLifecycleOwner) { items ->
            binding!!.pbLoading.visibility = View.GONE
            binding!!.tvEmpty.setText(R.string.TRANS_HOME_EMPTY_RECENTS)
            binding!!.tvEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            when {
                items.isNotEmpty() -> {
                    itemsAdapter!!.submitList(items)
                }
                else -> itemsAdapter!!.submitList(emptyList<UserSelectable>())
            }
        }

        // PlayerService connection
        val weakMe = this.weak
        // Both listeners get a WeakReference, so the connection does not keep a destroyed fragment
        // alive.
        mediaBrowserConnection = MyMediaBrowserConnection(
            requireContext(),
            MediaService2::class.java
        ).apply {
            setConnectionListener(
                ConnectionListener(weakMe)
            )
            addMediaControllerListener(
                DataListener(weakMe)
            )
        }
    }

    class ConnectionListener(
        private val weakFragment: WeakReference<HomeRecentsFragment>
    ) : MyMediaBrowserConnection.ConnectionListener
    {
        override fun onConnected()
        {
        }

        override fun onDisconnected()
        {
        }
    }

    class DataListener(
        private val weakFragment: WeakReference<HomeRecentsFragment>
    ) : MyMediaBrowserConnection.DataListener {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            // Each callback returns at once if the fragment has already been garbage-collected.
            val fragment = weakFragment.get() ?: return
            // A missing description or media id becomes an empty string, which leaves
            // currentPlayable unchanged.
            val itemId = metadata?.description?.mediaId ?: ""
            if (itemId.isNotEmpty()) {
                fragment.currentPlayable = MediaServiceMediaId(itemId)
            }
        }

        override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat?) {
            val fragment = weakFragment.get() ?: return
            // Only STATE_PLAYING counts as playing; paused, buffering, or a null state all set it
            // to false.
            fragment.isPlaying = (playbackState?.state == PlaybackStateCompat.STATE_PLAYING)
        }
    }
}
