/*
 * Builds a title bar by inflating the title_bar layout into itself and binding its child views
 * through the @From annotations. It has two modes: a normal bar and a search bar, and only one of
 * their containers is visible at a time. setTitleBar and setTitleBarForSearch store the
 * back-button flag and the click listener, switch the mode, and then call reLayout. reLayout
 * rebuilds the right-hand containers from the stored title, items and right view. Every rebuild
 * works from the stored fields, so later calls reuse whatever an earlier setTitleBar left behind.
 */
package com.vallalia.sight.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.dangdi.R;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.utils.inject.Injector;

public class TitleBar extends LinearLayout {

	@From(R.id.ll_titlebar)
	private LinearLayout llLeft;
	@From(R.id.ll_titlebar_center)
	private LinearLayout llCenter;
	@From(R.id.tv_title_bar)
	private TextView tvTitle1;
	@From(R.id.tv_title)
	private TextView tvTitle;
	@From(R.id.ll_titlebar_right)
	private LinearLayout llTitleRight;

	@From(R.id.ll_titlebar_right_nor)
	private LinearLayout llRight;

	@From(R.id.llTitleBarNormal)
	private LinearLayout llTitleBarNormal;
	@From(R.id.llTitleBarSearch)
	private LinearLayout llTitleBarSearch;
	@From(R.id.etSearch)
	private EditText etSearch;
	@From(R.id.ivDelete)
	private ImageView ivDelete;
	@From(R.id.btnSearch)
	private Button btnSearch;


	private String title;
	private View titleRightView;
	private LayoutParams titleRightLayoutParams;
	private OnClickListener listener;
	private TitleBarItem[] barItems;
	private boolean hasBackBtn;

	public TitleBar(Context context) {
		super(context);
		initView(context);
	}
	
	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@TargetApi(11)
	public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.title_bar, this, true);
		// Runs after inflation, so the annotated ids can be found among this view's children.
		Injector.inject(this);
		setBackgroundColor(Color.BLACK);
	}
	
	
	public ImageView getDeleteButton() {
		return ivDelete;
	}
	
	public EditText getSearchEditText() {
		return etSearch;
	}
	
	/**
	 * Both right containers are emptied first. A view that still has a parent cannot be added
	 * again, and repeated calls would otherwise stack duplicates.
	 */
	public void reLayout() {
		llTitleRight.removeAllViews();
		llRight.removeAllViews();
		requestLayout();

		if (hasBackBtn) {
			llLeft.setVisibility(View.VISIBLE);
			llLeft.setBackgroundResource(R.drawable.tab_background_selector);

			if (listener != null) {
				llLeft.setOnClickListener(listener);
			}

			// The last item gets the "plus" background and the others get the selector. With three
			// items, indexes 0 and 1 get bar_btn_backgrouund_selector and index 2 gets
			// tabrightbtn_bg_plus.
			if (barItems != null && barItems.length > 0) {
				int len = barItems.length;
				for (int i = 0; i < len; i++) {
					if (i == len - 1) {
						barItems[i].setBackgroundResource(R.drawable.tabrightbtn_bg_plus);
					} else {
						barItems[i].setBackgroundResource(R.drawable.bar_btn_backgrouund_selector);
					}

					llRight.addView(barItems[i], i);
				}
				llRight.setVisibility(View.VISIBLE);
				// The center background depends on both the back button and the items: four
				// combinations, each with its own drawable.
				llCenter.setBackgroundResource(R.drawable.bar_btn_backgrouund_selector);
			} else {
				llRight.setVisibility(View.GONE);
				llCenter.setBackgroundResource(R.drawable.tabrightbtn_bg_plus);
			}
			tvTitle.setText(title);

			if (titleRightView != null) {
				llTitleRight.addView(titleRightView);
				if (titleRightLayoutParams != null) {
					// The params are applied to the container, not to the added view.
					llTitleRight.setLayoutParams(titleRightLayoutParams);
				}
			}
			
		} else {
			llLeft.setVisibility(View.GONE);
			
			if (barItems != null && barItems.length > 0) {
				int len = barItems.length;
				for (int i = 0; i < len; i++) {
					if (i == len - 1) {
						barItems[i].setBackgroundResource(R.drawable.tabrightbtn_bg_plus);
					} else {
						barItems[i].setBackgroundResource(R.drawable.bar_btn_backgrouund_selector);
					}
					
					llRight.addView(barItems[i], i);
				}
				
				llCenter.setBackgroundResource(R.drawable.tab_background_selector);
				llRight.setVisibility(View.VISIBLE);
			} else {
				llRight.setVisibility(View.GONE);
				llCenter.setBackgroundResource(R.drawable.tab_default_btn);
			}
			
			tvTitle.setText(title);
			if (titleRightView != null) {
				llTitleRight.addView(titleRightView);
				if (titleRightLayoutParams != null) {
					llTitleRight.setLayoutParams(titleRightLayoutParams);
				}
			}
		}
	}

	/**
	 * The small title is only ever made visible here and is not touched by reLayout.
	 */
	public void setSmallTitle(String str) {
		tvTitle1.setVisibility(View.VISIBLE);
		tvTitle1.setText(str);
	}
	/**
	 * This writes the label directly. The next reLayout replaces it with the stored title field.
	 */
	public void setTitle(String str) {
		tvTitle.setText(str);
	}

	/**
	 * Calling with no items gives an empty array, which takes the branch that hides the right
	 * container.
	 */
	public void setTitleBar(OnClickListener listener, boolean hasBackBtn, String title, View titleRightView, LinearLayout.LayoutParams titleRightLayoutParams, TitleBarItem... items) {
		this.listener = listener;
		this.hasBackBtn = hasBackBtn;
		this.title = title;
		this.titleRightView = titleRightView;
		this.titleRightLayoutParams = titleRightLayoutParams;
		this.barItems = items;
		
		llTitleBarSearch.setVisibility(View.GONE);
		llTitleBarNormal.setVisibility(View.VISIBLE);
		
		reLayout();
	}

	/**
	 * One listener serves the back area, the search button and the delete icon, so it must tell
	 * them apart by view. The title and items from any earlier setTitleBar are still applied by
	 * reLayout.
	 */
	public Button setTitleBarForSearch(OnClickListener listener, boolean hasBackBtn, boolean showSearchBtn){
		this.hasBackBtn = hasBackBtn;
		this.listener = listener;
		llTitleBarSearch.setVisibility(View.VISIBLE);
		llTitleBarNormal.setVisibility(View.GONE);
		btnSearch.setOnClickListener(listener);
		ivDelete.setOnClickListener(listener);
		if (!showSearchBtn) btnSearch.setVisibility(GONE);
		reLayout();
		return btnSearch;
	}
}
