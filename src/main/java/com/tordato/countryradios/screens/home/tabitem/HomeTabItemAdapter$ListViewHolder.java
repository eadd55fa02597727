package com.tordato.countryradios.screens.home.tabitem;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlano.fullstory.FSWrapper;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;
import com.tordato.radios.ua.R;

import java.lang.ref.WeakReference;

/**
 * List row holder. The row and its favorite button share one click listener and are told apart by
 * view id.
 */
public final class HomeTabItemAdapter$ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final WeakReference<HomeTabItemAdapter> adapter;
    public final ImageButton ibFav;
    public final ImageView ivIcon;
    public final TextView tvTitle;
    public final TextView tvSubtitle;

    public HomeTabItemAdapter$ListViewHolder(@NonNull View v, WeakReference<HomeTabItemAdapter> adapter) {
        super(v);
        this.adapter = adapter;
        this.ibFav = v.findViewById(R.id.ib_icon_fav);
        this.ivIcon = v.findViewById(R.id.iv_icon);
        this.tvTitle = v.findViewById(R.id.tv_title);
        this.tvSubtitle = v.findViewById(R.id.tv_subtitle);
        // The favorite button may be missing from the layout. Then only row clicks are handled.
        if (ibFav != null) {
            ibFav.setOnClickListener(this);
        }
        v.setOnClickListener(this);
        v.setOnLongClickListener(v12 -> {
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
        // A favorite tap changes state through the screen's listener. The row is then rebound with
        // a payload, so only the icon and selected state refresh.
        if (ibFav != null && v.getId() == ibFav.getId()) {
            UserSelectable radio = (UserSelectable) adapter.getContentItem(position);
            if (radio != null) {
                HomeTabItemAdapter$OnItemActionListener onItemActionListener = adapter.onItemActionListener;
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
