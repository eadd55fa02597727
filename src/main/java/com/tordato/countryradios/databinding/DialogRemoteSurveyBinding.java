/*
 * View binding for a RelativeLayout root and three child views plus an int variant tag. inflate
 * inflates a layout without attaching it, looks up its three required children in turn and throws
 * if any is absent. Otherwise it passes them to the RelativeLayout constructor, so the progress
 * bar lands in progressBar, the RecyclerView in closeButton and the TextView in webview.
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
import androidx.viewbinding.ViewBindings;

public final class DialogRemoteSurveyBinding implements ViewBinding {
    public final int variant;
    public final ViewGroup rootView;
    public final View closeButton;
    public final View progressBar;
    public final View webview;

    public DialogRemoteSurveyBinding(RelativeLayout rootView, View progressBar, View closeButton, View webview, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.closeButton = closeButton;
        this.webview = webview;
    }

    /**
     * Assigns the same fields as the constructor above, but takes closeButton before progressBar.
     * Which overload runs depends on the static type of the root argument.
     */
    public DialogRemoteSurveyBinding(ViewGroup rootView, View closeButton, View progressBar, View webview, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.progressBar = progressBar;
        this.webview = webview;
    }

    /**
     * The root must be a RelativeLayout for any variant.
     */
    public final RelativeLayout getRoot() {
        return (RelativeLayout) this.rootView;
    }

    public static DialogRemoteSurveyBinding inflate(LayoutInflater layoutInflater, ViewGroup root) {
        // attachToRoot is false, so the caller must add the returned root to a parent itself.
        View view = layoutInflater.inflate(R.layout.cr_fragment_home_tab_item, root, false);
        // id always holds the id being looked up, so the exception names the first required child
        // that is absent.
        int id = R.id.pb_loading;
        ProgressBar progressBar = ViewBindings.findChildViewById(view, R.id.pb_loading);
        if (progressBar != null) {
            id = R.id.rv_list;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.rv_list);
            if (recyclerView != null) {
                id = R.id.tv_empty;
                TextView textView = ViewBindings.findChildViewById(view, R.id.tv_empty);
                if (textView != null) {
                    return new DialogRemoteSurveyBinding((RelativeLayout) view, progressBar, recyclerView, textView, 3);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
