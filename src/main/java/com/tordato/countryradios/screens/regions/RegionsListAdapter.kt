/*
 * Lists regions with their station counts and reports row taps to an optional listener. Each
 * holder reaches its adapter through a weak reference and reads the current regions list and
 * listener at click time, so values assigned later are used by later clicks.
 */
package com.tordato.countryradios.screens.regions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlano.android.weak
import com.tordato.countryradios.databinding.CrRegionsItemBinding
import com.tordato.radios.ua.R
import java.lang.ref.WeakReference

class RegionsListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ItemClickedListener {
        fun onItemClicked(regionData: RegionData, position: Int)
    }

    var regions: List<RegionData> = listOf()
    var itemClickListener: ItemClickedListener? = null

    class RegionsListViewHolder(val binding: CrRegionsItemBinding, val owner: WeakReference<RegionsListAdapter>) : RecyclerView.ViewHolder(binding.rootView) {
        init {
            // Forward clicks to the owning adapter's listener
            itemView.setOnClickListener {
                // If the adapter has already been collected, the click is ignored.
                val adapter = owner.get() ?: return@setOnClickListener
                val position = adapterPosition
                // adapterPosition is NO_POSITION while a row is being removed or not yet laid out,
                // so such clicks are dropped instead of indexing the list.
                if (position != RecyclerView.NO_POSITION) {
                    adapter.itemClickListener?.onItemClicked(adapter.regions[position], position)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return regions.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as RegionsListViewHolder
        val region = regions[position]
        holder.binding.regionTitle.text = region.name
        // The station count is passed as a string into the localized label format.
        holder.binding.regionStationsCount.text = holder.itemView.context.getString(R.string.TRANS_COUNT_LABEL_STATIONS, region.stationsCount.toString())
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return RegionsListViewHolder(CrRegionsItemBinding.inflate(LayoutInflater.from(parent.context), parent,false), this.weak)
    }

}
