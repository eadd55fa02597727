/*
 * The station list adapter built on ContentNativeAdsAdapter. In grid mode each item takes one cell
 * and each ad a full row of spanCount cells; in list mode every entry spans the row. A full bind
 * sets title, subtitle and image, then runs the payload bind. The payload bind alone redraws the
 * star from the favourites database and the selected state from playingIndex. updateSelected,
 * updateAllViews and the star button trigger only the payload bind.
 */
package com.tordato.countryradios.base.adapters

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlano.android.inflater
import com.garlano.ituner.MyApplication
import com.garlano.ituner.ad.natives.AdvancedNativeAd
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity
import com.squareup.picasso.Picasso
import java.lang.ref.WeakReference
import com.tordato.countryradios.base.adapters.utils.ItemNativeAdUnion
import com.tordato.countryradios.base.adapters.utils.injectAdsOnGrid
import com.tordato.countryradios.screens.common.adapters.GetAdapterAdInterval
import com.tordato.radios.ua.R

/**
 * The app's station lists: grid cells or list rows (with a favourite star) of catalogue items,
 * native ads at the app's interval, the playing item drawn as selected.
 */
open class CountryRadiosAdapter(private val context: Context, private val spanCount: Int) : ContentNativeAdsAdapter() {

    interface OnItemClickedListener {
        fun onItemClicked(item: NavigationEntityItem)
        fun onFavoriteClicked(item: NavigationEntityItem)
    }

    var onItemClickedListener: OnItemClickedListener? = null
    var isGridModeEnabled = true
    /**
     * An index into itemsUnion, ad slots included; it is reset on every new item list.
     */
    private var playingIndex = RecyclerView.NO_POSITION
    private val placeholder: Drawable = ContextCompat.getDrawable(context, R.drawable.cr_item_placeholder)!!

    fun setItems(items: List<NavigationEntityItem>?) = replaceItems(items)

    /** The order the list keeps its items in; 0 keeps them as given. */
    open fun getOrder(): Int = 0

    /** Lays the items out again for the current mode (grid or list). */
    fun reorderItems(animate: Boolean) = refreshLayoutForNativeAds(context)

    /**
     * The true payload makes every row redraw only its star and selection.
     */
    fun updateAllViews() = notifyItemRangeChanged(0, itemCount, true)

    /** Draws the row of [playable] as selected while it plays. */
    fun updateSelected(isPlaying: Boolean, playable: Playable?) {
        val old = playingIndex
        // indexOfFirst gives -1, which is RecyclerView.NO_POSITION, when the playable is not
        // listed; the match uses the item's equals.
        playingIndex = if (isPlaying && playable != null) itemsUnion.indexOfFirst { (it as? ItemNativeAdUnion.Item)?.value == playable } else RecyclerView.NO_POSITION
        // The old row is redrawn first to clear its selection.
        if (old != RecyclerView.NO_POSITION) notifyItemChanged(old, true)
        if (playingIndex != RecyclerView.NO_POSITION) notifyItemChanged(playingIndex, true)
    }

    /** Stops the ad slots' loads, for a list that goes away. */
    fun cancelNativeAdRequests() = itemsUnion.forEach { (it as? ItemNativeAdUnion.NativeAd)?.nativeAd?.cancel() }

    override fun getAdSpanSize(resources: Resources) = spanCount

    /**
     * In list mode a row fills all spanCount cells.
     */
    override fun getContentSpanSize(resources: Resources) = if (isGridModeEnabled) 1 else spanCount

    override fun getContentViewType() = if (isGridModeEnabled) VIEW_TYPE_GRID else VIEW_TYPE_LIST

    override fun getContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ListViewHolder(parent.context.inflater.inflate(
            if (viewType == VIEW_TYPE_GRID) R.layout.v_best_grid_item_alternative else R.layout.v_best_list_item_alternative, parent, false))

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, listPosition: Int) {
        // Ad positions never reach here, and a null item leaves the holder unchanged.
        val item = getContentItem(listPosition) as NavigationEntityItem? ?: return
        val viewHolder = holder as ListViewHolder
        viewHolder.tvTitle.text = item.getTitle(context)
        viewHolder.tvSubtitle?.text = item.getSubTitle(context)
        // The placeholder goes in first, so a recycled view never shows the previous item's image
        // while Picasso loads.
        viewHolder.ivIcon.setImageDrawable(placeholder)
        val imageURL = item.getImageURL(false)
        // Picasso rejects an empty path, so items without an image keep the placeholder.
        if (!imageURL.isNullOrEmpty()) Picasso.get().load(imageURL).placeholder(placeholder).into(viewHolder.ivIcon)
        // Runs the partial bind too, so a full bind also draws the star and the selection.
        onBindContentViewHolder(holder, listPosition, listOf(true))
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, listPosition: Int, payloads: List<*>): Boolean {
        // Empty payloads return false, which makes the base class run the full bind.
        if (payloads.isEmpty()) return false
        val item = getContentItem(listPosition) as? UserSelectable
        if (holder !is ListViewHolder) return true
        // Each bind queries the database; an item that is not UserSelectable shows the empty star.
        holder.ibFav?.setImageResource(
            if (item != null && UserSelectedEntity.isFavorite(MyApplication.getInstance().daoSession, item)) R.drawable.cr_grid_action_favorite_filled
            else R.drawable.cr_grid_action_favorite)
        holder.itemView.isSelected = listPosition == playingIndex
        return true
    }

    /**
     * A list passes 0 columns, so its slots follow the plain interval; an ad always spans all
     * spanCount cells.
     */
    override fun injectNativeAds(context: Context, list: List<*>): List<*> =
        injectAdsOnGrid({ AdvancedNativeAd(context) }, list, if (isGridModeEnabled) spanCount else 0, spanCount,
            GetAdapterAdInterval().invoke(context.resources))

    override fun onContentItemsChanged() {
        // Positions change with the items, so the playing row is forgotten until updateSelected
        // runs again.
        playingIndex = RecyclerView.NO_POSITION
    }

    /** A grid cell or a list row; the row's star toggles the favourite. */
    inner class ListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        constructor(parent: ViewGroup, layout: Int, owner: WeakReference<out CountryRadiosAdapter>) :
            this(parent.context.inflater.inflate(layout, parent, false))

        val ivIcon: ImageView = view.findViewById(R.id.iv_icon)!!
        val tvTitle: TextView = view.findViewById(R.id.tv_title)!!
        /**
         * A layout without these views leaves them null, and the binds skip them.
         */
        val tvSubtitle: TextView? = view.findViewById(R.id.tv_subtitle)
        val ibFav: ImageButton? = view.findViewById(R.id.ib_icon_fav)

        init {
            // item() is read at click time, so the current position is used; a holder that is no
            // longer bound gets null and does nothing.
            view.setOnClickListener { item()?.let { onItemClickedListener?.onItemClicked(it) } }
            ibFav?.setOnClickListener {
                item()?.let { onItemClickedListener?.onFavoriteClicked(it) }
                // Redraws the star after the listener has had its chance to change the favourite.
                notifyItemChanged(bindingAdapterPosition, true)
            }
        }

        private fun item() = getContentItem(bindingAdapterPosition) as NavigationEntityItem?
    }

    companion object {
        const val VIEW_TYPE_GRID = 1
        const val VIEW_TYPE_LIST = 2
        /**
         * Ads reuse the base class's view type, which differs from the two content types.
         */
        const val VIEW_TYPE_AD = ContentNativeAdsAdapter.AD_VIEW_TYPE
    }
}
