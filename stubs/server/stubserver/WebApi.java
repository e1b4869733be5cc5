/*
 * Replacement server (stand-in for the app's servers): the plain web pages the app links to, and statistics.
 * Pages are small HTML built from the store; their links use the app's rules (qtp: commands for the JS
 * bridge, need_login=true, tel:, mailto:). Local offers and the texts of the plain pages are seeded in data-web.json.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

class WebApi {

    static void register(Server s) {
        final Store st = s.store;

        // Home tiles: the city's local people (man: every kind), or one kind of offer (car, room, tutor).
        for (final String kind : new String[] {"man", "car", "room", "tutor"}) {
            s.path("/local/" + kind, c -> {
                JSONObject city = st.find("cities", "id", c.q("cityId"));
                if (city == null) {
                    return page(c, "当地人", "<p>没有这个城市</p>");
                }
                StringBuilder b = new StringBuilder("<ul>");
                for (Object o : st.array("webLocal")) {
                    JSONObject l = (JSONObject) o;
                    if (l.getIntValue("cityId") == city.getIntValue("id") && (kind.equals("man") || kind.equals(l.getString("kind")))) {
                        Store.User u = st.userById(l.getIntValue("uid"));
                        b.append("<li><b>").append(esc(u.nickName)).append("</b> ").append(esc(l.getString("title")))
                                .append(" ¥").append(l.getIntValue("price")).append(' ')
                                .append(pm(u.userId, u.nickName, 2, null)).append("</li>");
                    }
                }
                b.append("</ul><h4>当地线路</h4>").append(goodsList(st, "cityId", city.get("id")));
                return page(c, city.getString("cityName") + "当地人", b.toString());
            });
        }

        s.path("/goods/detail", c -> {
            JSONObject g = st.find("goods", "id", c.q("id"));
            if (g == null) {
                return page(c, "商品", "<p>商品不存在</p>");
            }
            long id = g.getLongValue("id");
            String supplier = g.getString("supplierName");
            return page(c, g.getString("name"), "<p>" + esc(g.getString("feature")) + "</p><p>¥" + g.getIntValue("productPrice")
                    + " <del>¥" + g.getIntValue("marketPrice") + "</del> " + g.getIntValue("travelDays") + "天 已售"
                    + g.getIntValue("saleCount") + "</p><p><a href=\"http://client.example/supplier/detail?id=" + g.get("supplierId")
                    + "\">" + esc(supplier) + "</a> " + pm(g.getIntValue("supplierId"), supplier, 1, String.valueOf(id))
                    + " <a href=\"qtp:?type=consult&uid=" + g.get("supplierId") + "&username=" + enc(supplier) + "&productname="
                    + enc(g.getString("name")) + "&originDesc=" + id + "\">咨询</a></p><p><a href=\"" + BuyApi.T
                    + "/order/edit-order?productId=" + id + "&need_login=true\">预订</a></p>");
        });

        // Reached after a login asked for by a need_login=true booking link (QWebView.goNewUrl).
        s.path("/order/edit-order", c -> {
            JSONObject g = st.find("goods", "id", c.q("productId"));
            if (g == null || c.user == null) {
                return page(c, "预订", g == null ? "<p>商品不存在</p>" : "<p>请先登录</p>");
            }
            return page(c, "预订：" + g.getString("name"), "<p>" + esc(c.user.nickName) + "，成人价 ¥" + g.getIntValue("productPrice")
                    + "，请联系商家确认出行日期。</p><p>" + pm(g.getIntValue("supplierId"), g.getString("supplierName"), 1,
                    g.getString("id")) + "</p>");
        });

        s.path("/spot/detail", c -> {
            for (Object o : st.array("cities")) {
                JSONObject city = (JSONObject) o;
                for (Object h : city.getJSONArray("hotSpots")) {
                    JSONObject spot = (JSONObject) h;
                    if (spot.getString("id").equals(c.q("id"))) {
                        StringBuilder b = new StringBuilder();
                        for (Object g : st.array("goods")) {
                            JSONObject good = (JSONObject) g;
                            if (good.getIntValue("cityId") == city.getIntValue("id") && good.getString("name").contains(spot.getString("name"))) {
                                b.append(goodLink(good));
                            }
                        }
                        return page(c, spot.getString("name"), "<p>" + esc(city.getString("cityName")) + "</p><h4>相关线路</h4><ul>"
                                + b + "</ul>");
                    }
                }
            }
            return page(c, "景点", "<p>景点不存在</p>");
        });

        s.path("/supplier/detail", c -> {
            JSONObject any = st.find("goods", "supplierId", c.q("id"));
            if (any == null) {
                return page(c, "商家", "<p>商家不存在</p>");
            }
            String name = any.getString("supplierName");
            return page(c, name, "<p>" + pm(any.getIntValue("supplierId"), name, 1, null) + "</p>"
                    + goodsList(st, "supplierId", any.get("supplierId")));
        });

        s.path("/other/invite-supplier", c -> {
            JSONObject inv = st.data.getJSONObject("webPages");
            return page(c, "邀请商家入驻", "<p>" + esc(inv.getString("invite")) + "</p><p><a href=\"tel:" + inv.getString("tel") + "\">"
                    + inv.getString("tel") + "</a></p><p><a href=\"mailto:" + inv.getString("mail") + "\">" + inv.getString("mail")
                    + "</a></p>");
        });

        // An order's "see the replies" page (BuyApi's rateReplyUrl): the product's comments with their replies.
        s.path("/rate/view", c -> {
            JSONObject g = st.find("goods", "id", c.q("productId"));
            StringBuilder b = new StringBuilder("<ul>");
            for (Object o : st.array("comments")) {
                JSONObject m = (JSONObject) o;
                if (g != null && g.getString("id").equals(m.getString("productId"))) {
                    b.append("<li><b>").append(esc(m.getString("nick"))).append("</b> ").append(esc(m.getString("content")));
                    for (Object r : m.getJSONArray("replies")) {
                        b.append("<br>").append(esc(((JSONObject) r).getString("nick"))).append("：")
                                .append(esc(((JSONObject) r).getString("content")));
                    }
                    b.append("</li>");
                }
            }
            return page(c, g == null ? "评价" : g.getString("name") + "的评价", b + "</ul>");
        });

        // StatisticsMgr's upload {ua, logs[]}; each log is kept with the ua it came with.
        s.path("/native-log", c -> {
            JSONObject body = c.json();
            JSONArray logs = body == null ? null : body.getJSONArray("logs");
            if (logs == null) {
                return Server.fail(400, "no logs");
            }
            JSONArray kept = st.array("webStatLogs");
            synchronized (kept) {
                for (Object o : logs) {
                    JSONObject log = (JSONObject) o;
                    log.put("ua", body.getJSONObject("ua"));
                    kept.add(log);
                }
            }
            return Server.ok(logs.size());
        });
    }

    static String page(Server.Call c, String title, String body) {
        c.contentType = "text/html; charset=utf-8";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    /**
     * A private-message link, handed to the app's JS bridge (or, without one, followed as a qtp: link):
     * originSubType 1 a supplier (desc: the product id), 2 a person.
     */
    static String pm(int uid, String name, int subType, String desc) {
        return "<a href=\"qtp:?type=pm&uid=" + uid + "&username=" + enc(name) + "&originSubType=" + subType
                + (desc == null ? "" : "&originDesc=" + desc) + "\" onclick=\"android_app.notify(this.href);return false\">私信</a>";
    }

    static String goodsList(Store st, String key, Object value) {
        StringBuilder b = new StringBuilder("<ul>");
        for (Object o : st.array("goods")) {
            JSONObject g = (JSONObject) o;
            if (String.valueOf(g.get(key)).equals(String.valueOf(value))) {
                b.append(goodLink(g));
            }
        }
        return b.append("</ul>").toString();
    }

    static String goodLink(JSONObject g) {
        return "<li><a href=\"" + GoodsApi.detailUrl(g) + "\">" + esc(g.getString("name")) + "</a> ¥"
                + g.getIntValue("productPrice") + "</li>";
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
