/*
 * Shows the stations of the region whose id arrives under ARG_REGION_ID. The observer is attached
 * first, then loadDetail is called with that id, and each Success replaces the StationsAdapter's
 * items. Taps go to the activity-wide MainActivityViewModel. The star toggles the favourite
 * through UserSelectedEntity with the application's DAO session. The column count comes from the
 * v_best_span_total integer resource and is given both to the adapter and to the
 * GridLayoutManager, whose span lookup asks the adapter how wide each position is.
 */
package com.tordato.countryradios.screens.regions.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.garlano.ituner.MyApplication
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.databinding.CrFragmentHomeTabItemBinding
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.countryradios.screens.stations.StationsAdapter
import com.tordato.radios.ua.R

/** One region's stations; a tap plays one, the list star toggles a favourite. */
class RegionDetailFragment : Fragment() {
    private val viewModel: RegionDetailViewModel by viewModels()
    private val activityViewModel: MainActivityViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        CrFragmentHomeTabItemBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = CrFragmentHomeTabItemBinding.bind(view)
        val spanCount = resources.getInteger(R.integer.v_best_span_total)
        val adapter = StationsAdapter(requireContext(), spanCount)
        adapter.onItemClickedListener = object : com.tordato.countryradios.base.adapters.CountryRadiosAdapter.OnItemClickedListener {
            override fun onItemClicked(item: NavigationEntityItem) = activityViewModel.userClickedItem(item, null)
            override fun onFavoriteClicked(item: NavigationEntityItem) {
                // The cast throws ClassCastException if the tapped item is not a UserSelectable.
                UserSelectedEntity.toggleAsFavoriteAndSync(context, MyApplication.getInstance().daoSession, item as UserSelectable)
            }
        }
        binding.rvList.layoutManager = GridLayoutManager(context, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // The width of each position in columns comes from the adapter. GridLayoutManager
                // needs it to lie between 1 and spanCount, the same count the adapter was built
                // with.
                override fun getSpanSize(position: Int) = adapter.getSpanSize(position)
            }
        }
        binding.rvList.adapter = adapter
        viewModel.detailRequest.observe(viewLifecycleOwner) { request ->
            binding.pbLoading.visibility = if (request is AppAsyncRequest.Loading) View.VISIBLE else View.GONE
            if (request is AppAsyncRequest.Success) adapter.setItems(request.data)
        }
        // getLong yields 0 when the argument is missing, and loadDetail then runs with region 0.
        viewModel.loadDetail(requireArguments().getLong(ARG_REGION_ID))
    }

    companion object {
        const val ARG_REGION_ID = "regionId"
    }
}
