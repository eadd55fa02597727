/*
 * Posts one custom-layout notification suggesting four radios, unless the device is in car UI
 * mode. It creates the suggestions channel and builds a deep-link PendingIntent for each radio
 * plus one shared "listen" intent. It then fills collapsed and expanded RemoteViews with titles, a
 * description and click targets. Radio images load asynchronously through Picasso, which refreshes
 * the posted notification under the same id 1110 when each image arrives. Analytics are reported
 * last, and any failure there is swallowed.
 */
package com.tordato.countryradios.notifications.recentcontent;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.RemoteViews;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.media.service2.auto.CarModeUtils;
import com.garlano.ituner.utils.NotificationChannelsHelper;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.tordato.countryradios.screens.SplashActivity;
import com.tordato.picasso.transformations.RoundedRectTransformation;
import com.tordato.radios.ua.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

public abstract class RecentContentNotificationBuilder {
    /**
     * Loads a square image of size by size pixels into a notification view. imageUrl must be
     * non-null; an empty URL leaves the view as it is.
     */
    public static void loadRemoteImage(RemoteViews remoteViews, int viewId, String imageUrl, Notification notification, float cornerRadius, int size) {
        // The notification id 1110 passed to Picasso must match the one used in notify, so the
        // loaded bitmap updates that notification.
        if (imageUrl.length() > 0) {
            Picasso.get().load(imageUrl).resize(size, size).transform(new RoundedRectTransformation(cornerRadius)).tag("NOTIFICATION_SUGGESTIONS").into(remoteViews, viewId, 1110, notification);
        }
    }

