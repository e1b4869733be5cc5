/*
 * Lists the LastPriMsg records read from MsgSaver, with an empty-state view when there are none.
 * The activity registers with MsgCenter in onCreate and unregisters in onDestroy. refresh, reached
 * through IPushMsg, ignores its arguments and rereads MsgSaver. onResume rereads too, so records
 * saved while another screen was on top appear on return.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.dangdi.Adapter.PersonListAdapter;
import com.vallalia.dangdi.bean.LastPriMsg;
import com.vallalia.dangdi.db.MsgSaver;
import com.vallalia.dangdi.msg.IPushMsg;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.widget.HEmptyView;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class PersonListActivity  extends Activity implements View.OnClickListener,IPushMsg{
	private ListView m_listView;
	private ImageView m_btnHome;
	private ImageView m_btnRight;
	private TextView m_tvTitle;
	private List<LastPriMsg> userList;
	private PersonListAdapter m_Adapter;
	private HEmptyView m_emptyView;
	
	
	@Override
	public void refresh(int type, String msg) {
		userList = MsgSaver.it.getLastPriMsgs();
		m_Adapter.setData(userList);
		m_Adapter.notifyDataSetChanged();
		
	}
	public void initView(){
		m_tvTitle = (TextView)findViewById(R.id.txt_title);
		m_listView = (ListView)findViewById(R.id.lv_msg);

		findViewById(R.id.btn_back).setVisibility(View.GONE);
		findViewById(R.id.btn_home).setVisibility(View.GONE);
		findViewById(R.id.btn_user).setVisibility(View.GONE);
		findViewById(R.id.btn_cancle).setOnClickListener(this);
		m_emptyView=(HEmptyView) findViewById(R.id.empty_view);
		// The state is set to empty only once, because the data is local; the ListView shows this
		// view only while the adapter has no rows.
		m_emptyView.setMessage(R.string.error_nomsg,true);
		m_emptyView.setIcon(R.drawable.nodata);
		m_emptyView.setState(HEmptyView.STATE_EMPTY);
		
		m_listView.setEmptyView(m_emptyView);
	}
	public void initData(){
		m_tvTitle.setText(getString(R.string.person_msg_des));
		userList = MsgSaver.it.getLastPriMsgs();
		m_Adapter = new PersonListAdapter(this);
		m_Adapter.setData(userList);
		m_listView.setAdapter(m_Adapter);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()){
		case R.id.btn_cancle:
		{finish();}
			break;
		case R.id.btn_home:
		{ActivityHelper.goHomeActivity(this);
			finish();}
			break;
		case R.id.btn_user:
		{	goUserInfoActivity(this);}
			break;
		}
	}
	public void goUserInfoActivity(Context context) {
		startActivity(new Intent(context,UserInfoActivity.class));
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initView();
		initData();
		// Registering after initData ensures m_Adapter exists before refresh can use it.
		MsgCenter.it.registCallback(this);
		
	}
	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so refresh is not aimed at this activity after
		// it is destroyed.
		MsgCenter.it.unregistCallback(this);
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
        TCAgent.onPause(this);

	}
	@Override
	protected void onResume() {
		// Reads MsgSaver again on every resume rather than relying only on push callbacks.
		userList = MsgSaver.it.getLastPriMsgs();
		m_Adapter.setData(userList);
		m_Adapter.notifyDataSetChanged();
		
		super.onResume();
        TCAgent.onResume(this);

	}
}
