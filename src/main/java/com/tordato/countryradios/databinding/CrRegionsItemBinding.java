/*
 * Holds one row of the region list, its title and station count, found once from a LinearLayout
 * root. inflate builds a fresh row with each call.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.tordato.radios.ua.R;

/** The binding of layout/cr_regions_item (a region and its station count), written as View Binding generates it. */
public final class CrRegionsItemBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView regionTitle;
    public final TextView regionStationsCount;

    private CrRegionsItemBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.regionTitle = rootView.findViewById(R.id.region_title);
        this.regionStationsCount = rootView.findViewById(R.id.region_stations_count);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CrRegionsItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added to parent only on request, so the binding always wraps the
        // row's own root, whichever flag is passed.
        View view = inflater.inflate(R.layout.cr_regions_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new CrRegionsItemBinding((LinearLayout) view);
    }
}
