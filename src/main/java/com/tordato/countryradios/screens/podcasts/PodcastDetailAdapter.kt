/*
 * Shows a podcast's episodes as single-column list rows, turning the base adapter's grid mode off
 * at construction and handing ad rows to the base class to build.
 */
package com.tordato.countryradios.screens.podcasts

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlano.android.weak
import com.tordato.countryradios.base.adapters.CountryRadiosAdapter
import com.tordato.radios.ua.R

class PodcastDetailAdapter(context: Context) : CountryRadiosAdapter(context, 0) {
    override fun getOrder(): Int = 3

    init {
        isGridModeEnabled = false
    }

    /**
     * VIEW_TYPE_LIST is an episode row and VIEW_TYPE_AD an ad row; any other type throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Episode rows get a weak reference to this adapter, so a holder does not keep the
            // adapter reachable by itself.
            VIEW_TYPE_LIST -> ListViewHolder(parent, R.layout.cr_podcast_episode, this.weak)
            VIEW_TYPE_AD -> super.onCreateViewHolder(parent, viewType)
            else -> throw IllegalArgumentException("Unrecognized viewType=$viewType")
        }
    }
}
