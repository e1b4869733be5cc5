/*
 * Tests ticket and hotel-guarantee payment screens end to end against the server that
 * TestHost.server() starts. order makes an order through the app's own request, pay opens its
 * detail and follows the pay button into TTSPaymentActivity, and vouch opens the hotel guarantee
 * form from a parsed pre-book reply. Forms are filled with type, click and pick, and results are
 * read through shows and the server's store (payAttempts, payAccounts, payVouches, smsCodes,
 * sightOrders). Every payment path ends with the money untouched and the order unpaid.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.dangdi.OrderPayTest;
import com.vallalia.dangdi.TestHost;
import com.vallalia.sight.model.param.hotel.HotelBookParam;
import com.vallalia.sight.model.param.sight.SightOrderDetailParam;
import com.vallalia.sight.model.param.sight.SightOrderParam;
import com.vallalia.sight.model.response.hotel.HotelPreBookResult;
import com.vallalia.sight.model.response.sight.SightOrderResult;
import com.vallalia.sight.model.response.pay.TTSBankListResult;
import com.vallalia.sight.model.response.pay.TTSBankListResult.BankInfo;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.pay.TTSPaymentActivity;
import com.vallalia.sight.pay.TTSVouchActivity;
import com.vallalia.sight.sight.SightOrderDetailActivity;
import com.vallalia.sight.sight.SightUserInfoActivity;
import com.vallalia.sight.utils.BaseActivity;
import com.vallalia.sight.utils.dlg.AlertDialog;
import com.vallalia.sight.view.SegmentedControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/** Paying a ticket order; the billing stand-in answers every payment unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * JUnit builds a new instance per test, so TestHost.server() runs before each test body, and
     * every helper and assertion reads this store.
     */
    final Store store = TestHost.server().store;

    @Test
    public void aBankCardPaymentWithAValidFormReachesTheStandInAndShowsItUnpaid() {
        // A contact number used by no other test keeps this test's smsCodes and order lookups
        // apart from the rest.
        String id = order("13900005551");
        TTSPaymentActivity pay = pay(id, "13900005551");
        click(pay, R.id.llPayByBank);
        pick(pay.findViewById(R.id.lv_list_1), "招商银行");
        type(pay, R.id.et_card_num, "6225880137654321");
        type(pay, R.id.et_card_cvv2, "123");
        type(pay, R.id.et_card_holder_name, "钱七");
        type(pay, R.id.et_phone_num, "13900005551");
        click(pay, R.id.btn_verify_code);
        assertTrue(TestHost.waitFor(() -> store.smsCodes.containsKey("13900005551"), 10000));
        // The code is read back from what the server recorded for that number, just as a user
        // would type it from an SMS.
        type(pay, R.id.et_verify_code, store.smsCodes.get("13900005551"));
        click(pay, R.id.btn_pay);
        assertTrue(TestHost.waitFor(() -> shows("银行卡支付未完成：未扣款，订单仍待支付"), 10000));
        JSONObject tried = store.find("payAttempts", "order", id);
        // The attempt is recorded under the card's last four digits: 4321 of the sixteen typed.
        assertEquals("4321", tried.getString("card"));
        assertFalse(tried.getBooleanValue("paid"));
        // Besides the attempt being unpaid, the order itself must still be unpaid on the server.
        assertEquals("unpaid", store.find("sightOrders", "orderId", id).getString("status"));
    }

    @Test
    public void theBankListHeadsEachSectionOnItsFirstBank() {
        String id = order("13900005555");
        TTSPaymentActivity pay = pay(id, "13900005555");
        click(pay, R.id.llPayByBank);
        ListView list = pay.findViewById(R.id.lv_list_1);
        // 中国银行 appearing means the list has loaded, so the texts read next are complete.
        assertTrue(TestHost.waitFor(() -> TestHost.texts(list).contains("中国银行"), 10000));
        List<String> shown = TestHost.texts(list);
        // popular banks, then each bank under its initial; the banks picked before may head the list
        assertEquals(Arrays.asList("热门银行", "招商银行", "Z", "招商银行", "中国银行"),
                shown.subList(Math.max(0, shown.size() - 5), shown.size()));
    }

    @Test
    public void aBankChangeOnTheCardFormShowsTheFirstIdTypeOfTheNewBank() {
        String id = order("13900005556");
        TTSPaymentActivity pay = pay(id, "13900005556");
        click(pay, R.id.llPayByBank);
        pick(pay.findViewById(R.id.lv_list_1), "中国银行");
        click(pay, R.id.ll_cert_type);
        ((ListView) SightOrderTest.dialog().findViewById(android.R.id.list)).performItemClick(null, 1, 0);
        assertEquals("护照", ((TextView) pay.findViewById(R.id.tv_cert_type)).getText().toString());
        click(pay, R.id.ll_bank);
        ((SegmentedControl) pay.findViewById(R.id.sc_bank_type)).getButtons().get(1).performClick();
        pick(pay.findViewById(R.id.lv_list_2), "建设银行");
        // Picking another bank resets the id type to that bank's first one, 身份证, and drops the 护照
        // chosen before.
        assertEquals("身份证", ((TextView) pay.findViewById(R.id.tv_cert_type)).getText().toString());
    }

    @Test
    public void aCardNumberFailingTheChecksIsRefusedBeforeAnyPost() {
        String id = order("13900005552");
        TTSPaymentActivity pay = pay(id, "13900005552");
        click(pay, R.id.llPayByBank);
        pick(pay.findViewById(R.id.lv_list_1), "招商银行");
        // Twelve digits, which fails the card checks; the message is shown at once, without a
        // reply.
        type(pay, R.id.et_card_num, "622588013765");
        click(pay, R.id.btn_pay);
        assertTrue(shows("请输入正确信用卡号码"));
        TestHost.idle(1000);
        // After a second of idling, which gives a stray request time to arrive, there is no
        // attempt for the order, so nothing was posted.
        assertNull(store.find("payAttempts", "order", id));
    }

    @Test
    public void aBalancePaymentAsksForThePasswordAndTheCodeAndEndsUnpaid() {
        TestHost.login("13800000001", "abc123");
        String id = order("13800000001");
        TTSPaymentActivity pay = pay(id, "13800000001");
        click(pay, R.id.llPayByBalance);
        // The balance form is built after a server reply, so the test waits for its password field
        // to exist.
        assertTrue(TestHost.waitFor(() -> pay.findViewById(R.id.et_pay_password) != null, 10000));
        assertTrue(TestHost.texts(pay.findViewById(R.id.container)).contains("当前账号: xiaoming"));
        click(pay, R.id.btn_pay);
        // An empty password is reported before the missing code is.
        assertTrue(shows("支付密码不能为空！"));
        type(pay, R.id.et_pay_password, "123456");
        click(pay, R.id.btn_pay);
        assertTrue(shows("验证码不能为空！"));
        click(pay, R.id.btn_get_verify_code);
        // The toast shows the number with its middle four digits masked.
        assertTrue(TestHost.waitFor(() -> "验证码已发送到138****0001".equals(ShadowToast.getTextOfLatestToast()), 10000));
        type(pay, R.id.et_verify_code, store.smsCodes.get("13800000001"));
        click(pay, R.id.btn_pay);
        // the stand-in's answer opens the balance error page
        assertTrue(TestHost.waitFor(() -> pay.findViewById(R.id.tv_error_reason) != null, 10000));
        assertEquals("余额支付未完成：余额未扣除，订单仍待支付", ((TextView) pay.findViewById(R.id.tv_error_reason)).getText().toString());
        assertEquals("balance", store.find("payAttempts", "order", id).getString("kind"));
        // The balance of user 1001 is still 500.0, so nothing was taken.
        assertEquals(500.0, store.find("payAccounts", "userId", 1001).getDoubleValue("balance"), 0);
        assertEquals("unpaid", store.find("sightOrders", "orderId", id).getString("status"));
    }

    @Test
    public void aPayPasswordIsCreatedAndTheRechargeForTheShortfallStaysUnpaid() {
        TestHost.login("13800000002", "abc123");
        String id = order("13800000002");
        TTSPaymentActivity pay = pay(id, "13800000002");
        click(pay, R.id.llPayByBalance);
        // no pay password yet: the app offers to create one
        assertTrue(TestHost.waitFor(() -> shows(pay.getString(R.string.password_send_init)), 10000));
        // button1 accepts the offer and opens the create-password screen.
        SightOrderTest.dialog().findViewById(android.R.id.button1).performClick();
        Activity create = SightOrderTest.next(pay);
        type(create, R.id.et_phone_number, "13800000002");
        click(create, R.id.button2);
        assertTrue(TestHost.waitFor(() -> store.smsCodes.containsKey("13800000002"), 10000));
        type(create, R.id.et_verification_code, store.smsCodes.get("13800000002"));
        type(create, R.id.et_idCard_num, "11010519491231002X");
        type(create, R.id.et_psw, "147258");
        type(create, R.id.et_psw_confirm, "147258");
        ((CheckBox) create.findViewById(R.id.checkBox1)).setChecked(true);
        click(create, R.id.btn_create);
        // The screen finishes itself once the server accepts, after which the server's account
        // must have hasPassword set.
        assertTrue(TestHost.waitFor(create::isFinishing, 10000));
        assertTrue(store.find("payAccounts", "userId", 1002).getBooleanValue("hasPassword"));
        // The two activities were not started through Robolectric's result path, so create's
        // result code and intent are handed to pay by hand.
        shadowOf(pay).receiveResult(create.getIntent(), shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());

        // the empty balance asks for a recharge of the order's price
        assertTrue(TestHost.waitFor(() -> pay.findViewById(R.id.btn_recharge) != null && pay.findViewById(R.id.btn_recharge).isShown(), 10000));
        click(pay, R.id.btn_recharge);
        click(pay, R.id.llBank);
        pick(pay.findViewById(R.id.lv_list_1), "招商银行");
        // The recharge form uses its own view ids (etCardNum, et_phone_number), not the ones on
        // the payment card form.
        type(pay, R.id.etCardNum, "6225880137651234");
        type(pay, R.id.et_card_cvv2, "321");
        type(pay, R.id.et_card_holder_name, "小红");
        type(pay, R.id.et_phone_number, "13800000002");
        click(pay, R.id.btn_verification_code);
        assertTrue(TestHost.waitFor(() -> store.smsCodes.containsKey("13800000002"), 10000));
        type(pay, R.id.etVerifyCode, store.smsCodes.get("13800000002"));
        // The same id now names the recharge form's submit button.
        click(pay, R.id.btn_recharge);
        assertTrue(TestHost.waitFor(() -> shows("充值处理中，请稍后查询结果"), 10000));
        // a minute later the app asks for the recharge's status
        TestHost.idle(60000);
        assertTrue(TestHost.waitFor(() -> shows("充值未完成，银行卡未扣款，余额未变"), 10000));
        // Balance 0.0 means the recharge added nothing.
        assertEquals(0.0, store.find("payAccounts", "userId", 1002).getDoubleValue("balance"), 0);
    }

    @Test
    public void aBankChangeInTheRechargeFormShowsTheFirstIdTypeOfTheNewBank() {
        TestHost.login("13800000001", "abc123");
        String id = order("13800000001");
        // 600 is more than the 500 balance this user holds, so the balance path has to offer a
        // recharge.
        store.find("sightOrders", "orderId", id).put("totalPrice", 600);
        TTSPaymentActivity pay = pay(id, "13800000001");
        click(pay, R.id.llPayByBalance);
        assertTrue(TestHost.waitFor(() -> pay.findViewById(R.id.btn_recharge) != null && pay.findViewById(R.id.btn_recharge).isShown(), 10000));
        click(pay, R.id.btn_recharge);
        click(pay, R.id.llBank);
        pick(pay.findViewById(R.id.lv_list_1), "中国银行");
        click(pay, R.id.llCertType);
        ((ListView) SightOrderTest.dialog().findViewById(android.R.id.list)).performItemClick(null, 1, 0);
        assertEquals("护照", ((TextView) pay.findViewById(R.id.tv_cert_type)).getText().toString());
        click(pay, R.id.llBank);
        ((SegmentedControl) pay.findViewById(R.id.sc_bank_type)).getButtons().get(1).performClick();
        pick(pay.findViewById(R.id.lv_list_2), "建设银行");
        assertEquals("身份证", ((TextView) pay.findViewById(R.id.tv_cert_type)).getText().toString());
    }

    @Test
    public void theAlipayPageAndTheAlipayClientLeaveTheTicketUnpaid() {
        String id = order("13900005554");
        TTSPaymentActivity pay = pay(id, "13900005554");
        // the price moved on the server: the app asks to go on at the new one
        store.find("sightOrders", "orderId", id).put("totalPrice", 40);
        click(pay, R.id.llPayByAlipay);
        // 40.00 against the original 35 gives the 5 yuan difference the message names.
        assertTrue(TestHost.waitFor(() -> shows("非常抱歉的通知您，订单价格已变为¥40.00，比原价¥35高5元，是否继续支付？"), 10000));
        // button1 goes on at the new price.
        SightOrderTest.dialog().findViewById(android.R.id.button1).performClick();
        // without the client: the web page, then the check the app makes when told it was paid
        assertTrue(TestHost.waitFor(() -> shows(pay.getString(R.string.alert_dialog_msg)), 10000));
        // Lets the queued start of the web page run, so it can be read as the next started
        // activity.
        TestHost.idle(1000);
        assertEquals("https://www.host.example/tts/wap?order=" + id + "&bank=alipay",
                shadowOf(pay).getNextStartedActivity().getStringExtra("url"));
        // Answering with button2 makes the app ask the server whether the order was paid.
        SightOrderTest.dialog().findViewById(android.R.id.button2).performClick();
        assertTrue(TestHost.waitFor(() -> shows("未查到该订单的付款，订单仍待支付"), 10000));
        // with the client, whose stand-in answers that the payment was not made
        OrderPayTest.installAlipay();
        click(pay, R.id.llPayByAlipay);
        assertTrue(TestHost.waitFor(() -> shows("支付取消,请重新支付"), 10000));
        assertEquals("unpaid", store.find("sightOrders", "orderId", id).getString("status"));
    }

    @Test
    public void theHotelGuaranteeGoesToTheBookingUrlAndTakesNoMoney() {
        // Serialising and parsing again gives a new HotelPreBookResult, so changes a test makes to
        // it leave the store's pre-book data untouched.
        HotelPreBookResult pre = JSON.parseObject(store.data.getJSONObject("payHotelPreBook").toJSONString(), HotelPreBookResult.class);
        Activity vouch = vouch(pre);
        type(vouch, R.id.etCardNum, "6225880137655678");
        type(vouch, R.id.etCardCvv2, "456");
        type(vouch, R.id.etCardHolderName, "钱七");
        type(vouch, R.id.etPhoneNum, "13900005553");
        click(vouch, R.id.btnPay);
        // The guarantee is recorded under the card's last four digits, 5678.
        assertTrue(TestHost.waitFor(() -> store.find("payVouches", "card", "5678") != null, 10000));
        JSONObject v = store.find("payVouches", "card", "5678");
        // The bank picked in vouch is recorded as CMB.
        assertEquals("CMB", v.getString("bank"));
        assertFalse(v.getBooleanValue("vouched"));
        vouch.onBackPressed();
        // Backing out sets the action extra to 4; the default 0 would mean no result was set.
        assertEquals(4, shadowOf(vouch).getResultIntent().getIntExtra("action", 0));
    }

    @Test
    public void aFifteenDigitCardIsTakenWithItsFourDigitCode() {
        HotelPreBookResult pre = JSON.parseObject(store.data.getJSONObject("payHotelPreBook").toJSONString(), HotelPreBookResult.class);
        Activity vouch = vouch(pre);
        type(vouch, R.id.etCardNum, "377677001234567");
        type(vouch, R.id.etCardCvv2, "4567");
        // The field keeps all four digits of the code typed for a fifteen-digit card.
        assertEquals("4567", ((EditText) vouch.findViewById(R.id.etCardCvv2)).getText().toString());
        type(vouch, R.id.etCardHolderName, "钱七");
        type(vouch, R.id.etPhoneNum, "13900005553");
        click(vouch, R.id.btnPay);
        // Recorded under the card's last four digits, 4567, which here match the code.
        assertTrue(TestHost.waitFor(() -> store.find("payVouches", "card", "4567") != null, 10000));
    }

    @Test
    public void theHotelGuaranteeSendsTheChosenIdType() {
        HotelPreBookResult pre = JSON.parseObject(store.data.getJSONObject("payHotelPreBook").toJSONString(), HotelPreBookResult.class);
        BankInfo cmb = pre.data.vouchInfo.vouchBankList.get(0);
        // The first bank of the reply is given an id-type field with two values and a holder-id
        // field, so the form shows the id rows.
        cmb.bankNeedFields.idType = JSON.parseObject("{valid:'true',values:[{name:'身份证',value:'1'},{name:'护照',value:'2'}]}", TTSBankListResult.BankNeedField.class);
        cmb.bankNeedFields.cardHolderId = JSON.parseObject("{valid:'true'}", TTSBankListResult.BankNeedField.class);
        Activity vouch = vouch(pre);
        type(vouch, R.id.etCardNum, "6225880137659012");
        type(vouch, R.id.etCardCvv2, "456");
        type(vouch, R.id.etCardHolderName, "钱七");
        click(vouch, R.id.llCertType);
        ((ListView) SightOrderTest.dialog().findViewById(android.R.id.list)).performItemClick(null, 1, 0);
        type(vouch, R.id.etCertNum, "E12345678");
        type(vouch, R.id.etPhoneNum, "13900005553");
        click(vouch, R.id.btnPay);
        assertTrue(TestHost.waitFor(() -> store.find("payVouches", "card", "9012") != null, 10000));
        // The server receives the chosen id type's value, 2, not its name.
        assertEquals("2", store.find("payVouches", "card", "9012").getString("cardType"));
    }

    // ---- helpers ----

    /** A new unpaid order for one 八达岭 ticket (online payment), made through the app's request without a login. */
    static String order(String mobile) {
        SightOrderParam p = new SightOrderParam();
        p.pid = "T100201";
        p.priceId = "P100201";
        p.count = 1;
        p.contactName = "钱七";
        p.contactPhone = mobile;
        // The cast assumes SIGHT_CREATE_ORDER answers with a SightOrderResult; its order id keys
        // pay and every store lookup.
        return ((SightOrderResult) SightOrderTest.call(p, ServiceMap.SIGHT_CREATE_ORDER)).data.orderId;
    }

    /** The pay screen the order's detail opens with its pay button. */
    static TTSPaymentActivity pay(String orderId, String mobile) {
        SightOrderDetailParam q = new SightOrderDetailParam();
        q.orderId = orderId;
        q.mobile = mobile;
        Bundle b = new Bundle();
        // The detail screen is started with the server's detail reply as its extra, fetched with
        // the order id and the contact number.
        b.putSerializable("SightOrderDetailResult", SightOrderTest.call(q, ServiceMap.SIGHT_ORDER_DETAIL));
        Activity detail = TestHost.launch(SightOrderDetailActivity.class, new Intent().putExtras(b));
        click(detail, R.id.btnPay);
        // The cast fails if the pay button opened anything but TTSPaymentActivity.
        return (TTSPaymentActivity) TestHost.follow(detail);
    }

    /** The hotel guarantee's card form for the pre-book reply, with 招商银行 picked. */
    static Activity vouch(HotelPreBookResult pre) {
        HotelBookParam book = new HotelBookParam();
        book.hotelName = pre.data.hotelName;
        book.totalVouchMoney = "300";
        Activity host = TestHost.launch(SightUserInfoActivity.class, new Intent());
        // Request code 1; the host has to be a BaseActivity for this start call.
        TTSVouchActivity.startActivityForResult((BaseActivity) host, pre, book, 1);
        Activity vouch = TestHost.follow(host);
        click(vouch, R.id.llBank);
        pick(vouch.findViewById(R.id.lv_list_1), "招商银行");
        return vouch;
    }

    /** Picks the bank from the bank list once it is shown. */
    static void pick(ListView list, String name) {
        // An array, so the polling lambda can keep the index; -1 means not found yet.
        int[] at = {-1};
        assertTrue(TestHost.waitFor(() -> {
            // The null check makes polling before the list has an adapter return false instead of
            // throwing; if names repeat, the last match wins.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (name.equals(((BankInfo) list.getAdapter().getItem(i)).name)) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        }, 10000));
        // Clicks by position with no view and id 0; idle(0) then runs what the pick posted.
        list.performItemClick(null, at[0], 0);
        TestHost.idle(0);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks after the half second the app's click listeners wait between clicks. */
    static void click(Activity a, int id) {
        TestHost.idle(500);
        a.findViewById(id).performClick();
        // Runs what the click posted, so the next step sees its effect.
        TestHost.idle(0);
    }

    /** True when the dialog shown last says text. */
    static boolean shows(String text) {
        AlertDialog d = SightOrderTest.dialog();
        // Null until any dialog exists; otherwise true when any text inside the dialog's window
        // equals text.
        return d != null && TestHost.texts(d.getWindow().getDecorView()).contains(text);
    }
}
