package com.vallalia.dangdi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The start: Robolectric hosts the app. Like a launcher it starts the manifest's MAIN/LAUNCHER activity,
 * runs the main looper through the splash, creates what the app starts, and reports the screen that
 * shows: its activity, its visible texts, and a PNG (target/start.png, or the path in -Dstart.png).
 * The replacement server is started in this process unless one runs already.
 */
public class Start {

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(Screen.class);
        for (Failure f : r.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Screen {
        @Test
        public void start() throws Exception {
            TestHost.server();
            Activity shown = launch();
            System.out.println("Activity: " + shown.getClass().getName());
            for (String t : TestHost.texts(shown.getWindow().getDecorView())) {
                System.out.println("  " + t);
            }
            File png = new File(System.getProperty("start.png", "target/start.png"));
            TestHost.png(shown, png);
            System.out.println("Screen: " + png.getAbsolutePath());
        }
    }

    /** Launches the app as Android would and returns the activity that shows once the splash is through. */
    public static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(TestHost.app().getPackageName());
        List<ResolveInfo> found = TestHost.app().getPackageManager().queryIntentActivities(main, 0);
        ActivityInfo info = found.get(0).activityInfo;
        main.setClassName(info.packageName, info.name);
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TestHost.startServices();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
        Activity shown = Robolectric.buildActivity(cls, main).setup().get();
        // The splash waits for the network and at most 5 s of its clock; what it opens is created
        // in turn, and the network replies of the last screen are let in.
        long settleUntil = System.currentTimeMillis() + 3000;
        for (int step = 0; step < 400 && System.currentTimeMillis() < settleUntil + 60000; step++) {
            TestHost.waitFor(() -> false, 50);
            TestHost.idle(step < 120 ? 100 : 0);
            TestHost.startServices();
            Activity next = TestHost.follow(shown);
            if (next != null) {
                shown = next;
                settleUntil = System.currentTimeMillis() + 3000;
            } else if (step >= 120 && System.currentTimeMillis() > settleUntil) {
                break;
            }
        }
        shadowOf(shown.getMainLooper()).idle();
        return shown;
    }
}
