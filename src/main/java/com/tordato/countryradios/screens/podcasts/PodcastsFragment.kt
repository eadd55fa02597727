/*
 * Fills the shared home-tab layout with the podcasts PodcastsRepository returns, synchronously
 * inside onViewCreated, so there is no request to wait for and the loading bar is hidden at once.
 * The list adapter comes from bindHomeTabItemAdapter on the binding's RecyclerView. Its listener
 * sends a tapped podcast to the activity's MainActivityViewModel and toggles favourites through
 * RecentFavoritesUseCase. The grid flag is set first, so the later native-ads layout refresh and
 * the item load both run with the user's choice already in place.
 */
package com.tordato.countryradios.screens.podcasts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.databinding.CrFragmentHomeTabItemBinding
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.home.tabitem.bindHomeTabItemAdapter
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.radios.ua.R

/** The podcasts tab: the catalogue's podcasts in the home tab list; a tap opens one, the star keeps a favourite. */
class PodcastsFragment : Fragment() {
    private val activityViewModel: MainActivityViewModel by activityViewModels()
    /**
     * Both fields are lazy, so the analytics manager and the favourites use case are first fetched
     * when a tap needs them, not when the fragment is built.
     */
    private val analyticsManager: AnalyticsManager2 by lazy { MyApplication.getInstance().analyticsManager }
    private val favoritesUseCase by lazy { RecentFavoritesUseCase(UserContentRepository()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        CrFragmentHomeTabItemBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = CrFragmentHomeTabItemBinding.bind(view)
        val adapter = bindHomeTabItemAdapter(requireContext(), binding.rvList)
        adapter.onItemActionListener = object : HomeTabItemAdapter.OnItemActionListener {
            override fun onItemClicked(item: UserSelectable) {
                val appUsageTrackerModule = MyApplication.getInstance().appUsageTrackerModule
                // Reported only in the first session, before its first click is recorded.
                if (appUsageTrackerModule.sessionsCount <= 1 && !appUsageTrackerModule.hasExecutedFirstClick()) {
                    // The first-click flag is cleared before the event is sent, so later taps in
                    // the same session fail the check and do not report it again.
                    appUsageTrackerModule.disableFirstClick()
                    analyticsManager.firstSessionFirstClickInPodcasts()
                }
                // The cast to Podcast throws ClassCastException for any other UserSelectable the
                // adapter might hold; the same holds for the favourite cast below.
                activityViewModel.userClickedItem(item as Podcast, null)
            }

            override fun onFavoriteClicked(item: UserSelectable) {
                favoritesUseCase.toggleFavoriteSync(item as Podcast)
            }
        }
        // Grid mode is the default when the preference has never been set.
        adapter.isGridModeEnabled = PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true)
        adapter.refreshLayoutForNativeAds(requireContext())
        binding.pbLoading.visibility = View.GONE
        adapter.replaceItems(PodcastsRepository.getPodcasts())
    }
}
