/*
 * Shows two vertical lists backed by FavoritesRecentsViewModel. The view observes the favourites
 * and recents requests and fills each adapter only with successful data, so loading and error
 * states leave the lists as they were. onStart reloads both, so returning to the screen picks up
 * changes. A tap plays through the activity-wide view model, and a star toggles the favourite in
 * the database before reloading favourites.
 */
package com.tordato.countryradios.screens.favoritesrecents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlano.ituner.MyApplication
import com.garlano.ituner.navigation.entities.FavoriteEntityItem
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity
import com.tordato.countryradios.base.adapters.CountryRadiosAdapter
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.radios.ua.R

/** The favourites and the recents, one list each; a tap plays, a star toggles the favourite. */
class FavoritesRecentsFragment : Fragment() {
    private val viewModel: FavoritesRecentsViewModel by viewModels()
    /**
     * Scoped to the activity rather than this fragment, so it outlives the fragment's view.
     */
    private val activityViewModel: MainActivityViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.cr_fragment_favorites_recents, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The !! turns a missing list id into a crash as soon as the view is created.
        val favorites = bindList(view.findViewById(R.id.rv_favorites)!!)
        val recents = bindList(view.findViewById(R.id.rv_recents)!!)
        viewModel.favorites.observe(viewLifecycleOwner) { (it as? AppAsyncRequest.Success)?.let { request -> favorites.setItems(request.data) } }
        viewModel.recents.observe(viewLifecycleOwner) { (it as? AppAsyncRequest.Success)?.let { request -> recents.setItems(request.data) } }
    }

    override fun onStart() {
        super.onStart()
        viewModel.reloadFavorites()
        viewModel.reloadRecents()
    }

    private fun bindList(list: RecyclerView): CountryRadiosAdapter {
        // A span count of 1 with grid mode off gives a plain one-column list.
        val adapter = CountryRadiosAdapter(requireContext(), 1)
        adapter.isGridModeEnabled = false
        adapter.onItemClickedListener = object : CountryRadiosAdapter.OnItemClickedListener {
            // The cast assumes every item in these lists is a FavoriteEntityItem; any other type
            // throws ClassCastException.
            override fun onItemClicked(item: NavigationEntityItem) = activityViewModel.playItem((item as FavoriteEntityItem).entity)

            override fun onFavoriteClicked(item: NavigationEntityItem) {
                UserSelectedEntity.toggleAsFavoriteAndSync(context, MyApplication.getInstance().daoSession, (item as FavoriteEntityItem).entity)
                // Only favourites are reloaded here; recents wait for the next onStart.
                viewModel.reloadFavorites()
            }
        }
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        return adapter
    }
}
