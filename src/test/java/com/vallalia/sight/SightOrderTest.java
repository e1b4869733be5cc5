/*
 * Robolectric tests of ticket ordering against the stub server: the order form, the visit-date
 * picker, booking and its result page, payment, the order list's tabs and the order detail. form()
 * opens a sight's price list and clicks the ticket with a given pid, and pickDate() taps a priced
 * day in the picker and hands the day back to the form. call() sends a request through the app's
 * own Request layer and waits for its SUCCESS message, so a test can place orders or check server
 * rules without going through screens. Tests that need an account call TestHost.login before the
 * hub's orders button, and next() keeps trying TestHost.follow until the network has answered.
 */
package com.vallalia.sight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vallalia.dangdi.TestHost;
import com.vallalia.dangdi.UserInfoActivity;
import com.vallalia.sight.model.param.BaseParam;
import com.vallalia.sight.model.param.pay.TTSPayInfo;
import com.vallalia.sight.model.param.sight.SightOrderDetailParam;
import com.vallalia.sight.model.param.sight.SightOrderParam;
import com.vallalia.sight.model.param.sight.SightPreOrderParam;
import com.vallalia.sight.model.param.sight.SightPriceCalendarParam;
import com.vallalia.sight.model.param.sight.SightTicketPriceListParam;
import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.model.response.pay.TTSPayResult;
import com.vallalia.sight.model.response.sight.SightOrderListResult;
import com.vallalia.sight.model.response.sight.SightOrderResult;
import com.vallalia.sight.model.response.sight.SightPriceCalendarResult;
import com.vallalia.sight.model.response.sight.SightPriceCalendarResult.SightPriceCalendarItem;
import com.vallalia.sight.model.response.sight.SightTicketPriceListResult.SightTicket;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.net.TaskStatus;
import com.vallalia.sight.pay.TTSPaymentActivity;
import com.vallalia.sight.sight.SightBookingResultActivity;
import com.vallalia.sight.sight.SightDatepickActivity;
import com.vallalia.sight.sight.SightOrderActivity;
import com.vallalia.sight.sight.SightOrderConfirmActivity;
import com.vallalia.sight.sight.SightOrderDetailActivity;
import com.vallalia.sight.sight.SightOrderListActivity;
import com.vallalia.sight.sight.SightPriceListActivity;
import com.vallalia.sight.utils.dlg.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.Server;

/** The ticket order form, the visit date, booking, the order list and detail. */
@RunWith(RobolectricTestRunner.class)
public class SightOrderTest {

    @Test
    public void twoTicketsForADateShowTheirTotalInTheListAndTheDetail() throws Exception {
        TestHost.server();
        // Logged in before booking, so the order later shows in this account's list.
        TestHost.login("13800000001", "abc123");
        SightOrderActivity form = form("1006", "T100601");
        form.findViewById(R.id.itemBookinfo).performClick();
        // The booking-info row opens a notice screen, which fills in from the server.
        View notice = next(form).getWindow().getDecorView();
        assertTrue(TestHost.waitFor(() -> TestHost.texts(notice).containsAll(Arrays.asList("预订说明", "退改规则", "入园须知")), 10000));
        // a weekend day: the calendar's price (50), not the list price (40)
        SightPriceCalendarItem day = pickDate(form, 0);
        assertEquals("50", day.price);
        // button2 raises the count from 1 to 2, so the total is 2 × 50 = 100.
        form.findViewById(R.id.numBuyCount).findViewById(android.R.id.button2).performClick();
        assertEquals("￥100", text(form, R.id.txTotalPrice));
        ((EditText) form.findViewById(R.id.etContact)).setText("王小明");
        ((EditText) form.findViewById(R.id.etPhoneNum)).setText("13912345678");
        form.findViewById(R.id.btnBooking).performClick();
        Activity result = next(form);
        assertEquals(SightBookingResultActivity.class, result.getClass());
        assertEquals("￥100", text(result, R.id.tv_order_price));
        // The order number is kept to find the order in the list later.
        String orderId = text(result, R.id.tv_order_no);

        result.findViewById(R.id.tv_detail).performClick();
        Activity detail = next(result);
        assertEquals(SightOrderDetailActivity.class, detail.getClass());
        assertEquals("￥100", text(detail, R.id.tvOrderPrice));
        assertEquals("2张", text(detail, R.id.tvCount));
        // The detail shows the picked day's date string as it came from the calendar.
        assertEquals(day.date, text(detail, R.id.tvDate));

        // The hub is launched with an empty intent; its orders button opens the order list.
        Activity hub = TestHost.launch(UserInfoActivity.class, new Intent());
        hub.findViewById(com.vallalia.dangdi.R.id.orders_btn).performClick();
        SightOrderListActivity list = (SightOrderListActivity) TestHost.follow(hub);
        ListView valid = ((PullToRefreshListView) list.findViewById(R.id.lv_valid)).getRefreshableView();
        // The new order appears in the valid tab once the list has loaded.
        assertTrue(TestHost.waitFor(() -> position(valid, orderId) >= 0, 10000));
        List<String> row = TestHost.texts(valid.getAdapter().getView(position(valid, orderId), null, valid));
        assertTrue(row.toString(), row.contains("订单总价:￥100") && row.contains("预订成功"));
    }

