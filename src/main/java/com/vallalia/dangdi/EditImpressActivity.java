/*
 * Lets the user write and send one text post: an impression, a reply to one, or a post sent
 * through sendZixun or sendZixunReply, chosen by the extras of the launching intent. onCreate
 * copies those extras into fields, sets the title, subtitle and tip views, caps the edit box at
 * 500 characters and wires the send button. The send handler picks a MsgCenter call from
 * m_bImpress and m_nReplyType and passes it a fresh ImpressListCallback. When the reply comes,
 * that callback shows the send button again and, on success, sets result 1 and finishes. The four
 * tag views are toggled by onClick and are read only when a new impression is sent.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.user.Account;
import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.dangdi.widget.ProgressSpinnerView;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class EditImpressActivity extends Activity implements View.OnClickListener {

	EditText keywordEdit;
	/**
	 * True sends through the impression calls and can require login. False sends through the
	 * sendZixun calls.
	 */
	boolean m_bImpress;
	/**
	 * 0 means a new post. For impressions, 1 and 2 both send a reply. For the other path, any
	 * non-zero value sends sendZixunReply.
	 */
	int m_nReplyType;
	/**
	 * These ids are passed unchanged into the MsgCenter send calls. Each one stays 0 when its
	 * extra is absent.
	 */
	long m_id;
	long m_currentId;
	int m_uId;
	private String m_title;
	private String m_tip;
	private String m_replyname;
	ProgressSpinnerView m_loading;
	View m_sendBtn;
	View m_rolegg;
	View m_rolemm;
	View m_rolequestion;
	View m_roledate;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityeditimpress);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);//加载layout时弹出输入法
		
		
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			// Title choice: bImpress true with nReply above 0 gives the reply title. bImpress true
			// with nReply 0 or absent gives the impression title. bImpress false gives the content
			// title. Without a bImpress extra, m_title stays null and m_bImpress stays false.
			if (this.getIntent().hasExtra("bImpress")) {
				if (b.getBoolean("bImpress")) {
					if (this.getIntent().hasExtra("nReply")) {
						if(b.getInt("nReply") > 0)
							m_title = getString(R.string.edit_reply);
						else
							m_title = getString(R.string.edit_impress);
					}
					else
						m_title = getString(R.string.edit_impress);
				} else
					m_title = getString(R.string.edit_content);
				m_bImpress = b.getBoolean("bImpress");
			}
			if (this.getIntent().hasExtra("nReply"))
				m_nReplyType = b.getInt("nReply");
			if (this.getIntent().hasExtra("tip"))
				m_tip = b.getString("tip");
			if (this.getIntent().hasExtra("replyName"))
				m_replyname = b.getString("replyName");
			if (this.getIntent().hasExtra("id"))
				m_id = b.getLong("id");
			if (this.getIntent().hasExtra("currentId"))
				m_currentId = b.getLong("currentId");			
			if (this.getIntent().hasExtra("uId"))
				m_uId = b.getInt("uId");
		}
		keywordEdit = (EditText)this.findViewById(R.id.keyword);
		keywordEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Keeps the text from before each edit, because afterTextChanged measures this
				// saved text rather than the edited one.
				temp = s;				
			}
			private CharSequence temp;//监听前的文本  
			private final int charMaxNum = 500;
			
			@Override
			public void afterTextChanged(Editable s) {  
				int number = temp.length();//得到字符串的长度  
				// Over the limit, the characters from index 500 up to the measured length are
				// deleted. For example, a length of 520 gives delete(500, 520). Then the text is
				// set back and the caret is put at position 500.
				if (number > charMaxNum) {  
					Toast.makeText(EditImpressActivity.this, R.string.toast_maxchars, Toast.LENGTH_SHORT).show(); 					
					s.delete(charMaxNum, number); 
					keywordEdit.setText(s);  
					keywordEdit.setSelection(charMaxNum);  
				}  
			} 
		});
		String s = "";
		if (m_bImpress) {
			if (m_nReplyType==0) {	
				s = getString(R.string.edit_content_impress);
			} else {
				s = getString(R.string.edit_content_reply);
			}

			findViewById(R.id.tipregister).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							ActivityHelper.goUserManager(EditImpressActivity.this);							
						}
					});

			if (Account.user.isDefaultNickname()) {				
				findViewById(R.id.tipregister).setVisibility(View.VISIBLE);
			}

			if (m_tip==null) {
				findViewById(R.id.tipkeyword).setVisibility(View.GONE);
			} else {
				findViewById(R.id.tipregister).setVisibility(View.GONE);
				((TextView)findViewById(R.id.tipkeyword)).setText(m_tip);
			}
		} else{
			s = getString(R.string.edit_content_content);
			
			// Outside impression mode the register tip is always hidden. The keyword tip is set to
			// m_tip even when m_tip is null.
			findViewById(R.id.tipregister).setVisibility(View.GONE);
			((TextView)findViewById(R.id.tipkeyword)).setText(m_tip);
		}
		((TextView)findViewById(R.id.textTitle)).setText(m_title);
		((TextView)findViewById(R.id.keywordTitle)).setText(s);
		m_sendBtn = this.findViewById(R.id.send);
		m_sendBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Impression sends need a login. A negative cookie state records where the login
				// came from, starts the login flow and returns without sending anything.
				if (m_bImpress && Account.getCookieState()<0) {
					QuickLoginActivity.goLoginFrom="impress-send";
					ActivityHelper.jump(null);
					Account.checkLogMustLog(EditImpressActivity.this);
					return;
				}
				
				String s = keywordEdit.getText().toString();
				// Order of checks: empty text shows a toast, then no network shows another toast,
				// and only after both does the send begin.
				if (s.length()>0) {
					if (!DeviceUtil.hasInternet())
						QunarApp.showToast(EditImpressActivity.this, getString(R.string.networkerr));
					else {
						DeviceUtil.hideSoftKeyboard(keywordEdit);
						if (!m_bImpress) {
							if(m_nReplyType==0){
								MsgCenter.it.sendZixun(m_id, new ImpressListCallback(), s);
							} else {
								MsgCenter.it.sendZixunReply(m_id, new ImpressListCallback(),  s);
							}
						} else {
							if (m_nReplyType==0) {
								int gender = 0;
								// gg gives 1, mm gives 2, and neither gives 0. onClick keeps gg
								// and mm from being selected at the same time, so the order of
								// these tests never matters.
								if(m_rolegg.isSelected()) gender = 1;
								else if(m_rolemm.isSelected())gender = 2;
								else if(m_rolegg.isSelected() == false && m_rolemm.isSelected() == false) gender = 0;
								//是否是话题
								int istopic = 0;
								if(m_rolequestion.isSelected()) istopic = 1;
								//是否书写了旅游日期（旅游攻略）
								int isdatetravel = 0;
								if(m_roledate.isSelected()) isdatetravel = 1;
								TCAgent.onEvent(EditImpressActivity.this, "166");
								MsgCenter.it.sendImpress(m_id, new ImpressListCallback(), s, gender, istopic,isdatetravel);
							} else if (m_nReplyType==1) {
								TCAgent.onEvent(EditImpressActivity.this, "167");
								MsgCenter.it.sendImpressReply(m_id, new ImpressListCallback(), s, m_uId,m_currentId);
							} else if (m_nReplyType==2){
								TCAgent.onEvent(EditImpressActivity.this, "167");
								MsgCenter.it.sendImpressReply(m_id, new ImpressListCallback(), s, m_uId,m_currentId);
							}
						}
						// The button stays hidden and the spinner stays shown until
						// ImpressListCallback runs and reverses both.
						m_sendBtn.setVisibility(View.GONE);
						m_loading.setVisibility(View.VISIBLE);
					}
				} else 
					QunarApp.showToast(EditImpressActivity.this, getString(R.string.todo1));
			}
		});
		// The send handler above uses m_loading and the tag views, which are only assigned from
		// here on. This works because a click can only arrive after onCreate has returned.
		m_loading = (ProgressSpinnerView)findViewById(R.id.send_loading);
		m_loading.setVisibility(View.GONE);
		//添加人物标签
		m_rolegg = this.findViewById(R.id.rolegg);
		m_rolegg.setOnClickListener(this);
		m_rolemm = this.findViewById(R.id.rolemm);
		m_rolemm.setOnClickListener(this);
		m_rolequestion = this.findViewById(R.id.topicquestion);
		m_rolequestion.setOnClickListener(this);
		m_roledate = this.findViewById(R.id.datetravel);
		m_roledate.setOnClickListener(this);
		
		// When the account already has a gender, the gg and mm tags are hidden. They then cannot
		// be selected, so the gender sent stays 0. The topic and date tags get new wrap-content
		// layout params, and the date tag gets a left margin of 10 pixels.
		if(Account.user.getGender() > 0){
			m_rolegg.setVisibility(View.GONE);//隐藏gg小人
			m_rolemm.setVisibility(View.GONE);//隐藏mm小人
			android.widget.LinearLayout.LayoutParams lp1 = new android.widget.LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			m_rolequestion.setLayoutParams(lp1);//话题类型
			android.widget.LinearLayout.LayoutParams lp2 = new android.widget.LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			lp2.leftMargin = 10;
			m_roledate.setLayoutParams(lp2);//我的旅游日期
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with unsent text opens a confirm dialog. OK finishes the activity and Cancel only
		// closes the dialog. Returning true uses up the key so that it does not close the screen.
		// Back with empty text falls through to the default behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK && keywordEdit.getText().toString().length()>0) {
			new AlertDialog.Builder(this)
		    .setMessage(getString(R.string.backconfirm))
		    .setPositiveButton(getString(R.string.dialog_checkok), new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                	finish();
	                }
	            })
	            .setNegativeButton(getString(R.string.dialog_checkcancel), new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {

	                }
	            })
	            .create().show();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
	class ImpressListCallback implements IUIBack {

		public void callback(ChannelRet ret) {
			// Success needs all three: channel status 0, a JSON "ret" of true and an errcode of
			// 200. A parse error, or a missing key, throws JSONException and leaves bErr true.
			boolean bErr=true;
			if (ret.getStat() == 0) {
				try {
					JSONObject data = new JSONObject(ret.getInfo());
					if (data.getBoolean("ret")) {
						int code = data.getInt("errcode");
						if (code == 200) {
							bErr = false;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// This runs on both success and failure, so a failed send lets the user tap send
			// again.
			m_sendBtn.setVisibility(View.VISIBLE);
			m_loading.setVisibility(View.GONE);
			if (!bErr) {
				// Result code 1 tells the launching activity that the post went through.
				setResult(1);
				finish();
			} else 
				QunarApp.showToast(EditImpressActivity.this, getString(R.string.loadfail));
		}
		
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		// In impression mode, every resume logs event "165" and checks the register tip again. For
		// example, after returning from the user manager the nickname may no longer be the
		// default, which hides the tip.
		if (m_bImpress) {
			TCAgent.onEvent(EditImpressActivity.this, "165");
			
			if (Account.user.isDefaultNickname() && m_tip == null) 
				findViewById(R.id.tipregister).setVisibility(View.VISIBLE);
			else 
				findViewById(R.id.tipregister).setVisibility(View.GONE);
		}
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){	//人物标签gg和mm互斥。话题和日期各自独立切换，再次点击取消
		case R.id.rolegg:
			// The selected state of each tag view is the only place its choice is stored. The send
			// handler reads it straight from the views.
			if (m_rolegg.isSelected()) {
				m_rolegg.setSelected(false);
			} else {
				m_rolegg.setSelected(true);
				m_rolemm.setSelected(false);
			}
			break;
		case R.id.rolemm:
			if (m_rolemm.isSelected()) {
				m_rolemm.setSelected(false);
			} else {
				m_rolemm.setSelected(true);
				m_rolegg.setSelected(false);
			}
			break;
		case R.id.topicquestion:
			if (m_rolequestion.isSelected()) {
				m_rolequestion.setSelected(false);
			} else {
				m_rolequestion.setSelected(true);
			}
			break;
		case R.id.datetravel:
			if (m_roledate.isSelected()) {
				m_roledate.setSelected(false);
			} else {
				m_roledate.setSelected(true);
			}
			break;
		}
	}

}
