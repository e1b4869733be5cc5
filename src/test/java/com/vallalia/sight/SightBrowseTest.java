/*
 * Robolectric tests that drive the sight browsing screens against the stub server from
 * TestHost.server(), then check what the views show. Each step taps a real view, takes the
 * activity it started with TestHost.follow, and polls with TestHost.waitFor until the network
 * reply reaches the widgets. The helpers build on each other so later tests start deeper in the
 * flow: list() opens Beijing's list from the home tile, detail() taps a named row of it, and
 * gallery() opens the detail's images at the second one. A screen started for a result is answered
 * by hand through back(). Gestures are raw MotionEvents built by touch() and sent to the activity.
 */
package com.vallalia.sight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.dangdi.HomeActivity;
import com.vallalia.dangdi.TestHost;
import com.vallalia.sight.model.param.sight.SightDetailParam;
import com.vallalia.sight.model.response.sight.SightHotCityListResult;
import com.vallalia.sight.model.response.sight.SightListResult;
import com.vallalia.sight.model.response.sight.SightPreOrderResult;
import com.vallalia.sight.model.response.sight.SightSuggestListResult;
import com.vallalia.sight.sight.SightDetailActivity;
import com.vallalia.sight.sight.SightImageGalleryActivity;
import com.vallalia.sight.sight.SightImageListActivity;
import com.vallalia.sight.sight.SightListActivity;
import com.vallalia.sight.sight.SightListFilterActivity;
import com.vallalia.sight.sight.SightOrderActivity;
import com.vallalia.sight.sight.SightPriceListActivity;
import com.vallalia.sight.sight.SightSearchActivity;
import com.vallalia.sight.sight.SightSuggestionActivity;
import com.vallalia.sight.utils.dlg.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ticket list, its sorts and filters, suggestions, search home, detail, images and prices. */
@RunWith(RobolectricTestRunner.class)
public class SightBrowseTest {

    /** Beijing's sight list, opened from the home's tile, with its first page in. */
    private static SightListActivity list() {
        // Called for its effect only; the server object itself is not needed here.
        TestHost.server();
        // forceRefresh is set so the home asks the server for city 1 rather than showing what it
        // already holds.
        Activity home = TestHost.launch(HomeActivity.class, new Intent(TestHost.app(), HomeActivity.class)
                .putExtra("cityId", 1).putExtra("forceRefresh", true));
        // The Beijing heading only appears once the home's data is in, so the tile is tapped after
        // that and not before.
        assertTrue(TestHost.waitFor(() -> TestHost.texts(home.getWindow().getDecorView()).contains("北京美食地图"), 10000));
        home.findViewById(com.vallalia.dangdi.R.id.home_maidian).performClick();
        SightListActivity list = (SightListActivity) TestHost.follow(home);
        // names() counts sight items only, so a list holding just a non-sight row does not end the
        // wait.
        assertTrue(TestHost.waitFor(() -> names(list).size() > 0, 10000));
        return list;
    }

