/*
 * Replacement server (stand-in for the app's servers): impressions, consultations, messages and private chat.
 * Impressions, consultations, their replies, "my messages" and private messages live in the store's
 * ugcImpressions, ugcImpressReplies, ugcConsults, ugcConsultReplies, ugcMsgs and ugcPms (seeded from
 * data-ugc.json). Posts need a login and the csrfToken that the UGC lists hand out as a cookie; a private
 * message goes to the addressee's long-poll (PushApi).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

class UgcApi {

    static final int PAGE = 10;

    static void register(Server s) {
        final Store st = s.store;

        // A city's impressions, or the user's own (self=true), newest first, paged by lastId.
        s.path("/ugc/impress/list", c -> {
            csrf(c);
            if (c.q("self") != null) {
                return c.user == null ? Server.needLogin(c) : page(st, "ugcImpressions", o -> mine(o, c), c, true);
            }
            int cityId = c.qi("cityId", 0);
            JSONObject r = page(st, "ugcImpressions", o -> o.getIntValue("cityId") == cityId, c, true);
            JSONObject ext = new JSONObject();
            ext.put("gender", c.user == null ? 0 : c.user.gender);
            JSONObject city = st.find("cities", "id", cityId);
            ext.put("productName", city == null ? "" : city.getString("cityName"));
            r.put("ext", ext);
            return r;
        });

        // An impression with its replies (oldest first), or the replies the user received.
        s.path("/ugc/impress-reply/list", c -> {
            csrf(c);
            if (c.q("received") != null) {
                return c.user == null ? Server.needLogin(c)
                        : page(st, "ugcImpressReplies", o -> o.getIntValue("receiver") == c.user.userId && !mine(o, c), c, true);
            }
            return detail(st, c, "ugcImpressions", "ugcImpressReplies", "impressReply");
        });

        // A product's consultations, or the user's own.
        s.path("/ugc/supplier-msg/list", c -> {
            csrf(c);
            if (c.q("self") != null) {
                return c.user == null ? Server.needLogin(c) : page(st, "ugcConsults", o -> mine(o, c), c, true);
            }
            long productId = c.qi("productId", 0);
            JSONObject r = page(st, "ugcConsults", o -> o.getLongValue("productId") == productId, c, true);
            JSONObject good = st.find("goods", "id", productId);
            JSONObject ext = new JSONObject();
            ext.put("productName", good == null ? "" : good.getString("name"));
            r.put("ext", ext);
            return r;
        });

        s.path("/ugc/supplier-msg-reply/list", c -> {
            csrf(c);
            return detail(st, c, "ugcConsults", "ugcConsultReplies", "supplierMsgReply");
        });

        // A new impression in a city, with the gender and tags the user picked.
        s.path("/ugc/impress/save", c -> {
            JSONObject req = c.json(), refused = refuse(c, req);
            JSONObject city = req == null ? null : st.find("cities", "id", req.getIntValue("cityId"));
            if (refused != null || city == null) {
                return refused != null ? refused : Server.fail(40004, "城市不存在");
            }
            if (c.user.gender == 0) {
                c.user.gender = req.getIntValue("gender");
            }
            JSONObject o = post(st, c, req.getString("msg"));
            o.put("cityId", city.getIntValue("id"));
            o.put("city", city.getString("cityName"));
            o.put("gender", req.getIntValue("gender") > 0 ? req.getIntValue("gender") : c.user.gender);
            JSONObject ext = new JSONObject();
            JSONObject reqExt = req.getJSONObject("extMap");
            ext.put("tag", reqExt == null || reqExt.getJSONArray("tag") == null ? new JSONArray() : reqExt.getJSONArray("tag"));
            o.put("extMap", ext);
            st.array("ugcImpressions").add(o);
            return Server.ok(o);
        });

        // A reply to an impression, to its author or to the replier named as receiver.
        s.path("/ugc/impress-reply/save", c -> {
            JSONObject req = c.json(), refused = refuse(c, req);
            JSONObject parent = req == null ? null : st.find("ugcImpressions", "id", req.getLongValue("pid"));
            if (refused != null || parent == null) {
                return refused != null ? refused : Server.fail(40004, "印象不存在");
            }
            int receiver = req.getIntValue("receiver") > 0 ? req.getIntValue("receiver") : parent.getIntValue("uid");
            JSONObject o = reply(st, c, parent, "ugcImpressReplies", req.getString("msg"));
            o.put("city", parent.getString("city"));
            o.put("receiver", receiver);
            Store.User to = st.userById(receiver);
            o.put("receiverNickname", to == null ? "" : to.nickName);
            o.put("repliedId", req.getLongValue("repliedId"));
            if (receiver != c.user.userId) {
                JSONObject m = new JSONObject();
                m.put("id", st.nextId());
                m.put("userid", receiver);
                m.put("type", 4);
                m.put("title", c.user.nickName + " 回复了您的印象");
                m.put("content", o.getString("msg"));
                m.put("replyContent", parent.getString("msg"));
                m.put("createTimeStr", o.getString("createTime"));
                m.put("uid", c.user.userId);
                m.put("utype", 1);
                m.put("unickName", c.user.nickName);
                m.put("uheaderImg", o.getString("imageurl"));
                m.put("pMsgId", parent.getLongValue("id"));
                m.put("refId", o.getLongValue("id"));
                m.put("redCount", 1);
                st.array("ugcMsgs").add(m);
            }
            return Server.ok(o);
        });

        // A question about a product.
        s.path("/ugc/supplier-msg/save", c -> {
            JSONObject req = c.json(), refused = refuse(c, req);
            JSONObject good = req == null ? null : st.find("goods", "id", req.getLongValue("productId"));
            if (refused != null || good == null) {
                return refused != null ? refused : Server.fail(40004, "产品不存在");
            }
            JSONObject o = post(st, c, req.getString("msg"));
            o.put("productId", good.getLongValue("id"));
            o.put("productName", good.getString("name"));
            o.put("productUrl", GoodsApi.detailUrl(good));
            o.put("supplierId", good.getIntValue("supplierId"));
            o.put("extMap", new JSONObject());
            st.array("ugcConsults").add(o);
            return Server.ok(o);
        });

        // The asker adds to a consultation.
        s.path("/ugc/supplier-msg-reply/save", c -> {
            JSONObject req = c.json(), refused = refuse(c, req);
            JSONObject parent = req == null ? null : st.find("ugcConsults", "id", req.getLongValue("pid"));
            if (refused != null || parent == null || !mine(parent, c)) {
                return refused != null ? refused : Server.fail(40004, "只能补充自己的咨询");
            }
            return Server.ok(reply(st, c, parent, "ugcConsultReplies", req.getString("msg")));
        });

        // The user's messages, newest first.
        s.path("/user/msgs", c -> c.user == null ? Server.needLogin(c)
                : page(st, "ugcMsgs", o -> o.getIntValue("userid") == c.user.userId, c, true));

        // A private message, kept and queued for the addressee's long-poll.
        s.path("/user/send-pm", c -> {
            JSONObject req = c.json();
            if (c.user == null) {
                return Server.needLogin(c);
            }
            Store.User to = st.userById(req.getIntValue("toid"));
            String text = req.getString("content");
            if (to == null || text == null || text.trim().isEmpty()) {
                return Server.fail(40004, to == null ? "用户不存在" : "内容不能为空");
            }
            JSONObject pm = new JSONObject();
            pm.put("type", 1);
            pm.put("from", c.user.userId);
            pm.put("to", to.userId);
            pm.put("id", (int) st.nextId());
            pm.put("time", System.currentTimeMillis());
            pm.put("fromType", 1);
            pm.put("fromname", c.user.nickName);
            JSONObject part = new JSONObject();
            part.put("type", "text");
            part.put("c", text);
            JSONArray content = new JSONArray();
            content.add(part);
            pm.put("content", content);
            JSONObject kept = (JSONObject) pm.clone();
            kept.put("originDesc", req.getString("originDesc"));
            kept.put("originSubType", req.getString("originSubType"));
            synchronized (st) {
                st.array("ugcPms").add(kept);
            }
            PushApi.deliver(to.userId, pm);
            JSONObject d = new JSONObject();
            d.put("msgid", pm.getIntValue("id"));
            return Server.ok(d);
        });

        // The supplier page of a user who sells goods, or "".
        s.path("/user/user-head-ext", c -> {
            JSONObject d = new JSONObject();
            int uid = c.qi("uid", 0);
            d.put("supplierUrl", st.find("goods", "supplierId", uid) == null ? "" : "http://client.example/supplier/detail?id=" + uid);
            return Server.ok(d);
        });

        // A user's avatar address, which the chat and the conversations look up before loading it.
        s.path("/user/user-head", c -> {
            Store.User u = st.userById(c.qi("uid", 0));
            return Server.ok(u == null || u.imgUrl == null ? "" : u.imgUrl);
        });

        // Read up to a message id, per sender.
        s.path("/user/read", c -> {
            if (c.user == null) {
                return Server.needLogin(c);
            }
            read(st, c.user.userId, com.alibaba.fastjson.JSON.parseArray(c.body));
            return Server.ok(null);
        });
    }

    /**
     * Marks the private messages to uid read: entries name the sender (fromId) and either the ids
     * (msgIds, the push channel's read receipts) or the newest id read (sequenceRead, user/read).
     */
    static void read(Store st, int uid, JSONArray reads) {
        for (int i = 0; reads != null && i < reads.size(); i++) {
            JSONObject r = reads.getJSONObject(i);
            JSONArray ids = r.getJSONArray("msgIds");
            synchronized (st) {
                for (Object o : st.array("ugcPms")) {
                    JSONObject pm = (JSONObject) o;
                    long id = pm.getLongValue("id");
                    if (pm.getIntValue("to") == uid && pm.getIntValue("from") == r.getIntValue("fromId")
                            && (ids != null ? ids.contains(pm.get("id")) || ids.contains(id) : id <= r.getLongValue("sequenceRead"))) {
                        pm.put("read", true);
                    }
                }
            }
        }
    }

    /** Unread counts for the account page: type 4 replies to impressions, 0 consultations, -1 every message. */
    static int unread(Store st, int uid, int type) {
        int n = 0;
        for (Object o : st.array("ugcMsgs")) {
            JSONObject m = (JSONObject) o;
            if (m.getIntValue("userid") == uid && m.getIntValue("redCount") > 0 && (type < 0 || m.getIntValue("type") == type)) {
                n++;
            }
        }
        return n;
    }

    /** Sets the csrfToken cookie that the posts must send back, when the app holds none. */
    private static void csrf(Server.Call c) {
        if (!c.cookies.containsKey("csrfToken")) {
            c.setCookies.add("csrfToken=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
        }
    }

    /** Why a post is refused (no login, a csrfToken unlike the cookie's, no text), or null. */
    private static JSONObject refuse(Server.Call c, JSONObject req) {
        if (c.user == null) {
            return Server.needLogin(c);
        }
        String token = c.cookies.get("csrfToken");
        if (token == null || !token.equals(c.q("csrfToken"))) {
            return Server.fail(40003, "页面已过期，请刷新后重试");
        }
        if (req == null || req.getString("msg") == null || req.getString("msg").trim().isEmpty()) {
            return Server.fail(40004, "内容不能为空");
        }
        return null;
    }

    private static boolean mine(JSONObject o, Server.Call c) {
        return c.user != null && o.getIntValue("uid") == c.user.userId;
    }

    /** A new impression, consultation or reply by the caller. */
    private static JSONObject post(Store st, Server.Call c, String msg) {
        JSONObject o = new JSONObject();
        o.put("id", st.nextId());
        o.put("uid", c.user.userId);
        o.put("sender", c.user.userId);
        o.put("userType", 1);
        o.put("nickname", c.user.nickName);
        o.put("username", c.user.userName);
        o.put("imageurl", c.user.imgUrl == null ? "" : c.user.imgUrl);
        o.put("msg", msg.trim());
        o.put("createTime", BuyApi.now());
        o.put("replyCount", 0);
        return o;
    }

    /** A reply to parent, counted on it; a consultation shows its first reply in lists. */
    private static JSONObject reply(Store st, Server.Call c, JSONObject parent, String replies, String msg) {
        JSONObject o = post(st, c, msg);
        o.put("pid", parent.getLongValue("id"));
        o.put("gender", c.user.gender);
        st.array(replies).add(o);
        parent.put("replyCount", parent.getIntValue("replyCount") + 1);
        JSONObject ext = parent.getJSONObject("extMap");
        if (ext != null && parent.containsKey("productId") && !ext.containsKey("firstReply")) {
            ext.put("firstReply", o.getString("msg"));
            ext.put("replyTime", o.getString("createTime"));
        }
        return o;
    }

    /**
     * One impression or consultation with the page of its replies after lastId; opened from a message
     * (updateData2Read) it marks the user's messages about it read.
     */
    private static JSONObject detail(Store st, Server.Call c, String posts, String replies, String key) {
        long pid = c.qi("pid", 0);
        JSONObject parent = st.find(posts, "id", pid);
        if (parent == null) {
            return Server.fail(40004, "内容不存在");
        }
        if (c.user != null && c.q("updateData2Read") != null) {
            for (Object o : st.array("ugcMsgs")) {
                JSONObject m = (JSONObject) o;
                if (m.getIntValue("userid") == c.user.userId && m.getLongValue("pMsgId") == pid) {
                    m.put("redCount", 0);
                }
            }
        }
        JSONObject r = page(st, replies, o -> o.getLongValue("pid") == pid, c, false);
        JSONObject data = (JSONObject) parent.clone();
        data.put(key, r.get("data"));
        r.put("data", data);
        return r;
    }

    /**
     * The page after lastId of the array's matching elements: newest first (ids below lastId) or
     * oldest first (ids above it).
     */
    private static JSONObject page(Store st, String array, Predicate<JSONObject> match, Server.Call c, boolean newestFirst) {
        long lastId = c.qi("lastId", 0);
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object o : st.array(array)) {
            JSONObject j = (JSONObject) o;
            long id = j.getLongValue("id");
            if (match.test(j) && (lastId == 0 || (newestFirst ? id < lastId : id > lastId))) {
                found.add(j);
            }
        }
        found.sort((a, b) -> Long.compare(a.getLongValue("id"), b.getLongValue("id")) * (newestFirst ? -1 : 1));
        JSONArray data = new JSONArray();
        data.addAll(found.subList(0, Math.min(PAGE, found.size())));
        JSONObject pagination = new JSONObject();
        pagination.put("hasNext", found.size() > PAGE);
        return Server.ok(data, pagination);
    }
}
