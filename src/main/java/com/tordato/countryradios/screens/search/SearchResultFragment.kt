/*
 * Shows a short list of search results for one content type, chosen by argument. It shares a
 * SearchViewModel scoped to the search navigation graph. onViewCreated sets the title, builds a
 * grid whose span sizes come from the adapter, and creates a SearchAdapter that forwards item and
 * favourite clicks to the view model as SearchUiActions. It then starts observing.
 * verifyObserveViewModel registers the state, player and event observers at most once per view,
 * and the flag it uses is cleared when the view is destroyed. It can also be called by the
 * activity lifecycle observer added in onAttach.
 */
package com.tordato.countryradios.screens.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.fragment.viewBinding
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.base.adapters.CountryRadiosAdapter
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.databinding.CrFragmentSearchResultsShortBinding
import com.tordato.countryradios.repositories.search.SearchRepositoryImpl
import com.tordato.radios.ua.R

class SearchResultFragment : Fragment() {
    var isPlaying = false
    /**
     * True from observer registration until the view is destroyed. It prevents duplicate observers
     * on the same view.
     */
    var isObservingNavGraph = false
    var currentPlayable: Playable? = null

    /**
     * Null before the view exists and after it is destroyed. Every use goes through a safe call.
     */
    var adapter: SearchAdapter? = null

    var binding: CrFragmentSearchResultsShortBinding by viewBinding()
    /**
     * Every fragment under the same navigation graph gets the same view model instance, built with
     * SearchRepositoryImpl.
     */
    val searchViewModel by navGraphViewModels<SearchViewModel>(R.id.cr_nav_search_graph) {
        SearchViewModelFactory(SearchRepositoryImpl)
    }
    /**
     * Returns -1 when there are no arguments or the key is missing, and the title then falls to
     * the blank case.
     */
    val contentType: Int
        get() = arguments?.getInt(ARG_CONTENT_TYPE, -1) ?: -1

    /** Applies the saved grid/list preference to the adapter. */
    fun listFormatChanged() {
        // Does nothing while adapter is null. When no grid/list preference has been saved, the
        // grid layout is used.
        adapter?.apply {
            isGridModeEnabled = PreferencesHelpers.getBooleanSetting(
                this@SearchResultFragment.context, R.string.pref_key_best_list_is_grid, true
            )
            reorderItems(false)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A new observer is added to the activity lifecycle on every attach, with this fragment
        // passed to it.
        val lifecycleObserver =
            SearchResultLifecycleObserver(requireActivity().lifecycle, this)
        requireActivity().lifecycle.addObserver(lifecycleObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CrFragmentSearchResultsShortBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.let {
            // For example, contentType 1 shows the stations title, 2 shows the podcasts title, and
            // -1 leaves the text empty.
            binding.listTitle.text = when (contentType) {
                1 -> getString(R.string.TRANS_DRAWER_ROW_STATIONS)
                2 -> getString(R.string.TRANS_DRAWER_ROW_PODCASTS)
                else -> ""
            }
            binding.showMoreResults.setOnClickListener(ShowMoreResultsClickListener(this))

            val resultsLayoutManager: WrapContentGridLayoutManager =
                WrapContentGridLayoutManager(
                    context,
                    resources.getInteger(R.integer.v_best_span_total)
                )
            // The fragment's adapter field is read each time a layout pass runs. While that field
            // is null, every position gets span 0.
            resultsLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return adapter?.getSpanSize(position) ?: 0
                }
            }

            // The layout manager's total span count is handed over, so the adapter's span sizes
            // are measured against the grid's width.
            val adapter = SearchAdapter(
                requireContext(),
                resultsLayoutManager.spanCount
            ).apply {
                // When the view is destroyed, pending native ad requests are cancelled and the
                // reference is dropped, so the adapter does not outlive its view.
                observeOnDestroyView {
                    this@SearchResultFragment.adapter?.cancelNativeAdRequests()
                    this@SearchResultFragment.adapter = null
                }

                onItemClickedListener = object : CountryRadiosAdapter.OnItemClickedListener {
                    override fun onItemClicked(item: NavigationEntityItem) {
                        // postValue hands the click to the view model's LiveData. The fragment
                        // itself does not act on the selection.
                        searchViewModel.mutableSearchUiActions.postValue(
                            SearchUiActions.SelectedListItem(item)
                        )
                    }

                    override fun onFavoriteClicked(item: NavigationEntityItem) {
                        searchViewModel.mutableSearchUiActions.postValue(
                            SearchUiActions.FavoritedListItem(item)
                        )
                    }
                }
            }

            this.adapter = adapter
            // Must come after the field is assigned, because listFormatChanged works on
            // this.adapter.
            listFormatChanged()

            binding.resultsShortList.adapter = this.adapter
            binding.resultsShortList.layoutManager = resultsLayoutManager

            verifyObserveViewModel()
        }

    }

    fun verifyObserveViewModel() {
        // Needs the activity to be at least CREATED and the view to exist. Otherwise nothing
        // happens and the flag stays false, so a later call can still register.
        if (activity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.CREATED) == true) {
            view?.let {
                if (!isObservingNavGraph) {
                    // viewLifecycleOwner removes these observers when the view is destroyed.
                    searchViewModel.searchState.observe(
                        viewLifecycleOwner,
                        SearchStateObserver(this)
                    )

                    searchViewModel.playerState.observe(
                        viewLifecycleOwner,
                        PlayerStateObserver(this)
                    )

                    searchViewModel.genericEvent.observe(
                        viewLifecycleOwner,
                        GenericEventObserver(this)
                    )

                    isObservingNavGraph = true

                    // Clearing the flag lets a recreated view register its observers again.
                    observeOnDestroyView {
                        isObservingNavGraph = false
                    }
                }
            }
        }
    }

    companion object {
        private const val ARG_CONTENT_TYPE = "ARG_CONTENT_TYPE"
    }
}
