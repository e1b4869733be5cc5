/*
 * Replacement server (stand-in for the app's servers): good details, favourites, orders, refunds and comments.
 * A good's detail is its entry in "goods" plus its itinerary, fees and stock in "buyDetails" (data-buy.json;
 * entry 0 serves goods without their own) and its supplier in "buySuppliers". Orders ("orders"), favourites
 * ("favourites") and comments ("comments") are kept per user. The price calendar runs from today on; an order's
 * total is worked out here from it. Payment is not rebuilt: an order stays unpaid (status 1).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

class BuyApi {

    static final String T = "http://client.tripguide.example";
    static final int WAIT_PAY = 1, PAYED = 2, CANCEL = 3, APPLY_REFUNDING = 5, WAIT_RATE = 10, RATED = 11;
    static final int RATE_PAGE = 10;

    static void register(Server s) {
        final Store st = s.store;

        // A good's detail; the snapshot is the good as the user's order bought it.
        s.path("/goods/detail.json", c -> {
            JSONObject g = st.find("goods", "id", c.q("id"));
            return g == null ? Server.fail(404, "商品不存在") : Server.ok(detail(st, c, g, null));
        });
        s.path("/goods/snapshot.json", c -> {
            JSONObject o = order(st, c, c.q("oid")), g = st.find("goods", "id", c.q("id"));
            if (o == null || g == null) {
                return c.user == null ? Server.needLogin(c) : Server.fail(404, "订单不存在");
            }
            return Server.ok(detail(st, c, g, o));
        });

        // Favourites.
        s.path("/goods/collect", c -> {
            JSONObject g = st.find("goods", "id", c.q("productId"));
            if (c.user == null || g == null) {
                return c.user == null ? Server.needLogin(c) : Server.fail(404, "商品不存在");
            }
            synchronized (st) {
                if (favourite(st, c) == null) {
                    JSONObject f = new JSONObject();
                    f.put("userId", c.user.userId);
                    f.put("productId", g.getLongValue("id"));
                    f.put("collectTime", now());
                    st.array("favourites").add(f);
                }
            }
            return Server.ok(null);
        });
        s.path("/goods/uncollect", c -> {
            if (c.user == null) {
                return Server.needLogin(c);
            }
            synchronized (st) {
                st.array("favourites").remove(favourite(st, c));
            }
            return Server.ok(null);
        });
        s.path("/goods/col-list-json", c -> {
            if (c.user == null) {
                return Server.needLogin(c);
            }
            JSONArray out = new JSONArray();
            for (JSONObject f : mine(st, "favourites", c)) {
                JSONObject g = st.find("goods", "id", f.get("productId")), e = new JSONObject();
                e.put("id", g.getLongValue("id"));
                e.put("title", g.getString("name"));
                e.put("picUrl", g.getString("mainPic"));
                e.put("collectTime", f.getString("collectTime"));
                e.put("url", GoodsApi.detailUrl(g));
                e.put("uncolUrl", T + "/goods/uncollect?productId=" + g.get("id"));
                out.add(0, e);
            }
            return Server.ok(out);
        });

        // Prices and stock per day for the order form.
        s.path("/order/edit-order.json", c -> {
            JSONObject g = st.find("goods", "id", c.q("productId"));
            if (g == null) {
                return Server.fail(404, "商品不存在");
            }
            JSONObject d = new JSONObject(), b = extra(st, g);
            d.put("productVersion", 1);
            d.put("productName", g.getString("name"));
            d.put("adultPrice", g.getIntValue("productPrice"));
            d.put("childPrice", b.get("childPrice"));
            d.put("today", LocalDate.now().toString());
            d.put("items", calendar(st, g));
            return Server.ok(d);
        });

        // An order; the total comes from the calendar's prices for the day, not from the app's.
        s.path("/order/confirm-order-body", c -> {
            if (c.user == null) {
                return Server.needLogin(c);
            }
            JSONObject req = c.json(), g = st.find("goods", "id", req.get("productId"));
            if (g == null) {
                return Server.fail(404, "商品不存在");
            }
            int adults = req.getIntValue("adultCount"), children = req.getIntValue("childCount");
            String name = req.getString("name"), mobile = req.getString("mobile");
            if (name == null || name.trim().isEmpty() || mobile == null || !mobile.matches("1\\d{10}")) {
                return Server.fail(400, "请填写联系人姓名和手机号");
            }
            synchronized (st) {
                JSONObject day = null;
                for (Object o : calendar(st, g)) {
                    if (((JSONObject) o).getString("date").equals(req.getString("takeoffDate"))) {
                        day = (JSONObject) o;
                    }
                }
                if (day == null || adults + children <= 0 || adults + children > day.getIntValue("inventory")
                        || (children > 0 && day.get("childPrice") == null)) {
                    return Server.fail(400, "该日期库存不足");
                }
                JSONObject o = new JSONObject();
                long oid = st.nextId();
                o.put("oid", oid);
                o.put("displayId", "D" + oid);
                o.put("userId", c.user.userId);
                o.put("productId", g.getLongValue("id"));
                o.put("productVersion", req.getIntValue("productVersion"));
                o.put("takeoffDate", day.getString("date"));
                o.put("adultCount", adults);
                o.put("adultPrice", day.getIntValue("price"));
                o.put("childCount", children);
                o.put("childPrice", day.getIntValue("childPrice"));
                o.put("amount", adults * day.getIntValue("price") + children * day.getIntValue("childPrice"));
                o.put("contactName", name.trim());
                o.put("contactMobile", mobile);
                o.put("userRemark", req.getString("userRemark"));
                o.put("status", WAIT_PAY);
                o.put("createTime", now());
                st.array("orders").add(o);
                JSONObject d = new JSONObject();
                d.put("oid", oid);
                return Server.ok(d);
            }
        });

        // The user's orders, newest first: type 1 unpaid, 2 waiting for a comment, 3 all.
        s.path("/pay/user/order-list", c -> {
            if (c.user == null) {
                return Server.needLogin(c);
            }
            int type = c.qi("type", 3);
            JSONArray out = new JSONArray();
            for (JSONObject o : mine(st, "orders", c)) {
                int status = o.getIntValue("status");
                if (type == 3 || (type == 1 && status == WAIT_PAY) || (type == 2 && status == WAIT_RATE)) {
                    JSONObject g = st.find("goods", "id", o.get("productId")), e = new JSONObject();
                    e.put("oid", o.getLongValue("oid"));
                    e.put("displayId", o.getString("displayId"));
                    e.put("productId", o.getLongValue("productId"));
                    e.put("productName", g.getString("name"));
                    e.put("productImg", g.getString("mainPic"));
                    e.put("desc", o.getString("takeoffDate") + " ￥" + o.getIntValue("amount"));
                    e.put("orderStatus", status);
                    e.put("rateStatus", o.getIntValue("rateStatus"));
                    e.put("createTime", o.getString("createTime"));
                    e.put("replyCount", replies(st, o));
                    e.put("cancelUrl", T + "/pay/order/cancel");
                    e.put("complainPhone", supplier(st, g).getString("tel"));
                    e.put("complain", status >= APPLY_REFUNDING && status != WAIT_RATE);
                    out.add(0, e);
                }
            }
            JSONObject d = new JSONObject();
            d.put("orders", out);
            return Server.ok(d);
        });

        // The cancel URL handed out with each order; only an unpaid order can be cancelled.
        s.path("/pay/order/cancel", c -> {
            synchronized (st) {
                JSONObject o = c.user == null ? null : order(st, c, c.json().getString("oid"));
                if (o == null || o.getIntValue("status") != WAIT_PAY) {
                    return c.user == null ? Server.needLogin(c) : Server.fail(400, "该订单不能取消");
                }
                o.put("status", CANCEL);
                return Server.ok(null);
            }
        });

        s.path("/pay/order/detail", c -> {
            JSONObject o = order(st, c, c.q("oid"));
            if (o == null) {
                return c.user == null ? Server.needLogin(c) : Server.fail(404, "订单不存在");
            }
            JSONObject g = st.find("goods", "id", o.get("productId")), sup = supplier(st, g), d = new JSONObject();
            for (String k : new String[] {"oid", "displayId", "status", "userRemark", "contactName", "contactMobile",
                    "amount", "takeoffDate"}) {
                d.put(k, o.get(k));
            }
            JSONArray members = new JSONArray();
            for (int type = 1; type <= 2; type++) {
                String who = type == 1 ? "adult" : "child";
                if (o.getIntValue(who + "Count") > 0) {
                    JSONObject m = new JSONObject();
                    m.put("type", type);
                    m.put("count", o.getIntValue(who + "Count"));
                    m.put("price", o.getIntValue(who + "Price"));
                    members.add(m);
                }
            }
            d.put("members", members);
            JSONObject p = new JSONObject();
            p.put("id", g.getLongValue("id"));
            p.put("name", g.getString("name"));
            p.put("productVersion", o.getIntValue("productVersion"));
            p.put("refundNote", extra(st, g).getString("refundNotes"));
            d.put("product", p);
            JSONObject su = new JSONObject();
            su.put("id", sup.getLongValue("id"));
            su.put("name", g.getString("supplierName"));
            su.put("phone", sup.getString("tel"));
            su.put("contactDidTel", sup.getString("tel"));
            d.put("supplier", su);
            d.put("replyCount", replies(st, o));
            d.put("rateReplyUrl", T + "/rate/view?productId=" + g.get("id"));
            d.put("complain", o.getIntValue("status") >= APPLY_REFUNDING && o.getIntValue("status") != WAIT_RATE);
            d.put("complainPhone", sup.getString("tel"));
            return Server.ok(d);
        });

        // A paid order goes to "refund applied for" with its reason.
        s.path("/pay/refund", c -> {
            JSONObject req = c.json();
            synchronized (st) {
                JSONObject o = order(st, c, req.getString("oid"));
                if (o == null || o.getIntValue("status") != PAYED) {
                    return c.user == null ? Server.needLogin(c) : Server.fail(400, "该订单不能申请退款");
                }
                if (req.getString("reason") == null || req.getString("reason").trim().isEmpty()) {
                    return Server.fail(400, "请填写退款原因");
                }
                o.put("status", APPLY_REFUNDING);
                o.put("refundReason", req.getString("reason"));
                return Server.ok(null);
            }
        });

        // A good's comments, newest first, by score (3 good, 1 medium, -3 bad), paged by pageNum.
        s.path("/rate/list", c -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (Object o : st.array("comments")) {
                JSONObject m = (JSONObject) o;
                if (m.getString("productId").equals(c.q("itemId"))
                        && (c.q("score") == null || m.getString("score").equals(c.q("score")))) {
                    found.add(0, m);
                }
            }
            JSONArray out = new JSONArray();
            return Server.ok(out, GoodsApi.page(found, c.qi("pageNum", 1), RATE_PAGE, out));
        });

        // A comment on the user's order once it is travelled; the keys end in spaces, as the app sends them.
        s.path("/rate/comment-client", c -> {
            JSONObject req = c.json();
            synchronized (st) {
                JSONObject o = order(st, c, req.getString("orderId "));
                String content = req.getString("content ");
                if (o == null || o.getIntValue("status") != WAIT_RATE) {
                    return c.user == null ? Server.needLogin(c) : Server.fail(400, "该订单不能点评");
                }
                if (content == null || content.trim().isEmpty()) {
                    return Server.fail(400, "请填写点评内容");
                }
                int score = req.getIntValue("score");
                JSONObject m = new JSONObject();
                m.put("id", st.nextId());
                m.put("productId", o.getLongValue("productId"));
                m.put("orderId", o.getLongValue("oid"));
                m.put("userid", c.user.userId);
                m.put("nick", c.user.nickName);
                m.put("imageurl", c.user.imgUrl);
                m.put("content", content);
                m.put("score", score);
                m.put("createTime", now());
                m.put("replies", new JSONArray());
                st.array("comments").add(m);
                o.put("status", RATED);
                o.put("rateStatus", score == 3 ? 1 : score == 1 ? 2 : score == -3 ? 3 : 0);
                return Server.ok(null);
            }
        });

        // A reply under a comment.
        s.path("/rate/reply-client", c -> {
            if (c.user == null) {
                return Server.needLogin(c);
            }
            JSONObject req = c.json();
            synchronized (st) {
                JSONObject m = st.find("comments", "id", req.getString("pid  "));
                String content = req.getString("content ");
                if (m == null || content == null || content.trim().isEmpty()) {
                    return Server.fail(400, m == null ? "点评不存在" : "请填写回复内容");
                }
                JSONObject r = new JSONObject();
                r.put("userid", c.user.userId);
                r.put("nick", c.user.nickName);
                r.put("content", content);
                r.put("createTime", now());
                m.getJSONArray("replies").add(r);
                return Server.ok(null);
            }
        });
    }

    /** A good's detail data; from an order (o) the order's day and price instead of the calendar. */
    static JSONObject detail(Store st, Server.Call c, JSONObject g, JSONObject o) {
        JSONObject b = extra(st, g), d = new JSONObject(), sum = new JSONObject();
        d.put("existsSelfFeeTag", b.getBooleanValue("selfFee"));
        d.put("existsShoppingTag", !g.getString("shopTime").isEmpty());
        d.put("existsInsuranceTag", b.getBooleanValue("insurance"));
        d.put("existsOnDoorTag", b.getBooleanValue("onDoor"));
        d.put("needLogin", true);
        d.put("today", LocalDate.now().toString());
        d.put("collected", c.user != null && favourite(st, c, g.get("id")) != null);
        for (String k : new String[] {"id", "name", "mainPic", "productPrice", "marketPrice", "saleCount", "travelDays",
                "supplierId", "particularInfo"}) {
            sum.put(k, g.get(k));
        }
        sum.put("childPrice", b.get("childPrice"));
        sum.put("preDays", b.getIntValue("preDays"));
        sum.put("prodVersion", 1);
        sum.put("telphone", supplier(st, g).getString("tel"));
        d.put("productSummary", sum);
        JSONObject sch = new JSONObject();
        sch.put("days", g.getIntValue("travelDays"));
        sch.put("schedules", b.get("schedules"));
        d.put("productSchedules", sch);
        JSONObject fee = new JSONObject();
        fee.put("feeNotes", b.getString("feeNotes"));
        fee.put("refundNotes", b.getString("refundNotes"));
        if (o == null) {
            JSONObject cal = new JSONObject();
            cal.put("items", calendar(st, g));
            d.put("priceCalendar", cal);
        } else {
            d.put("takeoffDate", o.getString("takeoffDate"));
            fee.put("adultPrice", o.getIntValue("adultPrice"));
        }
        d.put("productFee", fee);
        JSONArray list = new JSONArray();
        int good = 0, n = 0;
        for (Object x : st.array("comments")) {
            JSONObject m = (JSONObject) x;
            if (m.getString("productId").equals(g.getString("id"))) {
                n++;
                good += m.getIntValue("score") == 3 ? 1 : 0;
                list.add(0, m);
            }
        }
        JSONObject com = new JSONObject();
        com.put("type", n == 0 ? "NO_COMMENT" : "USER_COMMENT");
        com.put("viewUrl", T + "/rate/view?productId=" + g.get("id"));
        com.put("commentCount", n);
        com.put("goodScore", n == 0 ? g.getIntValue("goodcommentScore") : good * 100 / n);
        com.put("listComment", list.size() > 2 ? new JSONArray(list.subList(0, 2)) : list);
        d.put("comments", com);
        JSONObject sup = (JSONObject) supplier(st, g).clone();
        sup.put("supplierName", g.getString("supplierName"));
        d.put("supplier", sup);
        return d;
    }

    /**
     * The bookable days from preDays after today, calendarDays of them: the good's price (weekends plus
     * weekendExtra), the child price if it has one, and the stock left after the orders not cancelled.
     */
    static JSONArray calendar(Store st, JSONObject g) {
        JSONObject b = extra(st, g);
        JSONArray out = new JSONArray();
        LocalDate day = LocalDate.now().plusDays(b.getIntValue("preDays"));
        for (int i = 0; i < b.getIntValue("calendarDays"); i++, day = day.plusDays(1)) {
            int left = b.getIntValue("inventory");
            for (Object x : st.array("orders")) {
                JSONObject o = (JSONObject) x;
                if (o.getString("productId").equals(g.getString("id")) && o.getString("takeoffDate").equals(day.toString())
                        && o.getIntValue("status") != CANCEL) {
                    left -= o.getIntValue("adultCount") + o.getIntValue("childCount");
                }
            }
            boolean weekend = day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY;
            JSONObject e = new JSONObject();
            e.put("date", day.toString());
            e.put("price", g.getIntValue("productPrice") + (weekend ? b.getIntValue("weekendExtra") : 0));
            e.put("childPrice", b.get("childPrice"));
            e.put("inventory", Math.max(0, left));
            out.add(e);
        }
        return out;
    }

    /** The good's entry in buyDetails, or entry 0. */
    static JSONObject extra(Store st, JSONObject g) {
        JSONObject b = st.find("buyDetails", "id", g.get("id"));
        return b != null ? b : st.find("buyDetails", "id", 0);
    }

    static JSONObject supplier(Store st, JSONObject g) {
        return st.find("buySuppliers", "id", g.get("supplierId"));
    }

    /** The logged-in user's order oid, or null. */
    static JSONObject order(Store st, Server.Call c, String oid) {
        JSONObject o = st.find("orders", "oid", oid);
        return c.user != null && o != null && o.getIntValue("userId") == c.user.userId ? o : null;
    }

    static JSONObject favourite(Store st, Server.Call c) {
        return favourite(st, c, c.q("productId"));
    }

    static JSONObject favourite(Store st, Server.Call c, Object productId) {
        for (JSONObject f : mine(st, "favourites", c)) {
            if (f.getString("productId").equals(String.valueOf(productId))) {
                return f;
            }
        }
        return null;
    }

    /** The entries of array that belong to the logged-in user, in store order. */
    static List<JSONObject> mine(Store st, String array, Server.Call c) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        synchronized (st) {
            for (Object x : st.array(array)) {
                if (((JSONObject) x).getIntValue("userId") == c.user.userId) {
                    out.add((JSONObject) x);
                }
            }
        }
        return out;
    }

    /** Replies by others under the comment on order o. */
    static int replies(Store st, JSONObject o) {
        JSONObject m = st.find("comments", "orderId", o.get("oid"));
        int n = 0;
        for (int i = 0; m != null && i < m.getJSONArray("replies").size(); i++) {
            n += m.getJSONArray("replies").getJSONObject(i).getIntValue("userid") != o.getIntValue("userId") ? 1 : 0;
        }
        return n;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}
