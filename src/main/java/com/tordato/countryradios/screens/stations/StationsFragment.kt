/*
 * Shows the radio stations of one region in a list or grid, with a spinner to pick the region and
 * a highlight on whatever the media service is playing. onViewCreated builds the spinner and
 * recycler adapters, wires the region and station LiveData of StationsViewModel, and creates the
 * media browser connection. onStart and onStop then connect and disconnect that connection, the
 * favorites receiver and the purchase listener as pairs. The media listeners cache the playing
 * flag and the current playable in fields, and every later adapter update reapplies that cached
 * pair to the list.
 */
package com.tordato.countryradios.screens.stations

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
import android.widget.AdapterView
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.fragment.viewBinding
import com.garlano.android.weak
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import androidx.lifecycle.Observer
import com.garlano.ituner.media.service2.session.mapping.MapServiceToActivity
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.PlaybackStateUtils
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.base.adapters.CountryRadiosAdapter
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.databinding.CrFragmentStationsBinding
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.radios.ua.R
import java.lang.ref.WeakReference

class StationsFragment : Fragment() {

	private val activityViewModel: MainActivityViewModel by activityViewModels()

	/**
	 * The factory seeds the view model with the region id last saved in preferences, or 0 when
	 * none was saved, so the screen reopens on the last chosen list.
	 */
	val viewModel: StationsViewModel by viewModels {
		val savedRegionId = PreferencesHelpers.getLongSetting(context, R.string.pref_key_cr_current_radio_list, 0)
		StationsViewModel.Factory(savedRegionId)
	}

	// Views

	var binding: CrFragmentStationsBinding by viewBinding()
		private set
	/**
	 * Both adapters are nulled when the view is destroyed, so every later use goes through a safe
	 * call and does nothing once the view is gone.
	 */
	private var stationsAdapter: StationsAdapter? = null
	private var regionsAdapter: RegionSpinnerAdapter? = null

	private val analyticsManager = MyApplication.getInstance().analyticsManager
	private var canReportRegionsToAnalytics: Boolean = false

	// Media Controls

	private lateinit var mediaBrowserConnection: MyMediaBrowserConnection
	/**
	 * Written only by the media listeners and read back whenever the adapter needs its highlight
	 * reapplied, such as after a new station list arrives.
	 */
	private var currentPlayable: Playable? = null
	private var isPlaying: Boolean = false

	// Billing module

	private val billingModule: BillingModule = MyApplication.getInstance().billingModule
	private val purchaseListener: BillingModule.PurchaseListener = object : BillingModule.PurchaseListener {
		override fun onAppPurchased(appSkuPrice: AppSkuPrice?, isRestore: Boolean) {
			// Posting to the main looper keeps the adapter work on the main thread whatever thread
			// the billing module calls back on.
			Handler(Looper.getMainLooper()).post(OnAppPurchasedRunnable(this@StationsFragment))
		}
	}

	// Events listener

