/*
 * Shows the home screen: a search bar, list and grid toggle buttons, and a pager of tabs fed by a
 * HomeTabsViewModel built to leave out favorites and recents. When the user picks a tab, its type
 * is saved to preferences and its title goes to analytics. ignoreTabsListener mutes that until the
 * first tab list arrives or fails, so automatic selections made while the tabs are filled in and
 * the saved tab is restored are not stored. Search and toggle clicks only go to the activity's
 * MainActivityViewModel, and updateListingTypeButtons only changes how the buttons look. The
 * adapter exists only from onViewCreated until the view is destroyed.
 */
package com.tordato.countryradios.screens.nationals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.fragment.viewBinding
import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.preference.Preferences
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.databinding.CrFragmentHomeBinding
import com.tordato.countryradios.screens.home.HomeTabsPagerAdapter
import com.tordato.countryradios.screens.home.HomeTabsViewModel
import com.tordato.countryradios.screens.common.tooltips.TooltipNavigation
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.radios.ua.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class NationalsFragment : Fragment() {

    /**
     * Nullable because it is cleared when the view is destroyed; every use goes through ?. for
     * that reason.
     */
    var tabsPagerAdapter: HomeTabsPagerAdapter? = null

    private val activityViewModel: MainActivityViewModel by activityViewModels()
    private val viewModel: HomeTabsViewModel by viewModels { HomeTabsViewModel.Factory(true) }

    var binding: CrFragmentHomeBinding by viewBinding()
        private set

    lateinit var analyticsManager: AnalyticsManager2
    /**
     * Starts true and is set false by the first Success or Failed from remoteTabs.
     */
    var ignoreTabsListener = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return CrFragmentHomeBinding.inflate(inflater, container, false).also {
            binding = it
        }.rootView
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the buttons follow the stored mode, which defaults to grid when
        // unset.
        updateListingTypeButtons(PreferencesHelpers.getBooleanSetting(context, R.string.pref_key_best_list_is_grid, true))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analyticsManager = MyApplication.getInstance().analyticsManager

        binding.searchBar.rootView.setOnClickListener { activityViewModel.onSearchBarClicked() }

        binding.ibListingTypeList.setOnClickListener { activityViewModel.onListingTypeChanged(isGridEnabled = false) }
        binding.ibListingTypeGrid.setOnClickListener { activityViewModel.onListingTypeChanged(isGridEnabled = true) }

        tabsPagerAdapter = HomeTabsPagerAdapter(childFragmentManager, lifecycle)
        // The reference is dropped with the view, so the fragment does not keep the adapter or its
        // child fragment manager after that.
        observeOnDestroyView { tabsPagerAdapter = null }

        binding.crHomeViewPager.adapter = tabsPagerAdapter
        // autoRefresh true makes the mediator rebuild the tabs when the adapter reports changes,
        // so the notifyDataSetChanged below refreshes the titles.
        TabLayoutMediator(
            binding.crHomeTabs,
            binding.crHomeViewPager,
            true
        ) { tab, position ->
            tab.text = tabsPagerAdapter?.getItemTitle(position)
        }.attach()

        binding.crHomeTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null || ignoreTabsListener) {
                    return
                }

                // A position with no tab type stores nothing and logs nothing.
                val tabType = tabsPagerAdapter?.getTabType(tab.position) ?: return

                // This key is read back when the tabs load to restore the page.
                Preferences.setStringSetting(R.string.pref_key_other_home_tab_key, tabType)

                tab.text?.let {
                    analyticsManager.clickedHomeTab(it)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })

        viewModel.remoteTabs.observe(viewLifecycleOwner) { request ->
            when (request) {
                is AppAsyncRequest.Success -> {
                    tabsPagerAdapter?.tabsData = request.data
                    tabsPagerAdapter?.notifyDataSetChanged()
                    // The saved tab is restored while the selection listener is still muted.
                    val savedTab = tabsPagerAdapter?.findTabWithType(Preferences.getStringSetting(R.string.pref_key_other_home_tab_key, "")) ?: -1
                    // A negative index, or a missing adapter, leaves the pager where it is. false
                    // jumps straight to the page without scrolling through it.
                    if (savedTab >= 0) binding.crHomeViewPager.setCurrentItem(savedTab, false)
                    // Unmuted only after the restore, so the jump above is not saved as a user
                    // choice.
                    ignoreTabsListener = false
                }
                is AppAsyncRequest.Failed -> ignoreTabsListener = false
                else -> Unit
            }
        }
    }

    /**
     * Shows the session's tooltip on the home tab that [action] names by key, else by name, else by
     * position, once the tabs are there; tapping it selects that tab. With no such tab nothing shows.
     */
    fun showHomeTabTooltip(action: MainActivityViewModel.UserAction.TooltipHighlightHomeTab) {
        // Each call adds an observer that lasts until the view is destroyed. LiveData hands it the
        // current Success at once if tabs are already loaded, and every later value repeats the
        // lookup.
        viewModel.remoteTabs.observe(viewLifecycleOwner) { request ->
            val tabs = (request as? AppAsyncRequest.Success)?.data ?: return@observe
            // The name is tried only when tabKey is null. If a key is given but matches nothing,
            // indexOfFirst gives -1, getTabAt(-1) returns null below, and no tooltip is shown.
            val position = action.tab.tabKey?.let { key -> tabs.indexOfFirst { it.mTabType == key } }
                ?: action.tab.tabName?.let { name -> tabs.indexOfFirst { it.mName?.toString() == name } }
                ?: action.tab.tabPosition ?: return@observe
            val tab = binding.crHomeTabs.getTabAt(position) ?: return@observe
            // The tooltip is anchored to the tab's view. Its callback selects the tab, which
            // passes through the selection listener like a user tap.
            TooltipNavigation.showTooltip(requireActivity() as MainActivity, action.message, R.drawable.cr_tab_nationals, tab.view, action.preferenceName) { tab.select() }
        }
    }

    /**
     * Example with grid on: the list button is faded to 0.25 but can be clicked, and the grid
     * button is fully opaque but disabled. Only the mode that is not active can be chosen.
     */
    fun updateListingTypeButtons(gridModeEnabled: Boolean) {
        binding.ibListingTypeList.apply {
            alpha = if (gridModeEnabled) 0.25f else 1f
            isEnabled = gridModeEnabled
        }

        binding.ibListingTypeGrid.apply {
            alpha = if (gridModeEnabled) 1f else 0.25f
            isEnabled = !gridModeEnabled
        }
    }
}
