/*
 * Drives the home screen for one city. The city comes from the launching intent, from cached index
 * data or from a bundled asset, and is shown at once. MsgCenter is then asked for fresh index
 * data; its callback parses the reply into the shared CityData, caches the raw JSON, and rebuilds
 * the banner pager and the subject and goods blocks. CityData comes from MsgCenter and is read by
 * nearly every method, so showCity and refreshAdViews show whatever the last parse stored. A
 * Handler reposts bannerRunnable every four seconds to turn the banner pages, and onDestroy
 * removes it along with the push callback.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalia.dangdi.Adapter.ZhuangtiAdapter;
import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.bean.City;
import com.vallalia.dangdi.bean.CityForList;
import com.vallalia.dangdi.bean.Goods;
import com.vallalia.dangdi.bean.IndexSubject;
import com.vallalia.dangdi.msg.IPushMsg;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.user.Account;
import com.vallalia.dangdi.user.CityData;
import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.sight.utils.QLog;
import com.vallalia.dangdi.util.QSharePref;
import com.vallalia.dangdi.widget.HImageView;
import com.vallalia.sight.view.IndicatorView;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class HomeActivity extends Activity implements View.OnClickListener,
		IPushMsg {
	/**
	 * Shown while an index request is pending; getIndexCallback hides it first thing on every
	 * reply, whatever the outcome.
	 */
	View loadingView;
	/**
	 * Shown when an index request fails or its JSON cannot be parsed, and hidden again before each
	 * retry or city change.
	 */
	View errView;
	private TextView m_btnCity;
	private ImageView m_btnRight;
	private ImageView m_btnImpression;
	private LinearLayout contentViews;

	ViewPager pager;
	private ImageView imgHome;

	IndicatorView indicator;

	/**
	 * Id of the city on screen. It goes with every index request, the city picker, the impressions
	 * screen and the goods-list link, and onDestroy saves it as the last visited city.
	 */
	int cityId;
	/**
	 * Red-dot badge on the user button; its visibility follows MsgCenter.isShowRD.
	 */
	private View rdView;
	/**
	 * Shared with MsgCenter rather than owned here, so a parse done in any callback changes what
	 * every other method reads. It is assigned at construction, before onCreate runs.
	 */
	CityData cityData = MsgCenter.it.getCityData();
	/**
	 * Decides whether bannerRunnable posts itself again after each tick.
	 */
	boolean doRun = true;
	/**
	 * Delay in milliseconds between automatic banner turns: 4 * 1000 = 4000 ms.
	 */
	private static final int BANNER_SPEED = 4 * 1000;

	/**
	 * One handler serves every index request: startup, the refresh button and a city change.
	 * Success needs stat 0, ret true and errcode 200. The data string is then parsed into cityData
	 * and cached in preferences, so a later cold start has something to show, and the banner and
	 * subject views are rebuilt. A JSON error or a nonzero stat shows the error view. A
	 * well-formed reply with ret false or another errcode shows neither the error view nor new
	 * content.
	 */
	private IUIBack getIndexCallback = new IUIBack() {

		@Override
		public void callback(ChannelRet ret) {
			QLog.d("home index --", ret.getInfo());
			loadingView.setVisibility(View.GONE);

			if (ret.getStat() == 0) {
				try {
					JSONObject obj = new JSONObject(ret.getInfo());
					boolean res = obj.getBoolean("ret");
					int errCode = obj.getInt("errcode");
					if (res && errCode == 200) {
						cityData.parseCityIndex(obj.getString("data"));
						QSharePref.setIndexData(obj.getString("data"));
						ShowBannerView();
						refreshAdViews();
					}
				} catch (JSONException e) {
					errView.setVisibility(View.VISIBLE);
					e.printStackTrace();
				}
			} else {
				errView.setVisibility(View.VISIBLE);
			}
			// Runs on every outcome, so the title and local tiles match the index city cityData
			// now holds, including one just parsed from this reply.
			showCity();
		}
	};
	/**
	 * Addresses for the one-tile and two-tile local-service layouts. showCity sets them and
	 * onClick opens them.
	 */
	private String local20URL;
	private String local211URL;
	private String local212URL;
	private ZhuangtiAdapter mBannerAdapter;

	/**
	 * Refreshes the city list from the network at most once an hour: 1000 * 60 * 60 = 3,600,000 ms
	 * since the saved fetch time. A good reply updates cityData, the saved time and the cached
	 * list.
	 */
	private void checkCityList() {
		if (System.currentTimeMillis() - QSharePref.getNetCitiesTime() > 1000 * 60 * 60) {
			MsgCenter.it.getCites(new IUIBack() {
				@Override
				public void callback(ChannelRet ret) {
					QLog.d("home city --", ret.getInfo());
					if (ret.getStat() == 0) {
						try {
							JSONObject obj = new JSONObject(ret.getInfo());
							boolean res = obj.getBoolean("ret");
							int errCode = obj.getInt("errcode");
							if (res && errCode == 200) {
								cityData.parseCities(obj.getString("data"));
								// The time is saved only after a good parse, so a failed fetch
								// does not hold off the next try for an hour.
								QSharePref.setNetCitiesTime(System
										.currentTimeMillis());
								QSharePref.setCities(obj.getString("data"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * Fills an empty city list without the network. A saved fetch time of zero means no list was
	 * ever fetched, so the bundled default_cities asset is used; otherwise the list cached by
	 * checkCityList is used. A non-empty list is left as it is.
	 */
	private void getDefaultCities() {
		if (cityData.getCities().size() == 0) {
			if (QSharePref.getNetCitiesTime() == 0) {
				cityData.parseCities(DeviceUtil
						.getAssetsFileString("default_cities"));
			} else {
				cityData.parseCities(QSharePref.getCities());
			}
		}
	}

	/**
	 * Used only when the intent carries no city id. It keeps an index city cityData already has;
	 * otherwise it parses the cached index JSON, or the bundled default_index_city asset when
	 * nothing is cached.
	 */
	private void getDefaultIndexCity() {
		if (cityData.getIndexCity() == null) {
			String str = QSharePref.getIndexData();
			if (str.equals("")) {
				str = DeviceUtil.getAssetsFileString("default_index_city");
			}

			QLog.d("home index json --", str);
			cityData.parseCityIndex(str);
		}
	}

	/**
	 * Binds the views and makes this activity the click listener for each tile handled in onClick.
	 * It must run before anything reads these fields, so onCreate calls it first.
	 */
	private void initView() {
		m_btnCity = (TextView) findViewById(R.id.home_cityname);
		m_btnCity.setOnClickListener(this);

		m_btnRight = (ImageView) findViewById(R.id.home_my);
		m_btnRight.setOnClickListener(this);

		m_btnImpression = (ImageView) findViewById(R.id.home_impresion);
		m_btnImpression.setOnClickListener(this);

		loadingView = findViewById(R.id.loadingView);
		rdView = findViewById(R.id.home_myRed);

		pager = (ViewPager) findViewById(R.id.home_cast_pager);
		imgHome = (ImageView) findViewById(R.id.home_banner);

		indicator = (IndicatorView) findViewById(R.id.home_cast_idct);

		findViewById(R.id.home_ptoto).setOnClickListener(this);
		findViewById(R.id.home_photo_text).setOnClickListener(this);
		findViewById(R.id.home_maidian).setOnClickListener(this);
		findViewById(R.id.home_maidian_text).setOnClickListener(this);
		findViewById(R.id.home_photo_deco).setOnClickListener(this);
		findViewById(R.id.home_topic_about).setOnClickListener(this);
		findViewById(R.id.home_realestate).setOnClickListener(this);
		findViewById(R.id.home_realestate_text).setOnClickListener(this);
		findViewById(R.id.home_maichai).setOnClickListener(this);
		findViewById(R.id.home_maich_text).setOnClickListener(this);
		findViewById(R.id.home_wudong).setOnClickListener(this);
		findViewById(R.id.home_wudong_text).setOnClickListener(this);
		findViewById(R.id.home_tohospital).setOnClickListener(this);
		findViewById(R.id.home_car_local20).setOnClickListener(this);
		findViewById(R.id.home_photo_house).setOnClickListener(this);
		findViewById(R.id.home_photo_daoyou).setOnClickListener(this);
		findViewById(R.id.home_local20).setOnClickListener(this);
		findViewById(R.id.home_local211).setOnClickListener(this);
		findViewById(R.id.home_local212).setOnClickListener(this);

		errView = findViewById(R.id.home_err);
		errView.setVisibility(View.GONE);
		findViewById(R.id.home_refresh).setOnClickListener(this);

		contentViews = (LinearLayout) findViewById(R.id.home_subjects_view);
	}

	/**
	 * Sets the title and cityId from cityData's index city. It then counts how many of the three
	 * local-service URLs (car, room, tutor) are non-empty and picks a layout by that count: none,
	 * one wide tile, two half tiles, or all three.
	 */
	final void showCity() {
		m_btnCity.setText(cityData.getIndexCity().getName());
		cityId = cityData.getIndexCity().getId();
		int count = 0;
		if (cityData.getIndexCity().localmanCarUrl != null
				&& cityData.getIndexCity().localmanCarUrl.length() > 0)
			count++;
		if (cityData.getIndexCity().localmanRoomUrl != null
				&& cityData.getIndexCity().localmanRoomUrl.length() > 0)
			count++;
		if (cityData.getIndexCity().localmanTutorUrl != null
				&& cityData.getIndexCity().localmanTutorUrl.length() > 0)
			count++;

		// With no local-service URL, the alternative block shows. home_local2 appears only when
		// the city has a general local URL; otherwise the home_maidian_text entry appears instead.
		if (count == 0) {
			findViewById(R.id.home_local2_888).setVisibility(View.VISIBLE);
			findViewById(R.id.home_local2_text).setVisibility(View.GONE);

			if (cityData.getIndexCity().getLocalUrl() != null
					&& cityData.getIndexCity().getLocalUrl().length() != 0) {
				findViewById(R.id.home_local2).setVisibility(View.VISIBLE);
				findViewById(R.id.home_maidian_text).setVisibility(View.GONE);
			} else {
				findViewById(R.id.home_local2).setVisibility(View.GONE);
				findViewById(R.id.home_maidian_text).setVisibility(View.VISIBLE);
			}

		} else {
			findViewById(R.id.home_local2_text).setVisibility(View.VISIBLE);
			findViewById(R.id.home_local2_888).setVisibility(View.GONE);

			// With one URL set, exactly one of the three checks below matches. That service's
			// image goes on home_local20 and its address into local20URL.
			if (count == 1) {// 只有一个的时候

				findViewById(R.id.home_local20).setVisibility(View.VISIBLE);
				findViewById(R.id.home_local21).setVisibility(View.GONE);
				findViewById(R.id.home_local3).setVisibility(View.GONE);

				if (cityData.getIndexCity().localmanCarUrl != null
						&& cityData.getIndexCity().localmanCarUrl.length() > 0) {
					findViewById(R.id.home_local20).setBackgroundResource(
							R.drawable.home_car);
					local20URL = cityData.getIndexCity().localmanCarUrl;
				}

				if (cityData.getIndexCity().localmanRoomUrl != null
						&& cityData.getIndexCity().localmanRoomUrl.length() > 0) {
					findViewById(R.id.home_local20).setBackgroundResource(
							R.drawable.home_zufang);
					local20URL = cityData.getIndexCity().localmanRoomUrl;
				}

				if (cityData.getIndexCity().localmanTutorUrl != null
						&& cityData.getIndexCity().localmanTutorUrl.length() > 0) {
					findViewById(R.id.home_local20).setBackgroundResource(
							R.drawable.home_daoyou);
					local20URL = cityData.getIndexCity().localmanTutorUrl;
				}
			}

			// Exactly one URL is empty here, so exactly one branch runs and fills the two half
			// tiles with the other two services in car, room, tutor order. Example: an empty car
			// URL puts room on home_local211 and tutor on home_local212.
			if (count == 2) {// 两个的时候
				findViewById(R.id.home_local20).setVisibility(View.GONE);
				findViewById(R.id.home_local21).setVisibility(View.VISIBLE);
				findViewById(R.id.home_local3).setVisibility(View.GONE);

				if (cityData.getIndexCity().localmanCarUrl == null
						|| cityData.getIndexCity().localmanCarUrl.length() <= 0) {
					findViewById(R.id.home_local211).setBackgroundResource(
							R.drawable.home_zufang_2);
					local211URL = cityData.getIndexCity().localmanRoomUrl;

					findViewById(R.id.home_local212).setBackgroundResource(
							R.drawable.home_daoyou_2);
					local212URL = cityData.getIndexCity().localmanTutorUrl;
				}

				if (cityData.getIndexCity().localmanRoomUrl == null
						|| cityData.getIndexCity().localmanRoomUrl.length() <= 0) {
					findViewById(R.id.home_local211).setBackgroundResource(
							R.drawable.home_car_2);
					local211URL = cityData.getIndexCity().localmanCarUrl;

					findViewById(R.id.home_local212).setBackgroundResource(
							R.drawable.home_daoyou_2);
					local212URL = cityData.getIndexCity().localmanTutorUrl;
				}

				if (cityData.getIndexCity().localmanTutorUrl == null
						|| cityData.getIndexCity().localmanTutorUrl.length() <= 0) {
					findViewById(R.id.home_local211).setBackgroundResource(
							R.drawable.home_car_2);
					local211URL = cityData.getIndexCity().localmanCarUrl;

					findViewById(R.id.home_local212).setBackgroundResource(
							R.drawable.home_zufang_2);
					local212URL = cityData.getIndexCity().localmanRoomUrl;
				}
			}

			// Only the three-tile block is shown. local20URL, local211URL and local212URL are not
			// assigned in this case.
			if (count == 3) {// 全有的时候

				findViewById(R.id.home_local20).setVisibility(View.GONE);
				findViewById(R.id.home_local21).setVisibility(View.GONE);
				findViewById(R.id.home_local3).setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * Rebuilds the banner pager from cityData.banners and hides the banner area when that list is
	 * null or empty. The indicator is reset to the pager's current page and the auto-turn timer is
	 * restarted. Pending callbacks are removed first, so repeated calls after each good index
	 * reply do not stack several timers.
	 */
	public void ShowBannerView() {

		if (cityData.banners == null || cityData.banners.size() == 0) {
			findViewById(R.id.home_cast_banner).setVisibility(View.GONE);
			return;
		}

		findViewById(R.id.home_cast_banner).setVisibility(View.VISIBLE);
		mBannerAdapter = new ZhuangtiAdapter(this, cityData.banners,cityId);
		pager.setAdapter(mBannerAdapter);
		indicator.setCount(mBannerAdapter.getCount());
		indicator.setPosition(pager.getCurrentItem());
		// A home already left ticks once and stops.
		doRun = !isFinishing();

		mHandler.removeCallbacks(bannerRunnable);
		mHandler.postDelayed(bannerRunnable, BANNER_SPEED);

		// Keeps the indicator in step with both swipes and automatic turns.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				indicator.setPosition(pager.getCurrentItem());
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				// While the pager scrolls, it asks its ancestors not to intercept the touch, so
				// they do not take over a horizontal drag.
				pager.getParent().requestDisallowInterceptTouchEvent(true);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	/**
	 * One switch handles taps for each view registered in initView. An icon and its caption often
	 * share a case because both open the same screen.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.home_cityname:
			ActivityHelper.goSelectCityActivity(this, cityId);
			break;

		// Opens the user screen, then runs Account.checkLog. The red dot is cleared here on tap;
		// onResume and refresh set it again from MsgCenter.
		case R.id.home_my:
			ActivityHelper.jump(UserInfoActivity.class);

			Account.checkLog(this);

			if (rdView.getVisibility() == View.VISIBLE) {
				rdView.setVisibility(View.GONE);
			}

			break;

		// Opens the goods list for the current city, with cityId appended to the query string.
		case R.id.home_ptoto:
		case R.id.home_photo_text:
		case R.id.home_realestate:
		case R.id.home_realestate_text:
			ActivityHelper.goSearchResult(this,
					"http://client.app.example/goods/list?cityId="
							+ String.valueOf(cityId), "");

			break;

		case R.id.home_maidian:
		case R.id.home_maidian_text:
		case R.id.home_maichai:
		case R.id.home_maich_text:
		case R.id.home_photo_deco:
		case R.id.home_wudong:
			ActivityHelper.goSightActivity(this, cityData.getIndexCity()
					.getName());
			break;
		// Records a TCAgent event, then opens the city's general local URL in the web view.
		case R.id.home_topic_about:
		case R.id.home_wudong_text:
		case R.id.home_tohospital:
			TCAgent.onEvent(HomeActivity.this, "202");
			ActivityHelper.goWebViewActivity3(this, cityData.getIndexCity()
					.getLocalUrl(), getString(R.string.local));
			break;
		case R.id.home_car_local20:
			ActivityHelper.goWebViewActivity3(this,
					cityData.getIndexCity().localmanCarUrl,
					getString(R.string.local));
			break;
		case R.id.home_photo_house:
			ActivityHelper.goWebViewActivity3(this,
					cityData.getIndexCity().localmanRoomUrl,
					getString(R.string.local));
			break;
		case R.id.home_photo_daoyou:
			ActivityHelper.goWebViewActivity3(this,
					cityData.getIndexCity().localmanTutorUrl,
					getString(R.string.local));
			break;
		// These three open the URLs that showCity stored for the one-service and two-service
		// layouts.
		case R.id.home_local211:
			ActivityHelper.goWebViewActivity3(this, local211URL,
					getString(R.string.local));
			break;
		case R.id.home_local212:
			ActivityHelper.goWebViewActivity3(this, local212URL,
					getString(R.string.local));
			break;
		case R.id.home_local20:
			ActivityHelper.goWebViewActivity3(this, local20URL,
					getString(R.string.local));
			break;

		// The title is the city name followed by the feeling string. Without cityData it falls
		// back to the bare string.
		case R.id.home_impresion:
			ActivityHelper
					.goImpressActivity(
							this,
							cityId,
							cityData != null ? cityData.getIndexCity()
									.getName() + getString(R.string.feeling)
									: getString(R.string.feeling));
			break;

		// Retry after an error. The error view is swapped for the loading view and the index is
		// requested again for the same cityId; getIndexCallback hides the loading view when the
		// reply comes.
		case R.id.home_refresh:
			errView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			MsgCenter.it.getIndexDate24(cityId, getIndexCallback);

			break;

		default:
			break;
		}

	}

	/**
	 * Order matters here. Views are bound before anything draws. The city list is loaded before
	 * the intent's id is matched against it for a name. showCity runs on local data, so the screen
	 * has a city before the network answers.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		initView();

		getDefaultCities();

		// A positive cityId extra becomes the index city. Its name comes from the loaded list and
		// stays unset if the id is not found. The scenic list is cleared because it belonged to
		// the previous city. A zero or negative id keeps whatever index city cityData already has.
		if (getIntent().hasExtra("cityId")) {
			cityId = getIntent().getExtras().getInt("cityId");
			if (cityId > 0) {
				City city = new City();
				city.setId(cityId);
				List<CityForList> list = cityData.getCities();
				for (CityForList c : list) {
					if (c.getId() == cityId) {
						city.setName(c.getName());
						break;
					}
				}
				cityData.setIndexCity(city);
				cityData.getScenicsList().clear();
			}
		} else {
			getDefaultIndexCity();
		}
		showCity();
		checkCityList();

		// Checks for an app update through the Umeng update agent only when the update setting is
		// on, and on any network, not just Wi-Fi.
		if (QSharePref.getSettingUpdate()) {
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.update(this);
		}

		// Requests fresh index data for the chosen city. It also registers for push messages,
		// which arrive in refresh below; onDestroy unregisters.
		loadingView.setVisibility(View.VISIBLE);
		MsgCenter.it.getIndexDate24(cityId, getIndexCallback);
		MsgCenter.it.registCallback(this);

		// Asks for the device's located city. A good reply puts the id in the application's static
		// m_locCityId and the name in mLocalCityName. If that city differs from the one shown, a
		// dialog offers to switch; accepting calls goHomeActivity with the located id, and
		// declining does nothing.
		MsgCenter.it.getPosition(new IUIBack() {
			@Override
			public void callback(ChannelRet ret) {
				QLog.d("Slogan getPosition --", ret.getInfo());

				if (ret.getStat() == 0) {
					try {
						JSONObject obj = new JSONObject(ret.getInfo());
						boolean res = obj.getBoolean("ret");
						int errCode = obj.getInt("errcode");
						if (res && errCode == 200) {
							JSONObject objData = obj.getJSONObject("data");
							QunarApp.m_locCityId = objData.optInt("cityId");
							mLocalCityName = objData.optString("cityName");

							// offer to switch to the located city
							if (cityId != QunarApp.m_locCityId && !isFinishing()) {
								new AlertDialog.Builder(HomeActivity.this)
										.setMessage(
												String.format(
														getString(R.string.confirm_location_city),
														mLocalCityName))
										.setPositiveButton(
												getString(R.string.ok),
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														ActivityHelper
																.goHomeActivity(
																		HomeActivity.this,
																		QunarApp.m_locCityId,
																		true);
													}
												})
										.setNegativeButton(
												getString(R.string.no),
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {

													}
												}).create().show();

							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Saves the city for the next launch and detaches both the push callback and the banner timer,
	 * so neither reaches this activity once it is gone.
	 */
	@Override
	protected void onDestroy() {
		QSharePref.setLastVisitCity(cityId);
		MsgCenter.it.unregistCallback(this);
		mHandler.removeCallbacks(bannerRunnable);
		super.onDestroy();
	}

	/**
	 * Time of the last back press that only showed the exit hint. It starts at zero, so the first
	 * press always shows the hint.
	 */
	private long cancelClickTime;

	/**
	 * Leaving takes two back presses within one second. A press more than 1000 ms after the last
	 * hint shows the hint and is consumed; a press within 1000 ms finishes the activity. Example:
	 * presses at 0 and 600 ms exit, but at 0 and 1500 ms the second press only shows the hint
	 * again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((System.currentTimeMillis() - cancelClickTime > 1000)
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			Toast.makeText(this, "再次点击返回键退出程序", Toast.LENGTH_SHORT).show();
			cancelClickTime = System.currentTimeMillis();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles a relaunch that carries a cityId extra. It reloads when forceRefresh is set, or when
	 * the id differs from the shown one and is at least 1. Because && binds tighter than ||,
	 * forceRefresh alone is enough. A reload shows the new city at once, clears the old subject
	 * rows and scenic list, and requests the new index data.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		if (intent.hasExtra("cityId")) {
			int newCityId = intent.getExtras().getInt("cityId");
			boolean _forcerefresh = intent.getExtras().getBoolean(
					"forceRefresh");
			if (_forcerefresh || cityId != newCityId && newCityId >= 1) {
				cityId = newCityId;
				City city = new City();
				city.setId(cityId);
				List<CityForList> list = cityData.getCities();
				for (CityForList c : list) {
					if (c.getId() == cityId) {
						city.setName(c.getName());
						break;
					}
				}
				cityData.setIndexCity(city);
				showCity();
				cityData.getScenicsList().clear();
				contentViews.removeAllViews();

				errView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				MsgCenter.it.getIndexDate24(newCityId, getIndexCallback);
			}
		}

		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();

		TCAgent.onPause(this);
	}

	/**
	 * Reads the red-dot flag again each time the screen returns, since it may have changed while
	 * another screen was in front. It also reports the resume to TCAgent.
	 */
	@Override
	protected void onResume() {
		rdView.setVisibility(MsgCenter.it.isShowRD() ? View.VISIBLE : View.GONE);
		TCAgent.onEvent(HomeActivity.this, "100");
		TCAgent.onResume(this);

		super.onResume();
	}

	/**
	 * Push callback from MsgCenter. Whatever the flag and info, it only brings the red dot back in
	 * line with MsgCenter.isShowRD.
	 */
	@Override
	public void refresh(int flag, String info) {
		rdView.setVisibility(MsgCenter.it.isShowRD() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Created with the activity on the main thread, so bannerRunnable runs on the UI thread, where
	 * it may touch the pager.
	 */
	Handler mHandler = new Handler();
	/**
	 * Turns the banner one page and wraps with modulo. With 3 banners, page 2 goes to (2 + 1) % 3
	 * = 0. It posts itself again every BANNER_SPEED ms while doRun holds, and exceptions from
	 * setCurrentItem are swallowed.
	 */
	final Runnable bannerRunnable = new Runnable() {

		@Override
		public void run() {
			if (pager.getAdapter().getCount() > 0)
				try {
					pager.setCurrentItem(
							(pager.getCurrentItem() + 1)
									% pager.getAdapter().getCount(), true);
				} catch (Exception e) {

				}

			if (doRun) {
				mHandler.removeCallbacks(bannerRunnable);
				mHandler.postDelayed(bannerRunnable, BANNER_SPEED);
			}

		}
	};
	/**
	 * Name of the located city from getPosition, shown in the switch prompt.
	 */
	String mLocalCityName;

	/**
	 * Lays out the subjects and recommended goods parsed into cityData. With at least one subject
	 * and two goods, the first subject and the first two goods fill the top ad block. With two
	 * goods but no subjects, the goods go to the home_about_ad block instead. With fewer than two
	 * goods, neither block shows. The remaining subjects are then inflated as big-icon rows and
	 * appended to contentViews.
	 */
	protected void refreshAdViews() {
		// Old rows are cleared only when there are new subjects to replace them.
		if (cityData.getSubjects().size() > 0)
			contentViews.removeAllViews();

		int index = 0;

		if (cityData.getSubjects().size() > 0) {

			if (cityData.getSubjects().size() > 0
					&& cityData.getAdGoods().size() > 1) {

				findViewById(R.id.home_topic_ad).setVisibility(View.VISIBLE);
				findViewById(R.id.home_about_ad).setVisibility(View.GONE);
				HImageView mImg = (HImageView) findViewById(R.id.home_topic_img);
				mImg.loadUrl(cityData.getSubjects().get(0).getImgUrl());

				((TextView) findViewById(R.id.home_topic_topicname))
						.setText(cityData.getSubjects().get(0).getName());
				mImg.setOnClickListener(new TopicOnclick(cityData
						.getSubjects().get(0)));
				// 第一个
				((HImageView) findViewById(R.id.home_topic_photo).findViewById(
						R.id.home_ad_recommend_himg)).loadUrl(cityData
						.getAdGoods().get(0).getHeadImg());

				findViewById(R.id.home_topic_photo)
						.setOnClickListener(
								new TuijianOnclick(cityData.getAdGoods()
										.get(0)));

				((TextView) findViewById(R.id.home_topic_photo).findViewById(
						R.id.home_ad_recommend_tv)).setText(cityData
						.getAdGoods().get(0).getName());

				// 第二个
				((HImageView) findViewById(R.id.home_topic_house).findViewById(
						R.id.home_ad_recommend_himg)).loadUrl(cityData
						.getAdGoods().get(1).getHeadImg());

				findViewById(R.id.home_topic_house)
						.setOnClickListener(
								new TuijianOnclick(cityData.getAdGoods()
										.get(1)));

				((TextView) findViewById(R.id.home_topic_house).findViewById(
						R.id.home_ad_recommend_tv)).setText(cityData
						.getAdGoods().get(1).getName());

				// the first subject is already shown in the ad block
				index = 1;
			} else {

				findViewById(R.id.home_topic_ad).setVisibility(View.GONE);
				findViewById(R.id.home_about_ad).setVisibility(View.GONE);
				if (cityData.getAdGoods().size() > 1) {
					findViewById(R.id.home_about_ad)
							.setVisibility(
									View.VISIBLE);
					// 第一个
					((HImageView) findViewById(R.id.home_about_photo)
							.findViewById(R.id.home_ad_recommend_himg))
							.loadUrl(cityData.getAdGoods().get(0).getHeadImg());
					findViewById(R.id.home_about_photo).setOnClickListener(
							new TuijianOnclick(cityData.getAdGoods().get(
									0)));
					((TextView) findViewById(R.id.home_about_photo)
							.findViewById(R.id.home_ad_recommend_tv))
							.setText(cityData.getAdGoods().get(0).getName());
					// 第二个
					((HImageView) findViewById(R.id.home_about_house)
							.findViewById(R.id.home_ad_recommend_himg))
							.loadUrl(cityData.getAdGoods().get(1).getHeadImg());
					findViewById(R.id.home_about_house).setOnClickListener(
							new TuijianOnclick(cityData.getAdGoods().get(
									1)));
					((TextView) findViewById(R.id.home_about_house)
							.findViewById(R.id.home_ad_recommend_tv))
							.setText(cityData.getAdGoods().get(1).getName());

				}

			}
		} else {
			findViewById(R.id.home_topic_ad).setVisibility(View.GONE);
			findViewById(R.id.home_about_ad).setVisibility(View.GONE);
			if (cityData.getAdGoods().size() > 1) {
				findViewById(R.id.home_about_ad).setVisibility(View.VISIBLE);
				// 第一个
				((HImageView) findViewById(R.id.home_about_photo).findViewById(
						R.id.home_ad_recommend_himg)).loadUrl(cityData
						.getAdGoods().get(0).getHeadImg());
				findViewById(R.id.home_about_photo).setOnClickListener(
						new TuijianOnclick(cityData.getAdGoods().get(0)));
				((TextView) findViewById(R.id.home_about_photo).findViewById(
						R.id.home_ad_recommend_tv)).setText(cityData
						.getAdGoods().get(0).getName());
				// 第二个
				((HImageView) findViewById(R.id.home_about_house).findViewById(
						R.id.home_ad_recommend_himg)).loadUrl(cityData
						.getAdGoods().get(1).getHeadImg());
				findViewById(R.id.home_about_house).setOnClickListener(
						new TuijianOnclick(cityData.getAdGoods().get(1)));
				((TextView) findViewById(R.id.home_about_house).findViewById(
						R.id.home_ad_recommend_tv)).setText(cityData
						.getAdGoods().get(1).getName());

			}
		}

		// Starts at 0, or at 1 when the first subject went to the ad block. Each row prefers
		// bigLogo and falls back to getImgUrl, and hides its caption when the name fails
		// DeviceUtil.checkStr.
		for (; index < cityData.getSubjects().size(); index++) {
			View itemRoot = getLayoutInflater().inflate(
					R.layout.home_topic_bigicon_item, null);
			HImageView mImg = (HImageView) itemRoot
					.findViewById(R.id.home_topic_bigicon_img);
			TextView tv = (TextView) itemRoot
					.findViewById(R.id.home_topic_bigicon_tv);

			if (DeviceUtil.checkStr(cityData.getSubjects().get(index).bigLogo)) {
				mImg.loadUrl(cityData.getSubjects().get(index).bigLogo);
			} else if (DeviceUtil.checkStr(cityData.getSubjects().get(index)
					.getImgUrl())) {
				mImg.loadUrl(cityData.getSubjects().get(index).getImgUrl());
			}
			if (DeviceUtil
					.checkStr(cityData.getSubjects().get(index).getName())) {
				tv.setText(cityData.getSubjects().get(index).getName());
			} else
				tv.setVisibility(View.GONE);

			itemRoot.setOnClickListener(new TopicOnclick(cityData
					.getSubjects().get(index)));
			contentViews.addView(itemRoot);
		}
	}

	/**
	 * Click handler bound to one subject. It opens the topic screen titled with the subject's
	 * name, at a detail address built from the subject's id.
	 */
	public class TopicOnclick implements View.OnClickListener {
		private IndexSubject m_data;

		public TopicOnclick(IndexSubject m_data) {
			this.m_data = m_data;
		}

		@Override
		public void onClick(View v) {
			ActivityHelper.goTopicAcitivty(HomeActivity.this, m_data.getName(),
					"http://client.app.example/prod/subdetail?id=" + m_data.getId());
		}
	}

	/**
	 * Click handler bound to one goods item. It records a TCAgent event and opens the goods detail
	 * screen, passing the item's id as a string.
	 */
	public class TuijianOnclick implements View.OnClickListener {
		private Goods m_data;

		public TuijianOnclick(Goods m_data) {
			this.m_data = m_data;
		}

		@Override
		public void onClick(View v) {
			TCAgent.onEvent(HomeActivity.this, "105");
			ActivityHelper.goGoodDetailActivity(HomeActivity.this,
					String.valueOf(m_data.getId()));
		}
	}
}
