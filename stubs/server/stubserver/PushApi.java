/*
 * Replacement server (stand-in for the app's push server): the long-poll channel. A poll is held until
 * the user has undelivered messages or the hold passes (stub.pushHold seconds, 170 by default); messages
 * are sent again on every poll until the client acks their ids; the read receipts it carries are kept.
 * A poll without a login is answered 40001.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PushApi {

    private static final Map<Integer, List<JSONObject>> inbox = new HashMap<Integer, List<JSONObject>>();

    /** Queues msg (type, from, to, id, time, fromType, fromname, content, extInfo) for user to. */
    public static void deliver(int to, JSONObject msg) {
        synchronized (inbox) {
            inbox.computeIfAbsent(to, k -> new ArrayList<JSONObject>()).add(msg);
            inbox.notifyAll();
        }
    }

    static void register(Server s) {
        s.path("/msg", c -> {
            JSONObject req = c.body.isEmpty() ? new JSONObject() : c.json();
            if (c.user == null) {
                JSONObject o = new JSONObject();
                o.put("status", false);
                o.put("errcode", 40001);
                o.put("errmsg", "请先登录");
                return o;
            }
            int uid = c.user.userId;
            UgcApi.read(s.store, uid, req.getJSONArray("read"));
            long holdMs = Long.getLong("stub.pushHold", 170) * 1000;
            JSONArray msgs = new JSONArray();
            synchronized (inbox) {
                ack(req.getJSONArray("ack"));
                long until = System.currentTimeMillis() + holdMs;
                List<JSONObject> mine;
                while ((mine = inbox.get(uid)) == null || mine.isEmpty()) {
                    long left = until - System.currentTimeMillis();
                    if (left <= 0) {
                        break;
                    }
                    inbox.wait(left);
                }
                if (mine != null) {
                    msgs.addAll(mine);
                }
            }
            JSONObject result = new JSONObject();
            result.put("msgs", msgs);
            JSONObject o = new JSONObject();
            o.put("status", true);
            o.put("errcode", 200);
            o.put("errmsg", "");
            o.put("result", result);
            return o;
        });
    }

    /** Drops the acked ids from their owner's inbox. */
    private static void ack(JSONArray acks) {
        for (int i = 0; acks != null && i < acks.size(); i++) {
            JSONObject a = acks.getJSONObject(i);
            List<JSONObject> box = inbox.get(a.getIntValue("toId"));
            JSONArray ids = a.getJSONArray("msgIds");
            if (box == null || ids == null) {
                continue;
            }
            for (Iterator<JSONObject> it = box.iterator(); it.hasNext();) {
                JSONObject m = it.next();
                if (ids.contains(m.getLong("id")) || ids.contains(m.getIntValue("id"))) {
                    it.remove();
                }
            }
        }
    }
}