    /** The sights the list shows (its ad row left out). */
    static List<String> names(Activity list) {
        // The adapter is null until the list is set up; the loop's guard then yields an empty list
        // instead of throwing.
        ListAdapter ad = ((ListView) list.findViewById(android.R.id.list)).getAdapter();
        List<String> out = new ArrayList<String>();
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            // Only SightListResult.Sight items are kept, so the footer and any ad row are skipped,
            // and an index here can differ from the adapter position.
            if (ad.getItem(i) instanceof SightListResult.Sight) {
                out.add(((SightListResult.Sight) ad.getItem(i)).name);
            }
        }
        return out;
    }

    /** Hands what the screen started for a result gave back to the screen that started it. */
    private static void back(Activity from, Activity to) {
        // A screen that has not finished has set no result yet, so handing it over would pass
        // nothing.
        assertTrue(from.isFinishing());
        // The finishing screen's own intent stands in as the request, with its result code and
        // data, as the starter's onActivityResult would receive them.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /**
     * Every text under the window's root view, as TestHost collects it.
     */
    private static List<String> texts(Activity a) {
        return TestHost.texts(a.getWindow().getDecorView());
    }

    /** The detail of the list's row, opened by a tap, with its data in. */
    private static SightDetailActivity detail(SightListActivity list, String name) {
        ListView lv = (ListView) list.findViewById(android.R.id.list);
        // The index among sights is used as the adapter position, which holds only while no
        // non-sight row comes before the named one.
        int row = names(list).indexOf(name);
        // A fresh row view is built for the click, and the row number serves as both position and
        // id.
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        SightDetailActivity detail = (SightDetailActivity) TestHost.follow(list);
        // The name in the detail's text shows that its data has been loaded, not only that the
        // screen opened.
        assertTrue(TestHost.waitFor(() -> texts(detail).contains(name), 10000));
        return detail;
    }

    @Test
    public void theCityTileListsItsSightsAndTheFooterLoadsTheNextPage() {
        SightListActivity list = list();
        // The first page holds 15 sights.
        assertEquals(15, names(list).size());
        assertEquals("故宫博物院", names(list).get(0));
        ListView lv = (ListView) list.findViewById(android.R.id.list);
        // 16 adapter rows are the 15 sights plus the footer at position 15.
        assertEquals(16, lv.getAdapter().getCount());
        // the footer comes into view
        lv.getAdapter().getView(15, null, lv);
        // Building the footer's view asks for the next page, which adds 3 sights for 18 in all.
        assertTrue(TestHost.waitFor(() -> names(list).size() == 18, 10000));
        // 18 rows for 18 sights: once the last page is in, no footer row is left.
        assertEquals(18, lv.getAdapter().getCount());
        assertEquals("南锣鼓巷", names(list).get(17));
    }

    @Test
    public void aSightWithAnActivityOfAnUnlistedTypeStillShowsItsRow() {
        // Sight 1014 gets an activity of type 7 in the store before the list is loaded, so its
        // first page carries it.
        TestHost.server().store.find("sights", "id", "1014").put("activitys", JSON.parseArray("[{\"type\": 7, \"label\": \"新品\"}]"));
        SightListActivity list = list();
        ListView lv = (ListView) list.findViewById(android.R.id.list);
        int row = names(list).indexOf("北京欢乐谷");
        // Building the row must not throw, and the row must still show the sight's name.
        assertTrue(TestHost.texts(lv.getAdapter().getView(row, null, lv)).contains("北京欢乐谷"));
    }

    @Test
    public void aSortFromTheTabsAndAFilterFromTheMenuChangeTheList() {
        SightListActivity list = list();
        ViewGroup tabs = (ViewGroup) list.findViewById(R.id.llFilterContainer);
        // Gives the screen 500 ms before the first tab is tapped.
        TestHost.idle(500);
        // The first tab opens the sort screen as a separate activity.
        tabs.getChildAt(0).performClick();
        SightListFilterActivity filter = (SightListFilterActivity) TestHost.follow(list);
        // the sorts the server offers, as rows
        click(filter, "价格从低到高");
        // The chosen sort only reaches the list once the filter screen's result is handed back.
        back(filter, list);
        // With prices ascending, a different sight comes first.
        assertTrue(TestHost.waitFor(() -> "景山公园".equals(names(list).get(0)), 10000));
        // The tab's label now shows the chosen sort.
        assertTrue(texts(list).contains("价格从低到高"));

        // only the sights with tickets on sale
        TestHost.idle(500);
        // The second tab filters in place, with no screen to follow, and leaves 7 sights.
        tabs.getChildAt(1).performClick();
        assertTrue(TestHost.waitFor(() -> names(list).size() == 7, 10000));
        assertEquals("故宫博物院", names(list).get(0));

        // and of them the 4A ones, chosen in the sliding menu
        tabs.getChildAt(3).performClick();
        // One second lets the sliding menu open before its text is searched for.
        TestHost.idle(1000);
        click(list, "4A");
        // The level choice is only sent once the confirm button is pressed.
        list.findViewById(R.id.btnFilterSure).performClick();
        TestHost.idle(1000);
        assertTrue(TestHost.waitFor(() -> names(list).size() == 2, 10000));
        // Of the seven on sale, two are 4A, in this order.
        assertEquals(Arrays.asList("圆明园遗址公园", "北京欢乐谷"), names(list));
    }

    /** Clicks the view that shows text (or the clickable row holding it). */
    private static void click(Activity a, String text) {
        ArrayList<View> found = new ArrayList<View>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the given text, ignoring case.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The text doubles as the failure message.
        assertFalse(text, found.isEmpty());
        View v = found.get(0);
        // Climbs from the first match to the nearest clickable ancestor; if none is clickable, the
        // topmost view is clicked.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The suggestion screen, opened from the list's keyword box, with word typed. */
    private static SightSuggestionActivity suggest(SightListActivity list, String word) {
        TestHost.idle(500);
        // The keyword box opens the suggestion screen for a result.
        list.findViewById(R.id.tvKeyword).performClick();
        SightSuggestionActivity suggest = (SightSuggestionActivity) TestHost.follow(list);
        ((TextView) suggest.findViewById(R.id.etSearch)).setText(word);
        return suggest;
    }

    @Test
    public void aSuggestionOpensItsListAndIsKeptInTheHistoryTillCleared() {
        SightListActivity list = list();
        SightSuggestionActivity suggest = suggest(list, "gg");
        // the request goes once typing pauses
        TestHost.idle(400);
        ListView lv = (ListView) suggest.findViewById(R.id.lv_sight_search_suggest);
        // The suggestion list fills only after the delayed request is answered.
        assertTrue(TestHost.waitFor(() -> lv.getAdapter().getCount() > 0, 10000));
        assertEquals("故宫博物院", ((SightSuggestListResult.SuggestItem) lv.getAdapter().getItem(0)).name);
        // A null view is enough here: the item is taken from position 0.
        lv.performItemClick(null, 0, 0);
        back(suggest, list);
        // The list is now narrowed to the chosen sight alone.
        assertTrue(TestHost.waitFor(() -> names(list).size() == 1, 10000));
        assertEquals("故宫博物院", names(list).get(0));

        // the history, newest first after the nearby row, until it is cleared
        suggest = suggest(list, "");
        ListView history = (ListView) suggest.findViewById(R.id.lv_sight_search_history);
        // The sight picked a moment ago sits at row 1.
        assertEquals("故宫博物院", ((SightSuggestListResult.SuggestItem) history.getAdapter().getItem(1)).name);
        // The last history row is the one that clears it.
        int clear = history.getAdapter().getCount() - 1;
        // Clearing asks for confirmation first.
        history.performItemClick(null, clear, clear);
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.button1).performClick();
        TestHost.idle(100);
        // Two rows remain after clearing, one of them showing the empty-history text.
        assertEquals(2, history.getAdapter().getCount());
        assertTrue(TestHost.texts(history).toString(), TestHost.texts(history).contains("尚无搜索历史"));
    }

    @Test
    public void aTypedWordWithNoMatchShowsTheServersEmptyText() {
        SightListActivity list = list();
        SightSuggestionActivity suggest = suggest(list, "长江大桥");
        // The go button sends the typed word as it stands, without picking a suggestion.
        suggest.findViewById(R.id.btn_search_go).performClick();
        back(suggest, list);
        TextView empty = (TextView) list.findViewById(android.R.id.empty);
        assertTrue(TestHost.waitFor(() -> "没有找到符合条件的景点".equals(empty.getText().toString()), 10000));
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The keyword box shows the city followed by the word.
        assertEquals("北京 长江大桥", ((TextView) list.findViewById(R.id.tvKeyword)).getText().toString());
        // No rows at all, only the empty view with the server's text.
        assertEquals(0, names(list).size());
    }

    @Test
    public void theSearchHomeKeepsTheServersHotCitiesWhichOpenTheirLists() {
        TestHost.server();
        SightSearchActivity first = TestHost.launch(SightSearchActivity.class, new Intent(TestHost.app(), SightSearchActivity.class));
        // the bundled hot cities show until the server's are kept
        assertTrue(texts(first).contains("三亚"));
        // The static default list now holds the server's 3 cities.
        assertTrue(TestHost.waitFor(() -> SightHotCityListResult.getDefaultHotCities().length == 3, 10000));
        SightSearchActivity search = TestHost.launch(SightSearchActivity.class, new Intent(TestHost.app(), SightSearchActivity.class));
        // A new launch reads the stored cities, which do not include the bundled one.
        assertFalse(texts(search).contains("三亚"));
        TestHost.idle(500);
        // The hot city is clicked by its label.
        click(search, "成都");
        SightListActivity list = (SightListActivity) TestHost.follow(search);
        // Chengdu's list holds 3 sights.
        assertTrue(TestHost.waitFor(() -> names(list).size() == 3, 10000));
        assertTrue(names(list).contains("武侯祠"));

        // the search box: a typed word searches it alone
        search.findViewById(R.id.ll_search).performClick();
        SightSuggestionActivity suggest = (SightSuggestionActivity) TestHost.follow(search);
        ((TextView) suggest.findViewById(R.id.etSearch)).setText("灵隐寺");
        suggest.findViewById(R.id.btn_search_go).performClick();
        // The result goes back to the search home, which then starts a list for the word.
        back(suggest, search);
        SightListActivity found = (SightListActivity) TestHost.follow(search);
        // The word matches one sight in all.
        assertTrue(TestHost.waitFor(() -> names(found).size() == 1, 10000));
        assertEquals("灵隐寺", names(found).get(0));
    }

    @Test
    public void theDetailShowsTheSightAndItsImagesOpenInTheGallery() {
        SightDetailActivity detail = detail(list(), "故宫博物院");
        // Collected once, so each check below reads the same snapshot.
        List<String> t = texts(detail);
        assertTrue(t.toString(), t.contains("所在城市: 北京"));
        assertTrue(t.contains("景点级别: 5A"));
        assertTrue(t.contains("￥18"));
        assertTrue(t.contains("北京市东城区景山前街4号"));
        // The number of images, which the gallery later shows as n/3.
        assertTrue(t.contains("3张"));
        // the long introduction opens in full
        TestHost.idle(500);
        // The more button swaps the shortened introduction for the full one.
        detail.findViewById(R.id.txSightIntroduceMore).performClick();
        assertTrue(((TextView) detail.findViewById(R.id.txSightIntroduce)).getText().toString().endsWith("尤为珍贵。"));

        // Opening at the second image shows position 2 of 3.
        assertTrue(texts(gallery(detail)).contains("2/3"));
    }

    /** The gallery, opened from the detail's images at the second of the three. */
    private static SightImageGalleryActivity gallery(SightDetailActivity detail) {
        TestHost.idle(500);
        // The top image opens the image grid.
        detail.findViewById(R.id.imgTop).performClick();
        SightImageListActivity images = (SightImageListActivity) TestHost.follow(detail);
        GridView grid = (GridView) images.findViewById(R.id.gridView);
        // The grid's adapter is set only once the images arrive.
        assertTrue(TestHost.waitFor(() -> grid.getAdapter() != null, 10000));
        assertEquals(3, grid.getAdapter().getCount());
        // Position 1 is the second image.
        grid.performItemClick(null, 1, 1);
        return (SightImageGalleryActivity) TestHost.follow(images);
    }

    @Test
    public void aPinchZoomsTheGalleryImageWhichADragPansTillItsEdgeWhereTheNextDragTurnsThePage() {
        SightImageGalleryActivity gallery = gallery(detail(list(), "故宫博物院"));
        // The pager keeps neighbouring pages as children too, so the one shown is the child whose
        // left edge equals the pager's scroll offset.
        ViewPager pager = gallery.getPager();
        ImageView shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shown = (ImageView) pager.getChildAt(i).findViewById(R.id.imageView);
            }
        }
        ImageView image = shown;
        // The image must be drawn before its matrix holds a meaningful scale.
        assertTrue(TestHost.waitFor(() -> image.getDrawable() != null, 10000));
        // The scale that fits the image before the pinch, taken as the baseline.
        float fit = scale(image);
        int[] at = new int[2];
        image.getLocationInWindow(at);
        // The image's centre in window coordinates, where both gestures are made.
        float x = at[0] + image.getWidth() / 2f, y = at[1] + image.getHeight() / 2f;

        // two fingers spread apart up and down the middle
        touch(gallery, MotionEvent.ACTION_DOWN, x, y - 80);
        // The second finger goes down with pointer index 1 shifted into the action.
        touch(gallery, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y - 80, x, y + 80);
        for (int step = 1; step <= 8; step++) {
            // Each step moves each finger 15 px further out; after 8 steps they are 200 px from
            // the centre, so their distance grows from 160 to 400 px, 2.5 times.
            touch(gallery, MotionEvent.ACTION_MOVE, x, y - 80 - 15 * step, x, y + 80 + 15 * step);
        }
        // The second finger lifts before the first, mirroring how it went down.
        touch(gallery, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y - 200, x, y + 200);
        touch(gallery, MotionEvent.ACTION_UP, x, y - 200);
        // Only part of the 2.5 spread is required, to allow for how the view applies the pinch.
        assertTrue(scale(image) > fit * 1.5f);

        // a drag to the left pans the zoomed image to its right edge; the next one turns the page
        for (String page : new String[] { "2/3", "3/3" }) {
            // A one-finger drag from 120 px right of the centre.
            touch(gallery, MotionEvent.ACTION_DOWN, x + 120, y);
            for (int step = 1; step <= 8; step++) {
                // 8 steps of 30 px move the finger 240 px left, ending 120 px left of the centre.
                touch(gallery, MotionEvent.ACTION_MOVE, x + 120 - 30 * step, y);
            }
            touch(gallery, MotionEvent.ACTION_UP, x - 120, y);
            // One second lets any page turn settle before the counter is read.
            TestHost.idle(1000);
            // The first drag still shows 2/3 because it only pans; the second shows 3/3.
            assertTrue(page, texts(gallery).contains(page));
        }
    }

    private static float scale(ImageView image) {
        float[] m = new float[9];
        image.getImageMatrix().getValues(m);
        // MSCALE_X is the horizontal scale of the image matrix.
        return m[Matrix.MSCALE_X];
    }

    /** A touch of one finger, or two, at the screen's points x, y. */
    private static void touch(Activity a, int action, float... xy) {
        // xy holds x, y pairs, so a finger is made for each pair.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < props.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids run 0, 1, matching their index.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        // Down time and event time are both now.
        long now = SystemClock.uptimeMillis();
        // Meta and button state 0, precision 1, device 0, edge flags 0, from a touchscreen, no
        // flags.
        MotionEvent ev = MotionEvent.obtain(now, now, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        a.dispatchTouchEvent(ev);
        // The event is recycled once it has been dispatched.
        ev.recycle();
        // 16 ms passes after each event before the next one.
        TestHost.idle(16);
    }

    @Test
    public void aSightTheServerNoLongerHasShowsItsMessageInsteadOfTheDetail() {
        TestHost.server();
        SightDetailParam param = new SightDetailParam();
        // An id the server's store does not hold.
        param.id = "9999";
        SightDetailActivity detail = TestHost.launch(SightDetailActivity.class,
                new Intent(TestHost.app(), SightDetailActivity.class).putExtra("SightDetailParam", param));
        // The server's message is shown in place of the detail.
        assertTrue(TestHost.waitFor(() -> texts(detail).contains("没有找到该景点"), 10000));
        // The detail's scroll content stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.scrollview).getVisibility());
    }

    @Test
    public void thePriceListShowsTheTicketsAndOnlyAnOpenOneMayBeOrdered() {
        SightDetailActivity detail = detail(list(), "故宫博物院");
        TestHost.idle(500);
        // Booking opens the price list for this sight.
        detail.findViewById(R.id.btnBooking).performClick();
        SightPriceListActivity prices = (SightPriceListActivity) TestHost.follow(detail);
        ExpandableListView ex = (ExpandableListView) prices.findViewById(R.id.ex_list);
        assertTrue(TestHost.waitFor(() -> ex.getExpandableListAdapter() != null, 10000));
        // 200 ms more lets the list lay out its groups before they are counted and read.
        TestHost.idle(200);
        // Three ticket groups, each named in the texts checked below.
        assertEquals(3, ex.getExpandableListAdapter().getGroupCount());
        List<String> t = texts(prices);
        assertTrue(t.toString(), t.contains("成人票") && t.contains("北京游易票务") && t.contains("珍宝馆联票"));

        // the first group is open: its first ticket (after the dotted line) is open for booking
        ex.performItemClick(null, ex.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        // The order screen opens only after the pre-order request is answered.
        assertTrue(TestHost.waitFor(() -> shadowOf(prices).peekNextStartedActivity() != null, 10000));
        Intent order = shadowOf(prices).getNextStartedActivity();
        assertEquals(SightOrderActivity.class.getName(), order.getComponent().getClassName());
        // The pre-order reply is passed on to the order screen in the intent.
        SightPreOrderResult pre = (SightPreOrderResult) order.getSerializableExtra("SightPreOrderResult");
        assertEquals("T100101", pre.data.pid);
        // Five is the most that may be bought at once.
        assertEquals(5, pre.data.maxCount);

        // the joint ticket is closed: the server's refusal shows
        ex.expandGroup(2);
        ex.performItemClick(null, ex.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 1)), 0);
        assertTrue(TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && TestHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该门票暂停预订，请选择其他门票"), 10000));
        // The refusal starts no activity.
        assertEquals(null, shadowOf(prices).getNextStartedActivity());
    }

    @Test
    public void theBottomRowOfAFoldedTicketGroupOrdersNothing() {
        // seven tickets in the first group: five show, the rest fold behind the show-more row
        JSONObject ticket = TestHost.server().store.find("sightTickets", "pid", "T100301");
        for (int i = 0; i < 6; i++) {
            // The same ticket object is added six times, so all seven share pid T100301.
            TestHost.server().store.array("sightTickets").add(ticket);
        }
        SightDetailActivity detail = detail(list(), "颐和园");
        TestHost.idle(500);
        detail.findViewById(R.id.btnBooking).performClick();
        SightPriceListActivity prices = (SightPriceListActivity) TestHost.follow(detail);
        ExpandableListView ex = (ExpandableListView) prices.findViewById(R.id.ex_list);
        assertTrue(TestHost.waitFor(() -> ex.getExpandableListAdapter() != null, 10000));
        TestHost.idle(200);
        // The first group has 8 child rows.
        assertEquals(8, ex.getExpandableListAdapter().getChildrenCount(0));
        // Child 7 is its bottom row.
        ex.performItemClick(null, ex.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 7)), 0);
        // Expected to run out: after 3 s still nothing has been started.
        assertFalse(TestHost.waitFor(() -> shadowOf(prices).peekNextStartedActivity() != null, 3000));
    }
}
