package com.vallalia.dangdi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Server;

/**
 * What the start and the tests share: the replacement server, the main looper, and the screens and
 * services the app starts, created as Android would create them.
 */
public final class TestHost {

    private TestHost() {
    }

    /** The replacement server of this JVM; also gives the host's phone its device id (the app keys on it). */
    public static Server server() {
        shadowOf((android.telephony.TelephonyManager) app().getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
        try {
            return Server.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in through the app's own login call (MsgCenter.login), which keeps the server's cookies. */
    public static void login(String mobile, String password) {
        final boolean[] done = new boolean[1];
        com.vallalia.dangdi.msg.MsgCenter.it.login(mobile, password, ret -> done[0] = true);
        if (!waitFor(() -> done[0], 10000) || com.vallalia.dangdi.user.Account.getCookieState() != com.vallalia.dangdi.user.Account.COOKIE_REFRESHED) {
            throw new IllegalStateException("login failed for " + mobile);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what the main looper holds, and lets ms of its clock pass. */
    public static void idle(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        if (ms > 0) {
            looper.idleFor(Duration.ofMillis(ms));
        }
    }

    /** Idles the main looper (its clock stands still) until cond holds, for up to realMs of real time. */
    public static boolean waitFor(BooleanSupplier cond, long realMs) {
        long until = System.currentTimeMillis() + realMs;
        while (true) {
            idle(0);
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > until) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Creates the activity that from started last (as the system would), or returns null. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(app()).getNextStartedActivity();
        }
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates every service the app asked to start. */
    @SuppressWarnings("unchecked")
    public static List<Service> startServices() {
        List<Service> out = new ArrayList<Service>();
        Intent next;
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
                Service s = Robolectric.buildService(cls, next).create().startCommand(0, 1).get();
                out.add(s);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    /** The texts of the shown text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG (needs @GraphicsMode(NATIVE)). */
    public static void png(Activity a, File out) throws Exception {
        View decor = a.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        out.getParentFile().mkdirs();
        try (FileOutputStream fo = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fo);
        }
    }
}
