/*
 * Runs the search screen. Each edit of the header's text goes to SearchViewModel.search, and two
 * child SearchResultFragments, one per content type, show the result sections. The view model is
 * scoped to the cr_nav_search_graph navigation graph, so every fragment that asks for it in that
 * graph shares one instance and one searchState. Clicks inside the sections come back as
 * SearchUiActions on searchUiActions. This fragment turns each one into navigation, playback, a
 * favourite toggle or a fully expanded section.
 */
package com.tordato.countryradios.screens.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.garlano.ituner.MyApplication
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.fragments.SearchResultsFullFragmentDirections
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity
import com.tordato.countryradios.base.customviews.SearchDynamicHeaderView
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.repositories.search.SearchRepositoryImpl
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.radios.ua.R

/** The search screen: the header's text field, then the stations and podcasts sections. */
class SearchFragment : Fragment() {
    private val searchViewModel by navGraphViewModels<SearchViewModel>(R.id.cr_nav_search_graph) {
        SearchViewModelFactory(SearchRepositoryImpl)
    }
    private val activityViewModel: MainActivityViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.cr_fragment_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The sections are added only on first creation. After recreation the child fragment
        // manager restores them itself, and adding them again would stack a second copy in each
        // container.
        if (savedInstanceState == null) {
            // Content type 1 marks the stations section and 2 the podcasts section, the same
            // values SearchStateObserver and showAllResults compare against.
            childFragmentManager.beginTransaction()
                .add(R.id.search_stations_container, SearchResultFragment::class.java, bundleOf("ARG_CONTENT_TYPE" to 1))
                .add(R.id.search_podcasts_container, SearchResultFragment::class.java, bundleOf("ARG_CONTENT_TYPE" to 2))
                .commit()
        }
        val header = view.findViewById<SearchDynamicHeaderView>(R.id.search_header)!!
        val placeholder = view.findViewById<TextView>(R.id.search_placeholder)!!
        header.backButton.setOnClickListener { findNavController().popBackStack() }
        header.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // A cleared or null text is sent as an empty string, since orEmpty maps null to "".
            override fun afterTextChanged(s: Editable?) = searchViewModel.search(s?.toString().orEmpty())
        })
        searchViewModel.searchState.observe(viewLifecycleOwner) { request ->
            val result = (request as? AppAsyncRequest.Success)?.data
            // The placeholder shows while the state is anything but Success and when both lists
            // are empty; it hides as soon as either list has an item.
            placeholder.visibility = if (result == null || (result.stations.isEmpty() && result.podcasts.isEmpty())) View.VISIBLE else View.GONE
        }
        // A Podcast opens its detail screen and any other item is played by the activity's view
        // model. The elvis only falls through when the cast gives null, because navigate returns
        // Unit, which is not null.
        searchViewModel.searchUiActions.observe(viewLifecycleOwner) { action ->
            when (action) {
                is SearchUiActions.SelectedListItem -> (action.item as? Podcast)
                    ?.let { findNavController().navigate(SearchResultsFullFragmentDirections.ActionSearchResultsFullFragmentToPodcastDetailFragment(it)) }
                    ?: activityViewModel.playItem(action.item)
                is SearchUiActions.FavoritedListItem ->
                    UserSelectedEntity.toggleAsFavoriteAndSync(context, MyApplication.getInstance().daoSession, action.item as UserSelectable)
                is SearchUiActions.ShowMoreResults -> showAllResults(action.contentType)
            }
        }
    }

    /** "Show more": the section lists all its results. */
    private fun showAllResults(contentType: Int) {
        // Nothing changes while no Success is held, or when the chosen container holds no
        // SearchResultFragment. Type 1 picks the stations container and any other value picks the
        // podcasts one.
        val result = (searchViewModel.searchState.value as? AppAsyncRequest.Success)?.data ?: return
        val section = childFragmentManager.findFragmentById(
            if (contentType == 1) R.id.search_stations_container else R.id.search_podcasts_container) as? SearchResultFragment ?: return
        // Sets the full list rather than the first SHORT_RESULTS_COUNT items and hides the button.
        // The button is hidden even when the section has no adapter. SearchStateObserver sets the
        // short list again the next time it runs.
        section.adapter?.setItems(if (contentType == 1) result.stations else result.podcasts)
        section.binding.showMoreResults.visibility = View.GONE
    }
}
