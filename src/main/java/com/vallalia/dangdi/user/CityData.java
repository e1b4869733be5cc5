/*
 * Turns server JSON responses into in-memory city data: a list of cities and the content of one
 * city's index page. parseCities refills cities, while parseCityIndex builds indexCity and refills
 * banners from topSubjects, scenicsList from hotSpots, adGoods from products and subjects. Getters
 * hand back the live list objects, so callers see every later clear and add. Optional fields
 * default through opt* reads, but a missing required key throws, and parsing stops with the lists
 * only partly filled.
 */
package com.vallalia.dangdi.user;

import com.vallalia.dangdi.bean.City;
import com.vallalia.dangdi.bean.CityForList;
import com.vallalia.dangdi.bean.Goods;
import com.vallalia.dangdi.bean.IndexSubject;
import com.vallalia.dangdi.bean.Scenic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityData {
	private City indexCity = null;
	private List<Scenic> scenicsList = new ArrayList<Scenic>();
	private List<CityForList> cities = new ArrayList<CityForList>();
	private List<Goods> adGoods = new ArrayList<Goods>();
	private List<IndexSubject> subjects = new ArrayList<IndexSubject>();

	public List<Goods> getAdGoods() {
		return adGoods;
	}

	public List<CityForList> getCities() {
		return cities;
	}

	public City getIndexCity() {
		return indexCity;
	}

	public List<Scenic> getScenicsList() {
		return scenicsList;
	}

	public List<IndexSubject> getSubjects() {
		return subjects;
	}

	public void parseCities(String response) {
		// Clearing comes first, so a malformed response leaves the list empty or holding only the
		// entries parsed before the failure.
		cities.clear();
		try {
			JSONArray jsonArray = new JSONArray(response);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				CityForList city = new CityForList();
				city.setName(jsonObj.optString("cityName"));
				city.setAlpha(jsonObj.optString("initial"));
				city.setId(jsonObj.optInt("id"));
				city.setQuanpin(jsonObj.optString("quanpin"));
				city.setJianpin(jsonObj.optString("jianpin"));
				city.setProductCount(jsonObj.optString("productsCount"));
				city.setSalesCount(jsonObj.optString("salesCount"));
				city.setUrl(jsonObj.optString("bkImgUrl"));
				// The same "initial" key feeds both alpha and initial.
				city.setInitial(jsonObj.optString("initial"));
				cities.add(city);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void parseCityIndex(String response) {
		try {
			JSONObject jsonObj = new JSONObject(response);
			City city = new City();
			// If cityId is missing, the exception skips everything below, so indexCity and all
			// lists keep their previous contents.
			int cityId = jsonObj.getInt("cityId");
			String cityName = jsonObj.optString("cityName");
			city.setId(cityId);
			city.setName(cityName);
			// indexCity is stored before extMap is read, and the URL assignments below change that
			// same stored object.
			setIndexCity(city);
			if (jsonObj.optJSONObject("extMap") != null) {
				city.setLocalUrl(jsonObj.optJSONObject("extMap").optString(
						"localManUrl"));
				city.localmanCarUrl = jsonObj.optJSONObject("extMap")
						.optString("localManCarUrl");
				city.localmanRoomUrl = jsonObj.optJSONObject("extMap")
						.optString("localManRoomUrl");
				city.localmanTutorUrl = jsonObj.optJSONObject("extMap")
						.optString("localManTutorUrl");
			}
			scenicsList.clear();
			adGoods.clear();
			subjects.clear();
			banners.clear();
			
			// Top subjects go into banners, not into subjects.
			JSONArray topSubjects = jsonObj.optJSONArray("topSubjects");
			if (topSubjects != null) {
				for (int i = 0; i < topSubjects.length(); i++) {
					JSONObject jo = topSubjects.optJSONObject(i);
					IndexSubject is = new IndexSubject();
					is.id = jo.optLong("id");
					is.name = jo.optString("name");
					is.imgUrl = jo.optString("logo");
					is.type = jo.optString("type");
					is.description = jo.optString("desc");
					is.bigLogo = jo.optString("bigLogo");
					
					if (jo.optJSONObject("extMap") != null) {
						is.webGoUrl = jo.optJSONObject("extMap").optString("webGoUrl");
					}
					
					banners.add(is);
				}
			}
			
			JSONArray hotSpots = jsonObj.optJSONArray("hotSpots");
			if (hotSpots != null) {
				for (int i = 0; i < hotSpots.length(); i++) {
					JSONObject jo = hotSpots.optJSONObject(i);
					int id = jo.optInt("id");
					String name = jo.optString("name");
					String picPath = jo.optString("picPath");
					String url = jo.optString("url");
					Scenic s = new Scenic(id, name, picPath, url);
					scenicsList.add(s);
				}
			}
			JSONArray products = jsonObj.optJSONArray("products");
			// name, prodcutId, extMap.detailUrl and mainPic are required reads. If one is missing,
			// the loop stops, adGoods stays partial and subjects stays empty because its section
			// is never reached.
			if (products != null && products.length() > 0) {
				for (int i = 0; i < products.length(); i++) {
					JSONObject jo = (JSONObject) products.get(i);
					Goods goods = new Goods();
					goods.setName(jo.getString("name"));
					goods.setId(jo.getLong("prodcutId"));
					goods.setUrl(jo.getJSONObject("extMap").getString(
							"detailUrl"));
					goods.setTourTime(jo.optString("tourTag"));
					goods.setShopTime(jo.optString("shoppingTag"));
					// The boolean onlyPlay is stored as the string "true" or "false".
					goods.setOnlyTour(jo.optBoolean("onlyPlay") ? "true"
							: "false");
					goods.setSpecialObj(jo.optString("feature"));
					goods.setSupplier(jo.optString("supplierName"));
					goods.setmarketPrice(jo.optInt("marketPrice"));
					goods.setHeadImg(jo.getString("mainPic"));
					adGoods.add(goods);
				}
			}
			// This local array hides the field of the same name, so the field is reached through
			// this.subjects.
			JSONArray subjects = jsonObj.optJSONArray("subjects");
			if (subjects != null && subjects.length() > 0) {
				for (int i = 0; i < subjects.length(); i++) {
					JSONObject jo = (JSONObject) subjects.get(i);
					IndexSubject is = new IndexSubject();
					is.setId(jo.optInt("id"));
					is.setName(jo.optString("name"));
					is.setImgUrl(jo.optString("logo"));
					is.bigLogo = jo.optString("bigLogo");
					is.setDescription(jo.optString("desc"));
					// Unlike topSubjects, here extMap is required: a subject without it throws and
					// stops parsing.
					is.setUrl(jo.getJSONObject("extMap").optString("detailUrl"));
					this.subjects.add(is);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setIndexCity(City indexCity) {
		this.indexCity = indexCity;
	}
	
	/**
	 * Public and filled only from topSubjects in parseCityIndex.
	 */
	public List<IndexSubject> banners = new ArrayList<IndexSubject>();
}
