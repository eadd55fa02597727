package com.garlano.ituner.media.service2.dependencies.crashreporter

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garlano.mytuner.dataprovider.db.objects.Playable

/** Tells the crash reports what was playing. */
class CrashReporter {
    fun setPlayable(playable: Playable?) {
        FirebaseCrashlytics.getInstance().log("playable: ${playable?.javaClass?.simpleName} ${playable?.objectId}")
    }
}
