/*
 * View binding for the listing-type buttons: it holds the root and two image buttons given at
 * construction and does no inflation or lookup itself.
 */
package com.garlano.coreprovider.ads.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.viewbinding.ViewBinding;

/** The grid and list buttons of layout/cr_include_list_format, bound to the view that holds them. */
public final class ListingTypeBinding implements ViewBinding {
    private final View rootView;
    public final ImageButton ibListingTypeGrid;
    public final ImageButton ibListingTypeList;

    public ListingTypeBinding(View rootView, ImageButton ibListingTypeGrid, ImageButton ibListingTypeList) {
        this.rootView = rootView;
        this.ibListingTypeGrid = ibListingTypeGrid;
        this.ibListingTypeList = ibListingTypeList;
    }

    /**
     * Returns the root view exactly as it was passed in.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
