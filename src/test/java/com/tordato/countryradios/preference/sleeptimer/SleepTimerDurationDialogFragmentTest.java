/*
 * Shows the sleep-timer dialog with 30 minutes as its initial value and checks the picker's
 * starting value and range. It then picks 45 and confirms that OK sends 45 back through the
 * fragment result API.
 */
package com.tordato.countryradios.preference.sleeptimer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.NumberPicker;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tordato.radios.ua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sleep-timer picker starts at the given minutes and OK hands the chosen minutes back. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerDurationDialogFragmentTest {
    @Test
    public void okReturnsTheChosenMinutes() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        // A one-element array lets the lambda write the result, and -1 means nothing has arrived.
        int[] result = {-1};
        fm.setFragmentResultListener(SleepTimerDurationDialogFragment.REQUEST_KEY_DURATION_SELECTION, activity,
                (key, bundle) -> result[0] = bundle.getInt(SleepTimerDurationDialogFragment.BUNDLE_SELECTED_DURATION));

        SleepTimerDurationDialogFragment dialog = new SleepTimerDurationDialogFragment();
        Bundle args = new Bundle();
        // The initial value goes in under the key string itself.
        args.putInt("com.tordato.EXTRA_INITIAL_VALUE", 30);
        dialog.setArguments(args);
        dialog.show(fm, "sleep");
        // Commits the show and runs the main looper so the dialog exists before it is read.
        fm.executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog alert = (AlertDialog) dialog.getDialog();
        NumberPicker picker = alert.findViewById(R.id.number);
        assertEquals(30, picker.getValue());
        assertEquals(100, picker.getMaxValue());
        picker.setValue(45);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The result reaches the listener only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(45, result[0]);
    }
}
