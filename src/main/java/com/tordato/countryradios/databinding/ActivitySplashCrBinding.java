package com.tordato.countryradios.databinding;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tordato.radios.ua.R;

public final class ActivitySplashCrBinding implements ViewBinding {
    public final int $r8$classId;
    public final View rootView;
    public final View splashAppName;
    public final View splashIcon;

    public ActivitySplashCrBinding(View view, View view2, View view3, int classId) {
        this.$r8$classId = classId;
        this.rootView = view;
        this.splashAppName = view2;
        this.splashIcon = view3;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * i always holds the id being looked up, so the exception names the first required child that
     * is absent.
     */
    public static ActivitySplashCrBinding bind(View view) {
        int i;
        i = R.id.minutes_label;
        TextView textView = (TextView) view.findViewById(R.id.minutes_label);
        if (textView != null) {
            i = R.id.number;
            NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.number);
            if (numberPicker != null) {
                // The root must be a ConstraintLayout or the cast throws. Here splashAppName holds
                // the TextView and splashIcon the NumberPicker.
                return new ActivitySplashCrBinding((ConstraintLayout) view, textView, numberPicker, 3);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
