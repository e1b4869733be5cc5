/*
 * Shows the sight search start screen: a search box that opens a suggestion screen for a keyword,
 * a nearby-search fragment and a grid of hot cities. onCreate builds the grid from the default hot
 * city list, three cities per row. A SIGHT_HOT_CITY request then fetches the latest list, which
 * onMsgSearchComplete saves when the reply succeeds. A keyword result comes back through
 * onActivityResult and opens the sight list, and onNewIntent may restart the fragment's location
 * request.
 */
package com.vallalia.sight.sight;

import com.vallalia.sight.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.sight.compat.BitmapHelper;
import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.param.sight.SightListParam;
import com.vallalia.sight.model.param.sight.SightSearchParam;
import com.vallalia.sight.model.response.sight.SightHotCityListResult;
import com.vallalia.sight.model.response.sight.SightHotCityListResult.HotCity;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.utils.BaseFlipActivity;
import com.vallalia.sight.utils.DataUtils;
import com.vallalia.sight.utils.IBaseActFrag;
import com.vallalia.sight.utils.inject.From;

public class SightSearchActivity extends BaseFlipActivity {
    /**
     * Request code for the suggestion screen, and the only code that onActivityResult handles.
     */
    public static final int REQUEST_CODE_FOR_KEYWORD = 1;
    public static final int NUM = 3;// 一行显示多少个城市

    @From(R.id.ll_search)
    private LinearLayout llSearch;
    @From(R.id.ll_hot_cities)
    private LinearLayout llHotCities;
    private SightNearBySearchFragment nearBySearchFragment;
    private SightSearchParam sightSearchParam;

    /**
     * Passes the search param in the bundle under the key that onCreate checks.
     */
    public static void startActivity(IBaseActFrag frg,
            SightSearchParam sightSearchParam) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("SightSearchParam", sightSearchParam);
        frg.qStartActivity(SightSearchActivity.class,
                bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sight_search);
        setTitleBar("景点门票", true);

        nearBySearchFragment = (SightNearBySearchFragment) getSupportFragmentManager().
                findFragmentById(R.id.sight_fragment_nearby);
        // When no param was passed, an empty SightSearchParam is used for the hot city request.
        if (myBundle.containsKey("SightSearchParam")) {
            sightSearchParam = (SightSearchParam) myBundle.getSerializable("SightSearchParam");
        } else {
            sightSearchParam = new SightSearchParam();
        }
        llSearch.setOnClickListener(new DebouncedClickListener(this));

        // Stores false under the isShowNewSight preference each time this screen is created.
        DataUtils.putPreferences("isShowNewSight", false);

        // 热门城市
        LinearLayout.LayoutParams rowLayouParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLayouParams.topMargin = (int) BitmapHelper.dip2px(this, 5);
        rowLayouParams.bottomMargin = (int) BitmapHelper.dip2px(this, 5);

        HotCity[] hotCities = com.vallalia.sight.model.response.sight.SightHotCityListResult
                .getDefaultHotCities();

        // Rounds up so that a partial last row is still built. For example, 7 cities give 7 / 3 =
        // 2 with remainder 1, so 3 rows.
        int rowNum;
        if (hotCities.length % NUM == 0) {
            rowNum = hotCities.length / NUM;
        } else {
            rowNum = hotCities.length / NUM + 1;
        }

        for (int i = 0; i < rowNum; i++) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < NUM; j++) {
                TextView city = new TextView(this);
                // Width 0 with weight 1 gives each of the three cells an equal share of the row.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                // Only the middle cell gets 5 dp side margins, which space it from its neighbors.
                if (j == 1) {// 中间的一列
                    layoutParams.setMargins((int) BitmapHelper.dip2px(this, 5), 0,
                            (int) BitmapHelper.dip2px(this, 5), 0);
                }
                city.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                city.setGravity(Gravity.CENTER);
                city.setSingleLine();
                city.setEllipsize(TextUtils.TruncateAt.END);
                city.setBackgroundResource(R.drawable.btn_hot_city);
                city.setPadding((int) BitmapHelper.dip2px(this, 5),
                        (int) BitmapHelper.dip2px(this, 10),
                        (int) BitmapHelper.dip2px(this, 5),
                        (int) BitmapHelper.dip2px(this, 10));
                // i * NUM + j is the city index. In the 7-city example, the last row holds index 6
                // and two cells past the end.
                if (i * NUM + j <= hotCities.length - 1) {
                    HotCity hotCity = hotCities[i * NUM + j];
                    city.setText(hotCity.name);
                    city.setOnClickListener(new HotCityClickListener(this, hotCity));
                } else {
                    // INVISIBLE rather than GONE keeps the empty cell's space, so the cells in a
                    // short last row keep the same width as the rows above.
                    city.setVisibility(View.INVISIBLE);
                }
                row.addView(city, layoutParams);
            }
            llHotCities.addView(row, rowLayouParams);
        }

        Request.startRequest(sightSearchParam,
                ServiceMap.SIGHT_HOT_CITY, mHandler);// 获取最新的全国热门城市
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        switch ((ServiceMap) param.key) {
        case SIGHT_HOT_CITY:
            SightHotCityListResult hotCityListResult = (SightHotCityListResult) param.result;
            // On success the data goes to saveHotCities, and a failed reply is ignored. The grid
            // built in onCreate is not rebuilt here.
            if (hotCityListResult.bstatus.code == 0) {
                com.vallalia.sight.model.response.sight.SightHotCityListResult
                    .saveHotCities(hotCityListResult.data);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Location is requested again only when the fragment exists and its state is 1.
        if (nearBySearchFragment != null
                && nearBySearchFragment.state == 1) {
            nearBySearchFragment.startRequestLocation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // A cancelled result, or one without data, is ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
            case REQUEST_CODE_FOR_KEYWORD: // 跳转到列表界面展示关键字搜索结果
                // The suggestion screen returns a SightListParam extra, which is passed straight
                // to SightListActivity.
                SightListParam param = (SightListParam) data
                        .getSerializableExtra("SightListParam");
                SightListActivity.startActivity(this, param);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search box is handled. It opens the suggestion screen for a result under
        // REQUEST_CODE_FOR_KEYWORD.
        if (v == llSearch) {// 搜索框
            qStartActivityForResult(SightSuggestionActivity.class, null, REQUEST_CODE_FOR_KEYWORD);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The param is put back into myBundle under the same key that onCreate reads, before super
        // runs.
        myBundle.putSerializable("SightSearchParam", sightSearchParam);
        super.onSaveInstanceState(outState);
    }
}
