/*
 * Binds radio entries into a RecyclerView as either grid tiles or list rows, with native ads mixed
 * in through the base adapter's list of items and ads. The isGridModeEnabled flag picks the view
 * type (1 for grid, 2 for list), the span sizes and the way injectNativeAds lays out ads, so ad
 * placement follows the flag's value at injection time. A full bind draws the title, image,
 * subtitle and favourite icon. A bind with any payload only refreshes the favourite icon and the
 * playing highlight, and updateSelected, updateAllViews and the favourite button rely on that.
 * View holders reach the adapter through a weak reference and send clicks through static helpers
 * to the optional OnItemActionListener.
 */
package com.tordato.countryradios.screens.home.tabitem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlano.android.WeakReferenceKt;
import com.garlano.fullstory.FSWrapper;
import com.garlano.ituner.MyApplication;
import com.garlano.ituner.ad.natives.AdvancedNativeAd;
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId;
import com.garlano.ituner.ui.view.SquareRelativeLayout;
import com.garlano.ituner.usecases.location.GetLastLocationAny;
import com.garlano.mytuner.dataprovider.db.objects.UserLocation;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntityQueries;
import com.tordato.countryradios.base.adapters.ContentNativeAdsAdapter;
import com.tordato.countryradios.base.adapters.utils.ItemNativeAdUnion;
import com.tordato.countryradios.base.adapters.utils.NativeAdsInjection;
import com.tordato.countryradios.remoteconfig.radiotitles.TestRadioTitles;
import com.tordato.countryradios.screens.common.adapters.GetAdapterAdInterval;
import com.tordato.countryradios.screens.common.adapters.GetContentAdsSpanSize;
import com.tordato.radios.ua.R;
import com.squareup.picasso.Picasso;


import java.lang.ref.WeakReference;
import java.util.List;

public final class HomeTabItemAdapter extends ContentNativeAdsAdapter {

    /**
     * Shown while an image loads, when it fails, and when a radio has an empty image URL.
     */
    public final Drawable itemPlaceholder;
    /**
     * Passed to ad injection only in grid mode; list mode passes 0 instead.
     */
    public final int gridSpanCount;
    public final GetAdapterAdInterval getAdapterAdInterval;
    public final GetContentAdsSpanSize getAdSpanSize;
    public final GetContentAdsSpanSize getContentSpanSize;
    public final TestRadioTitles testRadioTitles;
    public final LayoutInflater layoutInflater;
    public final GetLastLocationAny getLocation;
    /**
     * Last known user location, read at construction and again on every content change, and used
     * only to build list-row subtitles; may be null.
     */
    @Nullable
    public UserLocation location;
    /**
     * Chooses the view type, both span sizes and the ad layout, so a change needs fresh ad
     * injection and a rebind to take effect.
     */
    public boolean isGridModeEnabled;
    /**
     * Index into itemsUnion, which counts ad entries too, of the playing radio, or NO_POSITION
     * when none is highlighted.
     */
    public int currentlyPlayingIndex;
    /**
     * May stay null, in which case taps, long presses and favourite taps reach no one.
     */
    public HomeTabItemAdapter.OnItemActionListener onItemActionListener;

    public HomeTabItemAdapter(@NonNull LayoutInflater layoutInflater,
                       @NonNull Drawable placeholderDrawable,
                       int gridSpanCount,
                       @NonNull GetContentAdsSpanSize getAdSpanSize,
                       @NonNull GetContentAdsSpanSize getContentSpanSize,
                       @NonNull GetAdapterAdInterval getAdapterAdInterval,
                       @Nullable TestRadioTitles testRadioTitles) {
        super();
        this.layoutInflater = layoutInflater;
        this.itemPlaceholder = placeholderDrawable;
        this.gridSpanCount = gridSpanCount;
        this.getAdSpanSize = getAdSpanSize;
        this.getContentSpanSize = getContentSpanSize;
        this.getAdapterAdInterval = getAdapterAdInterval;
        this.getLocation = GetLastLocationAny.INSTANCE;
        this.testRadioTitles = testRadioTitles;
        // NO_POSITION means no row is highlighted until updateSelected finds a match.
        this.currentlyPlayingIndex = RecyclerView.NO_POSITION;
        this.location = getLocation.invoke();
    }

    /**
     * The payload true sends every row through the payload overload, which refreshes the favourite
     * icon and selection without reloading text or images.
     */
    public void updateAllViews() {
        notifyItemRangeChanged(0, getItemCount(), true); //update selection + favorite icon
    }

