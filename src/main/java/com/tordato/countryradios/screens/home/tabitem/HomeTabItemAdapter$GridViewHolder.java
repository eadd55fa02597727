package com.tordato.countryradios.screens.home.tabitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlano.fullstory.FSWrapper;
import com.tordato.countryradios.remoteconfig.radiotitles.TestRadioTitles;
import com.tordato.radios.ua.R;

import java.lang.ref.WeakReference;

/**
 * Grid cell holder. Taps and long presses are forwarded through the weak adapter reference.
 */
public final class HomeTabItemAdapter$GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final WeakReference<HomeTabItemAdapter> adapter;
    public final ImageView ivIcon;
    public final TextView tvTitle;

    public HomeTabItemAdapter$GridViewHolder(@NonNull View v, @Nullable TestRadioTitles testRadioTitles, WeakReference<HomeTabItemAdapter> adapter) {
        super(v);
        this.adapter = adapter;
        this.ivIcon = v.findViewById(R.id.iv_icon);
        this.tvTitle = v.findViewById(R.id.tv_title);

        // A null testRadioTitles, or an ordinal above 2, leaves the title as it was inflated.
        if (testRadioTitles != null) {
            // title style by the ordinal of the remote config variant
            switch (testRadioTitles.ordinal()) {
                case 1:
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setBackgroundResource(R.color.cr_playable_name_overlay_opaque);
                    break;
                case 0:
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setBackgroundResource(R.color.cr_playable_name_overlay);
                    break;
                case 2:
                    tvTitle.setVisibility(View.GONE);
                    break;
            }
        }

        v.setOnClickListener(this);
        v.setOnLongClickListener(v1 -> {
            HomeTabItemAdapter currentAdapter = this.adapter.get();
            if (currentAdapter != null) {
                HomeTabItemAdapter.onViewHolderItemLongClicked(currentAdapter);
            }
            // The long press is always consumed, even when the adapter is gone, so it never also
            // fires a click.
            return true;
        });
        FSWrapper.INSTANCE.unmask(v);
    }

    @Override
    public void onClick(View v) {
        HomeTabItemAdapter adapter = this.adapter.get();
        if (adapter == null) return;
        int position = getBindingAdapterPosition();
        // The position is NO_POSITION while the holder is being removed or is not yet laid out.
        // The tap is ignored then.
        if (position == RecyclerView.NO_POSITION) return;
        HomeTabItemAdapter.onViewHolderItemClicked(adapter, position);
    }
}
