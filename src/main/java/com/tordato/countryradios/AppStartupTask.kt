/*
 * Runs one of four startup steps chosen by caseIndex, so a caller can build one task per step and
 * run each one separately. A run call returns nothing. It reads application-level managers and SDK
 * singletons and writes only to those shared objects or to package-manager component settings.
 * Index 0 reads ad-consent state, 1 handles the Wavebrook and Monedata setup, and 2 sends signals
 * through SignalReporter. Every other value drives calls into classes from the Facebook SDK
 * packages.
 */
package com.tordato.countryradios

import android.app.Application
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.runtime.snapshots.y
import com.garlano.monedata.MonedataInitCallback
import com.tordato.external.signal.SignalReporter
import com.tordato.utils.tracking.TrackingSettings
import com.facebook.a1
import com.facebook.z
import com.facebook.appevents.internal.c
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.wavebrook.Wavebrook
import kotlin.text.v

/**
 * caseIndex selects the branch in run; any value other than 0, 1 or 2, including a negative one,
 * falls through to the else branch.
 */
internal class AppStartupTask(
    private val application: CountryRadiosApplication,
    private val caseIndex: Int
) {
    fun run() {
        when (caseIndex) {
            0 -> {
                // When consent is required, the consent manager's ad permission is read; otherwise
                // a shared-preferences flag that defaults to false is read.
                if (application.consentManager.isConsentRequired) {
                    application.consentManager.canShowAds
                } else {
                    application.getSharedPreferences(y.c(application), 0)
                        .getBoolean("pref_tops_menu_dialog_displayed", false)
                }
            }
            1 -> {
                // The usage count and stats are captured here, before any setup, so the same
                // values can later be handed to MonedataInitCallback.
                val usageTracker = application.usageTracker
                val viewId = usageTracker.getCount()
                var mode = usageTracker.getStats().value
                org.chromium.support_lib_boundary.util.a.a_3 = application
                org.chromium.support_lib_boundary.util.a.b_3 = ""
                if ("".isNotBlank()) {
                    // On Android 10 only, the device manufacturer is compared against
                    // TrackingSettings.manufacturers; a match stops Wavebrook and ends run before
                    // anything else in this branch.
                    if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.Q) {
                        val values = TrackingSettings.manufacturers
                        if (values == null || !values.isEmpty()) {
                            val manufacturer = Build.MANUFACTURER
                            if (values!!.any { v.J(it, manufacturer) }) {
                                Wavebrook.stop(application)
                                return
                            }
                        }
                    }
                    // On a device without telephony hardware, each listed component is disabled
                    // with DONT_KILL_APP so the running process survives. A failure on one
                    // component is swallowed so the rest are still tried. A device with telephony
                    // initializes Wavebrook instead.
                    if (!application.packageManager.hasSystemFeature("android.hardware.telephony")) {
                        val providers = org.chromium.support_lib_boundary.util.a.t(emptyArray<String>()) as List<String>
                        for (provider in providers) {
                            try {
                                application.packageManager.setComponentEnabledSetting(
                                    ComponentName(application, provider),
                                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP
                                )
                            } catch (_: Throwable) {}
                        }
                    } else {
                        Wavebrook.initialize(application, "", false)
                        // The callback receives the count and stats captured at the start of this
                        // branch, not values read after initialization finishes.
                        Wavebrook.waitForInitialization(MonedataInitCallback(viewId, mode))
                    }
                }
            }
            2 -> {
                // Any throwable from reading or reporting signals is recorded in Crashlytics
                // instead of crashing startup.
                try {
                    val reporter = SignalReporter.signals
                    val strategy = SignalReporter.getStrategy(application)
                    SignalReporter.report(application, strategy)
                } catch (t: Throwable) {
                    FirebaseCrashlytics.getInstance().recordException(t)
                }
            }
            else -> {
                // z.i is called under a lock on z's class, and only when z.l read false at the
                // check.
                if (!z.l.get()) {
                    synchronized(z::class.java) {
                        z.i(application)
                    }
                }
                val settings = a1.a_3
                // The steps here are repeated below for a1.f, around the c.c call. Each block is
                // skipped when a1's class is in the crash-shield set, and each passes any
                // throwable to that crash-shield handler.
                if (!com.facebook.internal.instrument.crashshield.a.a.contains(a1::class.java)) {
                    try {
                        val setting = a1.e
                        setting.c = true
                        setting.d = System.currentTimeMillis()
                        if (a1.b.get()) {
                            settings.l(setting)
                        } else {
                            settings.e()
                        }
                    } catch (t: Throwable) {
                        com.facebook.internal.instrument.crashshield.a.a(a1::class.java, t)
                    }
                }
                c.c(z.a() as Application, z.b())
                val settingsAgain = a1.a_3
                if (!com.facebook.internal.instrument.crashshield.a.a.contains(a1::class.java)) {
                    try {
                        val setting = a1.f
                        setting.c = true
                        setting.d = System.currentTimeMillis()
                        if (a1.b.get()) {
                            settingsAgain.l(setting)
                        } else {
                            settingsAgain.e()
                        }
                    } catch (t: Throwable) {
                        com.facebook.internal.instrument.crashshield.a.a(a1::class.java, t)
                    }
                }
            }
        }
    }
}
