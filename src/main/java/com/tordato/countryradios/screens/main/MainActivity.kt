/*
 * Hosts the main screen: a navigation host driven by the bottom tabs, a header with search, the
 * grid/list switch and a favourites shortcut, and the mini player. Screens ask for work through
 * MainActivityViewModel's userActions, which this activity observes and carries out by navigating,
 * updating the visible NationalsFragment instances, or playing items through the playback service.
 * The service connection opens in onStart and closes in onStop, so a play request made while the
 * connection is down waits for the next connection. Selecting a bottom tab also logs analytics
 * events and may show a remote-config tooltip over that tab.
 */
package com.tordato.countryradios.screens.main

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.ituner.managers.analytics.AnalyticsManager
import com.garlano.ituner.managers.analytics.events.FavoriteAddedEvent
import com.garlano.ituner.managers.analytics.events.FavoritesTabEvent
import com.garlano.ituner.managers.analytics.events.LocalsTabEvent
import com.garlano.ituner.managers.analytics.events.LocalsTabSelected
import com.garlano.ituner.managers.analytics.events.NationalsTabEvent
import com.garlano.ituner.managers.analytics.events.NationalsTabSelected
import com.garlano.ituner.managers.analytics.events.PlaybackStopEvent
import com.garlano.ituner.managers.analytics.events.PodcastsTabEvent
import com.garlano.ituner.managers.analytics.events.TabEventWrapper
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.analytics.AdjustAnalyticsTracker
import com.tordato.countryradios.common.MiniPlayerFragment
import com.tordato.countryradios.databinding.MainBinding
import com.tordato.countryradios.screens.common.tooltips.TooltipNavigation
import com.tordato.countryradios.screens.common.tooltips.parsing.TooltipData
import com.tordato.countryradios.screens.common.tooltips.parsing.TooltipDataParser
import com.tordato.countryradios.screens.common.tooltips.verifySessionTooltip
import com.tordato.countryradios.screens.nationals.NationalsFragment
import com.tordato.radios.ua.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.skydoves.balloon.BalloonPersistence
import com.tordato.countryradios.common.AppRaterEventReceiver
import com.tordato.countryradios.notifications.recentcontent.SuggestionLinkPlayer

class MainActivity : AppCompatActivity() {
    lateinit var binding: MainBinding

    val viewModel: MainActivityViewModel by viewModels()

    @JvmField
    var analyticsManager: AnalyticsManager? = null

    /**
     * Only onCreate assigns it, from the navigation host.
     */
    lateinit var navController: NavController
        private set

