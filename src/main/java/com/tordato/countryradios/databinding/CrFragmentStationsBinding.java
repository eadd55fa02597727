/*
 * Binds the local stations screen: the included search bar, two buttons that switch between list
 * and grid listing, the region spinner and the stations RecyclerView. All are found once from the
 * LinearLayout root.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tordato.radios.ua.R;

/** The binding of layout/cr_fragment_stations (locals: region spinner and stations), written as View Binding generates it. */
public final class CrFragmentStationsBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final CrFragmentSearchPlaceholderBinding searchBar;
    public final ImageButton ibListingTypeGrid;
    public final ImageButton ibListingTypeList;
    public final Spinner regionSpinner;
    public final RecyclerView rvRadiosList;

    private CrFragmentStationsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // The search bar is an included layout, so its root is looked up by the include id and
        // wrapped in its own binding. That root must be a LinearLayout to pass the cast in bind.
        this.searchBar = CrFragmentSearchPlaceholderBinding.bind(rootView.findViewById(R.id.search_bar));
        this.ibListingTypeGrid = rootView.findViewById(R.id.ib_listing_type_grid);
        this.ibListingTypeList = rootView.findViewById(R.id.ib_listing_type_list);
        this.regionSpinner = rootView.findViewById(R.id.region_spinner);
        this.rvRadiosList = rootView.findViewById(R.id.rv_radios_list);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CrFragmentStationsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached keeps the new view as the returned root. It is added to parent
        // afterwards only when attachToParent is true.
        View view = inflater.inflate(R.layout.cr_fragment_stations, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new CrFragmentStationsBinding((LinearLayout) view);
    }
}
