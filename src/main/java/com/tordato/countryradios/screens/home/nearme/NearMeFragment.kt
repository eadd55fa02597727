/*
 * Shows the near-me stations in the shared home-tab list, where the view model's UI state drives a
 * progress bar, an empty message and the adapter's items. A tap on a row goes to the activity's
 * shared model, which plays the item, while the favourite star goes to this page's own model.
 * Loading starts once the view is made, without forcing a reload.
 */
package com.tordato.countryradios.screens.home.nearme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.databinding.CrFragmentHomeTabItemBinding
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.home.tabitem.bindHomeTabItemAdapter
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.radios.ua.R

/** The stations near the user, in the home tab list; a tap plays one, the star toggles a favourite. */
class NearMeFragment : Fragment() {
    private val viewModel: NearMeViewModel by viewModels()
    private val activityViewModel: MainActivityViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        CrFragmentHomeTabItemBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = CrFragmentHomeTabItemBinding.bind(view)
        val adapter = bindHomeTabItemAdapter(requireContext(), binding.rvList)
        adapter.onItemActionListener = object : HomeTabItemAdapter.OnItemActionListener {
            override fun onItemClicked(item: UserSelectable) = activityViewModel.playItem(item)
            // The cast assumes every row on this page is a Radio; any other item throws
            // ClassCastException.
            override fun onFavoriteClicked(item: UserSelectable) = viewModel.toggleFavorite(item as Radio)
        }
        binding.tvEmpty.setText(R.string.TRANS_HOME_EMPTY_NEAR_ME)
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            binding.pbLoading.visibility = if (state is NearMeUiState.Loading) View.VISIBLE else View.GONE
            // Only a success state carries items; loading and failure both give an empty list, so
            // the adapter is emptied.
            val items = (state as? NearMeUiStateSuccess)?.data.orEmpty()
            // The empty text shows for a failure or an empty success, and never while loading.
            binding.tvEmpty.visibility = if (state !is NearMeUiState.Loading && items.isEmpty()) View.VISIBLE else View.GONE
            adapter.replaceItems(items)
        }
        viewModel.loadItems(false)
    }
}
