/*
 * Shows one podcast. The title comes straight from the Podcast in the arguments, while the
 * description and episode list arrive through PodcastDetailViewModel's detailRequest. The view
 * model is built by its Factory from that same Podcast. MainActivityViewModel is shared with the
 * activity, so a tapped episode is handed to the activity-wide player rather than played here.
 * Only a Success request changes the screen; any other state leaves the description and list as
 * they were.
 */
package com.tordato.countryradios.screens.podcasts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.countryradios.base.adapters.CountryRadiosAdapter
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.radios.ua.R

/** A podcast: its description and its episodes; a tap plays an episode, the next one follows. */
class PodcastDetailFragment : Fragment() {
    /**
     * Read anew on each access from the arguments under argPodcast. requireArguments throws if the
     * fragment was created without arguments, and the cast fails for anything but a Podcast.
     */
    private val podcast: Podcast get() = requireArguments().getSerializable("argPodcast") as Podcast
    private val viewModel: PodcastDetailViewModel by viewModels { PodcastDetailViewModel.Factory(podcast) }
    private val activityViewModel: MainActivityViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.cr_fragment_podcast_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.podcast_title)!!.text = podcast.getTitle(context)
        val description = view.findViewById<TextView>(R.id.podcast_description)!!
        val adapter = PodcastDetailAdapter(requireContext())
        adapter.onItemClickedListener = object : CountryRadiosAdapter.OnItemClickedListener {
            override fun onItemClicked(item: NavigationEntityItem) = activityViewModel.playItem(item)
            override fun onFavoriteClicked(item: NavigationEntityItem) = Unit
        }
        view.findViewById<RecyclerView>(R.id.podcast_episodes)!!.apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed while the
        // view model lives on; a null episode list is passed to setItems as it is.
        viewModel.detailRequest.observe(viewLifecycleOwner) { request ->
            if (request is AppAsyncRequest.Success) {
                description.text = request.data.description
                adapter.setItems(request.data.episodes)
            }
        }
    }
}
