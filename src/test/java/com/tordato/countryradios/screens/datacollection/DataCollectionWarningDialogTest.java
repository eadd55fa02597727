/*
 * Shows the data-collection warning twice in one host activity, once per button, and counts how
 * often the host's dismissedDialog is called.
 */
package com.tordato.countryradios.screens.datacollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tordato.radios.ua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Close and Continue each dismiss the warning and tell the host once. */
@RunWith(RobolectricTestRunner.class)
public class DataCollectionWarningDialogTest {
    /**
     * A public static activity with a default constructor so Robolectric can build it. It counts
     * only dismissals.
     */
    public static class Host extends FragmentActivity implements DataCollectionWarningDialog.Listener {
        int dismissed;

        @Override
        public void privacyPolicyClicked() {
        }

        @Override
        public void dismissedDialog() {
            dismissed++;
        }
    }

    @Test
    public void closeAndContinueDismissAndTellTheHost() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        for (int button : new int[] {R.id.btn_close, R.id.btn_continue}) {
            DataCollectionWarningDialog dialog = show(host);
            dialog.requireView().findViewById(button).performClick();
            // Continue is pressed again after the first button, and the total of 2 below shows
            // that each dialog tells the host once, however often it is clicked.
            dialog.requireView().findViewById(R.id.btn_continue).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isAdded());
        }
        assertEquals(2, host.dismissed);
    }

    /**
     * Commits synchronously and idles the looper so requireView works on return.
     */
    private static DataCollectionWarningDialog show(Host host) {
        FragmentManager fm = host.getSupportFragmentManager();
        DataCollectionWarningDialog dialog = new DataCollectionWarningDialog();
        dialog.show(fm, "warning");
        fm.executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }
}
