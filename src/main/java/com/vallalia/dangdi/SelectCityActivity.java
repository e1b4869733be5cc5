/*
 * Lets the user pick a city from an alphabet-indexed list that a search box narrows as they type,
 * then opens the home screen for the chosen city. onCreate calls initView first, which looks up
 * the list and wires the search and click listeners. It then calls initData, which loads the
 * cities, builds the letter index and binds the adapter. initData needs m_listView from initView,
 * so that order must hold. Each search edit filters m_cityList and swaps the result and a fresh
 * letter index into the adapter, while m_cityList itself stays complete.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.vallalia.dangdi.Adapter.CityAdapter;
import com.vallalia.dangdi.bean.CityForList;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.user.CityData;
import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.dangdi.util.QSharePref;
import com.vallalia.dangdi.widget.AlphabetListView;
import com.vallalia.dangdi.widget.AlphabetView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectCityActivity extends Activity {
	private AlphabetListView m_listView;
	private EditText keywordEdit;
	View m_emptyView;
	CityAdapter m_Adapter;
	List<CityAdapter.CitylistItem> m_cityList = new ArrayList<CityAdapter.CitylistItem>();

	private CityData cityData = MsgCenter.it.getCityData();
	/**
	 * Id of the city to mark as selected; it stays 0 unless QunarApp.m_locCityId is zero or more
	 * in onCreate.
	 */
	private int m_cityId;

	/**
	 * Maps the upper-cased first letter of each entry's alpha to the position where that letter's
	 * run starts in the full list.
	 */
	private HashMap<String, Integer> alphaIndexer;
	
	public static String[] alphabetList = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
        "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        
    /**
     * Returns cityList itself for an empty keyword and null if either argument is null. Otherwise
     * it returns a new list of entries whose name, quanpin or jianpin starts with the keyword, or
     * whose alpha or initial contains it. Matching is case-sensitive, so keyword "B" matches an
     * alpha of "Ba" but not "ba".
     */
    final List<CityAdapter.CitylistItem> CityDataFilterKeyWord(List<CityAdapter.CitylistItem> cityList, final String keyWord) {
        List<CityAdapter.CitylistItem> filterList = null;
        if(keyWord == null || cityList == null) return null;
        if(keyWord.length() == 0) {
            filterList = cityList;
        } else {
            filterList = new ArrayList<CityAdapter.CitylistItem>();
            CityAdapter.CitylistItem city;
            for (int i = 0; i < cityList.size(); ++i) {
                city = cityList.get(i);
                if(city.name.startsWith(keyWord) || city.alpha.contains(keyWord) ||
                        city.quanpin.startsWith(keyWord)|| city.jianpin.startsWith(keyWord)
                        ||city.initial.contains(keyWord)) filterList.add(city);
            }
        }
        return filterList;
    }
        

	/**
	 * Walks the list once and records where each new first letter appears, so alphas "#", "Ba",
	 * "Bo", "Ca" give # to 0, B to 1 and C to 3. A null list gives an empty map, and entries with
	 * an empty alpha share the key "". A letter that comes back after a different one gets the
	 * later run's start.
	 */
	private HashMap<String, Integer> buildAlphaIndex(List<CityAdapter.CitylistItem> list) {
		HashMap<String, Integer> indexer = new HashMap<String, Integer>();
		if (list == null) return indexer;
		String previousStr = "";
		for (int i = 0; i < list.size(); i++) {
			CityAdapter.CitylistItem item = list.get(i);
			String currentStr = (item.alpha != null && item.alpha.length() > 0) ? item.alpha.substring(0, 1).toUpperCase() : "";
			if (!previousStr.equals(currentStr)) indexer.put(currentStr, i);
			previousStr = currentStr;
		}
		return indexer;
	}

	public void initData() {
		// Cities come from the bundled asset when QSharePref reports no network fetch time,
		// otherwise from the cached cities string.
		if (cityData.getCities().size() == 0) {			
			if (QSharePref.getNetCitiesTime() == 0) {
				// 使用本地默认的城市
				String default_cities = DeviceUtil
						.getAssetsFileString("default_cities");
				cityData.parseCities(default_cities);
			} else {
				String cities = QSharePref.getCities();
				cityData.parseCities(cities);
			}
		}

		CityAdapter.CitylistItem item;
		for (int i = 0; i < cityData.getCities().size(); ++i) {
			item = new CityAdapter.CitylistItem();
			CityForList city = (CityForList) cityData.getCities().get(i);
			item.name = city.getName();
			item.alpha = city.getAlpha();
            item.quanpin = city.getQuanpin();
            item.jianpin = city.getJianpin();
            item.initial=city.getInitial();
			item.goodNum = city.getProductCount() + " "
					+ getString(R.string.proNum);
			// A non-null sales count other than the string "null" must parse as an int. At 100000
			// or more it is shown in units of ten thousand with one decimal: 123456 / 1000 = 123
			// by integer division, and 123 / 10.0 = 12.3.
			if (city.getSalesCount() != null && !city.getSalesCount().equals("null"))
				if (Integer.valueOf(city.getSalesCount()).intValue() >= 100000) {
					float f1 = Integer.valueOf(city.getSalesCount()).intValue() / 1000 / 10.0F;
					item.personNum = f1	+ getString(R.string.dangdimingshi);
				} else 
					item.personNum = city.getSalesCount() + " "	+ getString(R.string.renyougou);
			else
				item.personNum = city.getSalesCount() + " "	+ getString(R.string.renyougou);
			item.iconurl = city.getUrl();
			item.id = city.getId();
			// The selected city is moved into the "#" group and put first, so it sits at the top
			// under the first letter of alphabetList.
			if(m_cityId == item.id){
				item.bSelected = true;
				item.alpha = "#";
				m_cityList.add(0, item);
			}else
				m_cityList.add(item);				
		}

		// Same run-start indexing as buildAlphaIndex, applied to m_cityList after the selected
		// city has been moved to the front.
		if(alphaIndexer == null)
            alphaIndexer = new HashMap<String, Integer>();
        for (int i = 0; i < m_cityList.size(); i++) {           
            CityAdapter.CitylistItem currentItem = m_cityList.get(i);
            // 上一个item
            CityAdapter.CitylistItem previousItem = i - 1 >= 0 ? m_cityList.get(i - 1) : null;
            String currentStr = (currentItem.alpha != null && currentItem.alpha.length() > 0) ? currentItem.alpha.substring(0, 1).toUpperCase() : "";
            String previousStr = (previousItem != null && previousItem.alpha!= null && previousItem.alpha.length() > 0) ? previousItem.alpha
                    .substring(0, 1).toUpperCase() : "";
            if (!previousStr.equals(currentStr)) {              
                alphaIndexer.put(currentStr, i);
            }           
        }
        
        m_emptyView = findViewById(R.id.empty_view);
        m_Adapter = new CityAdapter(this);
        m_Adapter.setCityData(m_cityList);
        m_listView.setAlphabetIndex(alphaIndexer);
        m_listView.setAdapter(m_Adapter);
	}

	public void initView() {
		keywordEdit = (EditText) findViewById(R.id.search);
		keywordEdit.setHint("请输入城市名");
		keywordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filters the full list every time, so deleting characters widens the results
				// again; the empty view shows when nothing matches.
				List<CityAdapter.CitylistItem> filterList = CityDataFilterKeyWord(m_cityList, s.toString());
				if (filterList != null && filterList.size() > 0)
				    m_emptyView.setVisibility(View.GONE);
                else {      
                    TCAgent.onEvent(SelectCityActivity.this, "108");
                    m_emptyView.setVisibility(View.VISIBLE);
                }		
                TCAgent.onEvent(SelectCityActivity.this, "107");
				// The index is rebuilt from the filtered list so that letter jumps land on
				// positions that exist in the adapter's current data.
				m_listView.setAlphabetIndex(buildAlphaIndex(filterList));
				m_Adapter.setCityData(filterList);
				m_Adapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		m_listView = (AlphabetListView) findViewById(R.id.ls_select_scrollcity);
        m_listView.mListView.setClickable(false);
        m_listView.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem resolves the position against whatever list the adapter holds now, so a
                // click on a filtered result opens that city's id.
                ActivityHelper.goHomeActivity(SelectCityActivity.this, ((CityAdapter.CitylistItem) m_Adapter.getItem(position)).id, false);
                finish();
            }
        });   
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_citytest);
		// Keeps the soft keyboard closed at start even though the search field may take focus.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if(QunarApp.m_locCityId >= 0)
			m_cityId = QunarApp.m_locCityId;
		AlphabetView.initList(alphabetList);
		initView();
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityHelper.goHomeActivity(this);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
        TCAgent.onEvent(this, "106");
    }

	
}
