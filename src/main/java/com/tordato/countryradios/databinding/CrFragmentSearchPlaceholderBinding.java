/*
 * Wraps the search placeholder's LinearLayout root and its text view. It offers only bind, so the
 * layout is always inflated elsewhere; CrFragmentStationsBinding, for one, binds it through its
 * included search bar.
 */
package com.tordato.countryradios.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.tordato.radios.ua.R;

/** The binding of layout/cr_fragment_search_placeholder, written as View Binding generates it. */
public final class CrFragmentSearchPlaceholderBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView tvSearchPlaceholder;

    private CrFragmentSearchPlaceholderBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.tvSearchPlaceholder = rootView.findViewById(R.id.tv_search_placeholder);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CrFragmentSearchPlaceholderBinding bind(View view) {
        // The view must be this layout's LinearLayout root; any other type fails the cast with
        // ClassCastException.
        return new CrFragmentSearchPlaceholderBinding((LinearLayout) view);
    }
}
