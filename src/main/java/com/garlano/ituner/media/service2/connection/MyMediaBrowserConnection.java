/*
 * Connects to a media browser service and hands out that service's session controller. connect()
 * builds a MediaBrowserCompat for serviceClass and starts connecting. When the connection
 * succeeds, ConnectionCallback builds a MediaControllerCompat from the session token and registers
 * MediaEventsCallback on it. That callback forwards playback state and metadata changes to every
 * registered DataListener. The optional ConnectionListener is told when a connection is made and
 * when the session is destroyed. The controller is null until onConnected runs and again after
 * disconnect(), so callers of getMediaController() must handle null.
 */
package com.garlano.ituner.media.service2.connection;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MyMediaBrowserConnection {

    private final Context context;
    private final Class<? extends MediaBrowserServiceCompat> serviceClass;
    private final ConnectionCallback connectionCallback;
    private final MediaEventsCallback mediaEventsCallback;
    /**
     * Listeners are notified in the order they were added, and a listener added twice is notified
     * twice.
     */
    private final List<DataListener> dataListeners;

    /**
     * Non-null from connect() until disconnect() or a failed connection; a null value is what lets
     * connect() build a new browser.
     */
    private MediaBrowserCompat mediaBrowser;
    /**
     * Set only in onConnected and cleared in releaseMediaController, so it is non-null only while
     * a session is attached.
     */
    private MediaControllerCompat mediaController;
    private ConnectionListener externalListener;

    public MyMediaBrowserConnection(Context context, Class<? extends MediaBrowserServiceCompat> serviceClass) {
        this.context = context;
        this.serviceClass = serviceClass;

        connectionCallback = new ConnectionCallback();
        mediaEventsCallback = new MediaEventsCallback();
        dataListeners = new ArrayList<>();
    }

    // ---------------------------------------
    // Callbacks

    public final class ConnectionCallback extends MediaBrowserCompat.ConnectionCallback {

        private ConnectionCallback() {}

        @Override
        public void onConnected() {
            // The controller is created before the external listener runs, so a listener may call
            // getMediaController() from onConnected and get a live controller.
            createMediaController();
            if (externalListener != null) {
                externalListener.onConnected();
            }
        }

        @Override
        public void onConnectionSuspended() {}

        @Override
        public void onConnectionFailed() {
            // The failed browser is dropped, so the next connect builds a fresh one.
            mediaBrowser = null;
        }
    }

    public final class MediaEventsCallback extends MediaControllerCompat.Callback {

        private MediaEventsCallback() {}

        @Override
        public void onPlaybackStateChanged(final PlaybackStateCompat state) {
            notifyDataListeners(listener -> listener.onPlaybackStateChanged(state));
        }

        @Override
        public void onMetadataChanged(final MediaMetadataCompat metadata) {
            notifyDataListeners(listener -> listener.onMetadataChanged(metadata));
        }

        @Override
        public void onSessionDestroyed() {
            // The dead controller and browser are dropped, so the next connect builds a fresh one.
            disconnect();
            // The controller is already gone at this point, so listeners receive a null playback
            // state as a signal to clear what they show.
            resetPlayerState();
            if (externalListener != null) {
                externalListener.onDisconnected();
            }
        }
    }


    // ---------------------------------------
    // Internal logic

    private void createMediaController() {
        // getSessionToken is valid only while the browser is connected, which holds here because
        // this method is called only from onConnected.
        MediaSessionCompat.Token token = mediaBrowser.getSessionToken();
        mediaController = new MediaControllerCompat(context, token);
        mediaController.registerCallback(mediaEventsCallback);
    }

    private void notifyDataListeners(ListenerCommand action) {
        // Runs synchronously on the calling thread over the live list.
        for (MyMediaBrowserConnection.DataListener listener : dataListeners) {
            action.execute(listener);
        }
    }

    private void releaseMediaController() {
        if (mediaController == null) {
            return;
        }
        // The callback is unregistered before the reference is dropped, so the old controller
        // stops delivering events to listeners.
        mediaController.unregisterCallback(mediaEventsCallback);
        mediaController = null;
    }

    private void resetPlayerState() {
        notifyDataListeners(listener -> listener.onPlaybackStateChanged(null));
    }


    // ---------------------------------------
    // API

    public void addMediaControllerListener(DataListener listener) {
        dataListeners.add(listener);

        // A listener added after the connection is made gets the current state and metadata at
        // once instead of waiting for the next change; either value may be null. A listener added
        // before the connection only hears later changes.
        if (mediaController != null) {
            listener.onPlaybackStateChanged(mediaController.getPlaybackState());
            listener.onMetadataChanged(mediaController.getMetadata());
        }
    }

    public void connect() {
        Timber.d("connect()");

        // Repeated calls while a browser exists do nothing, so only one connection attempt runs.
        // After disconnect or a failed attempt the field is null and a fresh browser is built.
        if (mediaBrowser == null) {
            mediaBrowser = new MediaBrowserCompat(context,
                    new ComponentName(context, serviceClass),
                    connectionCallback,
                    null);

            mediaBrowser.connect();
        }
    }

    public void disconnect() {
        Timber.d("disconnect()");

        // The controller is released first so that no session events arrive while the browser is
        // being torn down.
        releaseMediaController();

        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
            mediaBrowser = null;
        }
    }

    public MediaControllerCompat getMediaController() {
        return mediaController;
    }

    public boolean isConnected() {
        // Returns false while a connection attempt is still in progress, because the browser
        // exists but is not yet connected.
        return mediaBrowser != null && mediaBrowser.isConnected();
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.externalListener = connectionListener;
    }


    // ---------------------------------------
    // Inner

    public interface ConnectionListener {

        void onConnected();

        void onDisconnected();
    }

    public interface DataListener {

        void onPlaybackStateChanged(PlaybackStateCompat playbackState);
        void onMetadataChanged(MediaMetadataCompat metadata);
    }

    /**
     * A single action applied to each DataListener by notifyDataListeners.
     */
    public interface ListenerCommand {

        void execute(DataListener listener);
    }
}
