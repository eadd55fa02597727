/*
 * Holds one short section of search results: a title, a RecyclerView of the first matches and a
 * show-more link. All three are found once from the LinearLayout root.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tordato.radios.ua.R;

/** The binding of layout/cr_fragment_search_results_short (one section of search results), written as View Binding generates it. */
public final class CrFragmentSearchResultsShortBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView listTitle;
    public final RecyclerView resultsShortList;
    public final TextView showMoreResults;

    private CrFragmentSearchResultsShortBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.listTitle = rootView.findViewById(R.id.list_title);
        this.resultsShortList = rootView.findViewById(R.id.results_short_list);
        this.showMoreResults = rootView.findViewById(R.id.show_more_results);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CrFragmentSearchResultsShortBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the returned view is always the new root, then adds it by
        // hand only when asked. A non-null parent still supplies the root's layout parameters.
        View view = inflater.inflate(R.layout.cr_fragment_search_results_short, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // The cast requires the layout's root to be a LinearLayout.
        return new CrFragmentSearchResultsShortBinding((LinearLayout) view);
    }
}
