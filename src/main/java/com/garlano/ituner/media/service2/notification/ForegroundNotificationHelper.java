/*
 * Keeps the playback service's single notification, with id 34, in step with the player state. The
 * loading and playing states post the notification through startForeground. The paused state
 * leaves the foreground but updates the same notification in place. Destroying the notification
 * removes it and stops the service. isInForegroundState ensures the service is started as a
 * started service once before its first startForeground call, and that flag is reset only by
 * destroyNotification.
 */
package com.garlano.ituner.media.service2.notification;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.support.v4.media.session.PlaybackStateCompat;

import com.garlano.ituner.media.service2.session.MusicMetadata;

public class ForegroundNotificationHelper {

    private static final String TAG = "ForegroundNotificationHelper";
    private static final int SERVICE_NOTIFICATION_ID = 34;

    private Service service;
    private MediaServiceNotificationManager notificationManager;
    private boolean isInForegroundState;

    public ForegroundNotificationHelper(Service service, MediaServiceNotificationManager notificationManager) {
        this.service = service;
        this.notificationManager = notificationManager;
        isInForegroundState = false;
    }

    public void showLoadingNotification(PlaybackStateCompat state, NotificationPlayableMetadata metadata) {
        Notification notification = notificationManager.getNotification(state, metadata, null);
        moveToForegroundIfNecessary();
        // Using the same id each time replaces the notification that is already shown instead of
        // adding a second one.
        service.startForeground(SERVICE_NOTIFICATION_ID, notification);
    }

    public void showPlayingNotification(PlaybackStateCompat state, NotificationPlayableMetadata metadata, MusicMetadata musicMetadata) {
        Notification notification = notificationManager.getNotification(state, metadata, musicMetadata);
        moveToForegroundIfNecessary();
        service.startForeground(SERVICE_NOTIFICATION_ID, notification);
    }

    public void showPausedNotification(PlaybackStateCompat state, NotificationPlayableMetadata metadata) {
        // Passing false keeps the notification visible while the service leaves the foreground.
        // notify with the same id then redraws it in its paused form. isInForegroundState stays
        // true, so resuming playback does not start the service again.
        service.stopForeground(false);
        Notification notification = notificationManager.getNotification(state, metadata, null);
        notificationManager.getNotificationManager().notify(SERVICE_NOTIFICATION_ID, notification);
    }

    public void destroyNotification() {
        service.stopForeground(true);
        service.stopSelf();
        // The flag is cleared so that the next show call starts the service again before going
        // into the foreground.
        isInForegroundState = false;
    }

    private void moveToForegroundIfNecessary() {
        if (!isInForegroundState) {

            Intent intent = new Intent(service, service.getClass());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android O and later, a service started this way must call startForeground
                // shortly afterwards, which both show methods do right after this call.
                service.startForegroundService(intent);
            } else {
                service.startService(intent);
            }

            isInForegroundState = true;
        }
    }
}
