/*
 * Handles a tap on a reply row's avatar, reading the item at the stored position at click time.
 * When the reply's sender is positive, impress mode is on, and the sender is not the logged-in
 * user, it saves a ChatUser for the sender, records the login origin, jumps to ChatActivity, and
 * then runs Account.checkLog. Otherwise a positive uid equal to the current user's opens user
 * management.
 */
package com.vallalia.dangdi.Adapter;

import android.view.View;

import com.vallalia.dangdi.ActivityHelper;
import com.vallalia.dangdi.ChatActivity;
import com.vallalia.dangdi.QuickLoginActivity;
import com.vallalia.dangdi.bean.ChatUser;
import com.vallalia.dangdi.bean.ImpressData;
import com.vallalia.dangdi.db.MsgSaver;
import com.vallalia.dangdi.user.Account;

class ImpressDetailAdapterOtherOnclick implements View.OnClickListener
{
	final ImpressDetailAdapter adapter;
	private int m_index;
	
	
	public ImpressDetailAdapterOtherOnclick(ImpressDetailAdapter impressAdapter, int index)
	{
		super();
		adapter = impressAdapter;
		m_index = index;
	}


	@Override
	public void onClick(View view)
	{
		if ((((ImpressData) adapter.m_MsgList.get(m_index)).sender > 0) && (adapter.m_bImpress)
				&& (((ImpressData) adapter.m_MsgList.get(m_index)).sender != Account.user.getUid()))
		{
			ChatUser tmpUser = new ChatUser();

			tmpUser.setUid(((ImpressData) adapter.m_MsgList.get(m_index)).sender);
			tmpUser.setName(((ImpressData) adapter.m_MsgList.get(m_index)).nickname);
			// supplierId > 0 gives sub type 1 with the productId as its description, or a fixed
			// tag when productId is 0; otherwise sub type 2. For example, productId 42 yields
			// "1&&42".
			if (((ImpressData) adapter.m_MsgList.get(m_index)).supplierId > 0)
			{
				tmpUser.setOriginSubType(1);
				if(((ImpressData) adapter.m_MsgList.get(m_index)).productId != 0){
					tmpUser.setOriginDesc(String.valueOf(((ImpressData) adapter.m_MsgList.get(m_index)).productId));
				}
				else{
					tmpUser.setOriginDesc("yinxiang");
				}
			}
			else
			{
				tmpUser.setOriginSubType(2);
			}
			MsgSaver.it.saveUserInfo(tmpUser);
			QuickLoginActivity.goLoginFrom = "impress-head";
			ActivityHelper.jump(ChatActivity.class,((ImpressData) adapter.m_MsgList.get(m_index)).nickname, tmpUser.getOriginSubType() + "&&" + tmpUser.getOriginDesc(), tmpUser.getUid());
			Account.checkLog(adapter.m_Context);
		}
		else if ((((ImpressData) adapter.m_MsgList.get(m_index)).uid > 0)
				&& (((ImpressData) adapter.m_MsgList.get(m_index)).uid == Account.user.getUid()))
		{
			ActivityHelper.goUserManager(adapter.m_Context);
		}
	}
}
