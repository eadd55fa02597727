/*
 * Helpers that act for the Android system under Robolectric. They start activities from intents,
 * run the services the app has started, answer bindService with a created service's binder, point
 * the app at a local stream server, and pump the main looper until a condition holds. startApp
 * chains these from the launcher through the splash to the next activity. The view helpers list
 * visible fragments and texts, or draw the screen into a PNG. All state lives in Robolectric's
 * application and its shadows.
 */
package com.tordato.countryradios;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import androidx.preference.PreferenceManager;

import com.tordato.radios.ua.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the phone for the app under Robolectric: starts the launcher activity, runs the services
 * and activities that the app starts, and reads what the screen shows.
 */
public final class AppHost {
    /**
     * The longest idleUntil waits, in wall-clock time, before it gives up and returns false.
     */
    private static final long WAIT_MS = 15_000;

    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher intent's activity, created, started and resumed. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        // The intent comes from the package manager as built from the manifest, and start needs
        // its component to name an activity class.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(launch);
    }

    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        // The class is loaded by reflection from the component's name, so the intent must carry an
        // explicit component.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so it is on screen when
        // returned.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs the services that the app has started, as the system would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws ClassNotFoundException {
        ShadowApplication shadowApp = shadowOf(app());
        Intent intent;
        // The loop drains the queue until it is empty, so a service that another service starts
        // during its startCommand also runs in the same call.
        while ((intent = shadowApp.getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
            // Each service gets flags 0 and start id 1. Its controller is not kept, so only the
            // effects of create and startCommand remain.
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    /** Creates a service and answers bindService for it with its binder for [action], as the system would. */
    public static <T extends Service> T bindableService(Class<T> type, String action) {
        // Only create runs here. onBind is then called with an intent that carries both the action
        // and the component, so a service that checks the action sees the browser interface.
        T service = Robolectric.buildService(type).create().get();
        ComponentName component = new ComponentName(app(), type);
        // From now on, every bindService for this component receives this binder.
        shadowOf(app()).setComponentNameAndServiceForBindService(component, service.onBind(new Intent(action).setComponent(component)));
        return service;
    }

    /** Points the stream host setting at [server] and registers the media info of each of its [paths]. */
    public static void useStreamServer(streamstub.StreamServer server, String... paths) {
        // commit writes synchronously, so the new base URL is in place before any later step reads
        // the setting.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString(app().getString(R.string.pref_key_stream_server_base_url), server.baseUrl()).commit();
        for (String path : paths) registerStreams(server.baseUrl() + path);
    }

    /** Robolectric's MediaPlayer plays only addresses it has media info for: an endless stream each. */
    public static void registerStreams(String... urls) {
        for (String url : urls) {
            // A duration of Integer.MAX_VALUE ms, about 24.8 days, and no preparation delay, so
            // playback never reaches its end during a test.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
        }
    }

    /** Runs the main looper until [done] holds or the wait runs out. */
    public static boolean idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // With the 15 000 ms limit and 20 ms sleeps, about 750 rounds at most run before it
        // returns false.
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            // Idling runs all main-thread work posted so far, so the condition is read after that
            // work.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            // The sleep gives other threads time to make progress between rounds.
            Thread.sleep(20);
        }
        return false;
    }

    /** From the launcher to the next activity that the first one opens. */
    public static ActivityController<? extends Activity> startApp() throws Exception {
        // The system installs the manifest's providers (Picasso's) before the app runs.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.tordato.radios.ua.com.squareup.picasso");
        // The main screen binds the playback service, as the system lets it.
        bindableService(com.garlano.ituner.media.service2.MediaService2.class, androidx.media.MediaBrowserServiceCompat.SERVICE_INTERFACE);
        ActivityController<? extends Activity> splash = launch();
        runStartedServices();
        Activity splashActivity = splash.get();
        // An app-open ad over the splash holds it until the user closes the ad.
        if (idleUntil(() -> splashActivity.isFinishing() || adShowing()) && adShowing()) {
            Dialog ad = ShadowDialog.getLatestDialog();
            System.out.println("Ad over the splash: " + visibleTexts(ad.getWindow().getDecorView()));
            ad.dismiss();
        }
        if (!idleUntil(splashActivity::isFinishing)) {
            throw new AssertionError("The splash did not finish");
        }
        // The splash's startActivity was only recorded. Starting it here builds the next activity,
        // and only after that is the splash torn down.
        Intent next = shadowOf(splashActivity).getNextStartedActivity();
        ActivityController<? extends Activity> main = start(next);
        splash.pause().stop().destroy();
        // Idling again runs the work posted while the splash was being destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Whether a full-screen ad (a dialog of the ads stand-in) is on the screen. */
    public static boolean adShowing() {
        // Takes the latest dialog of any kind, so any dialog that is showing counts as true.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** The visible fragments of an activity, by class name. */
    public static List<String> visibleFragments(Activity activity) {
        List<String> names = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            collectFragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), names);
        }
        return names;
    }

    /**
     * A hidden fragment's children are skipped along with it. Visible ones are listed parent
     * first, then their children.
     */
    private static void collectFragments(List<Fragment> fragments, List<String> names) {
        for (Fragment fragment : fragments) {
            if (fragment.isVisible()) {
                names.add(fragment.getClass().getSimpleName());
                collectFragments(fragment.getChildFragmentManager().getFragments(), names);
            }
        }
    }

    /** The texts that are shown, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown also requires every ancestor to be visible, so a hidden branch is pruned as a
        // whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    public static void snapshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Needs a laid-out view, because a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the target folder when it is missing, so the file must have a parent folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
