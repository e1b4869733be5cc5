/*
 * Shows a tabbed filter panel over a sight list and returns the chosen options to the caller.
 * onCreate reads the current SightListParam and SightListResult from myBundle and builds four
 * kinds of tab: sort, with one row per sort option; a sell toggle; distance, with a seek bar, only
 * when the param has a point and the result lists distances; and filter. Picking the sell or
 * filter tab ends the screen at once through onTabChanged. The confirm button returns the edited
 * param, and tapping the content area cancels.
 */
package com.vallalia.sight.sight;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.vallalia.sight.R;
import com.vallalia.sight.compat.BitmapHelper;
import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.param.sight.SightListParam;
import com.vallalia.sight.model.response.sight.SightListResult;
import com.vallalia.sight.utils.BaseTabActivity;
import com.vallalia.sight.utils.QArrays;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.view.SeekBarNode;
import com.vallalia.sight.view.SingleSeekBar;

import java.util.ArrayList;

public class SightListFilterActivity extends BaseTabActivity implements TabHost.OnTabChangeListener {

	SightListParam listParam;
	private SightListResult listResult;
	/**
	 * Tab id the screen opens on, read from the extras and saved back unchanged; setCurrentTab
	 * also uses it as an index.
	 */
	private int chickTab;
	private View distanceView, filterView, sortTextView, isSellView;

	@From(R.id.llSort)
	private LinearLayout llSort;

	@From(R.id.tab_content)
	private RelativeLayout tabContent;

	@From(R.id.sort_info_left)
	private LinearLayout sortInfoLayout;

	@From(R.id.btn_sure)
	private Button btnSure;

	@From(R.id.seek_distance)
	private SingleSeekBar seekBar;

	@Override
	protected void configureTabWidget(final TabWidget tabWidget) {}

	@Override
	public void onBackPressed() {
		// An open fragment is popped first; the activity finishes only when the back stack had
		// nothing to pop.
		if (!getSupportFragmentManager().popBackStackImmediate()) {
			finish();
		}
	}