    public static void showNotification(MyApplication myApplication, Radio radio1, Radio radio2, Radio radio3, Radio radio4) {
        // In car UI mode nothing is created or posted, not even the channel.
        if (!CarModeUtils.isCarUiMode(myApplication)) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(myApplication);
            NotificationChannelCompat.Builder channelBuilder = new NotificationChannelCompat.Builder(NotificationChannelsHelper.CHANNEL_SUGGESTIONS, NotificationManagerCompat.IMPORTANCE_DEFAULT);
            String channelName = myApplication.getString(R.string.TRANS_DRAWER_ROW_FAVORITES);
            NotificationChannelCompat notificationChannelCompat = channelBuilder.setName(channelName).build();
            // Runs on every call. Creating a channel whose id already exists does not make a
            // second channel.
            notificationManagerCompat.createNotificationChannel(notificationChannelCompat);
            Uri uri1 = Uri.parse("countryradios://radio/" + radio1.getId());
            Intent intent1 = new Intent(myApplication, SplashActivity.class);
            intent1.putExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", 1);
            intent1.setData(uri1);
            PendingIntent playIntent1 = PendingIntent.getActivity(myApplication, 1895, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Uri uri2 = Uri.parse("countryradios://radio/" + radio2.getId());
            Intent intent2 = new Intent(myApplication, SplashActivity.class);
            intent2.putExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", 2);
            intent2.setData(uri2);
            PendingIntent playIntent2 = PendingIntent.getActivity(myApplication, 1896, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Uri uri3 = Uri.parse("countryradios://radio/" + radio3.getId());
            Intent intent3 = new Intent(myApplication, SplashActivity.class);
            intent3.putExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", 3);
            intent3.setData(uri3);
            PendingIntent playIntent3 = PendingIntent.getActivity(myApplication, 1897, intent3, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Uri uri4 = Uri.parse("countryradios://radio/" + radio4.getId());
            Intent intent4 = new Intent(myApplication, SplashActivity.class);
            intent4.putExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", 4);
            intent4.setData(uri4);
            PendingIntent playIntent4 = PendingIntent.getActivity(myApplication, 1898, intent4, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            RemoteViews collapsedViews = new RemoteViews(myApplication.getPackageName(), R.layout.notification_playable_suggestions_collapsed);
            RemoteViews expandedViews = new RemoteViews(myApplication.getPackageName(), R.layout.notification_playable_suggestions_expanded);
            // Must use the same channel id as the channel created above, or the notification is
            // not shown on API 26+.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(myApplication, NotificationChannelsHelper.CHANNEL_SUGGESTIONS);
            builder.setSmallIcon(R.drawable.ic_status);
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
            builder.setLocalOnly(true);
            builder.setCustomContentView(collapsedViews);
            builder.setCustomBigContentView(expandedViews);
            builder.setAutoCancel(true);
            // With no content intent, taps on the body do nothing. Only the view-level click
            // intents set below react.
            builder.setContentIntent(null);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            // Built before the views are filled because loadRemoteImage needs this Notification
            // instance as its target.
            Notification notification = builder.build();
            float cornerRadius = myApplication.getResources().getDimension(R.dimen.notification_image_corner_radius);
            // Image edge is a quarter of the screen width in pixels. For example, a 1080 px wide
            // display gives 270 by 270 images.
            int imageSize = Resources.getSystem().getDisplayMetrics().widthPixels / 4;
            // Drops any image loads still pending from an earlier call, so they cannot push stale
            // images into the new notification.
            Picasso.get().cancelTag("NOTIFICATION_SUGGESTIONS");
            String description = myApplication.getString(R.string.TRANS_MORE_THAN_RADIO_STATIONS, "150");
            Intent listenIntent = new Intent(myApplication, SplashActivity.class);
            listenIntent.putExtra("com.tordato.recentcontent.EXTRA_CLICK_LISTEN", true);
            PendingIntent listenPendingIntent = PendingIntent.getActivity(myApplication, 2184, listenIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The listen intent and description go on both layouts. The four play intents below go
            // only on the expanded one.
            List<RemoteViews> views = Arrays.asList(collapsedViews, expandedViews);
            for (RemoteViews remoteViews : views) {
                remoteViews.setOnClickPendingIntent(R.id.app_listen, listenPendingIntent);
                remoteViews.setTextViewText(R.id.app_description, description);
            }
            expandedViews.setOnClickPendingIntent(R.id.action_play_1, playIntent1);
            expandedViews.setOnClickPendingIntent(R.id.action_play_2, playIntent2);
            expandedViews.setOnClickPendingIntent(R.id.action_play_3, playIntent3);
            expandedViews.setOnClickPendingIntent(R.id.action_play_4, playIntent4);
            // Image loads run asynchronously and update the notification after it is first shown below.
            for (RemoteViews remoteViews : views) {
                // Titles and images are set on both layouts, so each radio's image is loaded
                // twice, once per RemoteViews.
                remoteViews.setTextViewText(R.id.tv_play_1, radio1.getTitle());
                remoteViews.setTextViewText(R.id.tv_play_2, radio2.getTitle());
                remoteViews.setTextViewText(R.id.tv_play_3, radio3.getTitle());
                remoteViews.setTextViewText(R.id.tv_play_4, radio4.getTitle());
                loadRemoteImage(remoteViews, R.id.iv_play_1, radio1.getImageURL(), notification, cornerRadius, imageSize);
                loadRemoteImage(remoteViews, R.id.iv_play_2, radio2.getImageURL(), notification, cornerRadius, imageSize);
                loadRemoteImage(remoteViews, R.id.iv_play_3, radio3.getImageURL(), notification, cornerRadius, imageSize);
                loadRemoteImage(remoteViews, R.id.iv_play_4, radio4.getImageURL(), notification, cornerRadius, imageSize);
            }
            // Reusing id 1110 replaces any earlier suggestions notification rather than stacking a
            // new one.
            notificationManagerCompat.notify(1110, notification);
            // An analytics failure is sent to Crashlytics, and a failure of that report is ignored
            // too. Neither can escape after the notification has been posted.
            try {
                MyApplication.Companion.getInstance().getAnalyticsManager().showSuggestionsNotification();
            } catch (Throwable analyticsFailure) {
                try {
                    FirebaseCrashlytics.getInstance().recordException(analyticsFailure);
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
