/*
 * A compound layout showing one home-page item: a title image, three optional badge images and
 * description and seller text. It inflates its child layout once at construction and then only
 * forwards setter calls to those children.
 */
package com.vallalia.dangdi.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.dangdi.R;

public class HomeGoodView extends RelativeLayout {

	private Context mContext;
	private LayoutInflater mInflater;
	
	private ImageView m_title;
	private ImageView m_qian;
	private ImageView m_ren;
	private ImageView m_shi;
	private TextView m_des;
	private TextView m_saler;
	
	public HomeGoodView(Context context) {
		super(context);
		initView(context);
	}

	public HomeGoodView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HomeGoodView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		mContext = context;
		// The context must be an Activity, since its inflater is taken by casting; any other
		// context throws ClassCastException.
		mInflater = ((Activity)mContext).getLayoutInflater();
		
		// With a null parent, the root layout parameters from the XML are ignored and addView
		// assigns this RelativeLayout's defaults.
		View view = mInflater.inflate(R.layout.home_good_view, null);
		m_title = (ImageView) view.findViewById(R.id.home_good_title);
		m_qian = (ImageView) view.findViewById(R.id.imageView3);
		m_ren = (ImageView) view.findViewById(R.id.imageView2);
		m_shi = (ImageView) view.findViewById(R.id.imageView1);
		
		m_des = (TextView) view.findViewById(R.id.home_good_des);
		m_saler = (TextView) view.findViewById(R.id.home_good_seller);
		
		addView(view);
	}
	
	public void setTileImage(int id)
	{
		m_title.setImageResource(id);
	}
	
	/**
	 * Takes a View visibility constant such as View.GONE or View.VISIBLE, as do the two setters
	 * below.
	 */
	public void setQianImageVisibility(int visibility)
	{
		m_qian.setVisibility(visibility);
	}
	
	public void setRenImageVisibility(int visibility)
	{
		m_ren.setVisibility(visibility);
	}
	
	public void setShiImageVisibility(int visibility)
	{
		m_shi.setVisibility(visibility);
	}
	
	public void setGoodInfo(String des, String saler) {
		m_des.setText(des);
		m_saler.setText(saler);
	}

}
