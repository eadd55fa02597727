/*
 * Plays one stream URL at a time with the platform MediaPlayer. prepareDataSource resets the
 * player and opens the URL through IcyStreamReader on a worker thread. On HTTP 200 it posts
 * startMediaPlayer to the main thread, and the worker thread keeps reading titles. Every callback
 * carries the generation it was started under, and reset bumps the generation, so work from an
 * earlier stream is dropped once a new one is prepared or the player stops. The MediaPlayer,
 * equalizer and reader are guarded by the object's lock.
 */
package com.garlano.ituner.media.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garlano.ituner.media.player.listeners.MetadataListener;
import com.garlano.ituner.media.player.listeners.PlayerStateListener;
import com.garlano.ituner.media.player.listeners.RemoteConnectionListener;

import java.net.HttpURLConnection;

/**
 * The playback service's player: the platform MediaPlayer on this device (no cast device is ever
 * joined here, so the local player is always the one in use). Before the MediaPlayer gets a
 * stream, the stream is opened over HTTP asking for ICY metadata: an HTTP error is the stream's
 * failure, and the titles that the stream carries go to the metadata listener. Listeners are called
 * on the main thread.
 */
public class LocalRemotePlayer {

    public static final String TAG = "LocalPlayer";
    /** errorType of onError: the stream could not be opened (errorCode is the HTTP status, or -1). */
    public static final int ERROR_STREAM_UNAVAILABLE = 1;
    /** errorType of onError: the MediaPlayer failed (errorCode is its "what"). */
    public static final int ERROR_MEDIA_PLAYER = 2;

    private final Context context;
    /**
     * Posts to the main looper, so every listener call made through post runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private Equalizer equalizer;
    private IcyStreamReader icyReader;
    private PlayerStateListener stateListener;
    private RemoteConnectionListener remoteConnectionListener;
    private MetadataListener metadataListener;
    /** The stream's current title, handed to a listener that comes after it arrived. */
    private String lastTitle;
    /** Bumped on every reset, so the callbacks of an earlier stream are dropped. */
    private int generation;

    public LocalRemotePlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static class ItemInfo {
        public final String url;
        public final boolean seekable;
        public final String title;
        public final String subtitle;
        public final String imageUrl;

        public ItemInfo(String url, boolean seekable, String title, String subtitle, String imageUrl) {
            this.url = url;
            this.seekable = seekable;
            this.title = title;
            this.subtitle = subtitle;
            this.imageUrl = imageUrl;
        }
    }

    public void setStateListener(PlayerStateListener listener) {
        stateListener = listener;
    }

    public void setRemoteConnectionListener(RemoteConnectionListener listener) {
        remoteConnectionListener = listener;
    }

    public void addMetadataListener(MetadataListener listener) {
        metadataListener = listener;
        // Only one metadata listener is kept: a new one replaces the old and at once gets the
        // current title, if there is one.
        if (lastTitle != null) {
            listener.onMetadataUpdate(lastTitle);
        }
    }

    public void removeMetadataListener() {
        metadataListener = null;
    }

    public boolean isUsingLocalPlayer() {
        return true;
    }

    public synchronized boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Both this and getDuration return 0 when there is no MediaPlayer, for example before a stream
     * is prepared or after stop.
     */
    public synchronized long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public synchronized long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    /** Opens the stream on a worker thread, then hands it to the MediaPlayer, which starts once prepared. */
    public synchronized void prepareDataSource(ItemInfo info) {
        // reset first bumps the generation and closes the previous reader, so that reader's
        // callbacks, queued or still to come, are dropped; gen captures the new value.
        reset();
        final int gen = generation;
        final IcyStreamReader reader = new IcyStreamReader(info.url);
        icyReader = reader;
        Thread thread = new Thread(() -> {
            int status;
            try {
                status = reader.open();
            } catch (Exception e) {
                Log.d(TAG, "stream " + info.url + " failed: " + e);
                status = -1;
            }
            if (status != HttpURLConnection.HTTP_OK) {
                reader.close();
                final int code = status;
                // Example: a 404 answer reaches the listener as onError(TAG,
                // ERROR_STREAM_UNAVAILABLE, 404), and an exception while opening arrives with code
                // -1.
                post(gen, () -> stateListener.onError(TAG, ERROR_STREAM_UNAVAILABLE, code));
                return;
            }
            // The MediaPlayer opens the URL itself; the reader's own connection is kept only for
            // its titles.
            post(gen, () -> startMediaPlayer(gen, info.url));
            // readTitles blocks this thread until the stream ends or reset closes the reader; each
            // title is posted to the main thread, stored as lastTitle and passed to the metadata
            // listener.
            reader.readTitles(title -> post(gen, () -> {
                lastTitle = title;
                if (metadataListener != null) {
                    metadataListener.onMetadataUpdate(title);
                }
            }));
        }, "icy-reader");
        thread.setDaemon(true);
        thread.start();
    }

