/*
 * Replacement server (stand-in for the app's servers): goods lists, search suggestions and topic pages.
 * Goods come from the store's "goods"; a topic's product groups from "goodsTopics" (data-goods.json).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class GoodsApi {

    /** Goods a list page holds: the app asks for the next page only once it shows an 11th row. */
    static final int GOODS_PAGE = 11;
    /** Product groups a topic page holds. */
    static final int TOPIC_PAGE = 2;

    static void register(Server s) {
        final Store st = s.store;

        // On every host the app names for it: a city's goods by word, only-tour, price and days,
        // sorted by orderType (0 store order, 1 satisfaction, 2 sales), paged by qpage. Nothing here
        // gives 202 with the other cities that have matches and their counts.
        s.path("/goods/list", c -> {
            int cityId = c.qi("cityId", 0);
            String q = c.q("q") == null ? "" : c.q("q").trim();
            List<JSONObject> found = match(st, c, cityId, q);
            if (found.isEmpty()) {
                JSONArray cities = new JSONArray();
                for (Object o : st.array("cities")) {
                    JSONObject city = (JSONObject) o;
                    int n = match(st, c, city.getIntValue("id"), q).size();
                    if (n > 0 && city.getIntValue("id") != cityId) {
                        JSONObject e = new JSONObject();
                        e.put("cityId", city.getIntValue("id"));
                        e.put("name", city.getString("cityName"));
                        e.put("count", n);
                        cities.add(e);
                    }
                }
                cities.sort(Comparator.comparingInt(o -> -((JSONObject) o).getIntValue("count")));
                JSONObject r = Server.ok(cities);
                r.put("errcode", 202);
                return r;
            }
            int order = c.qi("orderType", 0);
            if (order == 1 || order == 2) {
                String key = order == 1 ? "goodcommentScore" : "saleCount";
                found.sort(Comparator.comparingInt(g -> -g.getIntValue(key)));
            }
            JSONArray data = new JSONArray();
            JSONObject pagination = page(found, c.qi("qpage", 1), GOODS_PAGE, data);
            for (int i = 0; i < data.size(); i++) {
                JSONObject g = (JSONObject) data.get(i), p = new JSONObject(), ext = new JSONObject();
                p.put("id", g.getLongValue("id"));
                // the matched word in <i>, which the list shows in colour
                p.put("name", q.isEmpty() ? g.getString("name") : g.getString("name").replace(q, "<i>" + q + "</i>"));
                p.put("mainPic", g.getString("mainPic"));
                p.put("productPrice", g.getIntValue("productPrice"));
                p.put("marketPrice", g.getIntValue("marketPrice"));
                p.put("saleCount", g.getIntValue("saleCount"));
                p.put("goodcommentScore", score(g));
                p.put("particularInfo", g.getString("particularInfo"));
                ext.put("detailUrl", detailUrl(g));
                ext.put("tourTime", g.getString("tourTime"));
                ext.put("shopTime", g.getString("shopTime"));
                ext.put("onlyTour", g.getBooleanValue("onlyTour") ? "纯玩" : "");
                p.put("extMap", ext);
                data.set(i, p);
            }
            return Server.ok(data, pagination);
        });

        // Names of the city's goods that hold the word.
        s.path("/suggestion", c -> {
            String q = c.q("q") == null ? "" : c.q("q").trim();
            JSONArray out = new JSONArray();
            for (Object o : st.array("goods")) {
                JSONObject g = (JSONObject) o;
                if (!q.isEmpty() && g.getIntValue("cityId") == c.qi("cityId", 0) && out.size() < 10
                        && (g.getString("name").contains(q) || String.valueOf(g.getString("keywords")).contains(q))) {
                    out.add(g.getString("name"));
                }
            }
            return Server.ok(out);
        });

        // A topic's product groups, paged by curPage; topsubdetail keeps the products of cityId.
        s.path("/prod/subdetail", c -> topic(st, c, 0));
        s.path("/prod/topsubdetail", c -> topic(st, c, c.qi("cityId", 0)));
    }

    /** The goods of city that pass the call's word, only-tour, price and day filters, in store order. */
    private static List<JSONObject> match(Store st, Server.Call c, int city, String q) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : st.array("goods")) {
            JSONObject g = (JSONObject) o;
            String text = g.getString("name") + " " + g.getString("keywords") + " " + g.getString("feature")
                    + " " + g.getString("supplierName");
            int price = g.getIntValue("productPrice"), days = g.getIntValue("travelDays");
            if (g.getIntValue("cityId") == city && text.contains(q)
                    && (!"1".equals(c.q("onlyTour")) || g.getBooleanValue("onlyTour"))
                    && price >= c.qi("priceMin", 0) && price <= c.qi("priceMax", Integer.MAX_VALUE)
                    && days >= c.qi("dayMin", 0) && days <= c.qi("dayMax", Integer.MAX_VALUE)) {
                out.add(g);
            }
        }
        return out;
    }

    /** Puts page (from 1) of all into out and returns its pagination; currentPage is always there. */
    static JSONObject page(List<?> all, int page, int size, JSONArray out) {
        int pages = Math.max(1, (all.size() + size - 1) / size);
        page = Math.max(1, page);
        int start = Math.min(all.size(), (page - 1) * size), end = Math.min(all.size(), start + size);
        out.addAll(all.subList(start, end));
        JSONObject p = new JSONObject();
        p.put("currentPage", page);
        p.put("hasNext", page < pages);
        p.put("hasPrevious", page > 1);
        p.put("nextPage", page + 1);
        p.put("previousPage", page - 1);
        p.put("pageEndRow", end == all.size());
        p.put("pageSize", size);
        p.put("pageStartRow", start);
        p.put("totalCount", all.size());
        p.put("totalPages", pages);
        return p;
    }

    private static JSONObject topic(Store st, Server.Call c, int city) {
        JSONObject t = st.find("goodsTopics", "id", c.qi("id", 0));
        if (t == null) {
            return Server.fail(404, "专题不存在");
        }
        List<JSONObject> groups = new ArrayList<JSONObject>();
        for (Object o : t.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            JSONArray products = new JSONArray();
            for (Object p : item.getJSONArray("products")) {
                JSONObject ref = (JSONObject) p, g = st.find("goods", "id", ref.get("id"));
                if (g != null && (city == 0 || g.getIntValue("cityId") == city)) {
                    JSONObject e = new JSONObject(), ext = new JSONObject();
                    e.put("reason", ref.getString("reason"));
                    e.put("id", g.getLongValue("id"));
                    e.put("name", g.getString("name"));
                    e.put("pic", g.getString("mainPic"));
                    e.put("marketPrice", g.getIntValue("marketPrice"));
                    e.put("price", g.getIntValue("productPrice"));
                    e.put("saleCount", g.getIntValue("saleCount"));
                    e.put("goodPress", score(g));
                    e.put("onlyPlay", g.getBooleanValue("onlyTour"));
                    e.put("tourTag", g.getString("tourTime"));
                    e.put("shoppingTag", g.getString("shopTime"));
                    e.put("feature", g.getString("feature"));
                    ext.put("detailUrl", detailUrl(g));
                    e.put("extMap", ext);
                    products.add(e);
                }
            }
            if (!products.isEmpty()) {
                JSONObject group = new JSONObject();
                group.put("itemId", item.getIntValue("itemId"));
                group.put("itemName", item.getString("itemName"));
                group.put("products", products);
                groups.add(group);
            }
        }
        JSONArray items = new JSONArray();
        JSONObject pagination = page(groups, c.qi("curPage", 1), TOPIC_PAGE, items);
        JSONObject d = new JSONObject();
        d.put("subjectItems", items);
        return Server.ok(d, pagination);
    }

    /** The store keeps satisfaction in percent; the app reads hundredths of a percent (9850 is 98.5%). */
    private static int score(JSONObject g) {
        return g.getIntValue("goodcommentScore") * 100;
    }

    static String detailUrl(JSONObject g) {
        return "http://client.tripguide.example/goods/detail?id=" + g.getLongValue("id");
    }
}
