/*
 * Returns one emoticon drawable for any Html image source, with bounds set to its intrinsic size
 * so it has a drawing area; the source string is not used.
 */
package com.vallalia.dangdi.Adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.vallalia.dangdi.R;

class ImpressDetailAdapterImageGetter implements Html.ImageGetter
{
	final ImpressDetailAdapter adapter;

	ImpressDetailAdapterImageGetter(ImpressDetailAdapter impressAdapter) {
		adapter = impressAdapter;
	}

	@Override
	public Drawable getDrawable(String source)
	{
		Drawable drawable = adapter.m_Context.getResources().getDrawable(R.drawable.qtalk_emo_dd);
		drawable.setBounds(0,0,drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());  //设置边界
		return drawable;
	}
	
};
