package com.garlano.ituner.media.service2.dependencies.unavailable

import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Handler
import android.os.Looper

/** The short warning tone played instead of a station that is marked unavailable. */
class UnavailableSound {
    private val handler = Handler(Looper.getMainLooper())
    private var toneGenerator: ToneGenerator? = null
    private var onDone: Runnable? = null

    fun playWarning(onFinished: () -> Unit) {
        handler.post {
            stopNow()
            val tone = ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME)
            toneGenerator = tone
            tone.startTone(ToneGenerator.TONE_PROP_NACK, WARNING_MILLIS)
            val done = Runnable {
                stopNow()
                onFinished()
            }
            onDone = done
            handler.postDelayed(done, WARNING_MILLIS.toLong())
        }
    }

    fun stopWarning() {
        handler.post { stopNow() }
    }

    fun release() = stopWarning()

    private fun stopNow() {
        onDone?.let { handler.removeCallbacks(it) }
        onDone = null
        toneGenerator?.release()
        toneGenerator = null
    }

    companion object {
        private const val WARNING_MILLIS = 1500
    }
}
