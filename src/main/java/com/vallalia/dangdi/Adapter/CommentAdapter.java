/*
 * Adapts a list of CommentData to comment rows. Each row shows the nickname and content, loads the
 * avatar from the item's image url, and shows a marker image chosen by the type fixed at
 * construction. The list is held by reference, so append and setData change what is shown. Neither
 * of them calls notifyDataSetChanged, so the caller must do that after changing the data.
 */
package com.vallalia.dangdi.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.dangdi.R;
import com.vallalia.dangdi.bean.CommentData;
import com.vallalia.dangdi.widget.HImageView;

import java.util.Iterator;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private List<CommentData> m_MsgList;
	private static final String TAG = CommentAdapter.class.getSimpleName();

	private Context m_Context;
	private LayoutInflater m_inflater;
	/**
	 * Row marker selector: 3, 1 and -3 map to green, purple and red images; any other value keeps
	 * the layout's own image.
	 */
	private int m_ntype;

	public CommentAdapter(Context context, List<CommentData> datas, int type) {
		m_Context = context;
		m_MsgList = datas;
		m_inflater = LayoutInflater.from(context);

		m_ntype = type;

	}

	public void append(CommentData data) {
		m_MsgList.add(data);
	}

	// skips entries that are already in the list
	public void append(List<CommentData> data) {
		Iterator<CommentData> iter = data.iterator();
		while (iter.hasNext()) {
			CommentData element = iter.next();
			// Duplicates are judged by List.contains, that is by CommentData.equals. Each check
			// scans the whole list, so appending n items to m existing ones costs about n×m
			// comparisons.
			if (m_MsgList.contains(element)) {

			} else
				m_MsgList.add(element);
		}
	}

	@Override
	public int getCount() {
		return m_MsgList.size();
	}

	// get data
	@Override
	public Object getItem(int i) {
		// NOTE: i is position
		return m_MsgList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the position, so it does not stay with an item once items are added or
		// replaced.
		return i;
	}

	// 此处有优化空间
	@Override
	public View getView(int pos, View view, ViewGroup parent) {

		CommentData data = m_MsgList.get(pos);
		ViewHolder viewHolder = new ViewHolder();
		// A new row is inflated on every call and the passed-in view is ignored, so the holder is
		// only used within this call.
		view = m_inflater.inflate(R.layout.comment_layoutitem, null);

		{
			viewHolder.sendTime = (TextView) view.findViewById(R.id.sendTime);
			viewHolder.userName = (TextView) view.findViewById(R.id.userName);
			viewHolder.content = (TextView) view.findViewById(R.id.content);
			viewHolder.userIcon = (HImageView) view
					.findViewById(R.id.iconImage);
			viewHolder.commenttype = (ImageView) view
					.findViewById(R.id.comment_type);

			view.setTag(viewHolder);
		}

		// header texts
		viewHolder.userName.setText(data.nick);
		viewHolder.content.setText(data.content);
		// For example, a type of 3 gives every row the green marker.
		if (m_ntype == 3) {
			viewHolder.commenttype.setImageResource(R.drawable.all_green);
		} else if (m_ntype == 1) {
			viewHolder.commenttype.setImageResource(R.drawable.all_purple);
		} else if (m_ntype == -3) {
			viewHolder.commenttype.setImageResource(R.drawable.all_red);

		}

		{
			viewHolder.userIcon.loadUrl(data.imageurl);

		}

		return view;
	}

	static class ViewHolder {
		public TextView sendTime, userName, content;

		public ImageView commenttype;

		public HImageView userIcon;
	}

	public void setData(List<CommentData> data) {
		m_MsgList = data;
	}

	class OtherOnclick implements View.OnClickListener {

		private int m_index;

		public OtherOnclick(int pos) {
			m_index = pos;
		}

		@Override
		public void onClick(View arg0) {
		}

	}

}
