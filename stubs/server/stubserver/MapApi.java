/*
 * Replacement server (stand-in for the app's servers): location, ads and logging of the sight part.
 * location: the address of the nearest district of the store ("mapDistricts", data-map.json) within 50 km.
 * logger: each event is kept in the store's "mapLogs". login: the client login's ad slots ("mapAds").
 * The ad service is not rebuilt: /ad/show answers no ad (an empty body), or for a slot with a click target
 * one plain placeholder in the text format the app's ad view reads, whose image /ad/img draws in one colour.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

class MapApi {

    static final String AD = "http://client.host.example/ad/";

    /** A sight's "lat,lng" as the map screens read a detail's point: "lng,lat" (null stays null). */
    static String lngLat(String latLng) {
        return latLng == null ? null : latLng.substring(latLng.indexOf(',') + 1) + "," + latLng.substring(0, latLng.indexOf(','));
    }

    static void register(Server s) {
        final Store st = s.store;

        s.service("location", c -> {
            double[] at = SightBrowseApi.point(c.b.getString("latitude") + "," + c.b.getString("longitude"));
            JSONObject best = null;
            double bestKm = 50;
            for (Object o : st.array("mapDistricts")) {
                double km = at == null ? -1 : SightBrowseApi.km(at, SightBrowseApi.point(((JSONObject) o).getString("point")));
                if (km >= 0 && km < bestKm) {
                    best = (JSONObject) o;
                    bestKm = km;
                }
            }
            if (best == null) {
                return Server.sightStatus(1, "无法获取您的位置");
            }
            JSONObject city = st.find("cities", "id", best.get("cityId"));
            JSONObject detail = new JSONObject();
            detail.put("cityName", city.getString("cityName"));
            detail.put("cityUrl", city.getString("quanpin"));
            JSONObject data = new JSONObject();
            data.put("address", best.getString("address"));
            data.put("addrDetail", detail);
            return Server.sightOk(data);
        });

        s.service("logger", c -> {
            JSONObject event = new JSONObject();
            for (String k : new String[] {"type", "from", "feedLog", "data"}) {
                event.put(k, c.b.get(k));
            }
            event.put("uid", c.c.getString("uid"));
            event.put("time", System.currentTimeMillis());
            synchronized (st) {
                st.array("mapLogs").add(event);
            }
            return Server.sightStatus(0, "");
        });

        s.service("login", c -> {
            JSONArray ads = new JSONArray();
            for (Object o : st.array("mapAds")) {
                JSONObject ad = (JSONObject) o, info = new JSONObject();
                info.put("local", ad.getIntValue("local"));
                info.put("name", ad.getString("name"));
                info.put("btnClose", ad.getBooleanValue("btnClose"));
                info.put("adUrl", AD + "show?local=" + ad.getIntValue("local"));
                ads.add(info);
            }
            JSONObject data = new JSONObject();
            data.put("adList", ads);
            return Server.sightOk(data);
        });

        s.path("/ad/show", c -> {
            c.contentType = "text/plain; charset=utf-8";
            JSONObject ad = st.find("mapAds", "local", c.q("local"));
            if (ad == null || ad.getString("click") == null) {
                return "";
            }
            return "imageURL=" + AD + "img?local=" + ad.getIntValue("local") + "&size=" + c.q("size") + "\n"
                    + "clickURL=" + ad.getString("click");
        });

        // the slot's colour at the size the view asked for ("320x44")
        s.path("/ad/img", c -> {
            JSONObject ad = st.find("mapAds", "local", c.q("local"));
            String[] size = String.valueOf(c.q("size")).split("x");
            if (ad == null || size.length != 2) {
                return null;
            }
            BufferedImage img = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_RGB);
            int rgb = Integer.parseInt(ad.getString("color"), 16);
            for (int x = 0; x < img.getWidth(); x++) {
                for (int y = 0; y < img.getHeight(); y++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            c.contentType = "image/png";
            return out.toByteArray();
        });

        s.path("/ad/click", c -> {
            JSONObject ad = st.find("mapAds", "local", c.q("local"));
            c.contentType = "text/html; charset=utf-8";
            return ad == null ? null : "<html><body><h3>" + ad.getString("name") + "</h3></body></html>";
        });
    }
}
