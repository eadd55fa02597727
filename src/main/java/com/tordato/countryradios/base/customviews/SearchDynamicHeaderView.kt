/*
 * Builds the search screen header from a fixed layout and exposes its search field, back button,
 * settings button and listing-type toggle. The header version is resolved in init, but only one
 * version exists, so the same layout is always inflated. The search bar is wrapped in a
 * SearchHeaderBinding built by hand from views looked up by id. Any missing view throws a
 * NullPointerException naming its resource.
 */
package com.tordato.countryradios.base.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import com.tordato.countryradios.databinding.SearchHeaderBinding
import com.tordato.radios.ua.R

class SearchDynamicHeaderView(
    context: Context, attrs: AttributeSet?,
) : RelativeLayout(context, attrs) {
    /**
     * Holds the search bar views; editText and backButton read through it, so both are usable as
     * soon as construction finishes.
     */
    internal val binding: SearchHeaderBinding
    val listingType: ListingTypeView
    val btnSettings: ImageButton

    /**
     * Always null, since this header has no app icon.
     */
    val appIcon: ImageView? get() = null

    // Never assigned: this header has no country button
    lateinit var countryButton: ImageButton
        private set

    val editText: EditText get() = binding.etSearch
    val backButton: ImageButton get() = binding.ibBack

    init {
        val inflater = LayoutInflater.from(context)
        when (getHeaderVersion()) {
            SearchHeaderVersion.AlternativeWithoutIcon -> {
                val headerView = inflater.inflate(R.layout.cr_search_header_without_logo, this, false)
                addView(headerView)
                this.btnSettings = headerView.findViewById<ImageButton>(R.id.btn_settings)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(headerView.resources.getResourceName(R.id.btn_settings)))
                // The country button and actions container are looked up only so that their
                // absence fails construction; neither is stored.
                headerView.findViewById<AppCompatImageButton>(R.id.ib_current_country)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(headerView.resources.getResourceName(R.id.ib_current_country)))
                headerView.findViewById<FrameLayout>(R.id.list_actions_container)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(headerView.resources.getResourceName(R.id.list_actions_container)))
                this.listingType = headerView.findViewById<ListingTypeView>(R.id.ordering_bar)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(headerView.resources.getResourceName(R.id.ordering_bar)))

                // The search bar's child views are then found inside searchBarView rather than
                // headerView, so their ids must sit under the search_bar element.
                val searchBarView = headerView.findViewById<RelativeLayout>(R.id.search_bar)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(headerView.resources.getResourceName(R.id.search_bar)))
                // The binding is assembled with its views in this order: the bar itself, the text
                // field, the back button, then the buttons wrapper.
                this.binding = SearchHeaderBinding(
                    searchBarView,
                    searchBarView.findViewById<EditText>(R.id.etSearch)
                        ?: throw NullPointerException("Missing required view with ID: ".plus(searchBarView.resources.getResourceName(R.id.etSearch))),
                    searchBarView.findViewById<ImageButton>(R.id.ibBack)
                        ?: throw NullPointerException("Missing required view with ID: ".plus(searchBarView.resources.getResourceName(R.id.ibBack))),
                    searchBarView.findViewById<FrameLayout>(R.id.search_buttons_wrapper)
                        ?: throw NullPointerException("Missing required view with ID: ".plus(searchBarView.resources.getResourceName(R.id.search_buttons_wrapper)))
                )
            }
        }
    }

    /**
     * Returns the same single version on every call, so the when in init has only one branch to
     * take.
     */
    private fun getHeaderVersion(): SearchHeaderVersion {
        return SearchHeaderVersion.AlternativeWithoutIcon
    }
}
