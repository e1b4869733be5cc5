/*
 * Robolectric test that confirms an order through BuyTest, opens its detail and taps pay twice.
 * With no Alipay package the app starts a web view whose URL carries the order id. After
 * installAlipay the bound service reports failure in a dialog. After each attempt the detail must
 * still show the unpaid notice, and the stored order's status stays 1. installAlipay is public, so
 * other tests can make the client present.
 */
package com.vallalia.dangdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

/** Paying an order from its detail; the billing stand-in (web page, Alipay plugin) leaves it unpaid. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    @Test
    public void anOrderStaysUnpaidAfterTheAlipayWebPageAndTheAlipayClient() {
        Store store = TestHost.server().store;
        TestHost.login("13800000001", "abc123");
        long oid = BuyTest.confirm(BuyTest.form(2005)).getJSONObject("data").getLongValue("oid");
        // A blank activity is the starting point, so the detail is the only screen built from its
        // intent.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHelper.goOrderDetail(from, oid);
        Activity detail = TestHost.follow(from);
        View root = detail.getWindow().getDecorView();
        assertTrue(TestHost.waitFor(() -> TestHost.texts(root).contains("订单已成功提交，请尽快付款。"), 10000));

        // without the Alipay client: its web page
        detail.findViewById(R.id.btn_pay_od).performClick();
        Intent[] web = new Intent[1];
        // getNextStartedActivity consumes the intent, so the lambda keeps it in the one-slot
        // array.
        assertTrue(TestHost.waitFor(() -> (web[0] = shadowOf(detail).getNextStartedActivity()) != null, 10000));
        assertEquals("http://client.tripguide.example/pay/alipay?oid=" + oid, web[0].getStringExtra("webview_url"));
        // The web page is closed without paying, giving RESULT_CANCELED back to the detail.
        shadowOf(detail).receiveResult(web[0], Activity.RESULT_CANCELED, null);
        assertTrue(TestHost.waitFor(() -> TestHost.texts(root).contains("订单已成功提交，请尽快付款。"), 10000));

        // with the client (its stand-in plugin answers that nothing was paid)
        installAlipay();
        detail.findViewById(R.id.btn_pay_od).performClick();
        assertTrue(TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "支付失败。".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 10000));
        assertTrue(TestHost.waitFor(() -> TestHost.texts(root).contains("订单已成功提交，请尽快付款。"), 10000));
        // Status 1 in the store is the state right after confirming, so neither path marked the
        // order paid.
        assertEquals(1, store.find("orders", "oid", oid).getIntValue("status"));
    }

    /** Installs the Alipay client: its package, and a service that is not the app's own IAlixPay (the stand-in answers). */
    public static void installAlipay() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.alipay.android.app";
        // Installing the package makes the app's package lookups find the client.
        shadowOf(TestHost.app().getPackageManager()).installPackage(alipay);
        // Binding the IAlixPay intent now resolves to this component with a bare Binder.
        shadowOf(TestHost.app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.alipay.android.app.IAlixPay").setPackage(alipay.packageName),
                new ComponentName(alipay.packageName, "com.alipay.android.app.MspService"), new Binder());
    }
}
