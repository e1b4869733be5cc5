/*
 * Robolectric tests of the launch through the splash and of the home screen that follows. The
 * server reports the city stored under location, which each test may set and the @After resets to
 * 1. The tests check the visible texts, a city change through the picker, how a home that is left
 * early deals with late replies, where crash logs go, and an unknown located city.
 */
package com.vallalia.dangdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.dangdi.widget.AlphabetListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The splash locates the city and opens its home; another city is picked. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs after every test, failing ones too, so the next test starts located in Beijing.
     */
    @After
    public void locateBeijing() {
        location(1);
    }

    private static void location(int cityId) {
        JSONObject loc = new JSONObject();
        loc.put("cityId", cityId);
        // The server answers location requests with this stored cityId.
        TestHost.server().store.data.put("location", loc);
    }

    @Test
    public void startShowsTheLocatedCityWithItsGoodsFromTheServer() throws Exception {
        TestHost.server();
        Activity home = Start.launch();
        assertEquals(HomeActivity.class, home.getClass());
        List<String> texts = TestHost.texts(home.getWindow().getDecorView());
        // The home's city name is its first visible text.
        assertEquals("北京", texts.get(0));
        // the index's recommended goods come from the server's store, not from the bundled default
        assertTrue(texts.toString(), texts.contains("胡同骑行半日游"));
        assertTrue(texts.contains("慕田峪长城徒步一日游"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickingAnotherCityOpensItsHome() throws Exception {
        TestHost.server();
        Activity home = Start.launch();
        home.findViewById(R.id.home_cityname).performClick();
        Activity select = TestHost.follow(home);
        assertEquals(SelectCityActivity.class, select.getClass());
        // Items that are not CitylistItem are passed over; the row is found by city id 2, not by a
        // fixed position.
        ListView list = ((AlphabetListView) select.findViewById(R.id.ls_select_scrollcity)).mListView;
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.vallalia.dangdi.Adapter.CityAdapter.CitylistItem
                    && ((com.vallalia.dangdi.Adapter.CityAdapter.CitylistItem) item).id == 2) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Activity chengdu = TestHost.follow(select);
        assertEquals(HomeActivity.class, chengdu.getClass());
        final View root = chengdu.getWindow().getDecorView();
        // The Chengdu goods come from the server after the home is built, so they are polled for.
        assertTrue(TestHost.waitFor(() -> TestHost.texts(root).contains("宽窄巷子美食之旅"), 10000));
        assertEquals("成都", TestHost.texts(root).get(0));
    }

    @Test
    public void leavingAHomeBeforeItsRepliesAsksNothingAfterAndStopsItsBanners() throws Exception {
        location(2);
        // Resetting m_locCityId to -1 lets the wait below see when the located city arrives.
        QunarApp.m_locCityId = -1;
        ActivityController<HomeActivity> c;
        // the server answers once the user has pressed Back twice, before the located city and the banners
        synchronized (TestHost.server().store) {
            c = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("cityId", 1)).setup();
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            // Two Back presses finish the home before any reply is let through.
            c.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
            c.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        }
        HomeActivity home = c.get();
        assertTrue(home.isFinishing());
        // Even after finishing, the home records the located city and posts its banner runnable,
        // without showing a dialog.
        assertTrue(TestHost.waitFor(() -> QunarApp.m_locCityId == 2
                && home.mHandler.hasCallbacks(home.bannerRunnable), 10000));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        c.pause().stop().destroy();
        // Destroying the activity must remove the banner runnable from the handler.
        assertFalse(home.mHandler.hasCallbacks(home.bannerRunnable));
        // a home left and gone before its banners arrive lets them stop after one turn
        synchronized (TestHost.server().store) {
            c = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("cityId", 1)).setup();
            c.get().finish();
            c.pause().stop().destroy();
        }
        HomeActivity gone = c.get();
        // The pager gets its adapter once the banners have arrived.
        assertTrue(TestHost.waitFor(() -> gone.pager.getAdapter() != null, 10000));
        // Four seconds of looper clock let the banner runnable run once; it must not post itself
        // again.
        TestHost.idle(4000);
        assertFalse(gone.mHandler.hasCallbacks(gone.bannerRunnable));
    }

    @Test
    public void aCrashIsLoggedInTheAppsOwnFilesOnly() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A no-op default handler is set only for this call and the previous one is restored in
        // finally, so later tests keep it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        try {
            ((QunarApp) TestHost.app()).uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertTrue(new File(TestHost.app().getFilesDir(), "Qunar").isDirectory());
        // The log directory is under the app's files dir and nothing is written to external
        // storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Qunar").exists());
    }

    @Test
    public void anUnknownLocatedCityShowsTheServersMessageAndThePicker() throws Exception {
        // City 999 is unknown, so the launch ends on the picker with the server's failure message
        // as a toast.
        location(999);
        Activity shown = Start.launch();
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        assertEquals(SelectCityActivity.class, shown.getClass());
    }
}
