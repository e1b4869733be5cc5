/*
 * Hosts an in-app web page with a title bar, back, forward and refresh buttons, and optional
 * shortcuts. onCreate builds the views and reads the URL and title from intent extras or from
 * ActivityHelper's jump parameters. It then loads the page and registers with MsgCenter so that
 * refresh can update the indicator; onDestroy unregisters. The back key walks web history before
 * leaving the screen. Results from the cookie-refresh return and the file chooser come back
 * through onActivityResult and are passed to the web view.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallalia.dangdi.msg.IPushMsg;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.user.Account;
import com.vallalia.dangdi.user.CityData;
import com.vallalia.dangdi.widget.HEmptyView;
import com.vallalia.dangdi.widget.QWebView;
import com.tendcloud.tenddata.TCAgent;

public class WebViewActivity extends Activity implements View.OnClickListener, IPushMsg {
	/**
	 * Request codes matched in onActivityResult: one for a return after which the cookie may have
	 * been refreshed, and one for a web file chooser.
	 */
	public static final int WEBVIEWREQUEST = 1001;
	public static final int FILECHOOSER_RESULTCODE = 1002;
	private TextView m_tvTitle;
	ImageView m_btnHome;
	private ImageView m_btnRight;
	private HEmptyView m_emptyView;
	private ProgressBar m_bar;
	private QWebView m_webView;
	/**
	 * Default page, used when no extra or jump parameter supplies a URL.
	 */
	private String m_url = "http://www.travelguide.example";
	/**
	 * Set from the hideguide extra. When true, the radar indicator stays hidden even when
	 * MsgCenter asks to show it.
	 */
	private boolean bHideGuide = false;
	private boolean m_bTool = false;
	/**
	 * Passed to the web view in initView. WebViewHandler hides the home button on messages 0 and
	 * 1.
	 */
	private Handler wvActivityHandler = new WebViewHandler(this);
	
	/**
	 * Requires initView to have run first, because it writes to the title, bar and web view
	 * fields.
	 */
	public void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null && getIntent().hasExtra("webview_title")) {
			String title = extras.getString("webview_title");
			m_tvTitle.setText(title);
		}
		if (extras != null && getIntent().hasExtra("webview_url")) {
			m_url = extras.getString("webview_url");
		}
		if (extras != null && getIntent().hasExtra("hideguide")) {
			bHideGuide = extras.getBoolean("hideguide");
			if (bHideGuide) {
				m_bar.setVisibility(View.GONE);
				findViewById(R.id.homecity).setVisibility(View.GONE);
			}
		}
		// A notification launch takes the URL from para, overriding webview_url. The
		// jump-parameter path runs only when there are no extras at all and the last jump targeted
		// this class with exactly two parameters.
		if (extras != null && getIntent().hasExtra("notification")) {
			m_url = extras.getString("para");
		} else if (extras == null && ActivityHelper.jumpPara.size() == 2 && ActivityHelper.cls == WebViewActivity.class) {
			// jump parameters: url at 0, title at 1
			m_tvTitle.setText((String) ActivityHelper.jumpPara.get(1));
			m_url = (String) ActivityHelper.jumpPara.get(0);
		}
		if(extras != null && getIntent().hasExtra("bTool")) {
			m_bTool = extras.getBoolean("bTool");
		}
		// Tool mode shows the review shortcut that initView hid and hides the home button.
		if(m_bTool) {
			findViewById(R.id.rightbtn1).setVisibility(View.VISIBLE);
			m_btnHome.setVisibility(View.GONE);
		}

		// The bottom navigation bar is hidden in every mode here.
		findViewById(R.id.btmbar).setVisibility(View.GONE);
		// getString returns null for a missing key, for example a notification without para, and
		// the load is then skipped.
		if (m_url != null)
			m_webView.loadUrl(m_url);
	}
	
	public void initView() {
		findViewById(R.id.rightbtn1).setVisibility(View.GONE);
		findViewById(R.id.rightbtn1).setOnClickListener(this);
		findViewById(R.id.leftbtn).setOnClickListener(this);
		findViewById(R.id.btn_bwd).setOnClickListener(this);
		findViewById(R.id.btn_fwd).setOnClickListener(this);
		findViewById(R.id.btn_refresh).setOnClickListener(this);
		m_tvTitle = (TextView) this.findViewById(R.id.txtTitle);
		m_btnHome = (ImageView) this.findViewById(R.id.homebtn);
		m_btnHome.setOnClickListener(this);
		m_bar = (ProgressBar) this.findViewById(R.id.radar);
		m_bar.setOnClickListener(this);
		m_btnRight = (ImageView) this.findViewById(R.id.rightbtn);
		m_btnRight.setOnClickListener(this);
		m_webView = (QWebView) this.findViewById(R.id.ddwebview);
		m_emptyView = (HEmptyView) findViewById(R.id.emptyview);
		m_webView.setEmptyView(m_emptyView);
		m_webView.setParamActivity(this);
		m_webView.setTitleView(m_tvTitle);
		m_webView.setParamHandler(wvActivityHandler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// goNewUrl is called only when Account reports that the cookie was refreshed.
		if (requestCode == WEBVIEWREQUEST && Account.getCookieState() == Account.COOKIE_REFRESHED) {
			m_webView.goNewUrl();
		}
		if (requestCode == FILECHOOSER_RESULTCODE) {
			// A cancelled or failed pick sends null, so the page's pending file request still
			// completes. Clearing the callback afterward stops a later result from reusing it.
			if (null == m_webView.mUploadMessage)
				return;
			Uri result = null;
			if(data!=null && resultCode==RESULT_OK){		
				result = data.getData();
			}
			m_webView.mUploadMessage.onReceiveValue(result);
			m_webView.mUploadMessage = null;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back steps through web history first and leaves the activity only from the first page.
		if (m_webView.canGoBack()) {
			m_webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbtn:
			this.onBackPressed();
			break;
		case R.id.rightbtn1:
			CityData city = MsgCenter.it.getCityData();
			// The label is the index city's name followed by the impress_me string.
			ActivityHelper.goImpressActivity(this,city.getIndexCity().getId(),city!=null?city.getIndexCity().getName()+getString(R.string.impress_me):getString(R.string.impress_me));
			break;
		// The radar and the right button both hide the indicator, open the user info screen, then
		// run Account.checkLog.
		case R.id.radar:
		case R.id.rightbtn:
			m_bar.setVisibility(View.GONE);
			ActivityHelper.jump(UserInfoActivity.class);
			Account.checkLog(this);
			break;
		case R.id.homebtn:
			ActivityHelper.goHomeActivity(WebViewActivity.this);
			finish();
			break;
		case R.id.btn_bwd:
			m_webView.goBack();
			break;
		case R.id.btn_fwd:
			m_webView.goForward();
			break;
		case R.id.btn_refresh:
			// Refresh reloads whatever URL the web view currently shows.
			m_webView.loadUrl(m_webView.getUrl());
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);
		// Keeps the soft keyboard hidden when the screen opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		// initView must run before initData, which uses the views it finds. The callback
		// registered after them is removed in onDestroy.
		initView();
		initData();
		MsgCenter.it.registCallback(this);
	}

	@Override
	protected void onDestroy() {
		MsgCenter.it.unregistCallback(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on a comment page that loaded without error runs the page's checkSave script
		// instead of navigating, leaving that decision to the page. Otherwise back walks history,
		// and all other keys fall through to default handling. A true value marks the key as
		// handled.
		boolean ret = true;
		// on the comment page, let the page check for unsaved input first
		if (keyCode == KeyEvent.KEYCODE_BACK && m_webView.getUrl() != null && m_webView.getUrl().contains("comment-view") && !m_webView.getIsFailed())
			m_webView.loadUrl("javascript:ICLIENT.checkSave()");
		else if (keyCode == KeyEvent.KEYCODE_BACK && m_webView.canGoBack()) {
			m_webView.goBack();
		} else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// Re-syncs the indicator on return, because MsgCenter's state may have changed while the
		// screen was hidden.
		if (!bHideGuide) {
			m_bar.setVisibility(MsgCenter.it.isShowRD() ? View.VISIBLE : View.GONE);
		}
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	public void refresh(int what, String para) {
		if (!bHideGuide) {
			m_bar.setVisibility(MsgCenter.it.isShowRD() ? View.VISIBLE : View.GONE);
		}
	}
	
}