	@Override
	public void onClick(final View v) {
		super.onClick(v);
		if (v == tabContent) {
			qBackForResult(RESULT_CANCELED, null);
		} else if (v == btnSure) {
			// Paging restarts at the first page because the filter changed, and distance takes the
			// label of the seek bar's current node.
			listParam.start = 0;
			listParam.distance = seekBar.getValue().getShowName();

			final Bundle b = new Bundle();
			b.putSerializable("SightListParam", listParam);
			qBackForResult(RESULT_OK, b);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_filter);
		setCanFlip(false);
		chickTab = myBundle.getInt("chickTab");
		listParam = (SightListParam) myBundle.getSerializable("SightListParam");
		listResult = (SightListResult) myBundle.getSerializable("SightListResult");
		// Every later step reads both values, so the screen closes without building tabs when
		// either is missing.
		if (listParam == null || listResult == null) {
			finish();
			return;
		}
		sortTextView = genWhileTabIcon(getSortText(), R.drawable.icon_filter_sort);// 排序
		addTab("0", sortTextView, R.id.llSort);
		initSortView();
		// An isSell of 0 shows the all-sights label and icon; any other value shows the
		// sellable-only ones.
		isSellView = genWhileTabIcon(listParam.isSell == 0 ? "全部景点" : "景点可售卖", listParam.isSell == 0 ? R.drawable.icon_filter_sell_all
				: R.drawable.icon_filter_sell_only);// 可下单
		addTab("1", isSellView, R.id.llFilter);

		// 地理位置距离
		if (!TextUtils.isEmpty(listParam.point) && !QArrays.isEmpty(listResult.data.distances)) {// 是否有坐标信息
			distanceView = genWhileTabIcon(TextUtils.isEmpty(listParam.distance) ? "不限" : listParam.distance, R.drawable.icon_filter_distance);
			addTab("2", distanceView, R.id.llDistance);
			final ArrayList<SeekBarNode> nodes = new ArrayList<>();
			for (final String dis : listResult.data.distances) {
				nodes.add(new SeekBarNode(0, dis));
			}
			int position;
			try {
				// Places the seek bar on the node matching the current distance; if the lookup
				// throws, the last node is used, e.g. index 2 for three distances.
				position = QArrays.indexOf(listResult.data.distances, listParam.distance);
			} catch (final Exception e) {
				position = listResult.data.distances.length - 1;
			}
			seekBar.setValues(nodes, position);
			((LinearLayout.LayoutParams) llSort.getChildAt(0).getLayoutParams()).weight = 2;
		}

		// 筛选
		filterView = genWhileTabIcon("筛选", R.drawable.icon_filter_set);
		addTab("3", filterView, R.id.llFilter);

		// The tab is selected before the listener is attached, so this explicit onTabChanged call
		// is what applies an opening tab of 1 or 3, and it may end the screen right away.
		setCurrentTab(chickTab);
		mTabHost.setOnTabChangedListener(this);
		onTabChanged("" + chickTab);
		tabContent.setOnClickListener(new DebouncedClickListener(this));
		btnSure.setOnClickListener(new DebouncedClickListener(this));
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		myBundle.putInt("chickTab", chickTab);
		myBundle.putSerializable("SightListParam", listParam);
		myBundle.putSerializable("SightListResult", listResult);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onTabChanged(final String tabId) {
		if (!TextUtils.isEmpty(listParam.point) && !QArrays.isEmpty(listResult.data.distances)) {// 是否有坐标信息

		}
		if ("1".equals(tabId)) {// 只订可售
			listParam.start = 0;
			// 0 becomes 1 and any other value becomes 0; the result returns at once with paging
			// reset, so this tab acts as a toggle rather than a page.
			listParam.isSell = listParam.isSell == 0 ? 1 : 0;
			final Bundle b = new Bundle();
			b.putSerializable("SightListParam", listParam);
			qBackForResult(RESULT_OK, b);
		} else if ("3".equals(tabId)) {// 筛选
			final Bundle b = new Bundle();
			b.putBoolean("isFilter", true);
			qBackForResult(RESULT_OK, b);
		}
	}

	private String getSortText() {
		if (null == listResult || null == listResult.data || QArrays.isEmpty(listResult.data.sort)) {
			return "默认排序";
		}
		for (final SightListResult.Sort sort : listResult.data.sort) {
			// Options are matched on value, not name; with no match, or no options at all, the
			// default label is returned.
			if (sort.value.equals(listParam.sort)) {
				return sort.name;
			}
		}
		return "默认排序";
	}

	private void initSortView() {
		if (null == listResult || null == listResult.data || QArrays.isEmpty(listResult.data.sort)) {
			return;
		}
		int i = 0;
		// Each row fills the width and is 44 dp tall, converted to pixels once and shared by all
		// rows.
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) BitmapHelper.dip2px(this, 44));
		for (final SightListResult.Sort sort : listResult.data.sort) {
			final TextView tx = new TextView(this);
			tx.setClickable(true);
			tx.setTextColor(createTextSelector(getResources().getColor(R.color.text_normal), getResources().getColor(R.color.text_selectted),
					getResources().getColor(R.color.text_selectted)));
			if (i == 0) {
				tx.setBackgroundResource(R.drawable.selector_filter_sort_tow);
			} else {
				tx.setBackgroundResource(R.drawable.selector_filter_sort);
			}
			if (sort.value.equals(listParam.sort)) {
				tx.setSelected(true);
			}
			tx.setText(sort.name);
			tx.setOnClickListener(new SightSortClickListener(this, sort));
			sortInfoLayout.addView(tx, lp);
			tx.setGravity(Gravity.CENTER);
			i++;
		}
	}

	private ColorStateList createTextSelector(final int normal, final int clicked, final int selected) {
		// ColorStateList takes the first state set that matches, so order matters: pressed or
		// selected while enabled gives clicked, enabled alone gives normal, and the empty set
		// catches the rest, such as a disabled row.
		final int colors[] = new int[] { clicked, clicked, normal, selected };
		final int states[][] = new int[][] { { android.R.attr.state_pressed, android.R.attr.state_enabled },
				{ android.R.attr.state_selected, android.R.attr.state_enabled }, { android.R.attr.state_enabled }, {} };
		return new ColorStateList(states, colors);
	}
}
