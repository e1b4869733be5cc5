/*
 * Shows one image whose address arrives as the "url" intent extra; tapping the back button closes
 * the screen.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.vallalia.dangdi.widget.HImageView;

public class PicShowActivity extends Activity implements View.OnClickListener{
	private String m_url;
	private HImageView m_image;
	@Override
	public void onClick(View btnView) {
			finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_show);
		findViewById((R.id.btn_back)).setOnClickListener(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (getIntent().hasExtra("url")) {
				m_url = bundle.getString("url");
			}
		}
		m_image = (HImageView) findViewById(R.id.image);
		// m_url stays null when the extra or the bundle is missing, and that null is passed on to
		// loadUrl.
		m_image.loadUrl(m_url);
		
	}

}
