/*
 * Builds and shows the rate dialog on the given Activity; cancelable decides whether back or an
 * outside tap can close it.
 */
package com.tordato.countryradios.common

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.radios.ua.R

/**
 * The rate prompt: rate (opens the app's store page) or no thanks end the prompts for good; later
 * leaves them to the next time the rules allow.
 */
fun showRaterDialog(activity: Activity, cancelable: Boolean) {
    val appUsageTracker = CountryRadiosApplication.instance.appUsageTrackerModule
    // Later has no listener, so it only closes the dialog and records nothing.
    AlertDialog.Builder(activity)
        .setTitle(R.string.rater_title)
        .setMessage(R.string.rater_message)
        .setCancelable(cancelable)
        .setPositiveButton(R.string.rater_rate) { _, _ ->
            appUsageTracker.raterUsed()
            try {
                // The store link is built from this app's own package name; if no app can open it,
                // the error is swallowed, but raterUsed has already run.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
            } catch (e: ActivityNotFoundException) {
            }
        }
        .setNeutralButton(R.string.rater_later, null)
        .setNegativeButton(R.string.rater_never) { _, _ -> appUsageTracker.raterUsed() }
        .show()
}
