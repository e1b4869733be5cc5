/*
 * Drives the app under Robolectric against the stub server to check private messaging end to end:
 * login, messages and notices arriving over the push channel, the notifications and screens they
 * open, sending from a chat, a refused send, and the resend or delete dialog. Static helpers are
 * the steps the tests combine: appLogin signs the app in, otherPhoneSends posts as a second
 * account over raw HTTP, sendRefused and onFailed walk the failure path, and pushLink queues
 * pushes. The tests share the static MsgCenter.it and Account.user, so each one calls
 * TestHost.server() first, and the @After hook stops any channel a test started.
 */
package com.vallalia.dangdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.dangdi.bean.ChatMsgData;
import com.vallalia.dangdi.bean.ImpressData;
import com.vallalia.dangdi.bean.LastPriMsg;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.user.Account;
import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.dangdi.util.QSharePref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.PushApi;

/** Conversations, chat with send, failure, resend and delete, the push channel and its notifications. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** Logs the app in as mobile and lets the account check fill in the user, as the splash does. */
    static void appLogin(String mobile, int uid) {
        // The uid is checked by waiting because the account is filled in after verify returns; if
        // it never matches within 10000 ms the assert fails.
        TestHost.login(mobile, "abc123");
        MsgCenter.it.verify();
        assertTrue(TestHost.waitFor(() -> Account.user.getUid() == uid, 10000));
    }

    /** Another phone: 13800000001 logs in and sends text to uid through the server's API. */
    static void otherPhoneSends(int uid, String text) throws Exception {
        // The second account logs in over plain HTTP, not through the app, so the app's own
        // session stays with the signed-in test user. Only the name=value part of each set-cookie
        // header is kept, and the parts are joined with "; ". For example, "sid=abc; Path=/"
        // contributes "sid=abc; ". With no set-cookie header the cookie string stays empty.
        HttpURLConnection c = call("/user/login", null, "{\"mobile\":\"13800000001\",\"password\":\"abc123\"}");
        StringBuilder cookie = new StringBuilder();
        for (String sc : c.getHeaderFields().getOrDefault("set-cookie", Collections.emptyList())) {
            cookie.append(sc.split(";")[0]).append("; ");
        }
        // The request body names the receiver, a fixed msgkey and the text. Success is judged by
        // finding errcode 200 in the response body, not by the HTTP status.
        JSONObject pm = new JSONObject();
        pm.put("toid", uid);
        pm.put("msgkey", "1");
        pm.put("content", text);
        assertTrue(new String(call("/user/send-pm", cookie.toString(), pm.toJSONString()).getInputStream().readAllBytes(),
                StandardCharsets.UTF_8).contains("\"errcode\":200"));
    }

    /**
     * Posts json as UTF-8 to path on the test host and attaches the Cookie header only when cookie
     * is non-null. The connection is returned so callers can read its headers or body.
     */
    private static HttpURLConnection call(String path, String cookie, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://client.tripguide.example" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the status code makes the request complete here, so the caller's header and body
        // reads see a finished response.
        c.getResponseCode();
        return c;
    }

    /**
     * A plain Activity set up through its lifecycle. It is the starting point that ActivityHelper
     * navigation and TestHost.follow start from.
     */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The newest message is the adapter's final item. This assumes the chat has at least one row;
     * an empty adapter would give index -1.
     */
    static ChatMsgData last(Activity chat) {
        ListView list = (ListView) chat.findViewById(R.id.lv_chat);
        return (ChatMsgData) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
    }

    /** Sends text from the chat while the app's login has expired: the server refuses it. */
    static ChatMsgData sendRefused(Activity chat, String text) {
        // Clearing cookies is what makes the server refuse the send. The row is added on the click
        // with its text, then its status turns FAIL and the expected toast appears. The method
        // then logs in again with the mobile that appLogin maps to uid 1001, so a later resend is
        // accepted. This matches the tests that call it, which sign in as that account.
        DeviceUtil.clearCookies();
        ((EditText) chat.findViewById(R.id.et_right_edit_content)).setText(text);
        chat.findViewById(R.id.btn_right_edit_commit).performClick();
        // The row object is captured now and later polled for its status. The wait relies on the
        // chat updating this same object rather than replacing it.
        ChatMsgData row = last(chat);
        assertEquals(text, row.getText());
        assertTrue(TestHost.waitFor(() -> row.getStatus() == MsgCenter.FAIL, 10000));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        TestHost.login("13800000001", "abc123");
        return row;
    }

    /** Taps a failed message and picks item of the dialog the chat offers (0 resend, 1 delete). */
    static void onFailed(Activity chat, int item) {
        // Works on the last adapter position and builds a fresh row view with getView instead of
        // finding an on-screen child, so the result does not depend on layout. The fail icon must
        // be visible before the tap on the content, and the dialog must offer exactly the two
        // items.
        ListView list = (ListView) chat.findViewById(R.id.lv_chat);
        int i = list.getAdapter().getCount() - 1;
        View view = list.getAdapter().getView(i, null, list);
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_send_fail).getVisibility());
        view.findViewById(R.id.tv_chatcontent).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("[重新发送, 删除]", Arrays.toString(shadowOf(dialog).getItems()));
        shadowOf(dialog).clickOnItem(item);
    }

    /** Opens Beijing's impression feed from host and taps 小红's avatar; returns the chat it opens. */
    static Activity chatFromFeed(Activity host) {
        // Opens the impression feed for city id 1 and waits until it holds more than one row. It
        // then scans for the row whose uid is 1002; the loop assumes that row is already loaded.
        ActivityHelper.goImpressActivity(host, 1, "北京");
        Activity feed = TestHost.follow(host);
        ListView impressions = (ListView) feed.findViewById(R.id.lv_impress);
        assertTrue(TestHost.waitFor(() -> impressions.getAdapter().getCount() > 1, 10000));
        int i = 0;
        while (((ImpressData) impressions.getAdapter().getItem(i)).uid != 1002) {
            i++;
        }
        // Tapping the avatar on a freshly built row view starts the chat, and follow returns the
        // activity it started.
        impressions.getAdapter().getView(i, null, impressions).findViewById(R.id.userIcon).performClick();
        return TestHost.follow(feed);
    }

    /** Opens the chat with customer service from the settings. */
    static Activity serviceChat() {
        // Settings is launched directly, and the customer-service row starts the chat that follow
        // returns.
        Activity setting = TestHost.launch(SettingActivity.class, new Intent(TestHost.app(), SettingActivity.class));
        setting.findViewById(R.id.rl_setting_ctrkf).performClick();
        return TestHost.follow(setting);
    }

    /** Queues a push to uid (type 6) that shows text and links to href. */
    static void pushLink(int uid, String text, String href) {
        // The JSON is built by string concatenation, so text and href must not contain quotes or
        // backslashes. The receiver, an id from the store's nextId, and the current time are added
        // after parsing.
        JSONObject push = JSON.parseObject("{\"type\":6,\"from\":0,\"fromType\":0,\"fromname\":\"推送\","
                + "\"content\":[{\"type\":\"text\",\"c\":\"" + text + "\"}],\"extInfo\":{\"msgType\":5,\"href\":\"" + href + "\"}}");
        push.put("to", uid);
        push.put("id", TestHost.server().store.nextId());
        push.put("time", System.currentTimeMillis());
        PushApi.deliver(uid, push);
    }

    /** What each shown notification opens, by the notification's text. */
    static Map<String, Intent> notificationsOpen() {
        // The map is keyed by content text, so notifications that share a text keep only the last
        // one iterated. Each value is the intent saved inside the notification's content
        // PendingIntent.
        Map<String, Intent> opens = new HashMap<String, Intent>();
        NotificationManager nm = (NotificationManager) TestHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            opens.put(shadowOf(n).getContentText().toString(), shadowOf(n.contentIntent).getSavedIntent());
        }
        return opens;
    }

    /**
     * Stops the push channel after every test, so a channel started by one test is not left
     * running into the next.
     */
    @After
    public void stopPolling() {
        MsgCenter.it.stopChannel();
    }

    @Test
    public void aMessageFromAnotherPhoneArrivesThroughThePushChannelAndIsRead() throws Exception {
        // The server comes up before login. After that, an empty process list makes the app see
        // itself as not in the foreground, which is the case where a message should become a
        // notification.
        TestHost.server();
        appLogin("13800000002", 1002);
        TestHost.startServices();
        Account.setLogined();
        TestHost.idle(5000);
        // in the background, an unread private message shows a notification that opens the conversations
        ShadowActivityManager am = shadowOf((ActivityManager) TestHost.app().getSystemService(Context.ACTIVITY_SERVICE));
        am.setProcesses(Collections.emptyList());
        QSharePref.setSettingPush(true);
        // The unread count for sender 1001 is read before sending, so the wait only passes once it
        // rises above this baseline. The nanoTime suffix keeps the text distinct from messages
        // left earlier in the shared store.
        int unread = MsgCenter.it.getUnreadPriMsg(1001);
        String text = "明天一起去后海吗 " + System.nanoTime();
        otherPhoneSends(1002, text);
        assertTrue(TestHost.waitFor(() -> MsgCenter.it.getUnreadPriMsg(1001) > unread, 10000));
        NotificationManager nm = (NotificationManager) TestHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(0);
        // The notification text embeds MsgCenter's count for -1, read after the message arrived.
        assertEquals("您有" + MsgCenter.it.getUnreadPriMsg(-1) + "条未读私信", shadowOf(n).getContentText());
        // Builds the activity from the intent saved in the notification, as tapping it would. The
        // first row's first two texts must be the new unread count and the sender's name, and its
        // last text must be the message.
        Activity people = Robolectric.buildActivity(PersonListActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        ListView list = (ListView) people.findViewById(R.id.lv_msg);
        View row = list.getAdapter().getView(0, null, list);
        List<String> shown = TestHost.texts(row);
        assertEquals("[" + (unread + 1) + ", 小明]", shown.subList(0, 2).toString());
        assertEquals(text, shown.get(shown.size() - 1));
        row.findViewById(R.id.send_list_item).performClick();
        Activity chat = TestHost.follow(people);
        assertEquals(ChatActivity.class, chat.getClass());
        assertEquals(text, last(chat).getText());
        // opening the chat reads it
        assertEquals(0, MsgCenter.it.getUnreadPriMsg(1001));
        // the open chat shows the next one as it comes, and the answer goes back
        String next = "八点在银锭桥 " + System.nanoTime();
        otherPhoneSends(1002, next);
        assertTrue(TestHost.waitFor(() -> next.equals(last(chat).getText()), 10000));
        ((EditText) chat.findViewById(R.id.et_right_edit_content)).setText("好的");
        chat.findViewById(R.id.btn_right_edit_commit).performClick();
        ChatMsgData answer = last(chat);
        // The reply row is captured at the click, and its status must reach SUCCESS within the
        // wait.
        assertTrue(TestHost.waitFor(() -> answer.getStatus() == MsgCenter.SUCCESS, 10000));

        // in the foreground, an order notice asks in a dialog whether to look at the account page
        RunningAppProcessInfo app = new RunningAppProcessInfo(TestHost.app().getPackageName(), 1, null);
        app.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        am.setProcesses(Collections.singletonList(app));
        JSONObject notice = JSON.parseObject("{\"type\":3,\"from\":0,\"to\":1002,\"fromType\":0,\"fromname\":\"订单\","
                + "\"content\":[{\"type\":\"text\",\"c\":\"订单已确认\"}]}");
        notice.put("id", TestHost.server().store.nextId());
        notice.put("time", System.currentTimeMillis());
        PushApi.deliver(1002, notice);
        assertTrue(TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您的订单状态发生变化，是否查看？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()), 10000));
        // The positive button starts UserInfoActivity. idle(0) runs the pending main-thread work
        // so the start is recorded before it is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idle(0);
        assertEquals(UserInfoActivity.class.getName(), shadowOf(TestHost.app()).getNextStartedActivity().getComponent().getClassName());

        // the read receipt went with the poll after the chat opened
        assertTrue(TestHost.waitFor(() -> TestHost.server().store.array("ugcPms").stream()
                .anyMatch(o -> ((JSONObject) o).getString("content").contains(text) && ((JSONObject) o).getBooleanValue("read")), 10000));
    }

    @Test
    public void eachPushedNotificationOpensItsOwnItem() {
        TestHost.server();
        appLogin("13800000001", 1001);
        TestHost.startServices();
        QSharePref.setSettingPush(true);
        MsgCenter.it.startChannel();
        pushLink(1001, "胡同骑行半日游", "product:2001");
        pushLink(1001, "什刹海夜游", "product:2002");
        pushLink(1001, "春季专题", "url:http://client.tripguide.example/topic/spring");
        assertTrue(TestHost.waitFor(() -> notificationsOpen().keySet().containsAll(Arrays.asList("胡同骑行半日游", "什刹海夜游", "春季专题")), 10000));
        Map<String, Intent> opens = notificationsOpen();
        assertEquals(GoodDetailActivity.class.getName(), opens.get("胡同骑行半日游").getComponent().getClassName());
        assertEquals("2001", opens.get("胡同骑行半日游").getStringExtra("para"));
        assertEquals("2002", opens.get("什刹海夜游").getStringExtra("para"));
        assertEquals(WebViewActivity.class.getName(), opens.get("春季专题").getComponent().getClassName());
        assertEquals("http://client.tripguide.example/topic/spring", opens.get("春季专题").getStringExtra("para"));
    }

    @Test
    public void aRefusedSendFailsThenIsResentOrDeletedAndAnEmptyOneIsNotSent() throws Exception {
        TestHost.server();
        appLogin("13800000001", 1001);
        Activity host = host();
        // a tap on 小红's avatar opens the chat with her
        Activity chat = chatFromFeed(host);
        assertEquals("小红", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        ListView list = (ListView) chat.findViewById(R.id.lv_chat);
        int before = list.getAdapter().getCount();

        // An empty box gives the prompt toast and adds no row, so the count stays at its value
        // from before.
        chat.findViewById(R.id.btn_right_edit_commit).performClick();
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, list.getAdapter().getCount());

        String text = "我也想去后海 " + System.nanoTime();
        ChatMsgData row = sendRefused(chat, text);
        onFailed(chat, 0);
        // After resend the same row reaches SUCCESS. The server store must also hold a message
        // from 1001 whose first content part is exactly the text.
        assertTrue(TestHost.waitFor(() -> row.getStatus() == MsgCenter.SUCCESS, 10000));
        assertTrue(TestHost.server().store.array("ugcPms").stream().anyMatch(o -> ((JSONObject) o).getIntValue("from") == 1001
                && ((JSONObject) o).getJSONArray("content").getJSONObject(0).getString("c").equals(text)));

        String gone = "这条不发了 " + System.nanoTime();
        sendRefused(chat, gone);
        onFailed(chat, 1);
        // Deleting the second failed message removes its row, which leaves the resent message
        // last.
        assertEquals(text, last(chat).getText());

        // the conversation's history comes back from the phone's store
        ActivityHelper.goPersonListActivity(host);
        Activity people = TestHost.follow(host);
        ListView conversations = (ListView) people.findViewById(R.id.lv_msg);
        int i;
        // Finds the conversation with uid 1002 in the list. The empty loop body is intended,
        // because the search happens in the condition.
        for (i = 0; ((LastPriMsg) conversations.getAdapter().getItem(i)).getUid() != 1002; i++) {
        }
        conversations.getAdapter().getView(i, null, conversations).findViewById(R.id.send_list_item).performClick();
        Activity again = TestHost.follow(people);
        // The reopened chat is rebuilt from the phone's store. It must not show the
        // chat_type_2_item string, and its last row must be the resent message with SUCCESS
        // status.
        assertFalse(TestHost.texts(again.getWindow().getDecorView()).contains(again.getString(R.string.chat_type_2_item)));
        assertEquals(text, last(again).getText());
        assertEquals(MsgCenter.SUCCESS, last(again).getStatus());
    }

    @Test
    public void aFailedMessageUnderTheTipIsOfferedForResend() {
        TestHost.server();
        appLogin("13800000001", 1001);
        Activity chat = serviceChat();
        ListView list = (ListView) chat.findViewById(R.id.lv_chat);
        // The service chat carries one header view, so ListView positions include it. getCount()-1
        // is then the last message's position, and the item click must still reach the failed
        // message and offer the dialog.
        assertEquals(1, list.getHeaderViewsCount());
        sendRefused(chat, "订单什么时候确认 " + System.nanoTime());
        int row = list.getCount() - 1;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertEquals("[重新发送, 删除]", Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
    }

    @Test
    public void aMessageSentAsThePushChannelStopsIsStillMarkedSent() {
        TestHost.server();
        appLogin("13800000001", 1001);
        MsgCenter.it.startChannel();
        Activity chat = chatFromFeed(host());
        ((EditText) chat.findViewById(R.id.et_right_edit_content)).setText("到了给你打电话 " + System.nanoTime());
        chat.findViewById(R.id.btn_right_edit_commit).performClick();
        ChatMsgData sent = last(chat);
        Account.setLogined();
        assertTrue(TestHost.waitFor(() -> sent.getStatus() == MsgCenter.SUCCESS, 10000));
    }
}
