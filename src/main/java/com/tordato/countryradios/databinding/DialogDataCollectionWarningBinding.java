/*
 * Carries the views of the data collection warning dialog. It has neither inflate nor bind:
 * whoever builds it finds each view and passes it to the public constructor. The constructor
 * stores the views unchecked, so a field is null exactly when the caller passed null.
 */
package com.tordato.countryradios.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** The views of R.layout.dialog_data_collection_warning, as DataCollectionWarningDialog binds them. */
public final class DialogDataCollectionWarningBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final ImageView appIcon;
    public final ImageButton btnClose;
    public final Button btnContinue;
    public final TextView message;
    public final TextView subtitle;
    public final TextView title;

    /**
     * Argument order matters. message, subtitle and title share one type, so passing them in the
     * wrong order still compiles.
     */
    public DialogDataCollectionWarningBinding(RelativeLayout rootView, ImageView appIcon, ImageButton btnClose,
                                              Button btnContinue, TextView message, TextView subtitle, TextView title) {
        this.rootView = rootView;
        this.appIcon = appIcon;
        this.btnClose = btnClose;
        this.btnContinue = btnContinue;
        this.message = message;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