    private synchronized void startMediaPlayer(int gen, String url) {
        MediaPlayer player = new MediaPlayer();
        // Called through post, so it runs on the main thread, and only while gen was still current
        // when the posted action ran.
        mediaPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        // start is called under the lock after a fresh generation check, so a player that was
        // reset in the meantime is not started; onPrepared is then called outside the lock.
        player.setOnPreparedListener(mp -> {
            synchronized (this) {
                if (gen != generation) return;
                mp.start();
            }
            if (stateListener != null) stateListener.onPrepared();
        });
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        player.setOnErrorListener((mp, what, extra) -> {
            if (gen == generation && stateListener != null) stateListener.onError(TAG, ERROR_MEDIA_PLAYER, what);
            return true;
        });
        player.setOnCompletionListener(mp -> {
            if (gen == generation && stateListener != null) stateListener.onCompletion();
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (gen == generation && stateListener != null) stateListener.onBufferingUpdate(percent);
        });
        player.setOnSeekCompleteListener(mp -> {
            if (gen == generation && stateListener != null) stateListener.onSeekComplete();
        });
        // prepareAsync returns at once, and the prepared listener starts playback later. A bad URL
        // or state fails here and is reported as MEDIA_ERROR_UNKNOWN.
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            Log.d(TAG, "player failed on " + url + ": " + e);
            if (stateListener != null) stateListener.onError(TAG, ERROR_MEDIA_PLAYER, MediaPlayer.MEDIA_ERROR_UNKNOWN);
        }
    }

    /**
     * Drops the action when the generation has moved on or no state listener is set. The check
     * runs on the main thread when the action runs, not when it is posted. Metadata updates
     * therefore also need a state listener.
     */
    private void post(int gen, Runnable action) {
        handler.post(() -> {
            if (gen == generation && stateListener != null) action.run();
        });
    }

    public void play() {
        synchronized (this) {
            if (mediaPlayer == null) return;
            mediaPlayer.start();
        }
        if (stateListener != null) stateListener.onPlayPauseChanged(true);
    }

    public void pause() {
        synchronized (this) {
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) return;
            mediaPlayer.pause();
        }
        if (stateListener != null) stateListener.onPlayPauseChanged(false);
    }

    public synchronized void seekTo(long position) {
        if (mediaPlayer != null) mediaPlayer.seekTo((int) position);
    }

    /** Stops the stream and drops it; the next prepareDataSource opens a new one. */
    public synchronized void stop() {
        reset();
    }

    public synchronized void reset() {
        // The bump comes first, so every callback of the old stream is already stale while its
        // resources are released.
        generation++;
        lastTitle = null;
        if (icyReader != null) {
            icyReader.close();
            icyReader = null;
        }
        // The equalizer is bound to the old player's audio session, so it is released with that
        // player; a preset must be applied again for the next stream.
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public synchronized void release() {
        reset();
        stateListener = null;
        metadataListener = null;
    }

    /** Applies one of the platform equalizer's presets to the sound of the current stream. */
    public synchronized void changeEqualizerPreset(short preset) {
        if (mediaPlayer == null) return;
        // Made on first use for the current player's audio session, with priority 0, and reused
        // until reset.
        if (equalizer == null) {
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
            equalizer.setEnabled(true);
        }
        equalizer.usePreset(preset);
    }
}