    @Override
    public int getAdSpanSize(@NonNull Resources resources) {
        return getAdSpanSize.invoke(resources, isGridModeEnabled);
    }

    @Override
    public int getContentSpanSize(@NonNull Resources resources) {
        return getContentSpanSize.invoke(resources, isGridModeEnabled);
    }

    /**
     * Creates a holder from the view type that getContentViewType gives, which is only ever 1 or
     * 2; any other value throws.
     */
    @Override
    public RecyclerView.ViewHolder getContentViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View viewGrid = layoutInflater.inflate(R.layout.v_best_grid_item_alternative,
                        parent, false);
                // Holders get only a weak reference to the adapter, so once it is cleared their
                // clicks are ignored.
                return new HomeTabItemAdapter.GridViewHolder(viewGrid, testRadioTitles, WeakReferenceKt.getWeak(this));
            case 2:
                View viewList = layoutInflater.inflate(R.layout.v_best_list_item_alternative,
                        parent, false);
                return new HomeTabItemAdapter.ListViewHolder(viewList, WeakReferenceKt.getWeak(this));
            default:
                throw new IllegalArgumentException("Unrecognized viewType=" + viewType);
        }
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int listPosition) {
        // A null item skips text and image binding, but the square ratio and selection below are
        // still applied.
        UserSelectable radio = (UserSelectable) getContentItem(listPosition);
        if (radio != null) {
            if (holder instanceof HomeTabItemAdapter.GridViewHolder) {
                HomeTabItemAdapter.GridViewHolder viewHolder = (HomeTabItemAdapter.GridViewHolder) holder;

                Picasso picasso = Picasso.get();
                // Cancels any load still pending for this recycled view, so an image for its
                // previous radio cannot land after the new title is set.
                picasso.cancelRequest(viewHolder.ivIcon);
                viewHolder.tvTitle.setText(radio.getTitle());
                viewHolder.ivIcon.setImageDrawable(itemPlaceholder);
                String imageURL = radio.getImageURL();
                if (imageURL.length() > 0) {
                    picasso.load(imageURL).placeholder(itemPlaceholder).error(itemPlaceholder).into(viewHolder.ivIcon);
                }
            } else if (holder instanceof HomeTabItemAdapter.ListViewHolder) {
                HomeTabItemAdapter.ListViewHolder viewHolder = (HomeTabItemAdapter.ListViewHolder) holder;
                String title = radio.getTitle();
                HomeTabItemAdapter adapter = viewHolder.adapter.get();
                // The adapter reached through the holder is normally this one; if the reference
                // has been cleared, the subtitle is built with a null location.
                String subtitle = radio.getSubTitle(adapter != null ? adapter.location : null);

                viewHolder.tvTitle.setText(title);
                viewHolder.tvSubtitle.setText(subtitle);

                String imageURL = radio.getImageURL();
                // The list layout may lack an icon view, in which case image loading is skipped
                // entirely.
                if (viewHolder.ivIcon != null) {
                    Picasso picasso = Picasso.get();
                    picasso.cancelRequest(viewHolder.ivIcon);
                    viewHolder.ivIcon.setImageDrawable(itemPlaceholder);
                    if (imageURL.length() > 0) {
                        // The request is tagged with the row's context, so Picasso can pause or
                        // cancel requests by that tag.
                        picasso.load(imageURL).tag(viewHolder.itemView.getContext()).placeholder(itemPlaceholder)
                                .error(itemPlaceholder).into(viewHolder.ivIcon);
                    }
                }

                // Favourite state is read from the database on every bind rather than cached on
                // the item.
                boolean isFavorite = UserSelectedEntityQueries.INSTANCE.isFavorite(
                        MyApplication.getInstance().getDaoSession(), radio);
                int iconFavoriteImageRes = isFavorite
                        ? R.drawable.cr_grid_action_favorite_filled
                        : R.drawable.cr_grid_action_favorite;
                viewHolder.ibFav.setImageResource(iconFavoriteImageRes);
                viewHolder.ibFav.setVisibility(View.VISIBLE);
            }
        }
        View container = holder.itemView;
        if (container instanceof SquareRelativeLayout) {
            // The ratio is the inverse of the content span, e.g. a span of 2 gives 0.5 and a span
            // of 1 gives 1.0.
            float ratio = 1f / getContentSpanSize(container.getResources());
            ((SquareRelativeLayout) container).setRatio(ratio);
        }
        holder.itemView.setSelected(listPosition == currentlyPlayingIndex);
    }

    /**
     * Returns true whenever any payload is present, and then updates only the favourite icon for
     * list rows and the highlight for both kinds; with no payloads it does nothing and returns
     * false.
     */
    @Override
    public boolean onBindContentViewHolder(RecyclerView.ViewHolder holder, int listPosition, List payloads) {
        boolean isPayloadHandled = false;
        if (!payloads.isEmpty()) {
            isPayloadHandled = true;
            if (holder instanceof HomeTabItemAdapter.ListViewHolder) {
                boolean isFavorite = UserSelectedEntityQueries.INSTANCE.isFavorite(
                        MyApplication.getInstance().getDaoSession(),
                        (UserSelectable) getContentItem(listPosition));
                HomeTabItemAdapter.ListViewHolder viewHolder = (HomeTabItemAdapter.ListViewHolder) holder;
                int iconFavoriteImageRes = isFavorite
                        ? R.drawable.cr_grid_action_favorite_filled
                        : R.drawable.cr_grid_action_favorite;
                viewHolder.ibFav.setImageResource(iconFavoriteImageRes);
                viewHolder.ibFav.setVisibility(View.VISIBLE);
            }
            holder.itemView.setSelected(listPosition == currentlyPlayingIndex);
        }
        return isPayloadHandled;
    }

    @Override
    public List injectNativeAds(Context context, List list) {
        kotlin.jvm.functions.Function0<AdvancedNativeAd> newAd = () -> new AdvancedNativeAd(context);
        int adInterval = getAdapterAdInterval.invoke(context.getResources());
        if (isGridModeEnabled) {
            int adSpanSize = getAdSpanSize.invoke(context.getResources(), true);
            return NativeAdsInjection.injectAdsOnGrid(newAd, list, gridSpanCount, adSpanSize, adInterval);
        } else {
            int adSpanSize = getAdSpanSize.invoke(context.getResources(), false);
            return NativeAdsInjection.injectAdsOnGrid(newAd, list, 0, adSpanSize, adInterval);
        }
    }

    @Override
    public void onContentItemsChanged() {
        this.currentlyPlayingIndex = RecyclerView.NO_POSITION;
        this.location = getLocation.invoke();
    }

    @Override
    public int getContentViewType() {
        return isGridModeEnabled ? 1 : 2;
    }

    /**
     * Scans itemsUnion for the first radio, skipping ad entries, whose media id equals
     * currentMediaId; if playback is stopped or the id is null, the highlight is cleared. The old
     * row is rebound in full and the new row only through the payload path, e.g. old 3 and new 7
     * give notifyItemChanged(3) then notifyItemChanged(7, true); when both are the same index,
     * that row is notified twice.
     */
    public void updateSelected(boolean isPlaying, @Nullable MediaServiceMediaId currentMediaId) {
        final int oldIndex = this.currentlyPlayingIndex;
        int newIndex = RecyclerView.NO_POSITION;
        if (currentMediaId != null && isPlaying) {
            for (int i = 0; i < itemsUnion.size(); i++) {
                Object union = itemsUnion.get(i);
                if (union instanceof ItemNativeAdUnion.Item
                        && currentMediaId.equalsMediaId(
                        MediaServiceMediaId.of((UserSelectable) ((ItemNativeAdUnion.Item) union).value).getMediaId())) {
                    newIndex = i;
                    break;
                }
            }
        }
        this.currentlyPlayingIndex = newIndex;
        if (oldIndex != RecyclerView.NO_POSITION) {
            notifyItemChanged(oldIndex);
        }
        if (this.currentlyPlayingIndex != RecyclerView.NO_POSITION) {
            notifyItemChanged(currentlyPlayingIndex, true);
        }
    }

    /**
     * A null content item at the position, or a missing listener, makes the click do nothing.
     */
    public static final void onViewHolderItemClicked(HomeTabItemAdapter adapter, int position) {
        UserSelectable radio = (UserSelectable) adapter.getContentItem(position);
        if (radio != null) {
            HomeTabItemAdapter.OnItemActionListener onItemActionListener = adapter.onItemActionListener;
            if (onItemActionListener != null) {
                onItemActionListener.onItemClicked(radio);
            }
        }
    }

    /**
     * The long press carries no item or position, only the fact that one happened.
     */
    public static final void onViewHolderItemLongClicked(HomeTabItemAdapter adapter) {
        HomeTabItemAdapter.OnItemActionListener onItemActionListener = adapter.onItemActionListener;
        if (onItemActionListener != null) {
            onItemActionListener.onItemLongClicked();
        }
    }

    /**
     * What a screen does with its list's taps: a tap on an item, on a list row's favourite button, and
     * a long press.
     */
    public interface OnItemActionListener {
        void onItemClicked(UserSelectable item);

        /**
         * The default does nothing, yet the list holder still refreshes that row's favourite icon
         * afterwards.
         */
        default void onFavoriteClicked(UserSelectable item) {
        }

        default void onItemLongClicked() {
        }
    }

    /**
     * A tile whose whole view reports both taps and long presses.
     */
    public static final class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final WeakReference<HomeTabItemAdapter> adapter;
        public final ImageView ivIcon;
        public final TextView tvTitle;

        public GridViewHolder(@NonNull View v, @Nullable TestRadioTitles testRadioTitles, WeakReference<HomeTabItemAdapter> adapter) {
            super(v);
            this.adapter = adapter;
            this.ivIcon = v.findViewById(R.id.iv_icon);
            this.tvTitle = v.findViewById(R.id.tv_title);

            // A null testRadioTitles leaves the title as it was inflated.
            if (testRadioTitles != null) {
                // title style by the remote config variant
                switch (testRadioTitles) {
                    case OPAQUE:
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitle.setBackgroundResource(R.color.cr_playable_name_overlay_opaque);
                        break;
                    case TRANSLUCENT:
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitle.setBackgroundResource(R.color.cr_playable_name_overlay);
                        break;
                    case HIDDEN:
                        tvTitle.setVisibility(View.GONE);
                        break;
                }
            }

            // The long-press handler returns true, which consumes the event, so no click follows a
            // long press; it does so even when the adapter is gone.
            v.setOnClickListener(this);
            v.setOnLongClickListener(view -> {
                HomeTabItemAdapter currentAdapter = this.adapter.get();
                if (currentAdapter != null) {
                    HomeTabItemAdapter.onViewHolderItemLongClicked(currentAdapter);
                }
                return true;
            });
            FSWrapper.INSTANCE.unmask(v);
        }

        @Override
        public void onClick(View v) {
            HomeTabItemAdapter adapter = this.adapter.get();
            if (adapter == null) return;
            // The position is NO_POSITION while the holder is being removed or awaiting layout, so
            // the tap is dropped then.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            HomeTabItemAdapter.onViewHolderItemClicked(adapter, position);
        }
    }

    /**
     * A single OnClickListener serves both the row and its favourite button, and they are told
     * apart by view id.
     */
    public static final class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final WeakReference<HomeTabItemAdapter> adapter;
        public final ImageButton ibFav;
        public final ImageView ivIcon;
        public final TextView tvTitle;
        public final TextView tvSubtitle;

        public ListViewHolder(@NonNull View v, WeakReference<HomeTabItemAdapter> adapter) {
            super(v);
            this.adapter = adapter;
            this.ibFav = v.findViewById(R.id.ib_icon_fav);
            this.ivIcon = v.findViewById(R.id.iv_icon);
            this.tvTitle = v.findViewById(R.id.tv_title);
            this.tvSubtitle = v.findViewById(R.id.tv_subtitle);
            // The favourite button may be missing from the layout, so it is wired only when found.
            if (ibFav != null) {
                ibFav.setOnClickListener(this);
            }
            v.setOnClickListener(this);
            v.setOnLongClickListener(view -> {
                HomeTabItemAdapter currentAdapter = this.adapter.get();
                if (currentAdapter != null) {
                    HomeTabItemAdapter.onViewHolderItemLongClicked(currentAdapter);
                }
                return true;
            });
            FSWrapper.INSTANCE.unmask(v);
        }

        @Override
        public void onClick(View v) {
            HomeTabItemAdapter adapter = this.adapter.get();
            if (adapter == null) return;
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // The button is checked first. After the listener runs, a payload rebind re-reads
            // isFavorite, so the icon shows whatever the database holds at that moment.
            if (ibFav != null && v.getId() == ibFav.getId()) {
                UserSelectable radio = (UserSelectable) adapter.getContentItem(position);
                if (radio != null) {
                    HomeTabItemAdapter.OnItemActionListener onItemActionListener = adapter.onItemActionListener;
                    if (onItemActionListener != null) {
                        onItemActionListener.onFavoriteClicked(radio);
                    }
                    adapter.notifyItemChanged(position, true);
                }
            } else if (v.getId() == itemView.getId()) {
                HomeTabItemAdapter.onViewHolderItemClicked(adapter, position);
            }
        }
    }
}
