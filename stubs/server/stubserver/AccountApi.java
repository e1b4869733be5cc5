/*
 * Replacement server (stand-in for the app's servers): accounts: quick login, passwords, profile and the account hub's counts.
 *
 * Kept in the store: users (Store), "account_profiles" [{userId, contactName, contactTel, defaultNickname,
 * headimg (base64)}]. The hub's counts are read from the other parts' arrays for the logged-in user: its
 * "orders" (BuyApi) and its unread "ugcMsgs" (UgcApi.unread).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;
import java.util.function.Predicate;

class AccountApi {

    static void register(Server s) {
        final Store st = s.store;

        // A login code for any mobile; a new mobile gets its account when the code is checked.
        s.path("/user/logincode", c -> {
            String mobile = c.json().getString("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return Server.fail(40010, "请输入正确的手机号码");
            }
            st.issueCode(mobile);
            return Server.ok(null);
        });

        // Logs in by the code, as /user/login does by the password.
        s.path("/user/logincode-verify", c -> {
            JSONObject req = c.json();
            String mobile = req.getString("mobile");
            if (!st.takeCode(mobile, req.getString("vcode"))) {
                return Server.fail(40011, "验证码错误或已失效");
            }
            Store.User u = st.userByMobile(mobile);
            if (u == null) {
                u = new Store.User();
                u.userId = (int) st.nextId();
                u.mobile = mobile;
                u.userName = mobile;
                u.nickName = "用户" + mobile.substring(mobile.length() - 4);
                u.imgUrl = "";
                // a password nobody knows, until a reset sets one
                st.setPassword(u, UUID.randomUUID().toString());
                synchronized (st) {
                    st.users.add(u);
                }
                profile(st, u).put("defaultNickname", true);
            }
            st.login(u, c);
            return Server.ok(u.info());
        });

        // The new password comes under the key the app spells "newPasswrod".
        s.path("/user/update-passwd", c -> {
            if (!c.secure) {
                return Server.fail(40005, "密码须经安全连接发送");
            }
            if (c.user == null) {
                return Server.needLogin(c);
            }
            JSONObject req = c.json();
            if (!st.checkPassword(c.user, req.getString("oldPassword"))) {
                return Server.fail(40012, "原密码错误");
            }
            JSONObject bad = badPassword(req.getString("newPasswrod"));
            if (bad != null) {
                return bad;
            }
            st.setPassword(c.user, req.getString("newPasswrod"));
            return Server.ok(null);
        });

        // Reset by a code sent to a registered mobile.
        s.path("/user/resetpwd-getvcode", c -> {
            String mobile = c.json().getString("mobile");
            if (st.userByMobile(mobile) == null) {
                return Server.fail(40013, "该手机号尚未注册");
            }
            st.issueCode(mobile);
            JSONObject o = Server.ok(null);
            o.put("errmsg", "验证码已发送");
            return o;
        });
        s.path("/user/resetpwd", c -> {
            if (!c.secure) {
                return Server.fail(40005, "密码须经安全连接发送");
            }
            JSONObject req = c.json();
            Store.User u = st.userByMobile(req.getString("mobile"));
            if (u == null) {
                return Server.fail(40013, "该手机号尚未注册");
            }
            JSONObject bad = badPassword(req.getString("password"));
            if (bad != null) {
                return bad;
            }
            if (!st.takeCode(u.mobile, req.getString("vcode"))) {
                return Server.fail(40011, "验证码错误或已失效");
            }
            st.setPassword(u, req.getString("password"));
            JSONObject o = Server.ok(null);
            o.put("errmsg", "密码已重置，请用新密码登录");
            return o;
        });

        // Only the fields sent change.
        s.path("/user/update-name", c -> {
            if (c.user == null) {
                return Server.needLogin(c);
            }
            JSONObject req = c.json();
            JSONObject p = profile(st, c.user);
            String nick = req.getString("nickName");
            if (nick != null) {
                if (nick.trim().isEmpty()) {
                    return Server.fail(40014, "昵称不能为空");
                }
                c.user.nickName = nick.trim();
                p.put("defaultNickname", false);
            }
            for (String k : new String[] {"contactName", "contactTel"}) {
                if (req.containsKey(k)) {
                    p.put(k, req.getString(k));
                }
            }
            if (req.containsKey("gender")) {
                c.user.gender = req.getIntValue("gender");
            }
            return Server.ok(info(st, c.user));
        });

        // The multipart file part "headimg"; the picture is then served by /user/head-pic (the app's
        // /user/user-head gives a user's picture address: UgcApi).
        s.path("/user/update-headimg", c -> {
            if (c.user == null) {
                return Server.needLogin(c);
            }
            byte[] img = part(c.raw, "headimg");
            if (img == null || img.length == 0) {
                return Server.fail(40015, "没有收到头像图片");
            }
            profile(st, c.user).put("headimg", Base64.getEncoder().encodeToString(img));
            c.user.imgUrl = "http://client.tripguide.example/user/head-pic?uid=" + c.user.userId + "&v=" + st.nextId();
            JSONObject d = new JSONObject();
            d.put("imgUrl", c.user.imgUrl);
            return Server.ok(d);
        });
        s.path("/user/head-pic", c -> {
            JSONObject p = st.find("account_profiles", "userId", c.qi("uid", 0));
            if (p == null || p.getString("headimg") == null) {
                return null;
            }
            c.contentType = "image/jpeg";
            return Base64.getDecoder().decode(p.getString("headimg"));
        });

        // The logged-in user's profile.
        Server.Api self = c -> c.user == null ? Server.needLogin(c) : Server.ok(info(st, c.user));
        s.path("/user/info", self);
        s.path("/user/login-info", self);

        // The hub's names and counts, from what the store holds for this user.
        s.path("/user/order2-sum", c -> {
            if (c.user == null) {
                return Server.needLogin(c);
            }
            final int uid = c.user.userId;
            JSONObject d = c.user.info();
            d.put("allNum", count(st, uid, o -> true));
            d.put("waitingPaidNum", count(st, uid, o -> o.getIntValue("status") == BuyApi.WAIT_PAY));
            d.put("waitingRatedNum", count(st, uid, o -> o.getIntValue("status") == BuyApi.WAIT_RATE));
            d.put("impressBubNum", UgcApi.unread(st, uid, 4));
            d.put("consultBubNum", UgcApi.unread(st, uid, 0));
            d.put("msgRedCount", UgcApi.unread(st, uid, -1));
            return Server.ok(d);
        });
    }

    private static JSONObject badPassword(String pw) {
        return pw == null || pw.length() < 6 || pw.length() > 30 ? Server.fail(40016, "请输入6-30位数字和字母") : null;
    }

    /** The user's entry in account_profiles, made on first use. */
    private static JSONObject profile(Store st, Store.User u) {
        synchronized (st) {
            JSONObject p = st.find("account_profiles", "userId", u.userId);
            if (p == null) {
                p = new JSONObject();
                p.put("userId", u.userId);
                st.array("account_profiles").add(p);
            }
            return p;
        }
    }

    private static JSONObject info(Store st, Store.User u) {
        JSONObject p = profile(st, u);
        JSONObject o = u.info();
        o.put("contactName", p.getString("contactName") == null ? "" : p.getString("contactName"));
        o.put("contactTel", p.getString("contactTel") == null ? u.mobile : p.getString("contactTel"));
        o.put("defaultNickname", p.getBooleanValue("defaultNickname"));
        return o;
    }

    /** The user's orders that meet cond. */
    private static int count(Store st, int uid, Predicate<JSONObject> cond) {
        int n = 0;
        synchronized (st) {
            for (Object o : st.array("orders")) {
                JSONObject j = (JSONObject) o;
                if (j.getIntValue("userId") == uid && cond.test(j)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The bytes of the multipart part named name (the app writes name="..." then the data after a blank line). */
    static byte[] part(byte[] body, String name) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = text.indexOf("name=\"" + name + "\"");
        int start = at < 0 ? -1 : text.indexOf("\r\n\r\n", at);
        if (start < 0) {
            return null;
        }
        start += 4;
        int end = text.indexOf("\r\n--", start);
        return text.substring(start, end < 0 ? text.length() : end).getBytes(StandardCharsets.ISO_8859_1);
    }
}
