package com.tordato.countryradios;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command (not part of the test run): starts the app from the launcher intent,
 * prints what the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        Activity activity = AppHost.startApp().get();
        File png = new File("target/screen.png");
        AppHost.snapshot(activity, png);
        System.out.println("Activity: " + activity.getClass().getName());
        System.out.println("Visible screen: " + AppHost.visibleFragments(activity));
        System.out.println("Visible texts: " + AppHost.visibleTexts(activity.getWindow().getDecorView()));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
