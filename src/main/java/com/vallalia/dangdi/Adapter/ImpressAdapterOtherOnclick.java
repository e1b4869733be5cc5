/*
 * Handles a tap on a row's avatar by looking up the item at the stored position in the adapter's
 * list at click time. A positive uid equal to the logged-in user's opens user management. Any
 * other positive uid in impress mode builds a ChatUser, saves it, records the login origin, and
 * jumps to ChatActivity before running the must-log-in check. A uid of zero or less does nothing.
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

class ImpressAdapterOtherOnclick implements View.OnClickListener
{
	final ImpressAdapter adapter;
	private int m_index;

	public ImpressAdapterOtherOnclick(ImpressAdapter impressAdapter, int index)
	{
		super();
		adapter = impressAdapter;
		m_index = index;
	}

	@Override
	public void onClick(View view)
	{
		if ((((ImpressData) adapter.m_MsgList.get(m_index)).uid > 0) && (adapter.m_bImpress))
		{
			if (((ImpressData) adapter.m_MsgList.get(m_index)).uid == Account.user.getUid())
			{
				ActivityHelper.goUserManager(adapter.m_Context);
			}
			else
			{
				ChatUser tmpUser = new ChatUser();

				tmpUser.setUid(((ImpressData) adapter.m_MsgList.get(m_index)).uid);
				tmpUser.setName(((ImpressData) adapter.m_MsgList.get(m_index)).nickname);
				// Origin rule: supplierId > 0 gives sub type 1 with the productId as its
				// description, or a fixed tag when productId is 0; otherwise sub type 2 with no
				// description set. For example, supplierId 3 and productId 42 pass "1&&42" to the
				// chat screen.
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
				// The user is saved before the jump, and the origin travels as sub type and
				// description joined by "&&".
				MsgSaver.it.saveUserInfo(tmpUser);
				QuickLoginActivity.goLoginFrom = "impress-head";
				ActivityHelper.jump(ChatActivity.class,((ImpressData) adapter.m_MsgList.get(m_index)).nickname,tmpUser.getOriginSubType() + "&&" + tmpUser.getOriginDesc(), tmpUser.getUid());
				// The login check runs after the jump has been requested.
				Account.checkLogMustLog(adapter.m_Context);
			}
		}
		else if ((((ImpressData) adapter.m_MsgList.get(m_index)).uid > 0)
				&& (((ImpressData) adapter.m_MsgList.get(m_index)).uid == Account.user.getUid()))
		{
			ActivityHelper.goUserManager(adapter.m_Context);
		}
	}
}
