package com.tordato.countryradios.databinding;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tordato.radios.ua.R;

public final class ActivitySplashCrBinding implements ViewBinding {
    public final int variant;
    public final View rootView;
    public final View firstView;
    public final View secondView;

    public ActivitySplashCrBinding(View rootView, View firstView, View secondView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * id always holds the id being looked up, so the exception names the first required child that
     * is absent.
     */
    public static ActivitySplashCrBinding bind(View view) {
        int id = R.id.minutes_label;
        TextView textView = view.findViewById(R.id.minutes_label);
        if (textView != null) {
            id = R.id.number;
            NumberPicker numberPicker = view.findViewById(R.id.number);
            if (numberPicker != null) {
                // The root must be a ConstraintLayout or the cast throws. Here firstView holds
                // the TextView and secondView the NumberPicker.
                return new ActivitySplashCrBinding((ConstraintLayout) view, textView, numberPicker, 3);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
