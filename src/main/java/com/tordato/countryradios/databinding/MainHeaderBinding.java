/*
 * Wraps the header's search entry, whose root is itself the search bar layout. So searchBarLayout
 * and getRoot return the same view.
 */
package com.tordato.countryradios.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** The binding of layout/main_header (the header's search entry), written as View Binding generates it. */
public final class MainHeaderBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout searchBarLayout;

    private MainHeaderBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.searchBarLayout = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MainHeaderBinding bind(View view) {
        // The view must be a LinearLayout, or the cast throws ClassCastException.
        return new MainHeaderBinding((LinearLayout) view);
    }
}
