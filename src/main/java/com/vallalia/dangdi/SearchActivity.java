/*
 * Runs the keyword search screen for one city: typing a non-blank keyword asks MsgCenter for
 * suggestions, and the getSuggestion callback parses the reply and fills the list through setData.
 * Confirming from the keyboard, or tapping a suggestion, fills m_searchUrl with the encoded
 * keyword, opens the results screen and finishes this one. The intent extras "searchurl", "cityid"
 * and "list" supply the URL pattern, the city and the favourite names. DeviceUtil turns those
 * names into a button table, and FavOnClick opens results for one of them by index. Back first
 * hides a visible suggestion list before leaving.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.sight.utils.QLog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends Activity {
	int m_cityId;
	/**
	 * Used as a String.format pattern whose placeholder receives the UTF-8 encoded keyword; stays
	 * null when the "searchurl" extra is absent.
	 */
	String m_searchUrl;
    List<String> m_favList;
	/**
	 * Holds the last suggestions shown; taps index into it, and the rows line up because setData
	 * adds rows in list order.
	 */
	List<String> m_suguestList;
	EditText keywordEdit;
	ListView m_listView;
	LinearLayout root;
	private SimpleAdapter m_adapter;
	
	/**
	 * Builds a new adapter on every call, one row map per string under the key "spot" bound to
	 * R.id.spotName, rather than changing the old adapter's data.
	 */
	final void setData(List<String> list){
		List<Map<String, Object>> m_listData = new ArrayList<Map<String, Object>>();
		for (int i=0; i<list.size(); ++i) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("spot", list.get(i));
			m_listData.add(map);
		} 
		m_adapter = new SimpleAdapter(SearchActivity.this, m_listData, R.layout.search_item, new String[] {"spot"}, 
				new int[] {R.id.spotName});
		m_listView.setAdapter(m_adapter);
		m_adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);  
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);        
		Bundle bundle = getIntent().getExtras();
		// Extras are read only when "searchurl" is present; otherwise cityId stays 0 and both the
		// URL and the favourite list stay null.
		if (bundle != null && getIntent().hasExtra("searchurl")) {
			m_searchUrl = bundle.getString("searchurl");
			m_cityId = bundle.getInt("cityid");
			m_favList = bundle.getStringArrayList("list");
		}		
		
        keywordEdit = (EditText)findViewById(R.id.titleName);	    	
	    keywordEdit.setHint(R.string.search_hint);
        keywordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String m_searchKeyword = keywordEdit.getText().toString();
				// Trimming makes whitespace-only input such as "   " hide the list instead of
				// sending a request.
				m_searchKeyword = m_searchKeyword.trim();
				if (m_searchKeyword.length() != 0) {
					// The reply comes back later through getSuggestion, which alone updates the
					// list.
					MsgCenter.it.getSuggestion(m_cityId, m_searchKeyword, getSuggestion);  
				} else {
					m_listView.setVisibility(View.GONE);
				}
			}
		});

	    keywordEdit.setOnEditorActionListener(new OnEditorActionListener() {
			   @Override
			   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				   // Accepts several IME action ids as well as a plain Enter key; event is null
				   // for IME actions, hence the null check.
				   if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
					         || actionId == EditorInfo.IME_NULL   
					         ||actionId == EditorInfo.IME_ACTION_DONE ||actionId == EditorInfo.IME_ACTION_UNSPECIFIED 
					         || (event!= null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
					   // Only the URL gets the encoded keyword; the raw text goes to the results
					   // screen as its title.
					   String url = String.format(m_searchUrl, DeviceUtil.EnUTF8(keywordEdit.getText().toString()));
					   ActivityHelper.goSearchResult(SearchActivity.this, url, keywordEdit.getText().toString());
					   finish();
				   }
			    // Returning false reports the action as unhandled, so the default editor handling
			    // still runs.
			    return false;
			   }
			  });
	    
	    // The watchers above refer to m_listView but only run on later input, after this
	    // assignment.
	    m_listView = (ListView)findViewById(R.id.historyList);
	    m_listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> l, View v, int position, long id) {
				// Empty suggestion strings are ignored rather than searched.
				if (m_suguestList.get(position).length() > 0) {
					String url = String.format(m_searchUrl, DeviceUtil.EnUTF8(m_suguestList.get(position)));
					finish();
					ActivityHelper.goSearchResult(SearchActivity.this, url, m_suguestList.get(position));
				}
			}
	    });
	    
	    root = (LinearLayout)findViewById(R.id.LL);
	    // Lays out one button per favourite name inside root; FavOnClick handles their clicks.
	    DeviceUtil.createBtTable(this, root, m_searchUrl, m_favList, 13);	   
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// The first back press hides a visible suggestion list and is consumed; the next one
		// reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if(m_listView.isShown()) {
				m_listView.setVisibility(View.GONE);
				ret = true;
			} else	{
				ret = super.onKeyDown(keyCode, event);
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}		
		return ret;
	}
	
	IUIBack getSuggestion = new IUIBack() {
		@Override
		public void callback(ChannelRet ret) {
			QLog.d("Search Suggestion --", ret.getInfo());
			// A non-zero stat, a false "ret" or any errcode other than 200 leaves the list as it
			// was.
			if (ret.getStat() == 0) {
				try {
					JSONObject jobj = new JSONObject(ret.getInfo());
					boolean status = jobj.getBoolean("ret");
					int errcode = jobj.getInt("errcode");
					if (status && errcode == 200) {
						String data = jobj.getString("data");
						m_suguestList = parseSuggustions(data);
						// An empty parse result, for example from a malformed "data" value, hides
						// the list.
						if (m_suguestList == null || m_suguestList.size() == 0) {
							m_listView.setVisibility(View.GONE);
						} else {
							m_listView.setVisibility(View.VISIBLE);
							setData(m_suguestList);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
	
	/**
	 * Always returns a list, never null; if parsing fails midway, the entries read before the
	 * failure are kept, and an unparsable array gives an empty list.
	 */
	public List<String> parseSuggustions(String data) {
		List<String> suggutionArray = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(data);
			for(int i=0; i < array.length(); i++) {
				suggutionArray.add(array.getString(i));
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return suggutionArray;
	}

    /**
     * Holds the activity and an index into its m_favList; it reads m_searchUrl and m_favList only
     * when clicked, so they must be set by then and the index must be in range.
     */
    static class FavOnClick implements View.OnClickListener {
    	final SearchActivity activity;
    	private int m_index;

    	// 构造函数简单地保存了传入的参数
    	public FavOnClick(SearchActivity activity, int i) {
    		this.activity = activity;
    		m_index = i;
    	}

    	@Override
    	public void onClick(View v) {
    		String url = String.format(this.activity.m_searchUrl,
    				DeviceUtil.EnUTF8(this.activity.m_favList.get(m_index)));
    		// Unlike the other search paths, this one logs an event and does not finish this
    		// screen.
    		TCAgent.onEvent(this.activity, "115");
    		ActivityHelper.goSearchResult(this.activity, url,
    				this.activity.m_favList.get(m_index));
    	}

    }
}
