/*
 * Base RecyclerView adapter that mixes content items with native ad slots. replaceItems stores the
 * plain items, and rebuild wraps them into itemsUnion, through the subclass's injectNativeAds once
 * a Context is known, then cancels the ads of the list it replaced. Every position and view type
 * is read from itemsUnion. Content rows are bound by the subclass, first with payloads for a
 * partial redraw and then in full when that is declined; ad rows go to NativeAdViewHolder.
 */
package com.tordato.countryradios.base.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlano.ituner.ad.natives.AdvancedNativeAd;
import com.tordato.countryradios.base.adapters.utils.ItemNativeAdUnion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of content items with native ad slots put in by {@link #injectNativeAds}. Positions count
 * the ad slots; an ad slot loads its ad when it is first shown.
 */
public abstract class ContentNativeAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must differ from the subclass's content view types, since getItemViewType tells ad rows
     * apart only by this number.
     */
    public static final int AD_VIEW_TYPE = 3;

    /** The content items with the ad slots, as shown. */
    public List<ItemNativeAdUnion> itemsUnion = new ArrayList<>();
    /**
     * The items without ad slots, kept so rebuild can lay them out again.
     */
    private List<?> contentItems = Collections.emptyList();
    /**
     * Null until refreshLayoutForNativeAds or the first attach; while it is null the list has no
     * ads and every span is 1.
     */
    @Nullable
    private Context context;

    public abstract int getAdSpanSize(@NonNull Resources resources);

    public abstract int getContentSpanSize(@NonNull Resources resources);

    public abstract RecyclerView.ViewHolder getContentViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, int listPosition);

    /** Returns true when it has handled the payloads; otherwise the full bind runs. */
    public abstract boolean onBindContentViewHolder(RecyclerView.ViewHolder holder, int listPosition, List payloads);

    public abstract List injectNativeAds(Context context, List list);

    public abstract void onContentItemsChanged();

    public abstract int getContentViewType();

    /** Shows [items] (null for none) with the ad slots of the current layout. */
    public void replaceItems(@Nullable List<?> items) {
        contentItems = items != null ? items : Collections.emptyList();
        // The hook runs before rebuild, so a subclass can reset state that depends on positions
        // first.
        onContentItemsChanged();
        rebuild();
    }

    public void submitList(@Nullable List<?> items) {
        replaceItems(items);
    }

    /** Puts the ad slots in again, after a grid/list switch or a purchase. */
    public void refreshLayoutForNativeAds(@NonNull Context context) {
        this.context = context;
        rebuild();
    }

    @Nullable
    public Object getContentItem(int position) {
        // Null for ad slots and for out-of-range positions such as RecyclerView.NO_POSITION.
        if (position < 0 || position >= itemsUnion.size()) return null;
        ItemNativeAdUnion union = itemsUnion.get(position);
        return union instanceof ItemNativeAdUnion.Item ? ((ItemNativeAdUnion.Item) union).value : null;
    }

    /** The grid span of the entry at [position]. */
    public int getSpanSize(int position) {
        if (context == null) return 1;
        Resources resources = context.getResources();
        return getItemViewType(position) == AD_VIEW_TYPE ? getAdSpanSize(resources) : getContentSpanSize(resources);
    }

    @Override
    public int getItemCount() {
        return itemsUnion.size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemsUnion.get(position) instanceof ItemNativeAdUnion.NativeAd ? AD_VIEW_TYPE : getContentViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Content types go to the subclass; an ad slot starts as an empty full-width FrameLayout.
        if (viewType != AD_VIEW_TYPE) return getContentViewHolder(parent, viewType);
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new NativeAdViewHolder(container);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A full bind goes through the payload path with no payloads, so the subclass decides how
        // much to draw.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Ad slots bind their ad whatever the payloads are.
        if (holder instanceof NativeAdViewHolder) {
            ((NativeAdViewHolder) holder).bind(((ItemNativeAdUnion.NativeAd) itemsUnion.get(position)).nativeAd);
        } else if (!onBindContentViewHolder(holder, position, payloads)) {
            onBindContentViewHolder(holder, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The first attached list supplies the Context only when none was set; items already shown
        // keep their layout until the next rebuild.
        if (context == null) context = recyclerView.getContext();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Cancels the slots' loads while the entries stay in itemsUnion.
        cancelAds(itemsUnion);
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        List<ItemNativeAdUnion> old = itemsUnion;
        // Without a Context the items are only wrapped, with no ad slots.
        itemsUnion = context != null ? injectNativeAds(context, contentItems) : wrap(contentItems);
        // The replaced list's ads are cancelled after the swap.
        cancelAds(old);
        // Positions shift when slots move, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    private static List<ItemNativeAdUnion> wrap(List<?> items) {
        List<ItemNativeAdUnion> wrapped = new ArrayList<>(items.size());
        for (Object item : items) wrapped.add(new ItemNativeAdUnion.Item(item));
        return wrapped;
    }

    private static void cancelAds(List<ItemNativeAdUnion> entries) {
        for (ItemNativeAdUnion entry : entries) {
            if (entry instanceof ItemNativeAdUnion.NativeAd) ((ItemNativeAdUnion.NativeAd) entry).nativeAd.cancel();
        }
    }

    /** An ad slot: empty until its ad has loaded, then the ad's headline and call to action. */
    public static final class NativeAdViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout container;
        @Nullable
        private AdvancedNativeAd bound;

        NativeAdViewHolder(FrameLayout container) {
            super(container);
            this.container = container;
        }

        void bind(AdvancedNativeAd ad) {
            // bound marks the ad this holder shows now and is checked when a load ends.
            bound = ad;
            // Clears the previous ad's view, so a recycled slot stays empty until this ad loads.
            container.removeAllViews();
            ad.load(loaded -> {
                // A load that ends after the holder was rebound to another ad is dropped.
                if (bound != ad) return kotlin.Unit.INSTANCE;
                TextView text = new TextView(container.getContext());
                text.setText(loaded.getNativeAd().getHeadline() + " · " + loaded.getNativeAd().getCallToAction());
                text.setGravity(Gravity.CENTER);
                text.setTextColor(Color.WHITE);
                text.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
                // 72 dp in pixels, for example 144 px at density 2.0.
                text.setMinHeight(Math.round(72 * container.getResources().getDisplayMetrics().density));
                container.removeAllViews();
                container.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // load takes a Kotlin function, so the Java lambda returns Unit.
                return kotlin.Unit.INSTANCE;
            });
        }
    }
}
