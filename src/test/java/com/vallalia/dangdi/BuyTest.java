/*
 * Robolectric tests that drive the buying screens (good detail, date picking, order form, order
 * lists, favourites, refund and comments) against a stub server whose Store the tests both read
 * and change directly. Before every test, login takes the store and signs in. Each step then taps
 * a view, follows the activity it starts, and polls with TestHost.waitFor until an asynchronous
 * reply shows up on screen or in the store. The helpers at the end turn MsgCenter callbacks into
 * synchronous JSON replies, find rows and date cells by text or tag, and pass activity results
 * back by hand. positive() confirms whichever dialog opened last, so it must follow the tap that
 * opened it.
 */
package com.vallalia.dangdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.dangdi.Adapter.OrderListAdapter;
import com.vallalia.dangdi.bean.DOrder;
import com.vallalia.dangdi.msg.MsgCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.List;

import stubserver.Store;

/** Good detail, date, order, order lists, favourites, order detail, refund, comments. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {

    /**
     * The stub server's record store, fetched again before every test; tests seed it or set order
     * status to reach states the screens cannot, and read it to check what the server kept.
     */
    Store store;

    @Before
    public void login() {
        store = TestHost.server().store;
        TestHost.login("13800000001", "abc123");
    }

    @Test
    public void aRecommendedGoodOpensItsDetailAndIsAddedToAndRemovedFromFavourites() throws Exception {
        Activity home = Start.launch();
        ((View) find(home.getWindow().getDecorView(), "胡同骑行半日游").getParent()).performClick();
        Activity detail = TestHost.follow(home);
        View root = detail.getWindow().getDecorView();
        // "评价(2)" appears only once the good's details have loaded, so waiting on it means the
        // asynchronous reply has arrived.
        assertTrue(TestHost.waitFor(() -> TestHost.texts(root).contains("评价(2)"), 10000));
        ListView itinerary = detail.findViewById(R.id.google_list);
        // row() scans only laid-out children, so the itinerary is scrolled first to get the later
        // stop drawn.
        itinerary.setSelection(1);
        assertTrue(TestHost.waitFor(() -> row(itinerary, "南锣鼓巷") != null, 10000));

        detail.findViewById(R.id.product_iv).performClick();
        Activity gallery = TestHost.follow(detail);
        assertEquals(com.vallalia.sight.sight.SightImageGalleryActivity.class, gallery.getClass());
        // The gallery gets the good's pictures as a serializable list extra; this good has three.
        assertEquals(3, ((List<?>) gallery.getIntent().getSerializableExtra("images")).size());

        detail.findViewById(R.id.btn_fav).performClick();
        // The favourite button turns selected only after the server answers, and then exactly one
        // record for good 2001 exists.
        assertTrue(TestHost.waitFor(() -> detail.findViewById(R.id.btn_fav).isSelected(), 10000));
        assertEquals(1, favourites(2001));

        // Mode 4 opens the favourites list, as both favourite tests use it.
        ActivityHelper.goFavOrderActivity(detail, 4);
        Activity favs = TestHost.follow(detail);
        ListView list = favs.findViewById(R.id.lv_msg);
        assertTrue(TestHost.waitFor(() -> row(list, "胡同骑行半日游") != null, 10000));
        row(list, "胡同骑行半日游").findViewById(R.id.favBtn).performClick();
        positive();
        assertTrue(TestHost.waitFor(() -> row(list, "胡同骑行半日游") == null, 10000));
        assertEquals(0, favourites(2001));
    }

    @Test
    public void twoFavouritesRemovedBeforeEitherReplyAreTheTwoThatGo() throws Exception {
        for (String id : new String[] {"2009", "2010", "2011"}) {
            // The three favourites are added through the app's own request so the store holds them
            // before the screen opens.
            call(cb -> MsgCenter.it.SendFavRequest(id, cb));
        }
        // A bare activity stands in as the screen that launches the list.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHelper.goFavOrderActivity(host, 4);
        Activity favs = TestHost.follow(host);
        ListView list = favs.findViewById(R.id.lv_msg);
        assertTrue(TestHost.waitFor(() -> row(list, "古北水镇两日游") != null, 10000));
        // the screen asks for its list on create and again on resume: both answers are in before the taps
        call(cb -> MsgCenter.it.getUserCollections(cb));
        // Both removals are tapped and confirmed before either reply is awaited; the wait below
        // passes only if 2010 and 2011 are both gone and just 2009 remains, so the second removal
        // must not undo or replace the first.
        row(list, "雍和宫祈福半日游").findViewById(R.id.favBtn).performClick();
        positive();
        row(list, "十渡漂流一日游").findViewById(R.id.favBtn).performClick();
        positive();
        assertTrue(TestHost.waitFor(() -> favourites(2010) + favourites(2011) == 0 && list.getChildCount() == 1, 10000));
        assertNotNull(TestHost.texts(list).toString(), row(list, "古北水镇两日游"));
        assertEquals(1, favourites(2009));
    }

    @Test
    public void datesPickedOnTheGoodAndTheFormSetThePriceAndTwoAdultsAreOrderedAndListedUnpaid() throws Exception {
        Activity detail = TestHost.launch(GoodDetailActivity.class, new Intent(TestHost.app(), GoodDetailActivity.class)
                .putExtra("productId", "2002"));
        View root = detail.getWindow().getDecorView();
        assertTrue(TestHost.waitFor(() -> detail.findViewById(R.id.order_btn).getVisibility() == View.VISIBLE, 10000));

        detail.findViewById(R.id.calender_textview).performClick();
        Activity picker = TestHost.follow(detail);
        // The date is read from the cell's tag before the click, so the test does not depend on
        // which day it runs.
        View saturday = cell(picker.getWindow().getDecorView(), DayOfWeek.SATURDAY);
        String date = day(saturday).toString();
        saturday.performClick();
        // Robolectric does not deliver the picker's result on finish, so it is handed back here.
        result(detail, picker);
        assertTrue(TestHost.texts(root).contains("出发日:" + date));
        // Picking a Saturday shows the weekend price, ￥448.
        assertTrue(TestHost.texts(root).contains("￥448"));

        detail.findViewById(R.id.order_btn).performClick();
        Activity form = TestHost.follow(detail);
        // Submit turns enabled once the form has loaded the good.
        assertTrue(TestHost.waitFor(() -> form.findViewById(R.id.order_submit).isEnabled(), 10000));
        assertEquals(date, ((TextView) form.findViewById(R.id.order_date)).getText().toString());
        form.findViewById(R.id.order_date).performClick();
        Activity formPicker = TestHost.follow(form);
        View wednesday = cell(formPicker.getWindow().getDecorView(), DayOfWeek.WEDNESDAY);
        String weekday = day(wednesday).toString();
        wednesday.performClick();
        result(form, formPicker);
        assertEquals(weekday, ((TextView) form.findViewById(R.id.order_date)).getText().toString());
        // One tap raises the adults from one to two.
        form.findViewById(R.id.order_adult_plus).performClick();
        ((EditText) form.findViewById(R.id.order_contact_name)).setText("小明");
        ((EditText) form.findViewById(R.id.order_contact_phone)).setText("13800000001");
        // Two adults at the Wednesday price: 2 × 398 = 796, so the amount was repriced when the
        // date moved off the Saturday's 448.
        assertEquals("￥796", ((TextView) form.findViewById(R.id.order_amount)).getText().toString());
        form.findViewById(R.id.order_submit).performClick();
        // The form finishes once the server accepts the order, then opens the order's detail.
        assertTrue(TestHost.waitFor(form::isFinishing, 10000));

        Activity orderDetail = TestHost.follow(form);
        View od = orderDetail.getWindow().getDecorView();
        assertTrue(TestHost.waitFor(() -> TestHost.texts(od).contains("796元"), 10000));
        assertTrue(TestHost.texts(od).contains("待支付"));
        // the good as ordered: the order's day and price, not for sale again
        orderDetail.findViewById(R.id.ll_order_box).performClick();
        Activity snapshot = TestHost.follow(orderDetail);
        View sv = snapshot.getWindow().getDecorView();
        assertTrue(TestHost.waitFor(() -> TestHost.texts(sv).contains("出发日:" + weekday), 10000));
        // The snapshot shows the per-adult price of the ordered day, ￥398, and hides the order
        // button.
        assertTrue(TestHost.texts(sv).contains("￥398"));
        assertEquals(View.GONE, snapshot.findViewById(R.id.order_btn).getVisibility());

        Activity lists = orders(orderDetail);
        assertTrue(TestHost.waitFor(() -> row(lists.findViewById(R.id.order_alllv), "慕田峪长城徒步一日游") != null, 10000));
        // Tab 1 is the unpaid list.
        tab(lists, 1);
        ListView unpaid = lists.findViewById(R.id.order_unpaylv);
        assertTrue(TestHost.waitFor(() -> row(unpaid, "慕田峪长城徒步一日游") != null, 10000));
        click(unpaid, "慕田峪长城徒步一日游");
        assertEquals(OrderDetailActivity.class, TestHost.follow(lists).getClass());
    }

    @Test
    public void anUnpaidOrderIsCancelledFromTheList() throws Exception {
        // The order is made through the request, not the form, to reach the list quickly.
        long oid = order(2003);
        Activity lists = orders(Robolectric.buildActivity(Activity.class).setup().get());
        tab(lists, 1);
        ListView unpaid = lists.findViewById(R.id.order_unpaylv);
        assertTrue(TestHost.waitFor(() -> row(unpaid, "故宫深度讲解一日游") != null, 10000));
        // button2 is the cancel button on an unpaid row; the dialog confirms it.
        row(unpaid, "故宫深度讲解一日游").findViewById(R.id.button2).performClick();
        positive();
        assertTrue(TestHost.waitFor(() -> TestHost.texts(unpaid).contains("订单已取消"), 10000));
        // Status 3 is what the store keeps for a cancelled order.
        assertEquals(3, store.find("orders", "oid", oid).getIntValue("status"));
    }

    @Test
    public void aCancelledOrderStaysCancelledWhenTheListRedraws() throws Exception {
        order(2009);
        Activity lists = orders(Robolectric.buildActivity(Activity.class).setup().get());
        tab(lists, 1);
        ListView unpaid = lists.findViewById(R.id.order_unpaylv);
        assertTrue(TestHost.waitFor(() -> row(unpaid, "古北水镇两日游") != null, 10000));
        row(unpaid, "古北水镇两日游").findViewById(R.id.button2).performClick();
        positive();
        assertTrue(TestHost.waitFor(() -> TestHost.texts(unpaid).contains("订单已取消"), 10000));
        ((OrderListAdapter) unpaid.getAdapter()).notifyDataSetChanged();
        assertTrue(TestHost.waitFor(() -> !TestHost.texts(unpaid).contains("订单已取消"), 10000));
        List<String> shown = TestHost.texts(row(unpaid, "古北水镇两日游"));
        assertTrue(shown.toString(), shown.contains(lists.getString(R.string.order_cancel)));
        assertFalse(shown.toString(), shown.contains(lists.getString(R.string.order_pay)));
    }

    @Test
    public void aPaidOrderAppliesForARefundFromItsDetail() throws Exception {
        long oid = order(2004);
        // the billing stand-in answers unpaid: the test pays
        store.find("orders", "oid", oid).put("status", 2);
        Activity lists = orders(Robolectric.buildActivity(Activity.class).setup().get());
        ListView all = lists.findViewById(R.id.order_alllv);
        assertTrue(TestHost.waitFor(() -> row(all, "后海酒吧夜游") != null, 10000));
        click(all, "后海酒吧夜游");
        Activity detail = TestHost.follow(lists);
        View root = detail.getWindow().getDecorView();
        assertTrue(TestHost.waitFor(() -> TestHost.texts(root).contains("已支付"), 10000));

        // The apply button reveals the refund option, which opens the refund screen.
        detail.findViewById(R.id.app_refund_od).performClick();
        detail.findViewById(R.id.refunded_od).performClick();
        Activity refund = TestHost.follow(detail);
        // The second reason is chosen; its label text must be what the store records as
        // refundReason.
        refund.findViewById(R.id.refund_choice_2).performClick();
        refund.findViewById(R.id.refund_submit).performClick();
        assertTrue(TestHost.waitFor(refund::isFinishing, 10000));
        result(detail, refund);
        assertTrue(TestHost.waitFor(() -> TestHost.texts(root).contains("申请退款中"), 10000));
        JSONObject o = store.find("orders", "oid", oid);
        // Status 5 marks a refund under application.
        assertEquals(5, o.getIntValue("status"));
        assertEquals(((TextView) refund.findViewById(R.id.refund_choice_2)).getText().toString(), o.getString("refundReason"));
    }

    @Test
    public void aCommentOnATravelledOrderShowsInTheGoodsCommentsAndTakesAReply() throws Exception {
        long oid = order(2005);
        // Status 10 puts the order in the waiting-for-comment tab, index 2.
        store.find("orders", "oid", oid).put("status", 10);
        Activity lists = orders(Robolectric.buildActivity(Activity.class).setup().get());
        tab(lists, 2);
        ListView waiting = lists.findViewById(R.id.order_uncommentlv);
        assertTrue(TestHost.waitFor(() -> row(waiting, "京郊采摘亲子游") != null, 10000));
        // button1 on a waiting row opens the comment editor.
        row(waiting, "京郊采摘亲子游").findViewById(R.id.button1).performClick();
        Activity edit = TestHost.follow(lists);
        ((EditText) edit.findViewById(R.id.editimpress_text)).setText("草莓很甜，孩子玩得开心");
        edit.findViewById(R.id.editimpress_ok).performClick();
        assertTrue(TestHost.waitFor(edit::isFinishing, 10000));
        // Sending the comment moves the order to status 11.
        assertEquals(11, store.find("orders", "oid", oid).getIntValue("status"));

        Activity detail = TestHost.launch(GoodDetailActivity.class, new Intent(TestHost.app(), GoodDetailActivity.class)
                .putExtra("productId", "2005"));
        // The good's count now includes the new comment.
        assertTrue(TestHost.waitFor(() -> TestHost.texts(detail.getWindow().getDecorView()).contains("评价(1)"), 10000));
        detail.findViewById(R.id.gocomment_tv).performClick();
        Activity comments = TestHost.follow(detail);
        ListView list = comments.findViewById(R.id.listview);
        assertTrue(TestHost.waitFor(() -> row(list, "草莓很甜，孩子玩得开心") != null, 10000));
        assertTrue(TestHost.texts(row(list, "草莓很甜，孩子玩得开心")).contains("小明"));

        // Clicking a comment opens a reply editor for it.
        click(list, "草莓很甜，孩子玩得开心");
        Activity reply = TestHost.follow(comments);
        ((EditText) reply.findViewById(R.id.editimpress_text)).setText("谢谢");
        reply.findViewById(R.id.editimpress_ok).performClick();
        assertTrue(TestHost.waitFor(reply::isFinishing, 10000));
        // The reply is stored on the comment record found by the order's id.
        assertEquals("谢谢", store.find("comments", "orderId", oid).getJSONArray("replies").getJSONObject(0).getString("content"));

        // a good comment is not among the bad ones
        comments.findViewById(R.id.badtext).performClick();
        // Switching to the bad comments shows the empty text, and the new comment is gone from the
        // list.
        assertTrue(TestHost.waitFor(() -> TestHost.texts(list).contains("暂无此类评价"), 10000));
        assertNull(row(list, "草莓很甜，孩子玩得开心"));
    }

    @Test
    public void aSuppliersReplyToTheOrdersCommentShowsAsACountOnItsRow() throws Exception {
        long oid = order(2008);
        // A comment with one supplier reply is seeded straight into the store.
        store.array("comments").add(JSONObject.parseObject("{\"productId\": 2008, \"orderId\": " + oid
                + ", \"userid\": 1001, \"score\": 3, \"replies\": [{\"userid\": 301, \"content\": \"欢迎再来\"}]}"));
        Activity lists = orders(Robolectric.buildActivity(Activity.class).setup().get());
        ListView all = lists.findViewById(R.id.order_alllv);
        // The row's first text is the reply count, "1" for the single seeded reply.
        assertTrue(TestHost.waitFor(() -> row(all, "798艺术区漫步") != null, 10000));
        // the count stands over the good's picture, ahead of the row's texts
        assertEquals("1", TestHost.texts(row(all, "798艺术区漫步")).get(0));
    }

    @Test
    public void anOrderFormWithoutAContactNameIsRefused() throws Exception {
        // The form is opened with the extras the good's detail would pass: id, name and version.
        Activity form = TestHost.launch(OrderEditActivity.class, new Intent(TestHost.app(), OrderEditActivity.class)
                .putExtra("id", 2006L).putExtra("name", "颐和园划船半日游").putExtra("version", 1));
        assertTrue(TestHost.waitFor(() -> form.findViewById(R.id.order_submit).isEnabled(), 10000));
        ((EditText) form.findViewById(R.id.order_contact_name)).setText(" ");
        ((EditText) form.findViewById(R.id.order_contact_phone)).setText("13800000001");
        form.findViewById(R.id.order_submit).performClick();
        // A name of only a space is refused like an empty one; submit stays enabled and no order
        // for 2006 is stored.
        assertEquals("请填写联系人姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(form.findViewById(R.id.order_submit).isEnabled());
        assertNull(store.find("orders", "productId", 2006));
    }

    // ---- the server's rules behind the jobs ----

    @Test
    public void theServerPricesOrdersFromItsCalendarAndKeepsTheStatusRules() throws Exception {
        DOrder d = form(2007);
        // The client's adult price is ignored: the store keeps the server's calendar price, 198
        // for one adult.
        d.adultPrice = 1;
        long oid = confirm(d).getJSONObject("data").getLongValue("oid");
        assertEquals(198, store.find("orders", "oid", oid).getIntValue("amount"));
        d.adultCount = 21;
        // 21 adults is refused with 400.
        assertEquals(400, confirm(d).getIntValue("errcode"));

        // An unpaid order can neither be refunded nor commented on.
        assertEquals(400, call(cb -> MsgCenter.it.goPayRefund(oid, "行程有变", cb)).getIntValue("errcode"));
        assertEquals(400, call(cb -> MsgCenter.it.sendComment(oid, "还没去", 3, cb)).getIntValue("errcode"));
        String cancel = "http://client.tripguide.example/pay/order/cancel";
        // Cancelling works once; the second attempt on the same order gets 400.
        assertEquals(200, call(cb -> MsgCenter.it.CancelOrder(cancel, oid, cb)).getIntValue("errcode"));
        assertEquals(400, call(cb -> MsgCenter.it.CancelOrder(cancel, oid, cb)).getIntValue("errcode"));
        // another user's order is not found
        TestHost.login("13800000002", "abc123");
        // Under the second account the order is not found.
        assertEquals(404, call(cb -> MsgCenter.it.getOrderDetail(oid, cb)).getIntValue("errcode"));
    }

    // ---- helpers ----

    /** An order for one adult next Wednesday (a weekday price), as the order form fills it in. */
    static DOrder form(long productId) {
        DOrder d = new DOrder();
        d.pId = productId;
        d.pVersion = 1;
        d.contactName = "小明";
        d.contactPhone = "13800000001";
        // The day after today, then the next Wednesday strictly after it, so the date is at least
        // two days ahead; on a Tuesday, tomorrow is Wednesday and the result is eight days away.
        d.orderDate = LocalDate.now().plusDays(1).with(TemporalAdjusters.next(DayOfWeek.WEDNESDAY)).toString();
        d.adultCount = 1;
        return d;
    }

    /**
     * Returns the whole reply so tests can check errcode as well as data.
     */
    static JSONObject confirm(DOrder d) {
        return call(cb -> MsgCenter.it.confirmOrder(d, cb));
    }

    /**
     * Reads the new order's id, so it expects the server to accept the order.
     */
    long order(long productId) {
        return confirm(form(productId)).getJSONObject("data").getLongValue("oid");
    }

    /**
     * Lets each test pass a lambda that sends one MsgCenter request with the given callback.
     */
    interface Request {
        void send(com.vallalia.dangdi.msg.IUIBack cb);
    }

    /** Sends through the app's MsgCenter and returns the parsed reply. */
    static JSONObject call(Request r) {
        // A one-element array, so the callback lambda can store the reply text.
        String[] reply = new String[1];
        r.send(ret -> reply[0] = ret.getInfo());
        // Fails the test if no reply comes within ten seconds.
        assertTrue(TestHost.waitFor(() -> reply[0] != null, 10000));
        return JSONObject.parseObject(reply[0]);
    }

    /** The order lists, as the account hub opens them (counts unknown). */
    static Activity orders(Activity from) {
        // The three -1 values stand for unknown counts.
        ActivityHelper.goOrderActivity(from, -1, -1, -1);
        return TestHost.follow(from);
    }

    /**
     * i indexes the segment buttons: 1 is unpaid and 2 is waiting for comment, as the tests use
     * them.
     */
    static void tab(Activity lists, int i) {
        // the tabs drop clicks in the first 500 ms of the clock
        TestHost.idle(500);
        ((com.vallalia.sight.view.SegmentedControl) lists.findViewById(R.id.order_segment_tab)).getButtons().get(i).performClick();
    }

    static long favourites(long productId) {
        // Counts only records of userId 1001 for the given good.
        return TestHost.server().store.array("favourites").stream()
                .filter(f -> ((JSONObject) f).getIntValue("userId") == 1001 && ((JSONObject) f).getLongValue("productId") == productId).count();
    }

    /**
     * Presses OK on the most recently shown dialog.
     */
    static void positive() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Hands what done set as its result to from, as the system does when done finishes. */
    static void result(Activity from, Activity done) {
        // Passes on the finished activity's result code and result intent.
        shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        // Idling lets the receiving activity act on the result.
        TestHost.idle(0);
    }

    /** The shown row of list whose texts hold text, or null. */
    static View row(ListView list, String text) {
        // Only children currently laid out are scanned, so a row scrolled out of view returns
        // null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestHost.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static void click(ListView list, String text) {
        View v = row(list, text);
        // Clicks the row at its adapter position, with item id 0.
        list.performItemClick(v, list.getPositionForView(v), 0);
    }

    static View find(View v, String text) {
        // Depth-first search for a text view whose whole text equals text; the first match in
        // child order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** The first enabled day cell of the date picker that falls on dow. */
    static View cell(View v, DayOfWeek dow) {
        // Day cells carry their date as a Long of epoch millis in the tag; disabled days are
        // skipped.
        if (v.getTag() instanceof Long && v.isEnabled() && day(v).getDayOfWeek() == dow) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = cell(((ViewGroup) v).getChildAt(i), dow);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    static LocalDate day(View cell) {
        // Converts the tag's millis to a date in the device's default time zone.
        return Instant.ofEpochMilli((Long) cell.getTag()).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