	private val eventsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			val action = intent.action ?: return
			if (action == "com.garlano.mytuner.events.USER_SELECTED_UPDATE"
				&& !PreferencesHelpers.getBooleanSetting(this@StationsFragment.context, R.string.pref_key_best_list_is_grid, true)) {
				stationsAdapter?.updateAllViews()
			}
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = CrFragmentStationsBinding.inflate(inflater, container, false)
		return binding.rootView
	}

	/**
	 * Relies on onViewCreated having run first, because mediaBrowserConnection is lateinit and is
	 * assigned there.
	 */
	override fun onStart() {
		super.onStart()
		updateListingTypeButtons()

		// Media connection logic
		mediaBrowserConnection.connect()

		// Favorites broadcast receiver
		EventsHelper.registerReceiver(requireContext(), eventsReceiver, "com.garlano.mytuner.events.USER_SELECTED_UPDATE")

		// Billing logic
		billingModule.addPurchaseListener(purchaseListener)
	}

	/**
	 * Undoes each registration made in onStart.
	 */
	override fun onStop() {
		super.onStop()
		// Media connection logic
		mediaBrowserConnection.disconnect()

		// Favorites broadcast receiver
		EventsHelper.unregisterReceiver(requireContext(), eventsReceiver)

		// Billing logic
		billingModule.removePurchaseListener(purchaseListener)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Reset on every new view so that the spinner's first selection, fired when it is filled,
		// is not counted as a user click.
		canReportRegionsToAnalytics = false

		binding.ibListingTypeList.setOnClickListener(ListingTypeListClickListener(this))

		binding.ibListingTypeGrid.setOnClickListener(ListingTypeGridClickListener(this))

		binding.searchBar.rootView.setOnClickListener(SearchBarClickListener(this))

		// Initialize region spinner
		regionsAdapter = RegionSpinnerAdapter(
			requireContext(),
			R.layout.v_best_spinner,
			R.layout.v_best_spinner_item,
			R.id.tv_text
		)

		observeOnDestroyView(
			RegionsSpinnerDestroyCallback(this)
		)

		val regionSpinner: Spinner = binding.regionSpinner
		regionSpinner.adapter = regionsAdapter
		regionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
			override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
				if (!isAdded) return

				// The first selection after the view is created is not reported
				if (canReportRegionsToAnalytics) {
					analyticsManager.clickedRegionList()
				} else {
					canReportRegionsToAnalytics = true
				}

				val regionId: Long = binding.regionSpinner.getItemIdAtPosition(position)
				// Compares the saved id with the chosen one. For example, with 5 saved, choosing 5
				// only rewrites the preference, while choosing 7 saves 7 and reloads the stations.
				val shouldSetListToRegion: Boolean = PreferencesHelpers.getLongSetting(
					this@StationsFragment.context,
					R.string.pref_key_cr_current_radio_list,
					0
				) != regionId

				PreferencesHelpers.setLongSetting(
					this@StationsFragment.context,
					R.string.pref_key_cr_current_radio_list,
					regionId
				)

				if (shouldSetListToRegion) {
					// Reloads the stations
					viewModel.apply {
						this.regionId = regionId
						reloadStations()
					}
				}
			}

			override fun onNothingSelected(parent: AdapterView<*>?) {
			}
		}

		// Initialize recycler view span count
		val spanCount = resources.getInteger(R.integer.v_best_span_total)
		val grid = WrapContentGridLayoutManager(context, spanCount)
		grid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
			// The layout manager asks the adapter for each item's width in spans, and gets 0 once
			// the adapter has been dropped.
			override fun getSpanSize(position: Int): Int = stationsAdapter?.getSpanSize(position) ?: 0
		}

		// Initialize recycler view adapter
		stationsAdapter = StationsAdapter(requireContext(), spanCount).apply {
			onItemClickedListener = object : CountryRadiosAdapter.OnItemClickedListener {
				override fun onItemClicked(item: NavigationEntityItem) {
					activityViewModel.userClickedItem(item, null)
				}

				override fun onFavoriteClicked(item: NavigationEntityItem) {
					// The item must implement UserSelectable, or the cast throws. The call returns
					// whether the item is now a favorite, so analytics records additions and not
					// removals.
					val isUserSelected: Boolean = UserSelectedEntity.toggleAsFavoriteAndSync(
						this@StationsFragment.context,
						MyApplication.getInstance().daoSession,
						item as UserSelectable
					)
					if (isUserSelected) {
						analyticsManager.addedToFavorites()
					}
				}
			}
		}

		// Set the recycler view's properties
		val rvRadiosList: RecyclerView = binding.rvRadiosList
		rvRadiosList.setHasFixedSize(true)
		rvRadiosList.setItemViewCacheSize(30)
		rvRadiosList.layoutManager = grid

		// Set the adapter settings if it's not null.
		stationsAdapter?.apply {
			// Grid mode is the default when no preference exists. Here reorderItems gets false,
			// while a user toggle in setGridMode passes true.
			isGridModeEnabled = PreferencesHelpers.getBooleanSetting(this@StationsFragment.context, R.string.pref_key_best_list_is_grid, true)
			reorderItems(false)
		}

		// Set the adapter to the recycler view.
		rvRadiosList.adapter = stationsAdapter
		// On view destruction, pending native ad requests are cancelled and the adapter is
		// released.
		observeOnDestroyView {
			stationsAdapter?.cancelNativeAdRequests()
			stationsAdapter = null
		}

		// Media Connection logic
		val weak: WeakReference<StationsFragment> = this.weak
		// A new connection is built for each view. Its listeners hold only a weak reference to the
		// fragment and return early if it has been collected.
		val mbConnection: MyMediaBrowserConnection = MyMediaBrowserConnection(context, MediaService2::class.java)
		mbConnection.setConnectionListener(ConnectionListener(weak))
		mbConnection.addMediaControllerListener(DataListener(weak))
		mediaBrowserConnection = mbConnection

		// Viewmodel Live Data
		viewModel.regions.observe(
			viewLifecycleOwner,
			RegionsObserver(this)
		)
		viewModel.stations.observe(
			viewLifecycleOwner,
			StationsObserver(this)
		)
	}

	/**
	 * Persists the adapter's mode and broadcasts the change. Nothing happens while the adapter is
	 * null.
	 */
	fun saveAdapterChanges() {
		stationsAdapter?.let {
			PreferencesHelpers.setBooleanSetting(context, R.string.pref_key_best_list_is_grid, it.isGridModeEnabled)
			EventsHelper.sendEvent(requireContext(), "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
		}
	}

	// Listing type buttons management

	fun updateListingTypeButtons() {
		// The button of the current mode is disabled, and the other stays clickable but dimmed.
		// For example, in grid mode the list button is at 0.25 alpha and enabled, while the grid
		// button is at full alpha and disabled.
		val isGridMode: Boolean = stationsAdapter?.isGridModeEnabled ?: return
		binding.ibListingTypeList.apply {
			alpha = if (isGridMode) .25f else 1f
			isEnabled = isGridMode
		}

		binding.ibListingTypeGrid.apply {
			alpha = if (isGridMode) 1f else .25f
			isEnabled = !isGridMode
		}
	}

	/**
	 * Each callback reads fresh state from the controller rather than from its argument, updates
	 * one cached field and reapplies the highlight together with the other cached field.
	 */
	private class DataListener(private val owner: WeakReference<StationsFragment>) : MyMediaBrowserConnection.DataListener {

		override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
			val fragment = owner.get() ?: return

			val mediaController: MediaControllerCompat = fragment.mediaBrowserConnection.mediaController
			val playable = MapServiceToActivity.toPlayable(mediaController.metadata, MyApplication.getInstance().daoSession)
			fragment.currentPlayable = playable
			fragment.stationsAdapter?.updateSelected(fragment.isPlaying, playable)
		}

		override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
			val fragment = owner.get() ?: return

			val isPlaying: Boolean = PlaybackStateUtils.isLoadingOrPlaying(fragment.mediaBrowserConnection.mediaController.playbackState)
			fragment.isPlaying = isPlaying
			fragment.stationsAdapter?.updateSelected(isPlaying, fragment.currentPlayable)
		}
	}

	/**
	 * Connecting loads both cached fields from the controller, and disconnecting clears them and
	 * removes the highlight.
	 */
	private class ConnectionListener(private val owner: WeakReference<StationsFragment>) : MyMediaBrowserConnection.ConnectionListener {

		override fun onConnected() {
			val fragment = owner.get() ?: return

			val mediaController = fragment.mediaBrowserConnection.mediaController
			val isPlaying = PlaybackStateUtils.isLoadingOrPlaying(mediaController.playbackState)
			fragment.isPlaying = isPlaying

			val playable: Playable? = MapServiceToActivity.toPlayable(mediaController.metadata, MyApplication.getInstance().daoSession)
			fragment.currentPlayable = playable
			fragment.stationsAdapter?.updateSelected(isPlaying, playable)
		}

		override fun onDisconnected() {
			val fragment = owner.get() ?: return

			fragment.isPlaying = false
			fragment.currentPlayable = null
			fragment.stationsAdapter?.updateSelected(false, null)
		}
	}

	// The screen's small handlers

	private class ListingTypeListClickListener(private val fragment: StationsFragment) : View.OnClickListener {
		override fun onClick(v: View?) = fragment.setGridMode(false)
	}

	private class ListingTypeGridClickListener(private val fragment: StationsFragment) : View.OnClickListener {
		override fun onClick(v: View?) = fragment.setGridMode(true)
	}

	/**
	 * Updates the adapter, then saves and broadcasts the mode, then refreshes the buttons from the
	 * adapter's new state.
	 */
	private fun setGridMode(gridMode: Boolean) {
		stationsAdapter?.apply {
			isGridModeEnabled = gridMode
			reorderItems(true)
		}
		saveAdapterChanges()
		updateListingTypeButtons()
	}

	private class SearchBarClickListener(private val fragment: StationsFragment) : View.OnClickListener {
		override fun onClick(v: View?) = fragment.activityViewModel.onSearchBarClicked()
	}

	/**
	 * Drops the spinner adapter when the view is destroyed, so that later region results have no
	 * adapter to fill.
	 */
	private class RegionsSpinnerDestroyCallback(private val fragment: StationsFragment) : () -> Unit {
		override fun invoke() {
			fragment.regionsAdapter = null
		}
	}

	/** Fills the spinner and selects the saved region, whose stations load at once. */
	private class RegionsObserver(private val fragment: StationsFragment) : Observer<AppAsyncRequest<RegionsUiData>> {
		override fun onChanged(request: AppAsyncRequest<RegionsUiData>?) {
			// Loading and error states are ignored, and only a Success result changes the spinner.
			val data = (request as? AppAsyncRequest.Success)?.data ?: return
			fragment.regionsAdapter?.apply {
				clear()
				addAll(data.regions)
			}
			// selectedPosition indexes the region list and must be within its range. An empty list
			// leaves the spinner cleared and the current stations as they are.
			if (data.regions.isNotEmpty()) {
				// Selecting a position can also trigger the spinner listener, which reloads only
				// when the id differs from the saved one. The reload just below runs in every
				// case.
				fragment.binding.regionSpinner.setSelection(data.selectedPosition)
				fragment.viewModel.regionId = data.regions[data.selectedPosition].id
				fragment.viewModel.reloadStations()
			}
		}
	}

	private class StationsObserver(private val fragment: StationsFragment) : Observer<AppAsyncRequest<List<NavigationEntityItem>>> {
		override fun onChanged(request: AppAsyncRequest<List<NavigationEntityItem>>?) {
			// As with regions, only a Success result replaces the items.
			val stations = (request as? AppAsyncRequest.Success)?.data ?: return
			fragment.stationsAdapter?.setItems(stations)
			// The highlight is reapplied because the new items carry no playback state of their
			// own.
			fragment.stationsAdapter?.updateSelected(fragment.isPlaying, fragment.currentPlayable)
		}
	}

	/** After a purchase the list is laid out again, without its ads. */
	private class OnAppPurchasedRunnable(private val fragment: StationsFragment) : Runnable {
		override fun run() {
			// Passes false, the same argument used for the first layout in onViewCreated.
			fragment.stationsAdapter?.reorderItems(false)
		}
	}
}
