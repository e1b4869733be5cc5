/*
 * Replacement server (stand-in for the app's servers): the start path of the dangdi app. Account check,
 * password login, the located city, a city's home index and the city list, from the store.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class HomeApi {

    static void register(Server s) {
        final Store st = s.store;

        // The logged-in user, or a visitor id (QunarGlobal) for one who is not.
        s.path("/user/verify-account", c -> {
            if (c.user != null) {
                return Server.ok(c.user.info());
            }
            if (!c.cookies.containsKey("QunarGlobal")) {
                c.setCookies.add("QunarGlobal=" + st.nextId() + "; Path=/");
            }
            return Server.fail(40001, "未登录");
        });

        // Login by mobile and password, over https only; sets the cookies the app reads.
        s.path("/user/login", c -> {
            if (!c.secure) {
                return Server.fail(40005, "密码须经安全连接发送");
            }
            JSONObject req = c.json();
            Store.User u = st.userByMobile(req.getString("mobile"));
            if (!st.checkPassword(u, req.getString("password"))) {
                return Server.fail(40002, "手机号或密码错误");
            }
            st.login(u, c);
            return Server.ok(u.info());
        });

        // Pictures the store's data names (http://client.example/pic/NAME): the app's own placeholder images.
        s.path("/pic/*", c -> {
            java.io.File f = new java.io.File("src/main/assets", c.path.substring("/pic/".length()).replace("/", ""));
            c.contentType = "image/png";
            return f.isFile() ? java.nio.file.Files.readAllBytes(f.toPath()) : null;
        });

        // The city this machine is in (data "location"); 44000 when none is known.
        s.path("/prod/location", c -> {
            JSONObject city = st.find("cities", "id", st.data.getJSONObject("location").get("cityId"));
            if (city == null) {
                return Server.fail(44000, "定位失败");
            }
            JSONObject d = new JSONObject();
            d.put("cityId", city.getIntValue("id"));
            d.put("cityName", city.getString("cityName"));
            return Server.ok(d);
        });

        // Every city with its counts.
        s.path("/other/hotcity-list2", c -> {
            JSONArray out = new JSONArray();
            for (Object o : st.array("cities")) {
                JSONObject city = (JSONObject) o;
                JSONObject e = new JSONObject();
                for (String k : new String[] {"cityName", "initial", "id", "quanpin", "jianpin", "bkImgUrl"}) {
                    e.put(k, city.get(k));
                }
                int products = 0, sales = 0;
                for (Object g : st.array("goods")) {
                    if (((JSONObject) g).getIntValue("cityId") == city.getIntValue("id")) {
                        products++;
                        sales += ((JSONObject) g).getIntValue("saleCount");
                    }
                }
                e.put("productsCount", products);
                e.put("salesCount", String.valueOf(sales));
                out.add(e);
            }
            return Server.ok(out);
        });

        // A city's home: tiles' URLs, banners, hot spots, recommended goods, subjects.
        s.path("/prod/select-v2", c -> {
            JSONObject city = st.find("cities", "id", c.q("cityId"));
            if (city == null) {
                return Server.fail(404, "没有这个城市");
            }
            JSONObject d = new JSONObject();
            d.put("cityId", city.getIntValue("id"));
            d.put("cityName", city.getString("cityName"));
            for (String k : new String[] {"extMap", "topSubjects", "hotSpots", "subjects"}) {
                d.put(k, city.get(k));
            }
            JSONArray products = new JSONArray();
            for (Object o : st.array("goods")) {
                JSONObject g = (JSONObject) o;
                if (g.getIntValue("cityId") == city.getIntValue("id") && g.getBooleanValue("recommend")) {
                    JSONObject p = new JSONObject();
                    p.put("name", g.getString("name"));
                    p.put("prodcutId", g.getLongValue("id"));
                    p.put("mainPic", g.getString("mainPic"));
                    p.put("marketPrice", g.getIntValue("marketPrice"));
                    p.put("feature", g.getString("feature"));
                    p.put("supplierName", g.getString("supplierName"));
                    p.put("onlyPlay", g.getBooleanValue("onlyTour"));
                    p.put("tourTag", g.getString("tourTime"));
                    p.put("shoppingTag", g.getString("shopTime"));
                    JSONObject ext = new JSONObject();
                    ext.put("detailUrl", GoodsApi.detailUrl(g));
                    p.put("extMap", ext);
                    products.add(p);
                }
            }
            d.put("products", products);
            return Server.ok(d);
        });
    }
}
