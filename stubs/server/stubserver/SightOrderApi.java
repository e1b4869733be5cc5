/*
 * Replacement server (stand-in for the app's servers): sight ticket orders. Tickets and sights are
 * SightBrowseApi's ("sightTickets", "sights"); the tickets sold by visit date have a price calendar rule in
 * "sightCalendars", the suppliers' phones and entry notes are in "sightSuppliers" (data-sightorders.json).
 * The orders the app creates are kept in "sightOrders": a logged-in user's, or, made without a login,
 * kept on the phone (isLocal) and reached by order id and contact mobile until ticket_orderLink gives them
 * to an account. An order's status is unpaid (online payment due), booked or cancelled.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SightOrderApi {

    static final String ORDERS = "sightOrders";
    /** Voucher messages one order may be sent, the one sent at booking included. */
    static final int MAX_SENDS = 5;

    static void register(Server s) {
        final Store st = s.store;

        s.service("ticket_priceCalendar", c -> {
            JSONObject t = ticket(st, c.b.getString("pid"), c.b.getString("priceId"));
            JSONObject rule = rule(st, c.b.getString("pid"), c.b.getString("priceId"));
            if (t == null || rule == null) {
                return Server.sightStatus(1, "该门票无需选择游玩日期");
            }
            JSONArray days = new JSONArray();
            for (Map.Entry<String, Integer> e : calendar(rule, t).entrySet()) {
                JSONObject day = new JSONObject();
                day.put("date", e.getKey());
                day.put("price", String.valueOf(e.getValue()));
                days.add(day);
            }
            JSONObject d = new JSONObject();
            d.put("calendars", days);
            return Server.sightOk(d);
        });

        // The booking notice: the ticket's own rules, and the supplier's entry notes where it has any.
        s.service("ticket_bookinfo", c -> {
            JSONObject t = ticket(st, c.b.getString("pid"), c.b.getString("priceId"));
            if (t == null) {
                return Server.sightStatus(1, "暂无预订须知");
            }
            JSONArray infos = new JSONArray();
            infos.add(info("预订说明", "最晚预订时间：" + t.getString("lastBookingTime") + "\n取票方式：" + t.getString("pickType")
                    + "\n取票时间：" + t.getString("pickTime") + "\n取票地点：" + t.getString("pickAddress")));
            infos.add(info("退改规则", t.getString("refundDesc")));
            JSONObject supplier = supplier(st, t);
            if (supplier != null) {
                infos.add(info("入园须知", supplier.getString("notice")));
            }
            JSONObject d = new JSONObject();
            d.put("infos", infos);
            return Server.sightOk(d);
        });

        // A new order: the ticket's rules are checked, the unit price is the calendar's for the visit
        // date (or the list price), the total that times the count.
        s.service("ticket_createOrder", c -> {
            JSONObject b = c.b, t = ticket(st, b.getString("pid"), b.getString("priceId"));
            if (t == null || !t.getBooleanValue("open")) {
                return Server.sightStatus(1, "该门票暂停预订，请选择其他门票");
            }
            int count = b.getIntValue("count"), min = t.getIntValue("minCount"), max = t.getIntValue("maxCount");
            if (count < min || (max > 0 && count > max)) {
                return Server.sightStatus(2, "该门票每单可订" + min + "至" + max + "张");
            }
            String phone = b.getString("contactPhone");
            if (t.getBooleanValue("isContactPhone") && (phone == null || !phone.trim().matches("1[0-9]{10}"))) {
                return Server.sightStatus(3, "请填写正确的联系人手机号");
            }
            if (t.getBooleanValue("isContactName") && empty(b.getString("contactName"))
                    || t.getBooleanValue("isIdCard") && empty(b.getString("contactIdCard"))) {
                return Server.sightStatus(3, "请填写联系人姓名和证件");
            }
            int price = t.getIntValue("qunarPrice");
            String date = null;
            JSONObject rule = rule(st, t.getString("pid"), t.getString("priceId"));
            if (rule != null) {
                date = b.getString("date");
                Integer p = date == null ? null : calendar(rule, t).get(date);
                if (p == null) {
                    return Server.sightStatus(4, "所选日期不可预订" + (rule.containsKey("closedDesc") ? "：" + rule.getString("closedDesc") : ""));
                }
                price = p;
            }
            JSONObject sight = st.find("sights", "id", t.getString("sightId"));
            boolean needPay = t.getIntValue("ticketType") == 1;
            JSONObject o = new JSONObject();
            o.put("orderId", String.valueOf(st.nextId()));
            o.put("userId", c.user == null ? null : c.user.userId);
            o.put("status", needPay ? "unpaid" : "booked");
            o.put("sends", needPay ? 0 : 1);
            o.put("orderTime", BuyApi.now());
            o.put("ticketName", sight.getString("name") + t.getString("typeName"));
            o.put("date", date);
            o.put("count", count);
            o.put("price", price);
            o.put("totalPrice", price * count);
            o.put("passengers", passengers(b.getString("passengerNames"), b.getString("passengerIdCards")));
            for (String k : new String[] {"contactName", "contactPhone", "contactIdCard"}) {
                o.put(k, b.getString(k));
            }
            for (String k : new String[] {"pid", "priceId", "sightId", "supplierId", "supplierName", "ticketType", "typeName", "invalidDate",
                    "pickType", "pickTime", "pickAddress"}) {
                o.put(k, t.get(k));
            }
            synchronized (st) {
                st.array(ORDERS).add(o);
            }
            JSONObject d = new JSONObject();
            for (String k : new String[] {"orderId", "contactPhone", "ticketName", "orderTime", "supplierName", "supplierId"}) {
                d.put(k, o.get(k));
            }
            d.put("price", String.valueOf(price * count));
            d.put("orderCount", count);
            d.put("needPay", needPay);
            d.put("orderStatusDesc", statusDesc(o));
            d.put("bookSuccessDesc", needPay ? "订单已提交，请尽快完成支付。"
                    : "预订成功，取票码已发送到" + phone + "，请凭短信到" + t.getString("pickAddress") + "取票，在景区付款。");
            d.put("loginStatus", c.user == null ? 0 : 1);
            d.put("isLocal", c.user == null);
            if (needPay) {
                d.put("payInfo", payInfo(st, c, price * count));
            }
            return Server.sightOk(d);
        });

        // The user's valid (unpaid, booked) or invalid (cancelled) orders, newest first, paged.
        s.service("ticket_orderList", c -> {
            if (c.user == null) {
                return Server.sightStatus(600, "请登录后查看门票订单");
            }
            boolean valid = c.b.getIntValue("orderType") == 2;
            List<JSONObject> mine = new ArrayList<JSONObject>();
            synchronized (st) {
                for (Object x : st.array(ORDERS)) {
                    JSONObject o = (JSONObject) x;
                    if (Integer.valueOf(c.user.userId).equals(o.getInteger("userId")) && valid != "cancelled".equals(o.getString("status"))) {
                        mine.add(0, list(o));
                    }
                }
            }
            int start = Math.max(0, c.b.getIntValue("start")), count = c.b.getIntValue("count") > 0 ? c.b.getIntValue("count") : 15;
            JSONObject d = new JSONObject();
            d.put("totalCount", mine.size());
            d.put("orderList", mine.subList(Math.min(start, mine.size()), Math.min(start + count, mine.size())));
            JSONObject r = Server.sightOk(d);
            if (mine.isEmpty()) {
                r.getJSONObject("bstatus").put("des", valid ? "您还没有有效的门票订单" : "您还没有无效的门票订单");
            }
            return r;
        });

        s.service("ticket_orderDetail", c -> {
            JSONObject o = order(st, c);
            return o == null ? Server.sightStatus(1, "没有找到该订单") : Server.sightOk(detail(st, c, o));
        });

        // actId 2 cancels an order that is not cancelled yet.
        s.service("ticket_operator", c -> {
            JSONObject o = order(st, c);
            if (o == null) {
                return Server.sightStatus(1, "没有找到该订单");
            }
            if (!"2".equals(c.b.getString("actId"))) {
                return Server.sightStatus(2, "暂不支持该操作");
            }
            synchronized (st) {
                if ("cancelled".equals(o.getString("status"))) {
                    return Server.sightStatus(3, "该订单已取消");
                }
                o.put("status", "cancelled");
            }
            return Server.sightStatus(0, "订单已取消");
        });

        // Sends a booked order's entry voucher to its contact mobile again, up to MAX_SENDS in all.
        s.service("ticket_send", c -> {
            JSONObject o = order(st, c);
            if (o == null) {
                return Server.sightStatus(1, "没有找到该订单");
            }
            int sent;
            synchronized (st) {
                if (!"booked".equals(o.getString("status"))) {
                    return Server.sightStatus(2, "该订单暂不能发送入园凭证");
                }
                sent = o.getIntValue("sends");
                if (sent >= MAX_SENDS) {
                    return Server.sightStatus(3, "入园凭证已发送" + sent + "次，请联系客服");
                }
                o.put("sends", ++sent);
            }
            String phone = o.getString("contactPhone");
            return Server.sightStatus(0, "入园凭证已发送到" + phone.substring(0, 3) + "****" + phone.substring(7) + "（第" + sent + "次）");
        });

        // The phone's orders made without a login go to the logged-in user; the ones taken are answered.
        s.service("ticket_orderLink", c -> {
            if (c.user == null) {
                return Server.sightStatus(600, "请先登录");
            }
            JSONArray taken = new JSONArray();
            JSONArray ids = c.b.getJSONArray("orderIds");
            synchronized (st) {
                for (int i = 0; ids != null && i < ids.size(); i++) {
                    JSONObject o = st.find(ORDERS, "orderId", ids.getString(i));
                    Integer owner = o == null ? null : o.getInteger("userId");
                    if (o != null && (owner == null || owner == c.user.userId)) {
                        o.put("userId", c.user.userId);
                        taken.add(ids.getString(i));
                    }
                }
            }
            JSONObject d = new JSONObject();
            d.put("successId", taken);
            return Server.sightOk(d);
        });
    }

    static JSONObject ticket(Store st, String pid, String priceId) {
        JSONObject t = st.find("sightTickets", "priceId", priceId);
        return t != null && t.getString("pid").equals(pid) ? t : null;
    }

    /** The ticket's calendar rule, when it is sold by visit date. */
    static JSONObject rule(Store st, String pid, String priceId) {
        JSONObject r = st.find("sightCalendars", "priceId", priceId);
        return r != null && r.getString("pid").equals(pid) ? r : null;
    }

    /** Date (yyyy-MM-dd) to unit price, from tomorrow for the rule's days, closed weekdays left out. */
    static Map<String, Integer> calendar(JSONObject rule, JSONObject t) {
        Map<String, Integer> out = new LinkedHashMap<String, Integer>();
        JSONArray closed = rule.getJSONArray("closedWeekdays");
        LocalDate today = LocalDate.now();
        for (int i = 1; i <= rule.getIntValue("days"); i++) {
            LocalDate day = today.plusDays(i);
            int weekday = day.getDayOfWeek().getValue() % 7 + 1;
            if (closed == null || !closed.contains(weekday)) {
                boolean weekend = weekday == 1 || weekday == 7;
                out.put(day.toString(), weekend && rule.containsKey("weekendPrice") ? rule.getIntValue("weekendPrice") : t.getIntValue("qunarPrice"));
            }
        }
        return out;
    }

    static JSONObject supplier(Store st, JSONObject t) {
        return st.find("sightSuppliers", "supplierId", t.getString("supplierId"));
    }

    /** The order asked for, when the caller owns it or names its contact mobile. */
    static JSONObject order(Store st, Server.Call c) {
        synchronized (st) {
            JSONObject o = st.find(ORDERS, "orderId", c.b.getString("orderId"));
            if (o == null) {
                return null;
            }
            boolean owner = c.user != null && Integer.valueOf(c.user.userId).equals(o.getInteger("userId"));
            String mobile = c.b.getString("mobile");
            return owner || (!empty(mobile) && mobile.equals(o.getString("contactPhone"))) ? o : null;
        }
    }

    static String statusDesc(JSONObject o) {
        String status = o.getString("status");
        return "unpaid".equals(status) ? "待支付" : "booked".equals(status) ? "预订成功" : "已取消";
    }

    /** An order as the list shows it: its total, and the visit date or else the validity. */
    static JSONObject list(JSONObject o) {
        String status = o.getString("status");
        JSONObject e = new JSONObject();
        for (String k : new String[] {"orderId", "orderTime", "ticketName"}) {
            e.put(k, o.get(k));
        }
        e.put("statusDesc", statusDesc(o));
        e.put("color", "unpaid".equals(status) ? 1 : "booked".equals(status) ? 3 : 2);
        e.put("mobile", o.getString("contactPhone"));
        e.put("price", o.getString("totalPrice"));
        e.put("date", o.getString("date") != null ? o.getString("date") : o.getString("invalidDate"));
        e.put("teamType", o.getString("date") != null ? 0 : 1);
        return e;
    }

    static JSONObject detail(Store st, Server.Call c, JSONObject o) {
        JSONObject d = new JSONObject(), sight = st.find("sights", "id", o.getString("sightId")), t = ticket(st, o.getString("pid"), o.getString("priceId"));
        JSONObject supplier = supplier(st, t);
        for (String k : new String[] {"orderId", "supplierId", "supplierName", "priceId", "pid", "ticketName", "contactName", "contactPhone"}) {
            d.put(k, o.get(k));
        }
        d.put("passergers", o.get("passengers"));
        for (String k : new String[] {"address", "city", "traffic", "restaurant"}) {
            d.put(k, sight.get(k));
        }
        d.put("point", MapApi.lngLat(sight.getString("point")));
        d.put("suplierPhone", supplier == null ? null : supplier.getString("phone"));
        d.put("qunarPhone", st.data.getString("sightServicePhone"));
        d.put("orderStatus", statusDesc(o));
        d.put("date", o.getString("date") != null ? o.getString("date") : o.getString("invalidDate"));
        d.put("dateTag", o.getString("date") != null ? 1 : 0);
        d.put("countStr", o.getIntValue("count") + "张");
        d.put("ticketPriceType", o.getString("typeName"));
        d.put("price", o.getString("price"));
        d.put("totalPrice", o.getString("totalPrice"));
        d.put("ticketType", o.getIntValue("ticketType") == 1 ? "在线支付" : "景区到付");
        d.put("pickupType", o.getString("pickType"));
        d.put("pickupTime", o.getString("pickTime"));
        d.put("pickupAddress", o.getString("pickAddress"));
        String status = o.getString("status");
        d.put("hasCoupon", "booked".equals(status));
        JSONArray actions = new JSONArray();
        if ("unpaid".equals(status)) {
            actions.add(action(1, null, "去支付", null));
            d.put("payInfo", payInfo(st, c, o.getIntValue("totalPrice")));
        }
        if (!"cancelled".equals(status)) {
            actions.add(action(2, "2", "取消订单", "确定要取消该订单吗？"));
        }
        d.put("actions", actions);
        return d;
    }

    /** The pay methods an unpaid order offers (served by PayApi). */
    static JSONObject payInfo(Store st, Server.Call c, int total) {
        JSONObject bank = new JSONObject(), plugin = new JSONObject(), p = new JSONObject();
        bank.put("menu", "银行卡支付");
        bank.put("venderId", "1");
        plugin.put("payType", "pluginwap");
        plugin.put("venderId", "9");
        plugin.put("menu", "支付宝网页支付");
        p.put("domain", "ticket");
        p.put("payAmount", String.valueOf(total));
        p.put("bankPayInfo", bank);
        JSONArray plugins = new JSONArray();
        plugins.add(plugin);
        p.put("pluginPayInfo", plugins);
        p.put("accountPayInfo", PayApi.accountPayInfo(st, c));
        return p;
    }

    private static JSONObject action(int actId, String act, String menu, String msg) {
        JSONObject a = new JSONObject();
        a.put("actId", actId);
        a.put("act", act);
        a.put("menu", menu);
        a.put("msg", msg);
        return a;
    }

    private static JSONObject info(String typeName, String content) {
        JSONObject i = new JSONObject();
        i.put("typeName", typeName);
        i.put("content", content);
        return i;
    }

    private static JSONArray passengers(String names, String idCards) {
        String[] n = empty(names) ? new String[0] : names.split(","), ids = empty(idCards) ? new String[0] : idCards.split(",");
        JSONArray out = new JSONArray();
        for (int i = 0; i < Math.max(n.length, ids.length); i++) {
            JSONObject p = new JSONObject();
            p.put("name", i < n.length ? n[i] : null);
            p.put("idCard", i < ids.length ? ids[i] : null);
            out.add(p);
        }
        return out;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
