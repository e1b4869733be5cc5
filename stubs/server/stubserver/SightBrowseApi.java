/*
 * Replacement server (stand-in for the app's servers): the sight ticket search, details, images and prices.
 * Sights come from the store's "sights", their tickets from "sightTickets" (data-sight.json); images are
 * files of the app's assets, served at /pic/ (HomeApi).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

class SightBrowseApi {

    /** The page size when the app asks for none. */
    static final int PAGE = 10;
    static final String IMG = "http://client.host.example/pic/";

    static void register(Server s) {
        final Store st = s.store;

        // Sights by id, by the words of name (each in the city, name or address), or near the
        // point; kept to the chosen filters and to sellable ones (isSell 1); sorted, paged.
        s.service("ticket_searchlist", c -> {
            JSONObject b = c.b;
            String id = b.getString("id"), name = b.getString("name") == null ? "" : b.getString("name").trim();
            double[] at = point(b.getString("point"));
            boolean byId = id != null && !id.isEmpty(), near = !byId && name.isEmpty() && at != null;
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (Object o : st.array("sights")) {
                JSONObject sight = (JSONObject) o;
                boolean hit = byId ? id.equals(sight.getString("id")) : near || !name.isEmpty();
                for (String word : byId || near ? new String[0] : name.split("\\s+")) {
                    hit &= (sight.getString("city") + sight.getString("name") + sight.getString("address")).contains(word);
                }
                if (hit) {
                    found.add(sight);
                }
            }
            // the filters offer what the matched sights hold
            JSONArray filters = new JSONArray();
            String[][] kinds = {{"level", "景点级别"}, {"theme", "景点主题"}};
            for (String[] kind : kinds) {
                TreeSet<String> values = new TreeSet<String>(Comparator.reverseOrder());
                for (JSONObject sight : found) {
                    if (sight.getString(kind[0]) != null && !sight.getString(kind[0]).isEmpty()) {
                        values.add(sight.getString(kind[0]));
                    }
                }
                JSONObject f = new JSONObject();
                f.put("name", kind[0]);
                f.put("display", kind[1]);
                List<String> v = new ArrayList<String>(values);
                v.add(0, "不限");
                f.put("values", v);
                filters.add(f);
            }
            JSONArray chosen = b.getJSONArray("filter");
            // a nearby search (no id, no words) keeps to the distance chosen
            double km = near ? distanceLimit(b.getString("distance")) : -1;
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject sight : found) {
                boolean keep = b.getIntValue("isSell") != 1 || tickets(st, sight.getString("id"), true).size() > 0;
                for (int i = 0; chosen != null && i < chosen.size(); i++) {
                    JSONArray values = chosen.getJSONObject(i).getJSONArray("values");
                    if (values != null && !values.isEmpty() && !values.contains("不限")) {
                        keep &= values.contains(sight.getString(chosen.getJSONObject(i).getString("name")));
                    }
                }
                if (keep && (km < 0 || km(at, point(sight.getString("point"))) <= km)) {
                    list.add(sight);
                }
            }
            String sort = b.getString("sort");
            if ("priceAsc".equals(sort) || "priceDesc".equals(sort)) {
                // sights without a price go last
                Comparator<JSONObject> byPrice = Comparator.comparingInt(o -> price(st, o) < 0 ? Integer.MAX_VALUE : price(st, o));
                list.sort("priceAsc".equals(sort) ? byPrice : Comparator.comparingInt(o -> -price(st, o)));
            } else if (at != null && ("distance".equals(sort) || near && (sort == null || sort.isEmpty()))) {
                list.sort(Comparator.comparingDouble(o -> km(at, point(o.getString("point")))));
            }
            int start = Math.max(0, b.getIntValue("start")), count = b.getIntValue("count") > 0 ? b.getIntValue("count") : PAGE;
            JSONArray rows = new JSONArray();
            for (JSONObject sight : list.subList(Math.min(start, list.size()), Math.min(start + count, list.size()))) {
                JSONObject r = brief(st, sight);
                r.put("address", sight.getString("address"));
                r.put("imgURL", IMG + first(sight));
                r.put("activitys", sight.get("activitys"));
                rows.add(r);
            }
            JSONArray sorts = new JSONArray();
            String[][] sortNames = at == null ? new String[][] {{"默认排序", ""}, {"价格从低到高", "priceAsc"}, {"价格从高到低", "priceDesc"}}
                    : new String[][] {{"默认排序", ""}, {"价格从低到高", "priceAsc"}, {"价格从高到低", "priceDesc"}, {"距离最近", "distance"}};
            for (String[] so : sortNames) {
                JSONObject o = new JSONObject();
                o.put("name", so[0]);
                o.put("value", so[1]);
                sorts.add(o);
            }
            JSONObject data = new JSONObject();
            data.put("totalCount", list.size());
            data.put("list", rows);
            data.put("filter", filters);
            data.put("sort", sorts);
            if (at != null) {
                data.put("distances", new String[] {"1KM", "3KM", "5KM", "10KM", "不限"});
            }
            JSONObject r = Server.sightOk(data);
            if (list.isEmpty()) {
                r.getJSONObject("bstatus").put("des", "没有找到符合条件的景点");
            }
            return r;
        });

        // Cities and sights whose name (or pinyin initials) begins with the key.
        s.service("ticket_suggest", c -> {
            String key = c.b.getString("key") == null ? "" : c.b.getString("key").trim().toLowerCase();
            JSONArray out = new JSONArray();
            if (!key.isEmpty()) {
                for (Object o : st.array("cities")) {
                    JSONObject city = (JSONObject) o;
                    String n = city.getString("cityName");
                    if ((n.startsWith(key) || city.getString("quanpin").startsWith(key) || city.getString("jianpin").startsWith(key))
                            && st.find("sights", "city", n) != null) {
                        JSONObject e = new JSONObject();
                        e.put("name", n);
                        e.put("pinyin", city.getString("quanpin"));
                        e.put("py", city.getString("jianpin"));
                        out.add(e);
                    }
                }
                for (Object o : st.array("sights")) {
                    JSONObject sight = (JSONObject) o;
                    if (sight.getString("name").startsWith(key) || sight.getString("py").startsWith(key)) {
                        JSONObject e = new JSONObject();
                        e.put("id", sight.getString("id"));
                        e.put("name", sight.getString("name"));
                        e.put("py", sight.getString("py"));
                        e.put("belongCity", sight.getString("city"));
                        out.add(e);
                    }
                }
            }
            JSONObject data = new JSONObject();
            data.put("suggestList", out.size() > 10 ? new JSONArray(out.subList(0, 10)) : out);
            return Server.sightOk(data);
        });

        // The cities with the most sights.
        s.service("ticket_hotcity", c -> {
            Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
            for (Object o : st.array("sights")) {
                counts.merge(((JSONObject) o).getString("city"), 1, Integer::sum);
            }
            List<String> names = new ArrayList<String>(counts.keySet());
            names.sort(Comparator.comparingInt(n -> -counts.get(n)));
            JSONArray hot = new JSONArray();
            for (String n : names) {
                JSONObject h = new JSONObject();
                h.put("name", n);
                hot.add(h);
            }
            JSONObject data = new JSONObject();
            data.put("hotList", hot);
            return Server.sightOk(data);
        });

        // The sight asked for, with its distance from the point sent.
        s.service("ticket_detail", c -> {
            JSONObject sight = st.find("sights", "id", c.b.getString("id"));
            if (sight == null) {
                return Server.sightStatus(1, "没有找到该景点");
            }
            JSONObject d = brief(st, sight);
            d.put("city", sight.getString("city"));
            d.put("point", MapApi.lngLat(sight.getString("point")));
            d.put("imgURL", IMG + first(sight));
            d.put("imgCount", imgs(sight).size());
            for (String k : new String[] {"address", "openTime", "usefulInfo", "restaurant", "ent", "traffic", "park"}) {
                d.put(k, sight.get(k));
            }
            d.put("introduction", sight.getString("intro"));
            double[] at = point(c.b.getString("point"));
            if (at != null) {
                d.put("distance", String.format(Locale.ROOT, "距您%.1f公里", km(at, point(sight.getString("point")))));
            }
            return Server.sightOk(d);
        });

        // The sight's images.
        s.service("ticket_imgList", c -> {
            JSONObject sight = st.find("sights", "id", c.b.getString("id"));
            if (sight == null) {
                return Server.sightStatus(1, "没有找到该景点");
            }
            JSONArray out = new JSONArray();
            for (String f : imgs(sight)) {
                JSONObject img = new JSONObject();
                img.put("small", IMG + f);
                img.put("big", IMG + f);
                out.add(img);
            }
            JSONObject data = new JSONObject();
            data.put("imgs", out);
            return Server.sightOk(data);
        });

        // The sight's tickets, grouped by type name, the cheapest group's lowest price shown.
        s.service("ticket_priceList", c -> {
            Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
            List<JSONObject> all = tickets(st, c.b.getString("id"), false);
            for (JSONObject t : all) {
                JSONObject g = groups.get(t.getString("typeName"));
                if (g == null) {
                    g = new JSONObject();
                    g.put("typeName", t.getString("typeName"));
                    g.put("desc", t.getString("desc"));
                    g.put("tickets", new JSONArray());
                    groups.put(t.getString("typeName"), g);
                }
                JSONObject o = new JSONObject();
                o.put("qunarPrice", t.getString("qunarPrice"));
                o.put("marketPrice", t.getString("marketPrice"));
                o.put("pid", t.getString("pid"));
                o.put("priceId", t.getString("priceId"));
                o.put("classfiy", t.getString("classify"));
                o.put("extra", t.getString("sightId"));
                o.put("ticketType", t.getIntValue("ticketType"));
                o.put("supplierName", t.getString("supplierName"));
                o.put("activitys", t.get("activitys"));
                g.getJSONArray("tickets").add(o);
                if (g.getString("lowelPrice") == null || t.getIntValue("qunarPrice") < g.getIntValue("lowelPrice")) {
                    g.put("lowelPrice", t.getString("qunarPrice"));
                    // the group shows the label as is; the list adds 折 itself
                    String off = discount(t.getIntValue("qunarPrice"), t.getIntValue("marketPrice"));
                    g.put("discount", off == null ? null : off + "折");
                }
            }
            JSONObject data = new JSONObject();
            data.put("totalCount", all.size());
            data.put("priceList", new ArrayList<JSONObject>(groups.values()));
            return Server.sightOk(data);
        });

        // A ticket's booking rules, or a refusal when it is closed for booking.
        s.service("ticket_preOrder", c -> {
            JSONObject t = SightOrderApi.ticket(st, c.b.getString("pid"), c.b.getString("priceId"));
            if (t == null) {
                return Server.sightStatus(1, "没有找到该门票");
            }
            if (!t.getBooleanValue("open")) {
                return Server.sightStatus(2, "该门票暂停预订，请选择其他门票");
            }
            JSONObject sight = st.find("sights", "id", t.getString("sightId"));
            JSONObject d = new JSONObject();
            for (String k : new String[] {"ticketType", "maxCount", "minCount", "pickType", "pickTime", "pickAddress", "invalidDate",
                    "refundDesc", "isNeedPassengerName", "isNeedPassengerIdCard", "isContactName", "isContactPhone", "isIdCard", "pid",
                    "classify", "lastBookingTime", "supplierId", "priceId"}) {
                d.put(k, t.get(k));
            }
            d.put("ticketName", sight.getString("name") + t.getString("typeName"));
            d.put("tickeTypeDesc", t.getIntValue("ticketType") == 1 ? "在线支付" : "景区到付");
            // a ticket sold by date is priced by its calendar (SightOrderApi): without a price the
            // order form asks for the visit date
            if (SightOrderApi.rule(st, t.getString("pid"), t.getString("priceId")) == null) {
                d.put("price", t.getString("qunarPrice"));
            }
            d.put("extra", t.getString("sightId"));
            return Server.sightOk(d);
        });
    }

    /** A sight's tickets, or only those open for booking. */
    static List<JSONObject> tickets(Store st, String sightId, boolean open) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : st.array("sightTickets")) {
            JSONObject t = (JSONObject) o;
            if (t.getString("sightId").equals(sightId) && (!open || t.getBooleanValue("open"))) {
                out.add(t);
            }
        }
        return out;
    }

    /** The lowest price of a sight's open tickets, its market price, or -1. */
    static int price(Store st, JSONObject sight) {
        int low = -1;
        for (JSONObject t : tickets(st, sight.getString("id"), true)) {
            low = low < 0 ? t.getIntValue("qunarPrice") : Math.min(low, t.getIntValue("qunarPrice"));
        }
        return low >= 0 ? low : sight.containsKey("marketPrice") ? sight.getIntValue("marketPrice") : -1;
    }

    /** What the list and the detail share: type 1 (bookable) with prices from the open tickets, else the seed's type. */
    static JSONObject brief(Store st, JSONObject sight) {
        JSONObject r = new JSONObject();
        r.put("id", sight.getString("id"));
        r.put("name", sight.getString("name"));
        r.put("level", sight.getString("level"));
        List<JSONObject> open = tickets(st, sight.getString("id"), true);
        if (open.isEmpty()) {
            r.put("type", sight.getIntValue("type"));
            r.put("marketPrice", sight.getString("marketPrice"));
        } else {
            int market = Integer.MAX_VALUE, low = Integer.MAX_VALUE;
            for (JSONObject t : open) {
                market = Math.min(market, t.getIntValue("marketPrice"));
                low = Math.min(low, t.getIntValue("qunarPrice"));
            }
            r.put("type", 1);
            r.put("qunarPrice", String.valueOf(low));
            r.put("marketPrice", String.valueOf(market));
            r.put("discount", discount(low, market));
        }
        return r;
    }

    static String discount(int price, int market) {
        return price < market ? String.format(Locale.ROOT, "%.1f", price * 10.0 / market) : null;
    }

    static List<String> imgs(JSONObject sight) {
        List<String> out = new ArrayList<String>();
        JSONArray a = sight.getJSONArray("imgs");
        for (int i = 0; a != null && i < a.size(); i++) {
            out.add(a.getString(i));
        }
        if (out.isEmpty()) {
            out.add("index_spot.png");
        }
        return out;
    }

    static String first(JSONObject sight) {
        return imgs(sight).get(0);
    }

    /** "lat,lng" as numbers, or null. */
    static double[] point(String p) {
        try {
            String[] ll = p.split(",");
            return new double[] {Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim())};
        } catch (Exception e) {
            return null;
        }
    }

    /** "10KM" as 10, anything else (不限) as no limit. */
    static double distanceLimit(String d) {
        try {
            return Double.parseDouble(d.toUpperCase().replace("KM", "").trim());
        } catch (Exception e) {
            return -1;
        }
    }

    static double km(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }
}
