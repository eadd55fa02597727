/*
 * Has no inflate or bind: the caller looks up the root and its three views and hands them to the
 * public constructor. The constructor stores them without checks, so any null passed in stays
 * null.
 */
package com.tordato.countryradios.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.viewbinding.ViewBinding;

/** The search bar of the search header: the text field, the back button and the buttons' frame. */
public final class SearchHeaderBinding implements ViewBinding {
    /**
     * Typed as a plain View, so any container can serve as the root.
     */
    private final View rootView;
    public final EditText etSearch;
    public final ImageButton ibBack;
    public final FrameLayout searchButtonsWrapper;

    public SearchHeaderBinding(View rootView, EditText etSearch, ImageButton ibBack, FrameLayout searchButtonsWrapper) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.ibBack = ibBack;
        this.searchButtonsWrapper = searchButtonsWrapper;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
