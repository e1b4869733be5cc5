/*
 * Shows the settings screen, with two on/off switches stored in QSharePref and links to
 * customer-service chat, the about page and the help page. initView looks up the views and routes
 * every click to onClick. initData then paints each switch from its stored value, so initView must
 * run first. A switch flips on a tap of either its row or its icon, because both ids share one
 * case.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.dangdi.user.Account;
import com.vallalia.dangdi.util.QSharePref;
import com.tendcloud.tenddata.TCAgent;

public class SettingActivity extends Activity implements View.OnClickListener {
	private RelativeLayout m_pushLayout;
	private ImageView m_pushImage;
	private RelativeLayout m_updateLayout;
	private ImageView m_updateImage;
	
	private void initData() {
		if (QSharePref.getSettingPush())
			m_pushImage.setImageResource(R.drawable.toggle_on);
		else 
			m_pushImage.setImageResource(R.drawable.toggle_off);
		if (QSharePref.getSettingUpdate())
            m_updateImage.setImageResource(R.drawable.toggle_on);
        else 
            m_updateImage.setImageResource(R.drawable.toggle_off);
	}

	public void initView() {
		((TextView) this.findViewById(R.id.titleView)).setText(getString(R.string.setting));
		findViewById(R.id.ivLeft).setVisibility(View.GONE);
		findViewById(R.id.ivRefresh).setVisibility(View.GONE);
		findViewById(R.id.ivBack).setOnClickListener(this);
		
		m_pushLayout = ((RelativeLayout) findViewById(R.id.rl_setting_push));
		m_pushLayout.setOnClickListener(this);
		m_updateLayout = ((RelativeLayout) findViewById(R.id.rl_setting_update));
		m_updateLayout.setOnClickListener(this);
		
		m_pushImage = (ImageView) findViewById(R.id.iv_setting_push);
		m_pushImage.setOnClickListener(this);
		m_updateImage = (ImageView) findViewById(R.id.iv_setting_update);
        m_updateImage.setOnClickListener(this);
		
        findViewById(R.id.rl_setting_ctrkf).setOnClickListener(this);
		findViewById(R.id.rl_setting_about_us).setOnClickListener(this);
		findViewById(R.id.rl_setting_help).setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			this.finish();
			break;
		case R.id.rl_setting_push:
		case R.id.iv_setting_push:
			// Writes the flipped value first, then sets the image to match, so the icon and the
			// stored flag stay in step.
			if (QSharePref.getSettingPush()) {
				QSharePref.setSettingPush(false);
				m_pushImage.setImageResource(R.drawable.toggle_off);
			} else {
				QSharePref.setSettingPush(true);
				m_pushImage.setImageResource(R.drawable.toggle_on);
			}
			break;
		case R.id.rl_setting_update:
		case R.id.iv_setting_update:
			if (QSharePref.getSettingUpdate()) {
                QSharePref.setSettingUpdate(false);
                m_updateImage.setImageResource(R.drawable.toggle_off);
            } else {
                QSharePref.setSettingUpdate(true);
                m_updateImage.setImageResource(R.drawable.toggle_on);
            }
		    break;
		// Opens the chat with SvInv.kefu_userid before Account.checkLogMustLog runs; the fixed "3"
		// is passed to ActivityHelper.jump unchanged.
		case R.id.rl_setting_ctrkf:
            TCAgent.onEvent(this, "168");
            ActivityHelper.jump(ChatActivity.class, getString(R.string.customer_service), "3", SvInv.kefu_userid);
            Account.checkLogMustLog(this);
            break;		    
		// The about and help pages load local HTML from the app's assets through the URLs in
		// SvConf.
		case R.id.rl_setting_about_us:
		    ActivityHelper.goWebViewActivity(this, SvConf.aboutUrl, getString(R.string.about_us));
		    break;
		case R.id.rl_setting_help:
			ActivityHelper.goWebViewActivity(this, SvConf.helpUrl, getString(R.string.help));
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
		initData();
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
	}
}
