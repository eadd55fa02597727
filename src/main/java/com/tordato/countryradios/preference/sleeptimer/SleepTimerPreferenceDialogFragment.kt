/*
 * Backs a preference dialog that edits a NumberPickerPreference's integer with a number picker
 * limited to 1..100. onCreateDialogView inflates the layout and sets the summary text.
 * onBindDialogView binds that view again, stores the binding and loads the preference's current
 * value into the picker. onDialogClosed reads the picker back, so it relies on onBindDialogView
 * having set the lateinit binding first.
 */
package com.tordato.countryradios.preference.sleeptimer

import android.content.Context
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.preference.PreferenceDialogFragmentCompat
import com.garlano.ituner.preference.NumberPickerPreference
import com.tordato.countryradios.databinding.ActivitySplashCrBinding
import com.tordato.radios.ua.R

class SleepTimerPreferenceDialogFragment : PreferenceDialogFragmentCompat() {
    lateinit var binding: ActivitySplashCrBinding

    override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            (binding.secondView as NumberPicker).clearFocus()
            val newValue = (binding.secondView as NumberPicker).value
            val preference = preference as NumberPickerPreference
            // The value is saved only if the preference's change listener accepts it. A rejected
            // value, or closing without OK, leaves the preference unchanged.
            if (preference.callChangeListener(newValue)) {
                preference.value = newValue
            }
        }
    }

    override fun onCreateDialogView(context: Context): View = ActivitySplashCrBinding
        .bind(layoutInflater.inflate(R.layout.preference_sleep_timer_dialog, null, false))
        .apply {
            (firstView as TextView).text = context.getString(R.string.TRANS_PREF_SLEEP_TIMER_SUMMARY, "")
        }.rootView

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)

        binding = ActivitySplashCrBinding
            .bind(view)
            .apply {
                (secondView as NumberPicker).minValue = 1
                (secondView as NumberPicker).maxValue = 100
                (secondView as NumberPicker).wrapSelectorWheel = true
                (secondView as NumberPicker).value = (preference as NumberPickerPreference).value
            }
    }

}
