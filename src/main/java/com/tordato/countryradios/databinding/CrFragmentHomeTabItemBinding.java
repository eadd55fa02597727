/*
 * Holds the views of one home tab: a loading spinner, the list and the empty-state text. They are
 * looked up once from the RelativeLayout root, so callers read fields instead of repeating
 * findViewById. Build it with inflate, or with bind on a view already inflated from this layout.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tordato.radios.ua.R;

/** The binding of layout/cr_fragment_home_tab_item (a home tab's list), written as View Binding generates it. */
public final class CrFragmentHomeTabItemBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final ProgressBar pbLoading;
    public final RecyclerView rvList;
    public final TextView tvEmpty;

    private CrFragmentHomeTabItemBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        this.pbLoading = rootView.findViewById(R.id.pb_loading);
        this.rvList = rootView.findViewById(R.id.rv_list);
        this.tvEmpty = rootView.findViewById(R.id.tv_empty);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static CrFragmentHomeTabItemBinding bind(View view) {
        return new CrFragmentHomeTabItemBinding((RelativeLayout) view);
    }

    public static CrFragmentHomeTabItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.cr_fragment_home_tab_item, parent, attachToParent);
        // With attachToParent true, the inflater returns the parent instead of the new view, so
        // the new root is taken as the parent's last child. Otherwise the returned view is itself
        // the root.
        return bind(attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view);
    }
}
