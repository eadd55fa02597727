/*
 * Shows a standalone dialog for picking a sleep timer duration from 1 to 100 and hands the choice
 * to the parent fragment manager as a fragment result. The caller must put the starting value in
 * the arguments under "com.tordato.EXTRA_INITIAL_VALUE". onCreateDialog inflates the sleep timer
 * layout, fills the summary text and number picker, and builds the alert dialog. Pressing OK
 * publishes the picker's value under REQUEST_KEY_DURATION_SELECTION; cancelling publishes nothing.
 */
package com.tordato.countryradios.preference.sleeptimer

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.tordato.countryradios.databinding.ActivitySplashCrBinding
import com.tordato.radios.ua.R

class SleepTimerDurationDialogFragment : DialogFragment() {

    /**
     * Assigned in onCreateDialog and read again in the OK callback.
     */
    lateinit var binding: ActivitySplashCrBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val title = getString(R.string.TRANS_PREF_SLEEP_TIMER)
        // requireArguments throws when no arguments were set; if the key is missing, getInt
        // returns 0, which is below the picker's minimum of 1.
        val initialValue = requireArguments().getInt("com.tordato.EXTRA_INITIAL_VALUE")
        binding = ActivitySplashCrBinding.bind(
            layoutInflater.inflate(
                R.layout.preference_sleep_timer_dialog,
                null,
                false
            )
        )
        (binding.firstView as TextView).text = context.getString(R.string.TRANS_PREF_SLEEP_TIMER_SUMMARY, "")
        (binding.secondView as NumberPicker).minValue = 1
        (binding.secondView as NumberPicker).maxValue = 100
        (binding.secondView as NumberPicker).wrapSelectorWheel = true
        (binding.secondView as NumberPicker).value = initialValue
        return AlertDialog.Builder(context, R.style.BestAlertDialog)
            .setTitle(title)
            .setView(binding.rootView)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val newValue = (binding.secondView as NumberPicker).value
                // A listener registered on parentFragmentManager for this request key gets the
                // Bundle, with the duration stored under BUNDLE_SELECTED_DURATION.
                parentFragmentManager.setFragmentResult(
                    REQUEST_KEY_DURATION_SELECTION,
                    Bundle().apply { putInt(BUNDLE_SELECTED_DURATION, newValue) }
                )
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        const val REQUEST_KEY_DURATION_SELECTION = "com.tordato.REQUEST_KEY_DURATION_SELECTION"
        const val BUNDLE_SELECTED_DURATION = "com.tordato.BUNDLE_SELECTED_DURATION"
    }
}
