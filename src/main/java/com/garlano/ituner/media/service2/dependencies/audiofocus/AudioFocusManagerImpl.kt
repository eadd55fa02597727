/*
 * Wraps the system AudioManager to request and release audio focus for music playback, passing
 * focus changes on to an OnFocusListener. requestFocus builds and stores a new focus request whose
 * change callback runs on the main looper. abandonFocus releases only the stored request, so it
 * does nothing before requestFocus has been called.
 */
package com.garlano.ituner.media.service2.dependencies.audiofocus

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper

import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat

import timber.log.Timber

class AudioFocusManagerImpl(context: Context): AudioFocusManager {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Holds the latest request; each requestFocus call replaces it, and abandonFocus does not
     * clear it.
     */
    private var focusRequest: AudioFocusRequestCompat? = null

    private fun buildListener(listener: OnFocusListener): AudioManager.OnAudioFocusChangeListener {
        return AudioManager.OnAudioFocusChangeListener {
            when(it) {
                // All three loss kinds, including the duck-only one, are reported as a plain loss;
                // other codes are ignored.
                AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    Timber.d("on focus lost => $it")
                    listener.onFocusLost()
                }
                AudioManager.AUDIOFOCUS_GAIN -> {
                    Timber.d("on focus gained => $it")
                    listener.onFocusGained()
                }
            }
        }
    }

    override fun abandonFocus() {
        Timber.d("abandoned focus")
        focusRequest?.let {
            AudioManagerCompat.abandonAudioFocusRequest(audioManager, it)
        }
    }

    override fun requestFocus(listener: OnFocusListener): Boolean {
        Timber.d("requested focus")
        val audioAttributes = AudioAttributesCompat.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build()
        focusRequest = AudioFocusRequestCompat.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(audioAttributes)
            .setOnAudioFocusChangeListener(buildListener(listener), Handler(Looper.getMainLooper()))
            .setWillPauseWhenDucked(false)
            .build()
        // Only an immediate grant returns true; any other result gives false.
        val requestResult = AudioManagerCompat.requestAudioFocus(audioManager, focusRequest!!)
        return requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }


}
