/*
 * Drives the app's in-app web screens under Robolectric against the server that TestHost.server()
 * starts, opening each screen the app launches with TestHost.follow. Each page's HTML is fetched
 * over HTTP so link can pull out a real href. A tap is then made by calling the QWebView's own
 * client with that URL, and the tests check what the app loaded or launched in reply. Other tests
 * cover the JavaScript bridge and the back key over a multi-entry history. The rest cover
 * statistics rows that must be uploaded and then deleted locally, the push-fed debug console, and
 * the invite-supplier page reached from the city list.
 */
package com.vallalia.dangdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.dangdi.db.MsgSaver;
import com.vallalia.dangdi.user.Account;
import com.vallalia.dangdi.widget.AlphabetListView;
import com.vallalia.dangdi.widget.JSInterface;
import com.vallalia.dangdi.widget.QWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.PushApi;

/** In-app web pages and their bridge, the debug console, statistics upload, invite a supplier. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    /**
     * Host prefix that goodsPage and the order tests compare loaded URLs against; the invite page
     * is checked against a different host.
     */
    private static final String T = "http://client.tripguide.example";

    /** The first link on the served page at url whose href starts with prefix. */
    private static String link(String url, String prefix) throws Exception {
        // Reads the page outside the WebView, because the shadowed WebView only records URLs and
        // renders nothing, so the href has to come from the server's HTML.
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // Quoting keeps the prefix's ?, . and : literal, and the group runs to the closing quote.
        // For prefix T + "/goods/detail", the whole href including its query, such as id=200, is
        // returned.
        Matcher m = Pattern.compile("href=\"(" + Pattern.quote(prefix) + "[^\"]*)\"").matcher(html);
        // On no match the failure message is the whole HTML, which shows what links the page did
        // offer.
        assertTrue(html, m.find());
        return m.group(1);
    }

    private static QWebView web(Activity a) {
        return (QWebView) a.findViewById(R.id.ddwebview);
    }

    private static String loaded(Activity a) {
        return shadowOf(web(a)).getLastLoadedUrl();
    }

    /** A tap on a link of the shown page, as the WebView hands it to the app. */
    private static boolean tap(Activity a, String url) {
        // Calls the app's WebViewClient field directly; by the platform's contract a true result
        // means the app handled the URL itself instead of letting the WebView load it.
        return web(a).webviewClient.shouldOverrideUrlLoading(web(a), url);
    }

    /** From the home, the Beijing car tile, then a route on that page. */
    private static Activity goodsPage() throws Exception {
        TestHost.server();
        Activity home = Start.launch();
        home.findViewById(R.id.home_car_local20).performClick();
        Activity web = TestHost.follow(home);
        // Only the prefix is compared, so the ua parameter the app appends is not pinned.
        assertTrue(loaded(web), loaded(web).startsWith(T + "/local/car?cityId=1&ua="));
        // The tap's result is ignored here; what counts is that the WebView's last loaded URL
        // becomes the goods detail for id 200.
        tap(web, link(loaded(web), T + "/goods/detail"));
        assertTrue(loaded(web), loaded(web).startsWith(T + "/goods/detail?id=200"));
        return web;
    }

    @Test
    public void aPmCommandFromAPageOpensTheChatWithThatUser() throws Exception {
        TestHost.server();
        Activity home = Start.launch();
        TestHost.login("13800000001", "abc123");
        home.findViewById(R.id.home_photo_daoyou).performClick();
        Activity web = TestHost.follow(home);
        // the page's script hands the link to the bridge
        JSInterface bridge = (JSInterface) shadowOf(web(web)).getJavascriptInterface("android_app");
        bridge.notify(link(loaded(web), "qtp:?type=pm"));
        Activity chat = TestHost.follow(web);
        assertEquals(ChatActivity.class, chat.getClass());
        // The chat's title must be the user name the pm link carries.
        assertEquals("小红", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aNeedLoginLinkSendsAVisitorToLoginAndThePageGoesOnAfter() throws Exception {
        Activity web = goodsPage();
        String reserve = link(loaded(web), T + "/order/edit-order");
        // With nobody logged in, the app must consume the reserve link instead of loading it.
        assertTrue(tap(web, reserve));
        ShadowActivity.IntentForResult login = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(QuickLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // While login runs, the goods detail stays loaded.
        assertTrue(loaded(web).contains("goods/detail"));
        TestHost.login("13800000001", "abc123");
        // After a real login, RESULT_OK makes the app load the reserve URL it held back, with &ua=
        // appended after its own query.
        shadowOf(web).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertTrue(loaded(web), loaded(web).startsWith(reserve + "&ua="));
    }

    @Test
    public void aConsultLinkWithoutAProductNameAndAHomepageLinkWithItsAlertFirstAreHandled() throws Exception {
        Activity web = goodsPage();
        // Removes "&productname=" up to the next & or the end, so the link lacks the product name,
        // which is the case under test.
        String consult = link(loaded(web), "qtp:?type=consult").replaceAll("&productname=[^&]*", "");
        assertTrue(tap(web, consult));
        Intent ask = shadowOf(web).getNextStartedActivity();
        assertEquals(ImpressActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("2001", ask.getStringExtra("productId"));
        // With the product name removed, toUserName arrives as an empty string, not null.
        assertEquals("", ask.getStringExtra("toUserName"));
        // A homepage link carrying an alert parameter is consumed, and the app first shows the
        // parameter's percent-encoded text as a dialog, whose message the next line reads.
        assertTrue(tap(web, T + "/goods/detail?alert=%E5%95%86%E5%93%81%E5%B7%B2%E4%B8%8B%E6%9E%B6&target=homepage"));
        assertEquals("商品已下架", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void backOnAnOrderDetailPageGoesToTheFirstPageWhileTheWebViewIsStillLoading() throws Exception {
        Activity web = goodsPage();
        // the car page, the goods detail, then an order's detail, as the WebView keeps them
        for (String page : new String[] {T + "/local/car", loaded(web), T + "/order/detail?id=1&_iclient=order_detail"}) {
            // Three entries end on an order detail tagged _iclient=order_detail, the page whose
            // back key is meant to return to the first entry.
            shadowOf(web(web)).pushEntryToHistory(page);
        }
        // a real WebView goes back later, so it can still go back right after each step
        shadowOf(web(web)).setCanGoBack(true);
        // An array, so the lambda on the other thread can hand back onKeyDown's result.
        boolean[] handled = new boolean[1];
        // Back runs off the test thread, so a handler that keeps going back while canGoBack stays
        // true cannot hang the runner; join gives up after 5 s.
        Thread press = new Thread(() -> handled[0] = web(web).onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // A daemon thread, so a stuck handler does not keep the JVM alive after the test fails.
        press.setDaemon(true);
        press.start();
        press.join(5000);
        assertFalse("Back never returns", press.isAlive());
        assertTrue(handled[0]);
        // From the third of three entries back to the first takes exactly 2 goBack calls; 1 would
        // stop at the goods detail.
        assertEquals(2, shadowOf(web(web)).getGoBackInvocations());
    }

    @Test
    public void aLoginIsRecordedUploadedAndCleared() throws Exception {
        Activity web = goodsPage();
        tap(web, link(loaded(web), T + "/order/edit-order"));
        Activity quick = TestHost.follow(web);
        quick.findViewById(R.id.account_quicklogin_nomallogin_bt).performClick();
        Activity login = TestHost.follow(quick);
        ((EditText) login.findViewById(R.id.account_login_user_et)).setText("13800000002");
        ((EditText) login.findViewById(R.id.account_login_pw_et)).setText("abc123");
        // The server's log array and its size are taken before the login click, so the new upload
        // can be told apart from earlier tests' logs.
        final JSONArray kept = TestHost.server().store.array("webStatLogs");
        final int before = kept.size();
        login.findViewById(R.id.account_login_bt).performClick();
        // Waits both for a new server log and for the local statics_info table to be empty, so the
        // row recorded at login was uploaded and then removed.
        assertTrue(TestHost.waitFor(() -> kept.size() > before && pending() == 0, 10000));
        JSONObject log = kept.getJSONObject(kept.size() - 1);
        assertEquals("pro-reserve", log.getString("name"));
        // The upload carries a ua object whose osver begins with android_.
        assertTrue(log.getJSONObject("ua").getString("osver").startsWith("android_"));
    }

    private static int pending() {
        // Counts rows still waiting for upload in the app's own database; the cursor is closed
        // before the count is returned.
        Cursor c = MsgSaver.it.getDb().rawQuery("SELECT COUNT(*) FROM statics_info", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void theConsoleShowsWhatTheChannelBringsWhileStarted() throws Exception {
        TestHost.server();
        TestHost.login("13800000002", "abc123");
        Activity console = TestHost.launch(MainActivity.class, null);
        final TextView log = (TextView) console.findViewById(R.id.send_msg_label);
        // Stopping first means the following start begins from a stopped channel, whatever state
        // the launch left it in.
        console.findViewById(R.id.stop).performClick();
        console.findViewById(R.id.start).performClick();
        // with no user known yet, start verifies the account and opens the channel 30 s later
        TestHost.waitFor(() -> Account.user.getUid() > 0, 5000);
        // Advances the clock past the 30 s delay so the channel is open before the first notice is
        // pushed.
        TestHost.idle(30000);
        notice("订单已确认");
        assertTrue(TestHost.waitFor(() -> log.getText().toString().contains("订单已确认"), 5000));
        console.findViewById(R.id.stop).performClick();
        notice("行程有变");
        // After stop, a pushed notice must not reach the log within 1 s.
        assertFalse(TestHost.waitFor(() -> log.getText().toString().contains("行程有变"), 1000));
        console.findViewById(R.id.start).performClick();
        // The notice pushed while stopped still shows up once the channel is started again.
        assertTrue(TestHost.waitFor(() -> log.getText().toString().contains("行程有变"), 5000));
        console.findViewById(R.id.stop).performClick();
        // the channel commits the messages it stored 5 s later
        TestHost.idle(5000);
    }

    private static void notice(String text) {
        // A type 3 message to user 1002 from a fixed sender; id and time are set per call, so
        // every notice is a distinct message.
        JSONObject m = JSONObject.parseObject("{\"type\":3,\"from\":126926692,\"to\":1002,\"fromType\":0,\"fromname\":\"客服\"}");
        m.put("id", TestHost.server().store.nextId());
        m.put("time", System.currentTimeMillis());
        // The text goes into a JSON string literal as it is, so callers pass text without quotes
        // or backslashes.
        m.put("content", JSONArray.parseArray("[{\"type\":\"text\",\"c\":\"" + text + "\"}]"));
        PushApi.deliver(1002, m);
    }

    @Test
    public void theInviteEntryOpensTheInvitePage() throws Exception {
        TestHost.server();
        Activity home = Start.launch();
        home.findViewById(R.id.home_cityname).performClick();
        Activity select = TestHost.follow(home);
        ListView list = ((AlphabetListView) select.findViewById(R.id.ls_select_scrollcity)).mListView;
        int row = 0;
        // Skips the leading rows, such as headers, until the first CitylistItem; the loop assumes
        // the adapter holds at least one.
        while (!(list.getAdapter().getItem(row) instanceof com.vallalia.dangdi.Adapter.CityAdapter.CitylistItem)) {
            row++;
        }
        // getView builds a fresh view for that row, and the click on its hot-row layout opens the
        // invite page instead of choosing a city.
        list.getAdapter().getView(row, null, list).findViewById(R.id.itemhotrlayout).performClick();
        Activity web = TestHost.follow(select);
        assertTrue(loaded(web), loaded(web).startsWith("http://client.travelguide.example/other/invite-supplier?ua="));
        // On the invite page the home-city control is hidden.
        assertEquals(View.GONE, web.findViewById(R.id.homecity).getVisibility());
        assertTrue(tap(web, link(loaded(web), "tel:")));
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The page's tel: link is consumed and becomes an ACTION_DIAL intent with the same tel:
        // data, so nothing is dialled directly.
        assertEquals("tel:4008888888", dial.getDataString());
    }
}
