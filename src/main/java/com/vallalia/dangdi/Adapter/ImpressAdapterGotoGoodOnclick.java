/*
 * Opens the product page in a web view when a row's product header is tapped, using the url and
 * name captured at bind time; a null url makes the tap do nothing.
 */
package com.vallalia.dangdi.Adapter;

import android.view.View;

import com.vallalia.dangdi.ActivityHelper;
import com.vallalia.dangdi.R;

class ImpressAdapterGotoGoodOnclick implements View.OnClickListener
{
	final ImpressAdapter adapter;
	private String m_url;
	private String m_name;

	
	public ImpressAdapterGotoGoodOnclick(ImpressAdapter impressAdapter, String url, String name)
	{
		super();
		adapter = impressAdapter;
		m_url = url;
		m_name = name;
	}


	@Override
	public void onClick(View view)
	{		
		if (m_url != null)
		{
			if (m_name == null)
			{
				// A null name falls back to a string resource, and the fallback is stored in
				// m_name so later taps reuse it.
				m_name = adapter.m_Context.getString(R.string.product_detail);
			}
			ActivityHelper.goWebViewActivity(adapter.m_Context, m_url, m_name);

		}
	}

}
