/*
 * Drives the account screens under Robolectric against a stub server whose Store the tests read
 * and write directly. Most tests seed their own user through newUser, click through activities
 * with TestHost.follow, wait for a toast or a finishing activity, and then check the screen, the
 * static Account state and the store. Server replies arrive asynchronously, so the tests poll with
 * TestHost.waitFor, mostly for up to ten seconds. Account.user and ActivityHelper.jumpPara are
 * static and outlive a single test.
 */
package com.vallalia.dangdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.user.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.Store;

/** Login, quick login, passwords, profile, check mobile, the account hub and the settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** The server, and the phone's IMEI (the stored login is encrypted with it). */
    @Before
    public void host() {
        TestHost.server();
    }

    /** A user of this test alone, with a password, in the server's store; returns the mobile. */
    private static String newUser(String password) {
        Store st = TestHost.server().store;
        Store.User u = new Store.User();
        // The id from nextId also builds the mobile: %08d pads it to eight digits, so id 42 gives
        // 13900000042, and userName repeats that mobile.
        u.userId = (int) st.nextId();
        u.mobile = String.format("139%08d", u.userId);
        u.userName = u.mobile;
        // The first test rebuilds this nickname from the same id and checks it on the hub.
        u.nickName = "测试" + u.userId;
        u.imgUrl = "";
        st.setPassword(u, password);
        synchronized (st) {
            st.users.add(u);
        }
        return u.mobile;
    }

    private static String freshMobile() {
        // The 137 prefix keeps this number apart from every number newUser makes, so quick login
        // meets a mobile that no newUser user has.
        return String.format("137%08d", TestHost.server().store.nextId());
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean toast(String text) {
        // Polls the latest Robolectric toast for up to ten seconds, because it is shown only after
        // the server replies.
        return TestHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** Waits for the SMS code the server issued to mobile. */
    private static String code(String mobile) {
        Store st = TestHost.server().store;
        // The code is issued only after the app's request reaches the server, so the test waits
        // for it and fails if none arrives within ten seconds.
        assertTrue(TestHost.waitFor(() -> st.smsCodes.containsKey(mobile), 10000));
        return st.smsCodes.get(mobile);
    }

    /** The server's reply to the app's password login. */
    private static String login(String mobile, String pw) {
        // A one-element array carries the reply out of the callback, since a lambda cannot assign
        // a local; if no reply comes within ten seconds, the waitFor result is ignored and null is
        // returned.
        String[] info = new String[1];
        MsgCenter.it.login(mobile, pw, ret -> info[0] = ret.getInfo());
        TestHost.waitFor(() -> info[0] != null, 10000);
        return info[0];
    }

    private static Activity hub() {
        return TestHost.launch(UserInfoActivity.class, new Intent(TestHost.app(), UserInfoActivity.class));
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneShowsTheHubWithTheUsersCounts() throws Exception {
        String mobile = newUser("abc123");
        int uid = TestHost.server().store.userByMobile(mobile).userId;
        // Four orders for the user, two of them sharing status 10, from which the hub later shows
        // the counts 4, 1 and 2.
        for (int status : new int[] {1, 10, 10, 2}) {
            JSONObject o = new JSONObject();
            o.put("userId", uid);
            o.put("status", status);
            TestHost.server().store.array("orders").add(o);
        }
        // One message for the user with a red count of 1; it backs the badges checked further
        // down.
        JSONObject msg = new JSONObject();
        msg.put("userid", uid);
        msg.put("type", 4);
        msg.put("redCount", 1);
        TestHost.server().store.array("ugcMsgs").add(msg);
        Activity home = Start.launch();
        home.findViewById(R.id.home_my).performClick();
        // a visitor passes Account.checkLog; the profile asks for a login
        Activity hub = TestHost.follow(home);
        assertEquals(UserInfoActivity.class, hub.getClass());
        hub.findViewById(R.id.profile_image).performClick();
        Activity quick = TestHost.follow(hub);
        quick.findViewById(R.id.account_quicklogin_nomallogin_bt).performClick();
        Activity login = TestHost.follow(quick);
        type(login, R.id.account_login_user_et, mobile);
        // One character off the stored password, so the server refuses it and the login screen
        // stays open for a second try.
        type(login, R.id.account_login_pw_et, "abc124");
        login.findViewById(R.id.account_login_bt).performClick();
        assertTrue(toast("手机号或密码错误"));
        type(login, R.id.account_login_pw_et, "abc123");
        login.findViewById(R.id.account_login_bt).performClick();
        // A successful login closes the login screen.
        assertTrue(TestHost.waitFor(login::isFinishing, 10000));
        // back through the quick login, which closes, to the hub, which asks for the counts again
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(quick);
        assertTrue(quick.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(hub);
        // Only the total is waited for; the other two counts and the name are read as soon as it
        // shows.
        assertTrue(TestHost.waitFor(() -> text(hub, R.id.iv_all_order_text).equals("4"), 10000));
        assertEquals("1", text(hub, R.id.iv_wait_pay_test));
        assertEquals("2", text(hub, R.id.iv_wait_comment_text));
        assertEquals("测试" + uid, text(hub, R.id.user_name));
        // red dots: one unread reply to the user's impression, a message as well
        for (int dot : new int[] {R.id.user_msg_notice, R.id.user_impress_notice}) {
            // Each badge is kept as the tag of its entry view instead of being found by id.
            TextView badge = (TextView) hub.findViewById(dot).getTag();
            assertTrue(badge.isShown());
            assertEquals("1", badge.getText().toString());
        }
        // the orders entry hands the counts to the order tabs
        hub.findViewById(R.id.orders_btn1).performClick();
        assertEquals(Order2Activity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // jumpPara holds the same three counts in the hub's order: all orders, waiting to pay,
        // waiting for comment.
        assertEquals(java.util.Arrays.asList(4, 1, 2), ActivityHelper.jumpPara);
    }

    @Test
    public void quickLoginWithTheIssuedCodeRegistersAndOpensWhatWasAskedFor() {
        String mobile = freshMobile();
        Activity hub = hub();
        // With no one logged in, this entry leads to the quick login first; the screen started
        // after the login is checked below.
        hub.findViewById(R.id.user_fav_layout).performClick();
        Activity quick = TestHost.follow(hub);
        assertEquals(QuickLoginActivity.class, quick.getClass());
        type(quick, R.id.account_quicklogin_user_et, mobile);
        quick.findViewById(R.id.account_quicklogin_huoqu_bt).performClick();
        String code = code(mobile);
        // A code sure to differ from the issued one: if the server issued 000000 the test types
        // 000001, otherwise it types 000000.
        type(quick, R.id.account_quicklogin_pw_et, code.equals("000000") ? "000001" : "000000");
        quick.findViewById(R.id.account_quicklogin_bt).performClick();
        assertTrue(toast("验证码错误或已失效"));
        type(quick, R.id.account_quicklogin_pw_et, code);
        quick.findViewById(R.id.account_quicklogin_bt).performClick();
        assertTrue(TestHost.waitFor(quick::isFinishing, 10000));
        // The login left a refreshed cookie and the new user in Account.user, which shows that
        // quick login registered the fresh mobile.
        assertEquals(Account.COOKIE_REFRESHED, Account.getCookieState());
        assertEquals(TestHost.server().store.userByMobile(mobile).userId, Account.user.getUid());
        assertEquals(OrderActivity.class.getName(), shadowOf(quick).getNextStartedActivity().getComponent().getClassName());
        // a code is spent once used
        assertFalse(TestHost.server().store.takeCode(mobile, code));
    }

    @Test
    public void afterChangingThePasswordTheOldOneFailsAndTheNewOneWorks() {
        String mobile = newUser("abc123");
        // Logs in without going through the screens, so the test starts on a logged-in hub.
        TestHost.login(mobile, "abc123");
        Activity hub = hub();
        hub.findViewById(R.id.profile_image).performClick();
        Activity manager = TestHost.follow(hub);
        manager.findViewById(R.id.account_manager_changepw_bt).performClick();
        Activity change = TestHost.follow(manager);
        // A wrong old password with matching new ones, so only the old-password check can refuse
        // it.
        type(change, R.id.account_changepw_oldpw_et, "abc999");
        type(change, R.id.account_changepw_newpw_et, "xyz789");
        type(change, R.id.account_changepw_newpwagain_et, "xyz789");
        change.findViewById(R.id.account_change_pw_go_bt).performClick();
        assertTrue(toast("原密码错误"));
        type(change, R.id.account_changepw_oldpw_et, "abc123");
        change.findViewById(R.id.account_change_pw_go_bt).performClick();
        assertTrue(TestHost.waitFor(change::isFinishing, 10000));
        // Both logins go straight through MsgCenter, so they test what the server stored, not the
        // screens; errcode 200 marks the accepted one.
        assertTrue(login(mobile, "abc123").contains("手机号或密码错误"));
        assertTrue(login(mobile, "xyz789").contains("\"errcode\":200"));
    }

    @Test
    public void resetPasswordByCodeThenLogInWithTheNewOne() {
        String mobile = newUser("abc123");
        Activity login = TestHost.launch(LoginActivity.class, new Intent(TestHost.app(), LoginActivity.class));
        login.findViewById(R.id.account_login_resetpw_bt).performClick();
        Activity reset = TestHost.follow(login);
        type(reset, R.id.mobile, mobile);
        reset.findViewById(R.id.getVercode).performClick();
        type(reset, R.id.vercode, code(mobile));
        type(reset, R.id.pw, "new456");
        type(reset, R.id.rePw, "new456");
        reset.findViewById(R.id.go).performClick();
        assertTrue(toast("密码已重置，请用新密码登录"));
        // After the reset the app moves on to a login screen.
        Activity again = TestHost.follow(reset);
        assertEquals(LoginActivity.class, again.getClass());
        type(again, R.id.account_login_user_et, mobile);
        type(again, R.id.account_login_pw_et, "new456");
        again.findViewById(R.id.account_login_bt).performClick();
        assertTrue(TestHost.waitFor(again::isFinishing, 10000));
        // A login from this screen goes on to the hub.
        assertEquals(UserInfoActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void enterOnTheRepeatedPasswordResetsItOnce() {
        String mobile = newUser("abc123");
        Activity reset = TestHost.launch(ResetPwActivity.class, new Intent(TestHost.app(), ResetPwActivity.class));
        type(reset, R.id.mobile, mobile);
        reset.findViewById(R.id.getVercode).performClick();
        type(reset, R.id.vercode, code(mobile));
        type(reset, R.id.pw, "new456");
        type(reset, R.id.rePw, "new456");
        View rePw = reset.findViewById(R.id.rePw);
        // Enter on the repeated-password field submits the form without a click on the go button.
        rePw.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        rePw.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // the app sends its requests one after another, so any answer to the reset is in before the login's
        assertTrue(login(mobile, "new456").contains("\"errcode\":200"));
        assertEquals("密码已重置，请用新密码登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStoredPasswordThatNoLongerDecryptsIsDroppedAtStart() {
        // seven bytes, no whole block of the cipher: stored data that was damaged
        TestHost.app().getSharedPreferences("account", android.content.Context.MODE_PRIVATE).edit()
                .putString("despw", "AAECAwQFBg==").commit();
        // Account.init reads the damaged value back; the test passes only if no password is left
        // in Account.user.
        Account.init(TestHost.app());
        assertEquals("", Account.user.getPw());
    }

    @Test
    public void anEmptyMobileIsRefusedBeforeAnyRequest() {
        // The number of codes issued so far; it must not grow, which shows that no SMS request
        // went out.
        int codes = TestHost.server().store.smsCodes.size();
        Activity reset = TestHost.launch(ResetPwActivity.class, new Intent(TestHost.app(), ResetPwActivity.class));
        // With the mobile empty, asking for a code is refused with a toast.
        reset.findViewById(R.id.getVercode).performClick();
        assertEquals("不是有效的手机号码", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.vercode, "123456");
        type(reset, R.id.pw, "abc123");
        type(reset, R.id.rePw, "abc123");
        reset.findViewById(R.id.go).performClick();
        TestHost.idle(0);
        assertEquals("输入不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Activity login = TestHost.launch(LoginActivity.class, new Intent(TestHost.app(), LoginActivity.class));
        type(login, R.id.account_login_pw_et, "abc123");
        login.findViewById(R.id.account_login_bt).performClick();
        // The login screen refuses the empty mobile with its own string resource.
        assertEquals(login.getString(R.string.login_bad_mobile), ShadowToast.getTextOfLatestToast());
        // Waits the full 300 ms, because the condition is never true, so any request has time to
        // reach the server before the count is compared.
        TestHost.waitFor(() -> false, 300);
        assertEquals(codes, TestHost.server().store.smsCodes.size());
        // The refused login leaves its screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void theProfileKeepsANewNicknameAndPicture() throws Exception {
        String mobile = newUser("abc123");
        TestHost.login(mobile, "abc123");
        Activity hub = hub();
        hub.findViewById(R.id.profile_image).performClick();
        Activity manager = TestHost.follow(hub);
        assertEquals(UserManagerActivity.class, manager.getClass());
        manager.findViewById(R.id.account_manager_headimg_iv).performClick();
        // A temporary file holding a few bytes is handed back as the picked picture.
        File pic = File.createTempFile("head", ".jpg");
        Files.write(pic.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        // receiveResult answers the picker request that the click started, giving the file's Uri
        // as the picked image.
        shadowOf(manager).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(pic)));
        assertTrue(toast(manager.getString(R.string.usermanager_img_ok)));
        Store.User u = TestHost.server().store.userByMobile(mobile);
        // The account takes the image URL that the server stored for the user.
        assertEquals(u.imgUrl, Account.user.getImgUrl());
        type(manager, R.id.account_manager_nickname_et, "行者");
        manager.findViewById(R.id.account_manager_save).performClick();
        assertTrue(TestHost.waitFor(manager::isFinishing, 10000));
        // The saved nickname reaches both the server's user and the static Account.user.
        assertEquals("行者", u.nickName);
        assertEquals("行者", Account.user.getNickName());
    }

    @Test
    public void checkMobileConfirmsTheNumberWithItsCodeAndReturnsIt() {
        String mobile = newUser("abc123");
        // The mobile to confirm comes in the phone extra.
        Intent intent = new Intent(TestHost.app(), CheckMobileActivity.class).putExtra("phone", mobile);
        Activity check = TestHost.launch(CheckMobileActivity.class, intent);
        check.findViewById(R.id.btn_get_verify_code).performClick();
        type(check, R.id.et_verify_code, code(mobile));
        check.findViewById(R.id.checkmobile_sure).performClick();
        assertTrue(TestHost.waitFor(check::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        // The confirmed number goes back to the caller in the same extra.
        assertEquals(mobile, shadowOf(check).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void settingSwitchesSurviveARestartAndTheEntriesOpenTheirScreens() {
        TestHost.server();
        // Logs in with a fixed number instead of a user made by newUser.
        TestHost.login("13800000001", "abc123");
        Activity hub = hub();
        hub.findViewById(R.id.user_setting_layout).performClick();
        Activity setting = TestHost.follow(hub);
        // Push is clicked once and update twice; the relaunched screen shows push off and update
        // on, so each click flips a stored switch whose state outlives the activity.
        setting.findViewById(R.id.rl_setting_push).performClick();
        setting.findViewById(R.id.iv_setting_update).performClick();
        setting.findViewById(R.id.iv_setting_update).performClick();
        // A second SettingActivity reads the switches back, as it would after a restart.
        Activity again = TestHost.launch(SettingActivity.class, new Intent(TestHost.app(), SettingActivity.class));
        assertEquals(R.drawable.toggle_off, shadowOf(((ImageView) again.findViewById(R.id.iv_setting_push)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.toggle_on, shadowOf(((ImageView) again.findViewById(R.id.iv_setting_update)).getDrawable()).getCreatedFromResId());
        again.findViewById(R.id.rl_setting_about_us).performClick();
        // About and help open the web view on bundled asset pages, passed in the webview_url
        // extra.
        assertEquals("file:///android_asset/about.html", shadowOf(again).getNextStartedActivity().getStringExtra("webview_url"));
        again.findViewById(R.id.rl_setting_help).performClick();
        assertEquals("file:///android_asset/help.html", shadowOf(again).getNextStartedActivity().getStringExtra("webview_url"));
        again.findViewById(R.id.rl_setting_ctrkf).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The service entry opens the chat with the service user id at index 2 of jumpPara.
        assertEquals(SvInv.kefu_userid, ActivityHelper.jumpPara.get(2));
    }
}
