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
    public final int $r8$classId;
    public final ViewGroup rootView;
    public final View closeButton;
    public final View progressBar;
    public final View webview;

    /**
     * Takes the progress bar first and the close button second. The other constructor takes them
     * in the opposite order.
     */
    public DialogRemoteSurveyBinding(RelativeLayout relativeLayout, View view, View view2, View view3, int classId) {
        this.$r8$classId = classId;
        this.rootView = relativeLayout;
        this.progressBar = view;
        this.closeButton = view2;
        this.webview = view3;
    }

    /**
     * Same fields as the RelativeLayout constructor but with the first two views swapped. Which
     * one runs depends on the static type of the root argument.
     */
    public DialogRemoteSurveyBinding(ViewGroup viewGroup, View view, View view2, View view3, int classId) {
        this.$r8$classId = classId;
        this.rootView = viewGroup;
        this.closeButton = view;
        this.progressBar = view2;
        this.webview = view3;
    }

    /**
     * Every branch casts to RelativeLayout, so the root must be one for any classId.
     */
    public final RelativeLayout getRoot() {
        int classId = this.$r8$classId;
        ViewGroup viewGroup = this.rootView;
        switch (classId) {
            case 2:
                return (RelativeLayout) viewGroup;
            case 3:
                return (RelativeLayout) viewGroup;
            default:
                return (RelativeLayout) viewGroup;
        }
    }

    public static DialogRemoteSurveyBinding inflate$2(LayoutInflater layoutInflater, ViewGroup root) {
        // With attachToRoot false, root only supplies layout params. The caller must add the view
        // to a parent.
        View inflate = layoutInflater.inflate(R.layout.cr_fragment_home_tab_item, root, false);
        int id = R.id.pb_loading;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(inflate, R.id.pb_loading);
        if (progressBar != null) {
            id = R.id.rv_list;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.rv_list);
            if (recyclerView != null) {
                id = R.id.tv_empty;
                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_empty);
                if (textView != null) {
                    // The root is typed RelativeLayout, so the first constructor is chosen:
                    // progressBar gets the ProgressBar, closeButton the RecyclerView and webview
                    // the TextView.
                    return new DialogRemoteSurveyBinding((RelativeLayout) inflate, progressBar, recyclerView, textView, 3);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }
}
