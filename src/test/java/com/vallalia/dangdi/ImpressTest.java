/*
 * Robolectric tests that drive the impression and consultation screens against the replacement
 * server, then check lists, details, messages and the server's store. Three helpers carry most of
 * the steps. post types into the editor a screen opened, taps send, waits for the editor to finish
 * and hands its result code back so the screen can reload. rows polls a list's adapter until a row
 * with the given text shows, and open clicks that row. Tests log in first where a session is
 * needed, and posted texts end in System.nanoTime so they are unlikely to match rows already in
 * the store.
 */
package com.vallalia.dangdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.bean.ImpressData;
import com.vallalia.dangdi.bean.MessageData;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** Impressions, consultations, their replies, my impressions, consultations and messages. */
@RunWith(RobolectricTestRunner.class)
public class ImpressTest {

    /** Types text into the editor the screen opened, sends it, and hands its result back to the screen. */
    static void post(Activity from, String text) {
        // follow builds the activity the screen started last, so the assertion fails at once if
        // the tap opened something other than the editor.
        Activity edit = TestHost.follow(from);
        assertEquals(EditImpressActivity.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.keyword)).setText(text);
        edit.findViewById(R.id.send).performClick();
        // The editor finishes only after the post went through; waitFor runs the main looper
        // between polls for up to 10 s of real time.
        assertTrue(TestHost.waitFor(edit::isFinishing, 10000));
        // Separately built activities are not linked, so the editor's result code is delivered to
        // the opener's onActivityResult by hand; the data is null, so the opener learns only the
        // code.
        shadowOf(from).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
    }

    /** The rows a list shows (its header and footer left out), once it shows one whose text is msg. */
    @SuppressWarnings("unchecked")
    static <T> List<T> rows(Activity a, int listId, String msg) {
        ListView list = (ListView) a.findViewById(listId);
        List<T> out = new ArrayList<T>();
        // Each poll clears and refills out, so the list returned is the adapter's content at the
        // moment the text was seen, not an accumulation of earlier polls.
        assertTrue(msg, TestHost.waitFor(() -> {
            out.clear();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object o = list.getAdapter().getItem(i);
                // Null items, which the header and footer positions give here, are left out, so
                // out holds only data rows.
                if (o != null) {
                    out.add((T) o);
                }
            }
            // An item that is not ImpressData is cast to MessageData and matched by title; any
            // other item type would throw ClassCastException.
            return out.stream().anyMatch(o -> o instanceof ImpressData ? msg.equals(((ImpressData) o).msg)
                    : msg.equals(((MessageData) o).title));
        }, 10000));
        return out;
    }

    /** Taps the row of the list that shows msg and returns the screen it opens. */
    static Activity open(Activity a, int listId, String msg) {
        ListView list = (ListView) a.findViewById(listId);
        List<Object> shown = rows(a, listId, msg);
        // Positions start after the headers and shown is indexed by position minus header count,
        // so with one header position 1 reads shown[0]; rows has already seen the text, so the
        // loop stops on a match.
        int i = list.getHeaderViewsCount();
        while (!(shown.get(i - list.getHeaderViewsCount()) instanceof ImpressData
                ? msg.equals(((ImpressData) shown.get(i - list.getHeaderViewsCount())).msg)
                : msg.equals(((MessageData) shown.get(i - list.getHeaderViewsCount())).title))) {
            i++;
        }
        // performItemClick runs the list's item listener as a tap would; position and id are both
        // i.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return TestHost.follow(a);
    }

    /**
     * Screens in these tests are started from ChatTest's host activity.
     */
    static Activity host() {
        return ChatTest.host();
    }

    @Test
    public void aPostedImpressionComesFirstInTheCityFeed() throws Exception {
        TestHost.server();
        TestHost.login("13800000001", "abc123");
        Activity home = Start.launch();
        home.findViewById(R.id.home_impresion).performClick();
        Activity feed = TestHost.follow(home);
        assertEquals(ImpressActivity.class, feed.getClass());
        // Waiting for the seeded Beijing row makes sure the first page has loaded before the post.
        rows(feed, R.id.lv_impress, "胡同里的早点摊很地道，豆汁儿要趁热喝。");
        feed.findViewById(R.id.btn_right).performClick();
        String text = "什刹海的冰场 " + System.nanoTime();
        post(feed, text);
        // The new impression must be at index 0, newest first, and carry the logged-in user's
        // nickname and city.
        ImpressData first = ImpressTest.<ImpressData>rows(feed, R.id.lv_impress, text).get(0);
        assertEquals(text, first.msg);
        assertEquals("小明", first.nickname);
        assertEquals("北京", first.city);
        // texts reads the rendered row views, so this checks what is drawn and not only the
        // adapter data.
        assertTrue(TestHost.texts(feed.findViewById(R.id.lv_impress)).contains(text));
    }

    @Test
    public void aReplyShowsInTheDetailAndInTheAuthorsReceivedList() throws Exception {
        TestHost.server();
        ChatTest.appLogin("13800000001", 1001);
        Activity host = host();
        ActivityHelper.goImpressActivity(host, 1, "北京");
        Activity feed = TestHost.follow(host);
        Activity detail = open(feed, R.id.lv_impress, "胡同里的早点摊很地道，豆汁儿要趁热喝。");
        assertEquals(ImpressDetailActivity.class, detail.getClass());
        detail.findViewById(R.id.main_right).performClick();
        String text = "哪一家早点摊？" + System.nanoTime();
        post(detail, text);
        ImpressData reply = ImpressTest.<ImpressData>rows(detail, R.id.main_list, text).get(0);
        assertEquals("小明", reply.nickname);
        // The reply is addressed to 1002, whose received list is checked below after logging in as
        // that user.
        assertEquals(1002, reply.receiver);

        // The login is switched on the same host; the next screen is built fresh from the host's
        // started intent.
        ChatTest.appLogin("13800000002", 1002);
        ActivityHelper.goMyImpressActivity(host, true);
        Activity mine = TestHost.follow(host);
        assertEquals(MyImpressActivity.class, mine.getClass());
        ImpressData received = ImpressTest.<ImpressData>rows(mine, R.id.recievelist, text).get(0);
        assertEquals(11, received.pid);
        assertTrue(TestHost.texts(mine.findViewById(R.id.recievelist)).contains(text));
        // The same user's sent list shows the impression that was replied to.
        rows(mine, R.id.sendlist, "胡同里的早点摊很地道，豆汁儿要趁热喝。");
    }

    @Test
    public void aProductQuestionIsAskedFromItsConsultations() throws Exception {
        TestHost.server();
        ChatTest.appLogin("13800000001", 1001);
        Activity host = host();
        ActivityHelper.goZixunActivity(host, "2001", "胡同骑行半日游");
        Activity questions = TestHost.follow(host);
        ImpressData asked = ImpressTest.<ImpressData>rows(questions, R.id.lv_impress, "自行车有儿童座椅吗？").get(0);
        // Existing consultations show their first reply in the row through firstReply.
        assertEquals("有的，请在备注里写明孩子的年龄。", asked.firstReply);
        questions.findViewById(R.id.btn_right).performClick();
        String text = "几点集合？" + System.nanoTime();
        post(questions, text);
        ImpressData first = ImpressTest.<ImpressData>rows(questions, R.id.lv_impress, text).get(0);
        assertEquals(text, first.msg);
        // The new consultation carries the product name the list was opened with.
        assertEquals("胡同骑行半日游", first.productName);

        // a product nobody asked about yet opens the editor at once
        ActivityHelper.goZixunActivity(host, "2024", "泸沽湖三日游");
        Activity none = TestHost.follow(host);
        // With no consultations the screen finishes itself after starting the editor, so post is
        // called on a finishing activity.
        assertTrue(TestHost.waitFor(none::isFinishing, 10000));
        String other = "冬天能去吗？" + System.nanoTime();
        post(none, other);
        // That screen is gone, so the check reads ugcConsults in the server's store, matching both
        // productId 2024 and the text.
        assertTrue(TestHost.server().store.array("ugcConsults").stream()
                .anyMatch(o -> ((JSONObject) o).getLongValue("productId") == 2024 && other.equals(((JSONObject) o).getString("msg"))));
    }

    @Test
    public void aReplyPageWithoutPaginationStillMovesTheCursor() throws Exception {
        Store store = TestHost.server().store;
        ChatTest.appLogin("13800000001", 1001);
        ImpressData d = new ImpressData();
        d.id = store.nextId();
        store.array("ugcImpressions").add(JSONObject.parseObject("{\"id\": " + d.id + ", \"msg\": \"回复很多的印象\"}"));
        long last = 0;
        // Twelve replies get consecutive ids from the store; last keeps the id of the twelfth,
        // which the cursor must reach.
        for (int i = 1; i <= 12; i++) {
            last = store.nextId();
            store.array("ugcImpressReplies").add(JSONObject.parseObject("{\"id\": " + last + ", \"pid\": " + d.id + ", \"msg\": \"回复" + i + "\"}"));
        }
        Activity host = host();
        ActivityHelper.goImpressDetailActivity(host, d);
        ImpressDetailActivity detail = (ImpressDetailActivity) TestHost.follow(host);
        // Waiting for the tenth reply makes sure a first page is in place before the next one is
        // fed in.
        rows(detail, R.id.main_list, "回复10");
        // the next page as the server sends it, but with no "pagination" object
        JSONObject next = BuyTest.call(cb -> MsgCenter.it.getImpressDetailList(d.id, cb, detail.m_nId, false));
        next.remove("pagination");
        detail.impressDetailListCallback.callback(new ChannelRet(0, next.toJSONString(), 0));
        // Without pagination the cursor must still move to the last reply's id.
        assertEquals(last, detail.m_nId);
        // 12 rows means the second page added nothing twice and lost nothing.
        assertEquals(12, detail.mDataArrays.size());
        // The footer must not show the load-failure text.
        assertFalse(detail.getString(R.string.load_fail).equals(detail.m_loadText.getText().toString()));
    }

    @Test
    public void myConsultationsAndMessagesOpenTheConsultationWithItsReplies() throws Exception {
        TestHost.server();
        ChatTest.appLogin("13800000001", 1001);
        Activity host = host();
        ActivityHelper.goUserInfoActivity(host);
        Activity account = TestHost.follow(host);
        account.findViewById(R.id.myZixun_layout).performClick();
        Activity mine = TestHost.follow(account);
        assertEquals(MyZixunActivity.class, mine.getClass());
        Activity detail = open(mine, R.id.listview, "自行车有儿童座椅吗？");
        rows(detail, R.id.main_list, "有的，请在备注里写明孩子的年龄。");
        // the asker may add to the question
        detail.findViewById(R.id.main_right).performClick();
        String more = "孩子五岁。" + System.nanoTime();
        post(detail, more);
        rows(detail, R.id.main_list, more);

        // The account screen built earlier is tapped again to reach the messages list.
        account.findViewById(R.id.user_msg_layout).performClick();
        Activity messages = TestHost.follow(account);
        Activity fromMessage = open(messages, R.id.listview, "当地旅行社1 回复了您的咨询");
        rows(fromMessage, R.id.main_list, "有的，请在备注里写明孩子的年龄。");
        // Opening the message through its row must set message 31's redCount in the store to 0.
        assertEquals(0, TestHost.server().store.find("ugcMsgs", "id", 31).getIntValue("redCount"));
    }

    @Test
    public void aRecycledFeedRowShowsNinetyNinePlusForAPopularImpression() throws Exception {
        Store store = TestHost.server().store;
        // A Chengdu impression with 150 replies is added beside the one the store already holds.
        store.array("ugcImpressions").add(JSONObject.parseObject("{\"id\": " + store.nextId()
                + ", \"cityId\": 2, \"msg\": \"锦里的三大炮排了好久的队。\", \"replyCount\": 150}"));
        Activity host = host();
        ActivityHelper.goImpressActivity(host, 2, "成都");
        Activity feed = TestHost.follow(host);
        List<ImpressData> shown = rows(feed, R.id.lv_impress, "宽窄巷子的盖碗茶值得坐一下午。");
        // The popular impression is at index 0 and keeps its full replyCount of 150 in the data.
        assertEquals(150, shown.get(0).replyCount);
        ListView list = feed.findViewById(R.id.lv_impress);
        // the other impression's row, handed back for the popular one as the list does on a scroll
        View row = list.getAdapter().getView(1, null, list);
        // The row built for position 1 is passed back as convertView for position 0; 150 is over
        // 99, so the label must read "99+" and not keep the other row's count.
        row = list.getAdapter().getView(0, row, list);
        assertEquals("99+", ((TextView) row.findViewById(R.id.comment_number)).getText().toString());
    }

    @Test
    public void anUnreadMessageShowsItsCountOnItsRowInMyMessages() throws Exception {
        TestHost.server();
        ChatTest.appLogin("13800000001", 1001);
        String title = "当地旅行社1 回复了您的印象 " + System.nanoTime();
        // An unread message for user 1001 with redCount 2; its title is set apart so it can carry
        // the nanoTime suffix.
        JSONObject msg = JSONObject.parseObject("{\"userid\": 1001, \"type\": 0, \"redCount\": 2}");
        msg.put("title", title);
        TestHost.server().store.array("ugcMsgs").add(msg);
        Activity host = host();
        ActivityHelper.goUserInfoActivity(host);
        Activity account = TestHost.follow(host);
        account.findViewById(R.id.user_msg_layout).performClick();
        ListView list = (ListView) TestHost.follow(account).findViewById(R.id.listview);
        // BuyTest.row finds the row view whose texts include the title; it is polled because the
        // list fills after a reply.
        assertTrue(TestHost.waitFor(() -> BuyTest.row(list, title) != null, 10000));
        // the count stands over the sender's picture, ahead of the row's texts
        assertEquals("2", TestHost.texts(BuyTest.row(list, title)).get(0));
    }

    @Test
    public void aPostWithoutTheListsTokenIsRefusedAndAnEmptyOneIsNotSent() throws Exception {
        TestHost.server();
        // With cookies cleared, the session lacks the token a list hands out.
        DeviceUtil.clearCookies();
        ChatTest.appLogin("13800000001", 1001);
        Activity host = host();
        ActivityHelper.goEditImpressActivity(host, true, 0, 1, null, null);
        Activity edit = TestHost.follow(host);
        edit.findViewById(R.id.send).performClick();
        // An empty editor only shows a toast and sends nothing.
        assertEquals(edit.getString(R.string.todo1), ShadowToast.getTextOfLatestToast());
        String text = "没有令牌 " + System.nanoTime();
        ((EditText) edit.findViewById(R.id.keyword)).setText(text);
        edit.findViewById(R.id.send).performClick();
        // The text is sent, but the server refuses it without the token, so the load-failure toast
        // shows.
        assertTrue(TestHost.waitFor(() -> edit.getString(R.string.loadfail).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After a refusal the editor stays open with send visible and nothing stored, so the user
        // can send again.
        assertFalse(edit.isFinishing());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.send).getVisibility());
        assertNull(TestHost.server().store.find("ugcImpressions", "msg", text));

        // a list hands out the token; then the same post goes through
        ActivityHelper.goImpressActivity(host, 1, "北京");
        // Loading the Beijing feed gives the session the token; the editor built earlier is used
        // again afterwards.
        rows(TestHost.follow(host), R.id.lv_impress, "胡同里的早点摊很地道，豆汁儿要趁热喝。");
        edit.findViewById(R.id.send).performClick();
        assertTrue(TestHost.waitFor(edit::isFinishing, 10000));
        // The stored impression has cityId 1, the same 1 that was passed when the editor was
        // opened.
        assertEquals(1, TestHost.server().store.find("ugcImpressions", "msg", text).getIntValue("cityId"));
    }
}
