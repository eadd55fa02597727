/*
 * Builds the media notifications for the playback service. The constructor fetches the system
 * NotificationManager and prepares four media-button actions, and on Android O and later it
 * creates a low-importance channel if none exists. getNotification sets the title from metadata
 * and the text from music metadata when that is present. It adds a stop intent for dismissal, the
 * buttons the playback state allows, a MediaStyle bound to the session token, and an intent that
 * opens the app. Every button sends a media-button intent through MediaButtonReceiver, so the
 * media session handles the presses.
 */
package com.garlano.ituner.media.service2.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;
import androidx.media.session.MediaButtonReceiver;

import com.garlano.ituner.media.service2.session.MusicMetadata;
import com.garlano.ituner.media.service2.session.PlaybackStateUtils;
import com.garlano.itunerlib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaServiceNotificationManager {

    private static final String TAG = "MediaServiceNotificationManager";
    /**
     * The id is built from the Package object's string form. Changing how it is built yields a
     * different channel id, so the existing channel would no longer be found and a new one would
     * be created.
     */
    private static final String CHANNEL_ID = MediaServiceNotificationManager.class.getPackage() + ".channel";
    private static final int NOTIFICATION_BITMAP_DEFAULT = R.mipmap.ic_launcher;
    private static final int CONTENT_INTENT_REQUEST_CODE = 501;

    private Context context;
    private NotificationManager notificationManager;
    private MediaSessionCompat.Token sessionToken;

    private NotificationCompat.Action actionPrevious;
    private NotificationCompat.Action actionPlay;
    private NotificationCompat.Action actionPause;
    private NotificationCompat.Action actionNext;

    public MediaServiceNotificationManager(Context context, MediaSessionCompat.Token sessionToken) {
        this.context = context;
        this.sessionToken = sessionToken;

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        initButtonActions();

        if (isAndroidOOrHigher()) {
            createChannel();
        }
    }

    // ---------------------------------------
    // Setup Android Channel

    private void createChannel() {
        // A channel's importance, lights and vibration cannot be changed after it is created.
        // Editing these values therefore has no effect where the channel already exists.
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            // The user-visible name of the channel.
            CharSequence name = "MediaSession";
            // Low importance shows the notification without making a sound.
            int importance = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

            // The user-visible description of the channel.
            String description = "MediaSession and MediaPlayer";
            mChannel.setDescription(description);

            mChannel.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.setLightColor(Color.RED);

            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationManager.createNotificationChannel(mChannel);

            Log.d(TAG, "createChannel: New channel created");
        } else {
            Log.d(TAG, "createChannel: Existing channel reused");
        }
    }



    // ---------------------------------------
    // Notification creation

    private NotificationCompat.Builder buildNotification(final PlaybackStateCompat state, NotificationPlayableMetadata metadata, MusicMetadata musicMetadata) {

        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

        // A null or empty music metadata falls back to the playable's description as the text. The
        // title comes from metadata in both branches.
        if (musicMetadata == null || musicMetadata.isEmpty()) {
            notificationBuilder.setContentTitle(metadata.getTitle());
            notificationBuilder.setContentText(metadata.getDescription());
        } else {
            notificationBuilder.setContentTitle(metadata.getTitle());
            notificationBuilder.setContentText(musicMetadata.getDisplayString());
        }

        // The launcher icon is decoded again on every build.
        Bitmap notificationIcon = BitmapFactory.decodeResource(context.getResources(), NOTIFICATION_BITMAP_DEFAULT);
        notificationBuilder.setLargeIcon(notificationIcon);

        // Swiping the notification away sends ACTION_STOP to the session.
        notificationBuilder.setDeleteIntent(getKillNotificationIntent(context));
        notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);

        // The returned indices refer to the added actions and are passed to MediaStyle as the
        // buttons for the compact view.
        int[] currentActions = applyVariableActionButtons(notificationBuilder, state);

        // Takes advantage of MediaStyle features
        applyMediaStyleToNotification(notificationBuilder, currentActions);

        return notificationBuilder;
    }

    public Notification getNotification(PlaybackStateCompat state, NotificationPlayableMetadata metadata, MusicMetadata musicMetadata) {
        return buildNotification(state, metadata, musicMetadata).build();
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    private int[] applyVariableActionButtons(NotificationCompat.Builder builder, PlaybackStateCompat state) {

        ArrayList<Integer> positions = new ArrayList<>(3);

        // Previous
        if ((state.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0) {
            builder.addAction(actionPrevious);
            // positions grows by one with each added action, so its size before the add is the
            // index of the action just added. If previous, play/pause and next are all added, the
            // result is [0, 1, 2]. If only next is allowed besides play/pause, the result is [0,
            // 1].
            positions.add(positions.size());
        }

        // Play / Pause
        builder.addAction((PlaybackStateUtils.isLoadingOrPlaying(state)) ? actionPause : actionPlay);
        positions.add(positions.size());

        // Next
        if ((state.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0) {
            builder.addAction(actionNext);
            positions.add(positions.size());
        }

        return toArray(positions);
    }

    private void applyMediaStyleToNotification(NotificationCompat.Builder builder, int[] currentActions) {

        // MediaStyle
        if (!isHuaweiWithAndroidLollipop()) {
            MediaStyle mediaStyle = new MediaStyle();
            mediaStyle.setMediaSession(sessionToken);
            mediaStyle.setShowActionsInCompactView(currentActions);

            // The explicit cancel button is turned on only below Lollipop, while the cancel intent
            // is set on all versions.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mediaStyle.setShowCancelButton(true);
            }

            mediaStyle.setCancelButtonIntent(MediaServiceNotificationManager.getKillNotificationIntent(context));
            builder.setStyle(mediaStyle);
        }

        // Main
        builder.setSmallIcon(R.drawable.ic_status);

        PendingIntent contentIntent = createContentIntent();
        // When the package has no launch activity, no content intent is set and tapping the
        // notification opens nothing.
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
    }

    private PendingIntent createContentIntent() {
        Intent openUI = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (openUI == null) {
            return null;
        }

        // bring to front if already running
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // get intent flags for android >= 23
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                PendingIntent.FLAG_CANCEL_CURRENT;

        return PendingIntent.getActivity(context, CONTENT_INTENT_REQUEST_CODE, openUI, flags);
    }


    // ---------------------------------------
    // Action buttons

    private static PendingIntent getKillNotificationIntent(Context context) {
        // This stop intent serves both as the delete intent and as the MediaStyle cancel button.
        return MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP);
    }

    private void initButtonActions() {
        actionPrevious = new NotificationCompat.Action(
                R.drawable.ic_media_previous_dark,
                context.getString(R.string.content_description_player_previous),
                MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS));

        actionPlay = new NotificationCompat.Action(
                R.drawable.ic_media_play_dark,
                context.getString(R.string.content_description_player_play),
                MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PLAY));

        actionPause = new NotificationCompat.Action(
                R.drawable.ic_media_pause_dark,
                context.getString(R.string.content_description_player_pause),
                MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PAUSE));

        actionNext = new NotificationCompat.Action(
                R.drawable.ic_media_next_dark,
                context.getString(R.string.content_description_player_next),
                MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_SKIP_TO_NEXT));
    }


    // ---------------------------------------
    // OS version flags

    private boolean isAndroidOOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    private static boolean isHuaweiWithAndroidLollipop() {
        // True for API level 21 or 22 only.
        boolean isVersionLollipop = (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1);
        // The manufacturer name is lowercased and matched as a substring, so any name containing
        // "huawei" counts.
        boolean isHuaweiDevice = Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("huawei");

        return isVersionLollipop && isHuaweiDevice;
    }


    // ---------------------------------------
    // Helpers

    private static int[] toArray(List<Integer> list) {
        // A null list gives null, and an empty list gives an empty array.
        if (list == null) {
            return null;
        }
        int size = list.size();
        int[] result = new int[size];
        for (int i = 0; i < size; i++) {
            result[i] = list.get(i);
        }
        return result;
    }
}