    /** The playback service, for the items the screens ask to play. */
    private val mediaBrowserConnection by lazy { MyMediaBrowserConnection(this, MediaService2::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        analyticsManager = AnalyticsManager(listOf(AdjustAnalyticsTracker()))
        // Only on a fresh start: after a recreation, the fragment manager restores the mini player
        // itself, and the session is not counted a second time.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(binding.miniPlayerContainer.id, MiniPlayerFragment()).commit()
        if (savedInstanceState == null) MyApplication.getInstance().appUsageTrackerModule.onSessionStarted()

        // The cast throws if the container does not hold a NavHostFragment.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
        navController = navHostFragment.navController
        binding.bottomNavigation.setOnNavigationItemSelectedListener { onBottomTabSelected(it, navController) }

        binding.mainHeader.setOnSearchClickListener { viewModel.onSearchBarClicked() }
        // The header reports list mode, so the value is negated to give the model grid mode.
        binding.mainHeader.listingType.setOnListTypeSelected { isListType -> viewModel.onListingTypeChanged(isGridEnabled = !isListType) }
        // Setting selectedItemId goes through the same listener as a tap, so the shortcut also
        // gets the tooltip, the analytics events and the navigation.
        binding.mainHeader.btnFavorites?.setOnClickListener { binding.bottomNavigation.selectedItemId = R.id.tab_favorites }

        // With the activity as owner, actions arrive only while it is at least started, and a
        // recreated activity receives the latest action again when it starts observing.
        viewModel.userActions.observe(this) { action -> onUserAction(action) }
        SuggestionLinkPlayer.play(this, intent.data)
        AppRaterEventReceiver.attach(this)

        // Once the screen is laid out, so the tooltip finds the bottom tabs' final views.
        binding.root.post { lifecycleScope.verifySessionTooltip(CountryRadiosApplication.instance.remoteConfigManager, this) }
    }

    override fun onStart() {
        super.onStart()
        mediaBrowserConnection.connect()
    }

    override fun onStop() {
        super.onStop()
        mediaBrowserConnection.disconnect()
    }

    private fun onUserAction(action: MainActivityViewModel.UserAction) {
        // Actions that carry an item ignore items of an unexpected type; PlayItem plays only a
        // UserSelectable.
        when (action) {
            is MainActivityViewModel.UserAction.PlayItem -> (action.item as? UserSelectable)?.let { play(it) }
            // A podcast opens its detail screen, as one found by search does.
            is MainActivityViewModel.UserAction.OpenItem -> (action.item as? Podcast)?.let { navController.navigate(R.id.podcastDetailFragment, bundleOf("argPodcast" to it)) }
                ?: (action.item as? UserSelectable)?.let { play(it) }
            is MainActivityViewModel.UserAction.OpenSearch -> navController.navigate(R.id.cr_nav_search_graph)
            is MainActivityViewModel.UserAction.ListingTypeChanged ->
                visibleFragments().filterIsInstance<NationalsFragment>().forEach { it.updateListingTypeButtons(action.isGridEnabled) }
            is MainActivityViewModel.UserAction.TooltipHighlightHomeTab ->
                visibleFragments().filterIsInstance<NationalsFragment>().forEach { it.showHomeTabTooltip(action) }
        }
    }

    /** Plays the item through the playback service, once the connection is up. */
    private fun play(item: UserSelectable) {
        // The service is addressed by a media id derived from the item.
        val mediaId = MediaServiceMediaId.of(item).mediaId
        // An episode goes with its place in the podcast, so the next one follows it.
        val extras = if (item is PodcastEpisode) Bundle().apply { putSerializable(MediaService2.EXTRA_PLAYABLE, item) } else null
        // A null controller means the connection is not up yet, so the play waits for onConnected.
        val controller = mediaBrowserConnection.mediaController
        if (controller != null) {
            controller.transportControls.playFromMediaId(mediaId, extras)
        } else {
            mediaBrowserConnection.setConnectionListener(object : MyMediaBrowserConnection.ConnectionListener {
                override fun onConnected() {
                    // The listener clears itself after one play, so later connections do not
                    // replay this item.
                    mediaBrowserConnection.mediaController?.transportControls?.playFromMediaId(mediaId, extras)
                    mediaBrowserConnection.setConnectionListener(null)
                }

                // A disconnect before connecting leaves the listener in place, so the play happens
                // on a later connection.
                override fun onDisconnected() = Unit
            })
        }
    }

    /**
     * The fragments now in the navigation host's child manager, or an empty list when the host is
     * missing.
     */
    private fun visibleFragments() =
        supportFragmentManager.findFragmentById(R.id.nav_host_container)?.childFragmentManager?.fragments.orEmpty()

    /**
     * Bottom tab handler. For each tab it sets search bar visibility, shows the tab's tooltip,
     * logs analytics and then navigates.
     */
    fun onBottomTabSelected(menuItem: MenuItem, navController: NavController): Boolean {
        // The search bar is made visible again on every tab.
        binding.searchBar.visibility = View.VISIBLE
        val itemId = menuItem.itemId
        if (itemId == R.id.tab_favorites) {
            showTooltip(TooltipData.HighlightSectionType.FAVORITES)
        } else if (itemId == R.id.tab_podcasts) {
            showTooltip(TooltipData.HighlightSectionType.PODCASTS)
        }
        // Every tab logs its own event each time it is selected; the wrapped tab event is logged
        // only while the usage count is at most 1, which covers the first session.
        val (selectedEvent, tabEvent) = when (itemId) {
            R.id.tab_nationals -> NationalsTabSelected to NationalsTabEvent
            R.id.tab_locals -> LocalsTabSelected to LocalsTabEvent
            R.id.tab_podcasts -> PlaybackStopEvent to PodcastsTabEvent
            R.id.tab_favorites -> FavoriteAddedEvent to FavoritesTabEvent
            else -> null to null
        }
        if (selectedEvent != null && tabEvent != null) {
            analyticsManager?.logEvent(selectedEvent)
            if (MyApplication.getInstance().appUsageTrackerModule.sessionsCount <= 1) {
                analyticsManager?.logEvent(TabEventWrapper(tabEvent))
            }
        }
        // Navigates to the destination whose id matches the menu item; the result is ignored.
        NavigationUI.onNavDestinationSelected(menuItem, navController)
        // Always returns true, so the bottom navigation shows the tapped item as selected whatever
        // navigation did.
        return true
    }

    /**
     * Shows the remote-config tooltip for a section when one is set for this session and was not
     * shown before.
     */
    fun showTooltip(screenType: TooltipData.ScreenType) {
        // Reads the TOOLTIPS key from Firebase Remote Config.
        val value = FirebaseRemoteConfig.getInstance().getValue("TOOLTIPS")
        // A value that came from neither the in-app defaults nor a fetch, which is the static
        // source when the key is unset, shows nothing.
        if (value.source != FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT && value.source != FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) return
        val sessionsCount = MyApplication.getInstance().appUsageTrackerModule.sessionsCount
        // A parse failure counts as no tooltips. The first entry for this screen whose session
        // number equals the current count is used, so an entry with showOnSessionNumber 3 shows
        // only when sessionsCount is 3.
        val data = runCatching { TooltipDataParser.parseRoot(value.asString()) }.getOrDefault(emptyList())
            .firstOrNull { it.screenType == screenType && it.showOnSessionNumber == sessionsCount } ?: return
        // Balloon's persistence counts shows per preference name; with a limit of 1, a tooltip
        // that has already been shown is skipped.
        if (!BalloonPersistence.getInstance(applicationContext).shouldShowUp(data.preferenceName, 1)) return
        // Only the favourites and podcasts sections have an anchor tab; any other section returns
        // here.
        val (tabId, icon) = when (screenType) {
            TooltipData.HighlightSectionType.FAVORITES -> R.id.tab_favorites to R.drawable.icon_favorites_alternative_white
            TooltipData.HighlightSectionType.PODCASTS -> R.id.tab_podcasts to R.drawable.icon_podcasts_alternative_white
            else -> return
        }
        // If the bottom navigation has no view for that tab id, nothing is shown.
        val anchor = binding.bottomNavigation.findViewById<View>(tabId) ?: return
        TooltipNavigation.showTooltip(this, data.message, icon, anchor, data.preferenceName) {}
    }
}
