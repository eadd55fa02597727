/*
 * Lists the regions from RegionsListViewModel.regionsList in a vertical RecyclerView. A tap
 * navigates to regionDetailFragment with the region's id under RegionDetailFragment.ARG_REGION_ID,
 * where it is read back as a Long. The progress bar follows the Loading state alone, so every
 * other state, failures included, hides it.
 */
package com.tordato.countryradios.screens.regions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.databinding.CrFragmentHomeTabItemBinding
import com.tordato.countryradios.screens.regions.detail.RegionDetailFragment
import com.tordato.radios.ua.R

/** The regions with their station counts; a tap opens the region's stations. */
class RegionsListFragment : Fragment() {
    private val viewModel: RegionsListViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        CrFragmentHomeTabItemBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = CrFragmentHomeTabItemBinding.bind(view)
        val adapter = RegionsListAdapter()
        adapter.itemClickListener = object : RegionsListAdapter.ItemClickedListener {
            override fun onItemClicked(regionData: RegionData, position: Int) {
                // The position is ignored and only the id travels, so the detail screen loads its
                // own stations for that id.
                findNavController().navigate(R.id.regionDetailFragment, bundleOf(RegionDetailFragment.ARG_REGION_ID to regionData.id))
            }
        }
        binding.rvList.layoutManager = LinearLayoutManager(context)
        binding.rvList.adapter = adapter
        viewModel.regionsList.observe(viewLifecycleOwner) { request ->
            binding.pbLoading.visibility = if (request is AppAsyncRequest.Loading) View.VISIBLE else View.GONE
            if (request is AppAsyncRequest.Success) {
                // The whole list is replaced at once, and notifyDataSetChanged redraws every row
                // because the adapter is given no finer change information.
                adapter.regions = request.data
                adapter.notifyDataSetChanged()
            }
        }
    }
}
