/*
 * Binds the main header's merge layout. Its children are inflated straight into a parent, so the
 * parent itself serves as the binding's root. Every view, including the nested header binding, is
 * then found from that parent.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.viewbinding.ViewBinding;

import com.tordato.countryradios.base.customviews.ListingTypeView;
import com.tordato.radios.ua.R;

/** The binding of layout/main_header_layout (a merge layout), written as View Binding generates it. */
public final class MainHeaderLayoutBinding implements ViewBinding {
    private final View rootView;
    public final MainHeaderBinding header;
    public final ImageButton btnFavorites;
    public final ListingTypeView listingType;
    public final ImageButton countryButton;
    public final ImageButton btnSettings;

    private MainHeaderLayoutBinding(View rootView) {
        this.rootView = rootView;
        this.header = MainHeaderBinding.bind(rootView.findViewById(R.id.header));
        this.btnFavorites = rootView.findViewById(R.id.btn_favorites);
        this.listingType = rootView.findViewById(R.id.listing_type);
        this.countryButton = rootView.findViewById(R.id.country_button);
        this.btnSettings = rootView.findViewById(R.id.btn_settings);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static MainHeaderLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A merge layout must be inflated into a non-null parent and attached, which this
        // two-argument form does. A null parent makes the inflater throw.
        inflater.inflate(R.layout.main_header_layout, parent);
        return new MainHeaderLayoutBinding(parent);
    }
}
