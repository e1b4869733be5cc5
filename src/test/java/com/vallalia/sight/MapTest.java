/*
 * Tests location-based sight features against the server that TestHost.server() starts. locate
 * feeds a GPS fix through Robolectric's LocationManager shadow, and near computes the expected
 * nearby list from the server's own sights array, so the app's list can be compared name by name.
 * Other tests cover a sight's map, ad slots, and a statistics event. The map test inspects the
 * overlays and the pin's bubble, the ad slots are wrapped around a plain ArrayAdapter, and the
 * event is looked for in the server's mapLogs. QMapManager is destroyed before each test so that
 * test's fix is read by a new manager.
 */
package com.vallalia.sight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.vallalia.dangdi.TestHost;
import com.vallalia.sight.ad.AdAdapterWrapper;
import com.vallalia.sight.ad.AdUtils;
import com.vallalia.sight.model.param.sight.SightDetailParam;
import com.vallalia.sight.model.param.sight.SightListParam;
import com.vallalia.sight.sight.SightDetailActivity;
import com.vallalia.sight.sight.SightDetailMapActivity;
import com.vallalia.sight.sight.SightListActivity;
import com.vallalia.sight.sight.SightSearchActivity;
import com.vallalia.sight.utils.StatisticsUtils;
import com.vallalia.sight.utils.map.QMapManager;
import com.vallalia.sight.utils.map.SightAroundOverlays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Sights near the device, a sight's map, ads, statistics. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /** The map manager (a singleton) of an earlier test's application would locate by that one. */
    @Before
    public void freshMapManager() {
        QMapManager.destroy();
    }

    /** The fix the platform's location service reports. */
    private static void locate(double lat, double lng) {
        LocationManager lm = (LocationManager) TestHost.app().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled first, so the app's GPS requests receive the simulated fix.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Gives the fix a current timestamp instead of zero.
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    private static float[] point(String latLng) {
        // Splits the "lat,lng" text stored in each sight's point field; float keeps about 1 m of
        // precision at these magnitudes, enough for comparisons in kilometres.
        String[] p = latLng.split(",");
        return new float[] {Float.parseFloat(p[0]), Float.parseFloat(p[1])};
    }

    /** The store's sights within km of lat,lng, nearest first. */
    private static List<String> near(double lat, double lng, double km) {
        List<Object[]> found = new ArrayList<Object[]>();
        for (Object o : TestHost.server().store.array("sights")) {
            float[] p = point(((JSONObject) o).getString("point")), d = new float[1];
            // distanceBetween writes metres into d[0], so km is scaled to match; a 10 km radius is
            // compared against 10000.
            Location.distanceBetween(lat, lng, p[0], p[1], d);
            if (d[0] <= km * 1000) {
                found.add(new Object[] {d[0], ((JSONObject) o).getString("name")});
            }
        }
        // Each entry holds {distance, name}; sorting on the distance gives the nearest-first order
        // the app's list must match.
        found.sort((a, b) -> Float.compare((Float) a[0], (Float) b[0]));
        List<String> out = new ArrayList<String>();
        for (Object[] f : found) {
            out.add((String) f[1]);
        }
        return out;
    }

    @Test
    public void theNearbyRowShowsTheAddressAndListsTheSightsWithinTheDistanceNearestFirst() {
        TestHost.server();
        locate(39.9150, 116.4100);
        SightSearchActivity search = TestHost.launch(SightSearchActivity.class, new Intent(TestHost.app(), SightSearchActivity.class));
        TextView loc = search.findViewById(R.id.loc);
        // Waits for the address text; the assert after it repeats the check, so a timeout fails
        // showing the text actually shown.
        TestHost.waitFor(() -> "北京市东城区".equals(loc.getText().toString()), 10000);
        assertEquals("北京市东城区", loc.getText().toString());
        // the debounced row takes no click in the clock's first half second
        TestHost.idle(500);
        search.findViewById(R.id.search_container).performClick();
        SightListActivity list = (SightListActivity) TestHost.follow(search);
        assertTrue(TestHost.waitFor(() -> SightBrowseTest.names(list).size() > 0, 10000));
        List<String> expected = near(39.915, 116.41, 10);
        // The expected list must hold more than three sights but fewer than all of them, so a list
        // that ignored the distance, or showed nothing, cannot match by chance.
        assertTrue(expected.size() > 3 && expected.size() < TestHost.server().store.array("sights").size());
        // Compares lists, so the nearest-first order is checked as well as the set.
        assertEquals(expected, SightBrowseTest.names(list));
    }

    @Test
    public void withoutAFixTheListOffersARetryWhichListsTheSightsNearTheNewFix() {
        TestHost.server();
        SightListActivity list = TestHost.launch(SightListActivity.class, new Intent(TestHost.app(), SightListActivity.class)
                .putExtra("SightListParam", new SightListParam()));
        View failed = list.findViewById(R.id.llLocationFailed);
        // the list gives the fix 30 s (the clock jumps: the spinner's frames need not all run)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        // idle(0) runs the tasks that fell due during the jump, including the timeout that shows
        // the failure view.
        TestHost.idle(0);
        assertEquals(View.VISIBLE, failed.getVisibility());
        locate(30.2460, 120.1500);
        // The fix exists only after the failure, so the list can only match the second point if
        // the retry asks for a new fix.
        failed.findViewById(R.id.retry_button).performClick();
        assertTrue(TestHost.waitFor(() -> SightBrowseTest.names(list).size() > 0, 10000));
        assertEquals(near(30.2460, 120.1500, 10), SightBrowseTest.names(list));
    }

    @Test
    public void aPointFarFromEveryKnownPlaceShowsTheNearbyRowsFailure() {
        TestHost.server();
        // A point with no known place nearby, so the address lookup fails and the row shows its
        // retry text.
        locate(45.0, 90.0);
        SightSearchActivity search = TestHost.launch(SightSearchActivity.class, new Intent(TestHost.app(), SightSearchActivity.class));
        TextView loc = search.findViewById(R.id.loc);
        assertTrue(TestHost.waitFor(() -> "获取当前位置失败，请重试".equals(loc.getText().toString()), 10000));
    }

    @Test
    public void theMapOfASightShowsItsPinAtTheSightsCoordinates() {
        TestHost.server();
        locate(39.9150, 116.4100);
        // The stored sight 1001 gives the point and name the map is checked against.
        JSONObject sight = TestHost.server().store.find("sights", "id", "1001");
        SightDetailParam param = new SightDetailParam();
        param.id = "1001";
        SightDetailActivity detail = TestHost.launch(SightDetailActivity.class, new Intent(TestHost.app(), SightDetailActivity.class)
                .putExtra("SightDetailParam", param));
        View map = detail.findViewById(R.id.imgMap);
        assertTrue(TestHost.waitFor(() -> map.getVisibility() == View.VISIBLE, 10000));
        // Passes the half second in which the debounced image takes no click.
        TestHost.idle(500);
        map.performClick();
        SightDetailMapActivity shown = (SightDetailMapActivity) TestHost.follow(detail);
        TestHost.idle(300);
        MapView mapView = shown.findViewById(R.id.bmapView);
        SightAroundOverlays pins = null;
        for (Overlay o : mapView.getOverlays()) {
            // Keeps the last SightAroundOverlays found and ignores other overlay types.
            if (o instanceof SightAroundOverlays) {
                pins = (SightAroundOverlays) o;
            }
        }
        assertNotNull(pins);
        // Exactly one pin: the sight itself.
        assertEquals(1, pins.size());
        // Baidu's datum lies some hundred metres off the sight's own, no more
        GeoPoint pin = pins.getItem(0).getPoint();
        float[] at = point(sight.getString("point")), d = new float[1];
        // E6 values are microdegrees; dividing by 1E6 gives degrees, so for example 39915000
        // becomes 39.915.
        Location.distanceBetween(at[0], at[1], pin.getLatitudeE6() / 1E6, pin.getLongitudeE6() / 1E6, d);
        // The pin may sit up to 1500 m from the stored point, which allows for the datum offset
        // but catches swapped or wrong coordinates.
        assertTrue("pin " + pin + " is " + d[0] + " m away", d[0] < 1500);
        // the pin's bubble names the sight and stands at the pin
        View bubble = mapView.getChildAt(0);
        // The bubble is the map's first child view, and its layout point must equal the pin's
        // GeoPoint.
        assertEquals(pin, ((MapView.LayoutParams) bubble.getLayoutParams()).point);
        assertTrue(TestHost.texts(bubble).contains(sight.getString("name")));
        // a walk from here to the sight is asked of the map's search service, which finds no route
        bubble.performClick();
        assertEquals("我的位置", ((TextView) shown.findViewById(R.id.etStart)).getText().toString());
        assertEquals(sight.getString("name"), ((TextView) shown.findViewById(R.id.etTo)).getText().toString());
        shown.findViewById(R.id.button3).performClick();
        // idle(0) runs the search reply, which ends in the no-route toast read next.
        TestHost.idle(0);
        assertEquals("未找到相关路线，起点和终点可能不在同一城市", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLoginsAdSlotShowsThePlaceholderAndOpensItsLinkWhileAnEmptySlotShowsNone() {
        TestHost.server();
        // Waits until the ad settings have arrived and HOTEL_SEARCH has a URL, which is a
        // condition for the ad row to appear.
        assertTrue(TestHost.waitFor(() -> AdUtils.AdType.HOTEL_SEARCH.url != null, 10000));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Two rows, so an inserted ad makes a count of 3 and sits at position 2.
        ArrayAdapter<String> rows = new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, new String[] {"a", "b"});
        // the slot with no ad is asked first; its one round trip is over before the other's two
        AdAdapterWrapper without = new AdAdapterWrapper(rows, host, AdUtils.AdType.FLIGHT_SEARCH, "北京", "上海");
        AdAdapterWrapper withAd = new AdAdapterWrapper(rows, host, AdUtils.AdType.HOTEL_SEARCH, "北京", null);
        assertTrue(TestHost.waitFor(() -> withAd.getCount() == 3, 10000));
        View ad = withAd.getView(2, null, null);
        ((android.view.ViewGroup) ad).getChildAt(0).performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://client.host.example/ad/click?local=4", web.getStringExtra("url"));
        // Checked only after withAd has filled, which by the order noted above means the slot
        // without an ad has had its answer and stayed at the two rows.
        assertEquals(2, without.getCount());
    }

    @Test
    public void aStatisticsEventReachesTheServer() {
        TestHost.server();
        // The nanoTime suffix makes the data unique, so a log left by another test cannot match.
        String data = "map-" + System.nanoTime();
        StatisticsUtils.getInstance().sendStatisticsRequest(StatisticsUtils.TYPE_LOCATION_FAILED, data);
        assertTrue(TestHost.waitFor(() -> {
            for (Object o : TestHost.server().store.array("mapLogs")) {
                if (data.equals(((JSONObject) o).getString("data"))) {
                    // The first entry with this data must be recorded with type 205, the value
                    // this test expects TYPE_LOCATION_FAILED to reach the server as.
                    return ((JSONObject) o).getIntValue("type") == 205;
                }
            }
            return false;
        }, 10000));
    }
}
