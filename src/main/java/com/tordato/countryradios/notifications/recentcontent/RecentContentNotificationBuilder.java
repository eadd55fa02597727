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
     * Loads a square image of i2 by i2 pixels into a notification view. str must be non-null; an
     * empty URL leaves the view as it is.
     */
    public static void loadRemoteImage(RemoteViews remoteViews, int i, String str, Notification notification, float f, int i2) {
        boolean z;
        if (str.length() > 0) {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            // Picasso re-posts the notification under id 1110 once the image arrives, so this id
            // must match the one passed to notify.
            Picasso.get().load(str).resize(i2, i2).transform(new RoundedRectTransformation(f)).tag("NOTIFICATION_SUGGESTIONS").into(remoteViews, i, 1110, notification);
        }
    }

    public static void showNotification(MyApplication myApplication, Radio radio, Radio radio2, Radio radio3, Radio radio4) {
        // Nothing is posted, and no analytics event is sent, while the device is in car UI mode.
        if (!CarModeUtils.isCarUiMode(myApplication)) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(myApplication);
            NotificationChannelCompat.Builder channelBuilder = new NotificationChannelCompat.Builder("CID_SUGGESTIONS", NotificationManagerCompat.IMPORTANCE_DEFAULT);
            String string = myApplication.getString(R.string.TRANS_DRAWER_ROW_FAVORITES);
            NotificationChannelCompat notificationChannelCompat = channelBuilder.setName(string).build();
            // The channel must exist before notify on platforms that have channels.
            notificationManagerCompat.createNotificationChannel(notificationChannelCompat);
            Uri parse = Uri.parse("countryradios://radio/" + radio.getId());
            Intent intent = new Intent(myApplication, SplashActivity.class);
            intent.putExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", 1);
            intent.setData(parse);
            // Each slot gets its own request code, 1895 to 1898. This keeps the four
            // PendingIntents distinct even if two radios share an id.
            PendingIntent activity = PendingIntent.getActivity(myApplication, 1894 + 0 + 1, intent, 201326592);
            Uri parse2 = Uri.parse("countryradios://radio/" + radio2.getId());
            Intent intent2 = new Intent(myApplication, SplashActivity.class);
            intent2.putExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", 2);
            intent2.setData(parse2);
            PendingIntent activity2 = PendingIntent.getActivity(myApplication, 1894 + 1 + 1, intent2, 201326592);
            Uri parse3 = Uri.parse("countryradios://radio/" + radio3.getId());
            Intent intent3 = new Intent(myApplication, SplashActivity.class);
            intent3.putExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", 3);
            intent3.setData(parse3);
            PendingIntent activity3 = PendingIntent.getActivity(myApplication, 1894 + 2 + 1, intent3, 201326592);
            Uri parse4 = Uri.parse("countryradios://radio/" + radio4.getId());
            Intent intent4 = new Intent(myApplication, SplashActivity.class);
            intent4.putExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", 4);
            intent4.setData(parse4);
            PendingIntent activity4 = PendingIntent.getActivity(myApplication, 1894 + 3 + 1, intent4, 201326592);
            // The collapsed view and the expanded view are filled separately. A view left unset
            // shows layout defaults.
            RemoteViews remoteViews = new RemoteViews(myApplication.getPackageName(), R.layout.notification_playable_suggestions_collapsed);
            RemoteViews remoteViews2 = new RemoteViews(myApplication.getPackageName(), R.layout.notification_playable_suggestions_expanded);
            NotificationCompat.Builder notificationCompat$Builder = new NotificationCompat.Builder(myApplication, "CID_SUGGESTIONS");
            notificationCompat$Builder.setSmallIcon(R.drawable.ic_status);
            notificationCompat$Builder.setDefaults(1);
            notificationCompat$Builder.setLocalOnly(true);
            notificationCompat$Builder.setCustomContentView(remoteViews);
            notificationCompat$Builder.setCustomBigContentView(remoteViews2);
            notificationCompat$Builder.setAutoCancel(true);
            notificationCompat$Builder.setContentIntent(null);
            notificationCompat$Builder.setPriority(1);
            notificationCompat$Builder.setVisibility(1);
            Notification build = notificationCompat$Builder.build();
            float dimension = (float) myApplication.getResources().getDimension(R.dimen.notification_image_corner_radius);
            // Images are a quarter of the screen width, e.g. 1080 px wide gives 270 px squares.
            int i5 = Resources.getSystem().getDisplayMetrics().widthPixels / 4;
            // Cancels image loads from an earlier call so they cannot update this notification.
            Picasso.get().cancelTag("NOTIFICATION_SUGGESTIONS");
            String string2 = myApplication.getString(R.string.TRANS_MORE_THAN_RADIO_STATIONS, "150");
            Intent intent5 = new Intent(myApplication, SplashActivity.class);
            intent5.putExtra("com.tordato.recentcontent.EXTRA_CLICK_LISTEN", true);
            // Request code 2184 lies outside 1895–1898, so the listen intent never replaces a play
            // intent.
            PendingIntent activity5 = PendingIntent.getActivity(myApplication, 2184, intent5, 201326592);
            // Both views get the listen button and the description text.
            for (RemoteViews remoteViews3 : (List<RemoteViews>) Arrays.asList(new RemoteViews[]{remoteViews, remoteViews2})) {
                remoteViews3.setOnClickPendingIntent(R.id.app_listen, activity5);
                remoteViews3.setTextViewText(R.id.app_description, string2);
            }
            List list = Arrays.asList(new RemoteViews[]{remoteViews, remoteViews2});
            // Only the expanded view has play actions. The collapsed view's play items get text
            // and images but no click intents.
            remoteViews2.setOnClickPendingIntent(R.id.action_play_1, activity);
            remoteViews2.setOnClickPendingIntent(R.id.action_play_2, activity2);
            remoteViews2.setOnClickPendingIntent(R.id.action_play_3, activity3);
            remoteViews2.setOnClickPendingIntent(R.id.action_play_4, activity4);
            // Image loads run asynchronously and update build after it is first shown below.
            for (RemoteViews remoteViews5 : (List<RemoteViews>) list) {
                remoteViews5.setTextViewText(R.id.tv_play_1, radio.getTitle());
                remoteViews5.setTextViewText(R.id.tv_play_2, radio2.getTitle());
                remoteViews5.setTextViewText(R.id.tv_play_3, radio3.getTitle());
                remoteViews5.setTextViewText(R.id.tv_play_4, radio4.getTitle());
                loadRemoteImage(remoteViews5, R.id.iv_play_1, radio.getImageURL(), build, dimension, i5);
                loadRemoteImage(remoteViews5, R.id.iv_play_2, radio2.getImageURL(), build, dimension, i5);
                loadRemoteImage(remoteViews5, R.id.iv_play_3, radio3.getImageURL(), build, dimension, i5);
                loadRemoteImage(remoteViews5, R.id.iv_play_4, radio4.getImageURL(), build, dimension, i5);
            }
            // The notification is posted before analytics, so an analytics failure cannot stop it
            // from appearing.
            notificationManagerCompat.notify(1110, build);
            Throwable exceptionOrNull;
            try {
                MyApplication.Companion.getInstance().getAnalyticsManager().showSuggestionsNotification();
                exceptionOrNull = null;
            } catch (Throwable th) {
                exceptionOrNull = th;
            }
            // Analytics failures are reported to Crashlytics, and a failure in reporting is
            // swallowed, so this method does not throw from that point on.
            if (exceptionOrNull != null) {
                try {
                    FirebaseCrashlytics.getInstance().recordException(exceptionOrNull);
                } catch (Throwable unused) {
                }
            }
        }
    }
}