    @Test
    public void theDatePickerMarksTheMonthsHolidaysFromTheShippedTable() throws Exception {
        TestHost.server();
        SightOrderActivity form = form("1004", "T100401");
        form.findViewById(R.id.itemDate).performClick();
        Activity picker = TestHost.follow(form);
        // Waits for the calendar to be built, judged by priced Sunday cells.
        assertTrue(TestHost.waitFor(() -> !cells(picker, 0, true).isEmpty(), 10000));
        // the calendar runs 150 days: its months hold at least one holiday of the table (2026 to 2028)
        List<String> texts = TestHost.texts(picker.getWindow().getDecorView());
        // Matches a two-digit month and day label followed by one of the listed holiday names.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("\\d\\d月\\d\\d日:(元旦|春节|清明节|劳动节|端午节|中秋节|国庆节)")));
    }

    @Test
    public void aClosedDayOrAnEmptyContactMobileIsRefused() throws Exception {
        TestHost.server();
        SightOrderActivity form = form("1002", "T100202");
        form.findViewById(R.id.itemDate).performClick();
        Activity picker = TestHost.follow(form);
        // Tuesdays are column 2.
        assertTrue(TestHost.waitFor(() -> !cells(picker, 2, true).isEmpty(), 10000));
        // the cable car stops on Mondays: a Monday between two open days has no price, and a tap on it returns nothing
        int mondays = 0;
        // Only a Monday between a priced Sunday and a priced Tuesday is checked, so weeks at the
        // calendar's edges are left out.
        for (View week : weeks(picker)) {
            View monday = ((ViewGroup) week).getChildAt(1);
            if (((ViewGroup) week).getChildAt(0).getTag() != null && ((ViewGroup) week).getChildAt(2).getTag() != null) {
                assertNull(monday.getTag());
                monday.performClick();
                // A tap on an unpriced day leaves the picker open.
                assertFalse(picker.isFinishing());
                mondays++;
            }
        }
        // Without this, a calendar with no such week would pass without checking anything.
        assertTrue(mondays > 0);
        // The picker is opened again, and the first priced Tuesday is taken into the form.
        SightPriceCalendarItem tuesday = pickDate(form, 2);
        ((EditText) form.findViewById(R.id.etContact)).setText("王小明");
        // The contact's mobile is empty.
        form.findViewById(R.id.btnBooking).performClick();
        assertTrue(TestHost.texts(dialog().getWindow().getDecorView()).contains(form.getString(R.string.phone_format_error)));
        assertNull(shadowOf(form).getNextStartedActivity());

        // the server holds to the calendar too: a Monday is refused, the picked Tuesday taken at 2 x 120
        SightOrderParam p = new SightOrderParam();
        p.pid = "T100202";
        p.priceId = "P100202";
        p.count = 2;
        p.contactName = "王小明";
        p.contactPhone = "13912345678";
        // TemporalAdjusters.next always moves forward, to a Monday one to seven days after today.
        p.date = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)).toString();
        SightOrderResult refused = (SightOrderResult) call(p, ServiceMap.SIGHT_CREATE_ORDER);
        // Status code 4 is a refusal, with the reason in des.
        assertEquals(4, refused.bstatus.code);
        assertEquals("所选日期不可预订：缆车每周一检修停运", refused.bstatus.des);
        // The same request with the picked Tuesday is accepted.
        p.date = tuesday.date;
        assertEquals("240", ((SightOrderResult) call(p, ServiceMap.SIGHT_CREATE_ORDER)).data.price);
    }

    @Test
    public void aTicketPricedByDateAsksForTheDateBeforeSending() throws Exception {
        TestHost.server();
        SightOrderActivity form = form("1002", "T100202");
        ((EditText) form.findViewById(R.id.etContact)).setText("王小明");
        ((EditText) form.findViewById(R.id.etPhoneNum)).setText("13912345678");
        // No date has been picked for a ticket priced by date.
        form.findViewById(R.id.btnBooking).performClick();
        assertTrue(TestHost.texts(dialog().getWindow().getDecorView()).contains("请选择游玩日期"));
        // The refusal starts no activity.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void theConfirmScreenOpensWhenNamesAndIdCardsDifferInCount() throws Exception {
        TestHost.server();
        SightPreOrderParam q = new SightPreOrderParam();
        q.pid = "T100102";
        q.priceId = "P100102";
        SightOrderParam p = new SightOrderParam();
        p.pid = "T100102";
        p.priceId = "P100102";
        p.count = 1;
        p.contactName = "王小明";
        p.contactPhone = "13912345678";
        // Two names but one ID card, with a count of 1.
        p.passengerNames = "王一,王二";
        p.passengerIdCards = "11010519491231002X";
        Bundle b = new Bundle();
        b.putSerializable("SightOrderParam", p);
        // The confirm screen takes the pre-order reply straight from the server, without going
        // through the form.
        b.putSerializable("SightPreOrderResult", call(q, ServiceMap.SIGHT_PRE_ORDER));
        Activity confirm = TestHost.launch(SightOrderConfirmActivity.class, new Intent().putExtras(b));
        String passengers = text(confirm, R.id.txPassengerInfo);
        // The second name is still listed.
        assertTrue(passengers, passengers.contains("旅客姓名2: 王二"));
    }

    @Test
    public void cancellingAnOrderMovesItFromTheValidTabToTheInvalidOne() throws Exception {
        TestHost.server();
        TestHost.login("13800000002", "abc123");
        // The order is placed for the logged-in account by a direct request, not through the form.
        String orderId = order("13900002222");
        Activity hub = TestHost.launch(UserInfoActivity.class, new Intent());
        hub.findViewById(com.vallalia.dangdi.R.id.orders_btn).performClick();
        SightOrderListActivity list = (SightOrderListActivity) TestHost.follow(hub);
        ListView valid = ((PullToRefreshListView) list.findViewById(R.id.lv_valid)).getRefreshableView();
        assertTrue(TestHost.waitFor(() -> position(valid, orderId) >= 0, 10000));
        int at = position(valid, orderId);
        // Tapping the row opens its detail.
        valid.performItemClick(valid.getAdapter().getView(at, null, valid), at, at);
        Activity detail = next(list);
        assertEquals("预订成功", text(detail, R.id.tvOrderStatus));
        ViewGroup actions = detail.findViewById(R.id.llActions);
        // The last action in the row is the cancel button.
        assertEquals("取消订单", ((TextView) actions.getChildAt(actions.getChildCount() - 1)).getText().toString());
        actions.getChildAt(actions.getChildCount() - 1).performClick();
        // Cancelling asks for confirmation first.
        dialog().findViewById(android.R.id.button1).performClick();
        // The detail closes once the cancellation is answered.
        assertTrue(TestHost.waitFor(detail::isFinishing, 10000));
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());

        // pulled, the valid tab no longer holds it; the invalid tab does
        ((PullToRefreshListView) list.findViewById(R.id.lv_valid)).setRefreshing();
        // (its header scrolls into view on the animation clock first)
        assertTrue(TestHost.waitFor(() -> {
            // Each check first moves the clock 20 ms, so the refresh can run its course while
            // waitFor polls.
            TestHost.idle(20);
            return position(valid, orderId) < 0;
        }, 10000));
        ((com.vallalia.sight.view.SegmentedControl) list.findViewById(R.id.segment)).getButtons().get(1).performClick();
        ListView invalid = ((PullToRefreshListView) list.findViewById(R.id.lv_invalid)).getRefreshableView();
        assertTrue(TestHost.waitFor(() -> position(invalid, orderId) >= 0, 10000));
        int i = position(invalid, orderId);
        // The row there shows the cancelled status.
        assertTrue(TestHost.texts(invalid.getAdapter().getView(i, null, invalid)).contains("已取消"));
    }

    @Test
    public void aLoadMoreReplyWithoutDataEndsTheList() throws Exception {
        Server server = TestHost.server();
        TestHost.login("13800000002", "abc123");
        for (int i = 0; i < 16; i++) {
            order("13900006666");
        }
        // The server's handlers sit in a private services map, read by reflection so the original
        // order-list handler can be wrapped and later restored.
        Field services = Server.class.getDeclaredField("services");
        services.setAccessible(true);
        Server.Api orders = (Server.Api) ((Map<?, ?>) services.get(server)).get("ticket_orderList");
        // the second page comes back as a bare success
        server.service("ticket_orderList", c -> c.b.getIntValue("start") > 0 ? Server.sightStatus(0, "") : orders.call(c));
        try {
            Activity hub = TestHost.launch(UserInfoActivity.class, new Intent());
            hub.findViewById(com.vallalia.dangdi.R.id.orders_btn).performClick();
            SightOrderListActivity list = (SightOrderListActivity) TestHost.follow(hub);
            ListView valid = ((PullToRefreshListView) list.findViewById(R.id.lv_valid)).getRefreshableView();
            assertTrue(TestHost.waitFor(() -> valid.getAdapter() != null, 10000));
            // The header the pull-to-refresh list adds is left out by reading the wrapped adapter.
            ListAdapter rows = ((HeaderViewListAdapter) valid.getAdapter()).getWrappedAdapter();
            // 16 rows are the first page of 15 orders plus the footer row at 15.
            assertEquals(16, rows.getCount());
            // the footer comes into view
            rows.getView(15, null, valid);
            // Building the footer asks for the next page; the bare reply ends the list, and the
            // footer goes, leaving 15.
            assertTrue(TestHost.waitFor(() -> rows.getCount() == 15, 10000));
        } finally {
            // The original handler is put back even when an assertion fails.
            server.service("ticket_orderList", orders);
        }
    }

    @Test
    public void aPhoneOrderIsReachedByItsMobileThenLinkedToTheAccount() throws Exception {
        TestHost.server();
        SightOrderActivity form = form("1004", "T100401");
        // Column 3 is a Wednesday.
        SightPriceCalendarItem day = pickDate(form, 3);
        ((EditText) form.findViewById(R.id.etContact)).setText("李四");
        ((EditText) form.findViewById(R.id.etPhoneNum)).setText("13900003333");
        form.findViewById(R.id.btnBooking).performClick();
        // Without a login, booking goes to the confirm screen first.
        Activity confirm = TestHost.follow(form);
        assertEquals(SightOrderConfirmActivity.class, confirm.getClass());
        assertTrue(TestHost.texts(confirm.getWindow().getDecorView()).contains("￥32"));
        confirm.findViewById(R.id.btnBooking).performClick();
        // online payment: the pay screen opens for the order, which the phone keeps (no login)
        Intent[] pay = new Intent[1];
        assertTrue(TestHost.waitFor(() -> (pay[0] = shadowOf(confirm).getNextStartedActivity()) != null, 10000));
        assertEquals(TTSPaymentActivity.class.getName(), pay[0].getComponent().getClassName());
        // The order is kept on the phone, and its number is the one passed to the pay screen.
        SightOrderListResult.Order local = SightOrderListResult.getLocalOrderList().orderList.get(0);
        assertEquals(((TTSPayInfo) pay[0].getSerializableExtra("TTSPayInfo")).orderNo, local.orderId);
        assertEquals(day.date, local.date);
        // paid (the pay screen's action 1), the result page's "view order" opens the order
        TTSPayResult paid = new TTSPayResult();
        paid.price = "32";
        // The pay screen's result is handed back by hand, with action 1 and a price of 32.
        shadowOf(confirm).receiveResult(pay[0], Activity.RESULT_OK, new Intent().putExtra("action", 1).putExtra("TTSPayResult", paid));
        Activity payResult = TestHost.follow(confirm);
        assertEquals("￥32", text(payResult, R.id.tv_sight_generate_order_price));
        payResult.findViewById(R.id.tv_order_detail).performClick();
        // The result page's button opens the order with the same number.
        assertEquals(local.orderId, text(next(payResult), R.id.tvOrderId));

        Activity hub = TestHost.launch(UserInfoActivity.class, new Intent());
        hub.findViewById(com.vallalia.dangdi.R.id.orders_btn).performClick();
        SightOrderListActivity phoneList = (SightOrderListActivity) TestHost.follow(hub);
        // Without a login, the orders are shown in a plain list.
        ListView rows = phoneList.findViewById(android.R.id.list);
        // Tapping a phone order asks for its mobile before the detail opens.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        TestHost.idle(0);
        AlertDialog verify = dialog();
        ((EditText) verify.findViewById(R.id.phone)).setText("13900003333");
        verify.findViewById(android.R.id.button1).performClick();
        Activity detail = next(phoneList);
        // The order is still waiting to be paid.
        assertEquals("待支付", text(detail, R.id.tvOrderStatus));

        TestHost.login("13800000001", "abc123");
        Activity hub2 = TestHost.launch(UserInfoActivity.class, new Intent());
        hub2.findViewById(com.vallalia.dangdi.R.id.orders_btn).performClick();
        // After login, the orders button first shows a dialog, whose positive button is accepted.
        dialog().findViewById(android.R.id.button1).performClick();
        SightOrderListActivity list = (SightOrderListActivity) next(hub2);
        ListView valid = ((PullToRefreshListView) list.findViewById(R.id.lv_valid)).getRefreshableView();
        // The phone's order now shows in the account's valid tab.
        assertTrue(TestHost.waitFor(() -> position(valid, local.orderId) >= 0, 10000));
        // Once linked, the phone no longer keeps it.
        assertTrue(SightOrderListResult.getLocalOrderList().orderList.isEmpty());
    }

    @Test
    public void theVoucherIsResentUpToItsLimitAndTheSupplierCalled() throws Exception {
        TestHost.server();
        String orderId = order("13900004444");
        SightOrderDetailParam q = new SightOrderDetailParam();
        q.orderId = orderId;
        q.mobile = "13900004444";
        Bundle b = new Bundle();
        // The detail is opened straight from the server's answer, with the mobile it was queried
        // by.
        b.putSerializable("SightOrderDetailResult", call(q, ServiceMap.SIGHT_ORDER_DETAIL));
        b.putString("mobile", "13900004444");
        Activity detail = TestHost.launch(SightOrderDetailActivity.class, new Intent().putExtras(b));
        Button send = detail.findViewById(R.id.btnSend);
        // Gives the screen a second before the first tap.
        TestHost.idle(1000);
        // booking sent the first; four more are allowed
        for (int n = 2; n <= 6; n++) {
            send.performClick();
            // Taps 2 to 5 report their count with the mobile masked; the sixth gets the limit
            // message instead.
            String toast = n <= 5 ? "入园凭证已发送到139****4444（第" + n + "次）" : "入园凭证已发送5次，请联系客服";
            assertTrue(TestHost.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 10000));
            // More than a minute passes between taps.
            TestHost.idle(61000);
        }
        // The button stays enabled even after the limit is reached.
        assertTrue(send.isEnabled());

        detail.findViewById(R.id.tvProviderPhone).performClick();
        // Calling the supplier asks for confirmation first.
        dialog().findViewById(android.R.id.button1).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The intent dials the supplier's number at once, with ACTION_CALL.
        assertEquals("tel:01065123456", dial.getDataString());
    }

    /** A booked order of 2 慕田峪 tickets for the first open day, made through the app's request. */
    static String order(String mobile) {
        SightPriceCalendarParam c = new SightPriceCalendarParam();
        c.pid = "T100601";
        c.priceId = "P100601";
        SightOrderParam p = new SightOrderParam();
        p.pid = "T100601";
        p.priceId = "P100601";
        p.count = 2;
        p.contactName = "赵六";
        p.contactPhone = mobile;
        // The first day of T100601's price calendar, read from the server, so the date is always
        // one it sells.
        p.date = ((SightPriceCalendarResult) call(c, ServiceMap.SIGHT_PRICECALENDAR)).data.calendars.get(0).date;
        // Returns the new order's number.
        return ((SightOrderResult) call(p, ServiceMap.SIGHT_CREATE_ORDER)).data.orderId;
    }

    /** The server's answer to a request the app's network layer sends. */
    static BaseResult call(BaseParam param, ServiceMap key) {
        // A one-slot array, so the handler can hand back the reply.
        NetworkParam[] got = new NetworkParam[1];
        Request.startRequest(param, key, new Handler(Looper.getMainLooper(), m -> {
            // Only a successful reply is kept; any other message leaves the slot empty and the
            // wait below fails.
            if (m.what == TaskStatus.SUCCESS) {
                got[0] = (NetworkParam) m.obj;
            }
            // Returning true marks every message as handled.
            return true;
        }));
        assertTrue(TestHost.waitFor(() -> got[0] != null, 10000));
        // The parsed reply, to be cast by the caller to its own result type.
        return got[0].result;
    }

    /** The order form a ticket of the sight's price list opens (after the pre-order check). */
    static SightOrderActivity form(String sightId, String pid) {
        SightTicketPriceListParam p = new SightTicketPriceListParam();
        p.id = sightId;
        Intent intent = new Intent().putExtra("SightTicketPriceListParam", p);
        SightPriceListActivity prices = TestHost.launch(SightPriceListActivity.class, intent);
        ExpandableListView ex = prices.findViewById(R.id.ex_list);
        // The adapter is set only once the price list has arrived.
        assertTrue(TestHost.waitFor(() -> ex.getExpandableListAdapter() != null, 10000));
        TestHost.idle(200);
        for (int g = 0; g < ex.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < ex.getExpandableListAdapter().getChildrenCount(g); c++) {
                // Rows with no ticket return null and are skipped.
                SightTicket t = (SightTicket) ex.getExpandableListAdapter().getChild(g, c);
                if (t != null && pid.equals(t.pid)) {
                    // The group is expanded first, because a collapsed group's children have no
                    // flat position.
                    ex.expandGroup(g);
                    int flat = ex.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    // A throwaway view is passed so the click has a non-null row.
                    ex.performItemClick(new View(prices), flat, 0);
                    // The order form opens only once the pre-order check has been answered.
                    return (SightOrderActivity) next(prices);
                }
            }
        }
        throw new AssertionError("no ticket " + pid);
    }

    /** Opens the date picker from the form, taps the first priced day in week column col (0 Sunday), returns it to the form. */
    static SightPriceCalendarItem pickDate(SightOrderActivity form, int col) {
        form.findViewById(R.id.itemDate).performClick();
        // The request is read with peek, so it is still held when the picker's result is handed
        // back.
        ShadowActivity.IntentForResult asked = shadowOf(form).peekNextStartedActivityForResult();
        SightDatepickActivity picker = (SightDatepickActivity) TestHost.follow(form);
        assertTrue(TestHost.waitFor(() -> !cells(picker, col, true).isEmpty(), 10000));
        View cell = cells(picker, col, true).get(0);
        cell.performClick();
        // A priced day closes the picker with its result.
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // A priced cell's tag is the calendar item it shows.
        return (SightPriceCalendarItem) cell.getTag();
    }

    /** The picker's day cells in week column col (0 Sunday), those with a price (tag) or those without. */
    static List<View> cells(Activity picker, int col, boolean priced) {
        List<View> out = new ArrayList<View>();
        for (View week : weeks(picker)) {
            // A cell is counted as priced exactly when it has a tag.
            if ((((ViewGroup) week).getChildAt(col).getTag() != null) == priced) {
                out.add(((ViewGroup) week).getChildAt(col));
            }
        }
        return out;
    }

    /** The picker's week rows (seven day cells each), in date order. */
    static List<View> weeks(Activity picker) {
        List<View> out = new ArrayList<View>();
        // The month rows sit under the scroll view's first child.
        ViewGroup months = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.scrollView)).getChildAt(0);
        // Until the picker is built the container is null, and the list comes back empty.
        for (int i = 0; months != null && i < months.getChildCount(); i++) {
            View v = months.getChildAt(i);
            // Only rows of seven cells starting with a RelativeLayout are taken, which leaves out
            // any other rows under the months.
            if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() == 7 && ((ViewGroup) v).getChildAt(0) instanceof RelativeLayout) {
                out.add(v);
            }
        }
        return out;
    }

    /** The order's position in the list's adapter, or -1. */
    static int position(ListView lv, String orderId) {
        // The adapter is checked on each pass because it may still be null while the list loads.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            // Non-order rows such as headers and footers are skipped.
            if (item instanceof SightOrderListResult.Order && orderId.equals(((SightOrderListResult.Order) item).orderId)) {
                return i;
            }
        }
        return -1;
    }

    /** The app's alert (or the dialog fragment's) that shows last. */
    static AlertDialog dialog() {
        // Runs pending work first, so a dialog posted a moment ago is showing.
        TestHost.idle(0);
        AlertDialog last = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            // Of all the dialogs shown, the last AlertDialog still showing wins; null if none is
            // showing.
            if (d instanceof AlertDialog && d.isShowing()) {
                last = (AlertDialog) d;
            }
        }
        return last;
    }

    /** The activity from started once the network has answered. */
    static Activity next(Activity from) {
        Activity[] a = new Activity[1];
        // Follow is tried again on each poll until an activity has been started, up to 10 s.
        assertTrue(TestHost.waitFor(() -> (a[0] = TestHost.follow(from)) != null, 10000));
        return a[0];
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
