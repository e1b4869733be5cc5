/*
 * A vertical list of text rows with selection marks, built from a CharSequence array, in
 * single-choice or multi-choice mode. setDatas and setSelected fill positionsList, then initData
 * inflates one row per item, keeping each row's mark view in images and marking the selected ones.
 * Tapping a row stores its index in selectedPosition, and refreshSelectedImage updates
 * positionsList and the marks. In multi-choice, index 0 acts as a catch-all: choosing it clears
 * the others, and the selection falls back to it when it would become empty or when every other
 * item is chosen.
 */
package com.vallalia.sight.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.dangdi.R;

import java.util.LinkedList;
import java.util.List;

public class FilterListChoiceView extends LinearLayout {

	private boolean isSingleChoice = false;

	private LinearLayout vLLRootView;

	private LayoutInflater inflater;

	private CharSequence[] datas;

	/**
	 * Mark views in the same order as datas; initData rebuilds them.
	 */
	private LinkedList<View> images;

	/**
	 * Selected indexes; getSelectedItems hands out this same list.
	 */
	private LinkedList<Integer> positionsList;

	public final static int SINGLECHOICETYPE = 0, MUTICHOICETYPE = 1;

	/**
	 * The last tapped index, or after initData the highest selected index.
	 */
	int selectedPosition;

	public FilterListChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FilterListChoice);

		datas = array.getTextArray(0);
		isSingleChoice = array.getBoolean(1, false);

		initView();

		array.recycle();
	}

	/**
	 * Marks only this position. In single-choice mode it also becomes the only selected index,
	 * while multi-choice callers update positionsList themselves.
	 */
	private void imageSingleSelect(int position) {
		if (isSingleChoice) {
			positionsList.clear();
			positionsList.add(position);
		}
		for (int i = 0; i < datas.length; i++) {
			if (i == position) {
				images.get(i).setBackgroundResource(R.drawable.icon_choice_filter_select);
			} else {
				images.get(i).setBackgroundResource(R.drawable.icon_choice_filter_nomal);
			}
		}
	}

	private void initData() {
		vLLRootView.removeAllViews();
		// Rows are built only when something is selected, so with an empty selection the view
		// stays blank.
		if (positionsList.size() > 0) {
			if (images != null && images.size() > 0) {
				images.clear();
			}
			for (int i = 0; i < datas.length; i++) {
				RelativeLayout item = (RelativeLayout) inflater.inflate(R.layout.filte_choice_item, null);

				RelativeLayout vChoiceItemRLRoot = (RelativeLayout) item.findViewById(R.id.rl_filter_choice);
				vChoiceItemRLRoot.setTag(i);
				TextView vTVItemName = (TextView) item.findViewById(R.id.item_name_textview);
				View vChoiceImage = item.findViewById(R.id.choice_selected_image);
				LinearLayout vLLLine = (LinearLayout) item.findViewById(R.id.split_view);
				if (i == datas.length - 1) {
					vLLLine.setVisibility(View.INVISIBLE);
				}
				images.add(vChoiceImage);

				vTVItemName.setText(datas[i]);
				vChoiceItemRLRoot.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						selectedPosition = (Integer) v.getTag();
						refreshSelectedImage();
					}
				});
				// selectedPosition ends at the last selected row that is built.
				for (int j = 0; j < positionsList.size(); j++) {
					if (i == positionsList.get(j)) {
						vChoiceImage.setBackgroundResource(R.drawable.icon_choice_filter_select);
						selectedPosition = i;
					}
				}
				vLLRootView.addView(item);
			}
		}
	}

	private void initView() {
		inflater = LayoutInflater.from(this.getContext());
		vLLRootView = new LinearLayout(this.getContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 10, 0);
		vLLRootView.setLayoutParams(params);
		vLLRootView.setOrientation(LinearLayout.VERTICAL);
		images = new LinkedList<View>();
		positionsList = new LinkedList<Integer>();
		this.addView(vLLRootView);
	}

	final void refreshSelectedImage() {
		if (isSingleChoice) {
			// Tapping the already selected row in single-choice mode changes nothing.
			if (positionsList.size() == 1 && selectedPosition == positionsList.get(0)) {

			} else {
				imageSingleSelect(selectedPosition);
			}
		} else {
			if (positionsList.contains(selectedPosition)) {
				// Index 0 cannot be deselected by tapping it again.
				if (selectedPosition != 0) {
					images.get(selectedPosition).setBackgroundResource(R.drawable.icon_choice_filter_nomal);
					positionsList.remove((Integer) selectedPosition);
				}
				// Deselecting the last item falls back to index 0.
				if (positionsList.size() == 0) {
					selectedPosition = 0;
					positionsList.clear();
					positionsList.add(selectedPosition);
					imageSingleSelect(selectedPosition);
				}
			} else {
				if (selectedPosition == 0) {
					positionsList.clear();
					positionsList.add(selectedPosition);
					imageSingleSelect(selectedPosition);
				} else {
					if (positionsList.contains(0)) {
						images.get(0).setBackgroundResource(R.drawable.icon_choice_filter_nomal);
						positionsList.clear();
					}
					positionsList.add(selectedPosition);
					images.get(selectedPosition).setBackgroundResource(R.drawable.icon_choice_filter_select);

					// Once every non-zero item is chosen, the selection collapses to index 0. For
					// example, with 4 items, choosing 1, 2 and 3 gives a size of 3, which is
					// replaced by 0. This applies only when there are more than 2 items.
					if (positionsList.size() == (datas.length - 1) && positionsList.contains(0) == false
							&& datas.length > 2) {
						positionsList.clear();
						selectedPosition = 0;
						positionsList.add(selectedPosition);
						imageSingleSelect(selectedPosition);
					}
				}
			}
		}
	}
	
	public int getCurrentSeleted(){
		return selectedPosition;
	}

	public List<Integer> getSelectedItems() {
		return positionsList;
	}

	public void setDatas(String[] data, Boolean isSingleChoice, int position) {
		this.isSingleChoice = isSingleChoice;
		this.datas = data;
		setSelected(position);
	}

	public void setDatas(String[] data, Integer[] positions) {
		this.datas = data;
		setSelected(positions);
	}

	public void setDatas(String[] datas, String[] nodes) {

		// positions[j] becomes the index in datas of the name nodes[j]. Unmatched names stay null
		// and are dropped by setSelected, and when a name appears twice in datas the later index
		// wins.
		Integer[] positions = new Integer[nodes.length];

		for (int i = 0; i < datas.length; i++) {

			for (int j = 0; j < nodes.length; j++) {
				if (nodes[j].equals(datas[i])) {
					positions[j] = i;
				}
			}
		}
		setDatas(datas, positions);
	}

	public void setSelected(int position) {
		if (positionsList != null) {
			positionsList.clear();
		} else {
			positionsList = new LinkedList<Integer>();
		}
		positionsList.add(position);
		// The rows are rebuilt only when there are at least two items; otherwise the existing rows
		// are kept.
		if (datas != null && datas.length > 1) {
			initData();
		}
	}

	public void setSelected(Integer[] positions) {
		if (positionsList != null) {
			positionsList.clear();
		} else {
			positionsList = new LinkedList<Integer>();
		}

		for (int i = 0; i < positions.length; i++) {
			if (positions[i] != null) {
				positionsList.add(positions[i]);
			}
		}
		if (datas != null && datas.length > 1) {
			initData();
		}
	}
}
