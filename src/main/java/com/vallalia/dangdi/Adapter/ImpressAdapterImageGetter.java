/*
 * Supplies the same emoticon drawable for every image source an Html parse asks for and ignores
 * the source string, setting bounds to its intrinsic width and height because a drawable without
 * bounds draws at zero size.
 */
package com.vallalia.dangdi.Adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.vallalia.dangdi.R;

class ImpressAdapterImageGetter implements Html.ImageGetter
{
	final ImpressAdapter adapter;

	ImpressAdapterImageGetter(ImpressAdapter impressAdapter) {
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
