package com.tordato.countryradios.screens.home.favorites

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.`FragmentNavigator$sam$androidx_lifecycle_Observer$0`
import androidx.recyclerview.widget.RecyclerView

import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.getWeak
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.databinding.DialogRemoteSurveyBinding
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.countryradios.screens.podcasts.`PodcastsFragment$initRecyclerView$1$1`
import com.tordato.radios.ua.R
import com.connectivityassistant.u3
import com.tappx.a.f8
import de.geo.truth.j0
import io.grpc.Grpc

class HomeFavoritesFragment : Fragment() {

    val viewModel by viewModels<HomeFavoritesViewModel>()
    val activityViewModel by activityViewModels<MainActivityViewModel>()
    /**
     * Lazy, so the billing module is first created in onStart.
     */
    private val billingModule: BillingModule by lazy { CountryRadiosApplication.instance.createBillingModule() }


    private var binding: DialogRemoteSurveyBinding? = null
    private var mediaBrowserConnection: MyMediaBrowserConnection? = null
    private var itemsAdapter: HomeTabItemAdapter? = null

    private var currentPlayable: MediaServiceMediaId? = null
    private var isPlaying = false

    private val purchaseListener = object : BillingModule.PurchaseListener {
        override fun onAppPurchased(price: AppSkuPrice?, wasImmediate: Boolean) {
            // Posted to the main looper because the adapter touches views. A null context after
            // detach skips the refresh.
            Handler(Looper.getMainLooper()).post {
                context?.let { itemsAdapter?.refreshLayoutForNativeAds(it) }
            }
        }
    }

    private val eventsReceiver = f8.d(this, 9)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogRemoteSurveyBinding.`inflate$2`(inflater, container)
        this.binding = binding

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Null until onViewCreated has run. The connection is rebuilt with each new view.
        mediaBrowserConnection?.connect()

        // Registered in onStart and unregistered in onStop, so updates arrive only while the
        // fragment is started.
        EventsHelper.registerReceiver(
            requireContext(), eventsReceiver,
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        )

        billingModule.addPurchaseListener(purchaseListener)
    }

    override fun onStop() {
        super.onStop()
        // Disconnects while stopped. The next onStart connects it again.
        mediaBrowserConnection?.disconnect()

        EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)

        billingModule.removePurchaseListener(purchaseListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding
        val rv = binding?.closeButton as RecyclerView
        rv.setHasFixedSize(true)
        // Keeps up to 30 off-screen item views before they are recycled.
        rv.itemViewCacheSize = 30
        val itemsAdapter = Grpc.bindHomeTabItemAdapter(requireContext(), rv)
        observeOnDestroyView(j0.b(this, 15))

        itemsAdapter.onItemActionListener = `PodcastsFragment$initRecyclerView$1$1`(4, this)

        this.itemsAdapter = itemsAdapter
        // Grid mode is on when the preference has never been set.
        itemsAdapter.isGridModeEnabled = PreferencesHelpers.getBooleanSetting(
            context, R.string.pref_key_best_list_is_grid, true
        )
        // Called after grid mode is set, so the ad layout matches the current mode.
        itemsAdapter.refreshLayoutForNativeAds(requireContext())

        viewModel.items.observe(
            viewLifecycleOwner,
            `FragmentNavigator$sam$androidx_lifecycle_Observer$0`(7, u3(8, this, requireContext()))
        )

        // The connection listeners reach the fragment only through weakRef, not through a direct
        // reference.
        val weakRef = getWeak(this)
        val mediaBrowserConnection = MyMediaBrowserConnection(requireContext(), MediaService2::class.java)
        mediaBrowserConnection.setConnectionListener(ConnectionListener(weakRef))
        mediaBrowserConnection.addMediaControllerListener(DataListener(weakRef))
        this.mediaBrowserConnection = mediaBrowserConnection
    }
}
