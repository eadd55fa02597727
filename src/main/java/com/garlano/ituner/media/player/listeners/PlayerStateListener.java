/*
 * LocalRemotePlayer calls these on the main thread for the current stream; errorType is
 * ERROR_STREAM_UNAVAILABLE or ERROR_MEDIA_PLAYER.
 */
package com.garlano.ituner.media.player.listeners;

/** What the player reports to the playback presenter. */
public interface PlayerStateListener {
    void onError(String playerTag, int errorType, int errorCode);

    void onPlayPauseChanged(boolean isPlaying);

    void onPrepared();

    void onBufferingUpdate(int percent);

    void onCompletion();

    void onSeekComplete();
}
