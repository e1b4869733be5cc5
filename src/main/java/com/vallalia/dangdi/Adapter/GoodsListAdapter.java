/*
 * Binds Goods entries to product rows. The name is coloured, the market price is struck through,
 * and each row shows a satisfaction rate and a purchase count, plus tour, shop and special lines
 * that are hidden when empty. setGoodsList must be called before the list is shown, because
 * getCount and the last-row check read the list directly. Binding the last row of a list longer
 * than 10 items sends message 0 to the handler set by setParentHandler, so that handler must be
 * set first.
 */
package com.vallalia.dangdi.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.dangdi.R;
import com.vallalia.dangdi.bean.Goods;
import com.vallalia.dangdi.widget.HImageView;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {
	private Context context;
	private List<Goods> goodsList;

	private Handler parentHandler;

	public void setGoodsList(List<Goods> goodsList) {
		this.goodsList = goodsList;
	}

	public GoodsListAdapter(Context context) {
		this.context = context;
	}

	public void setParentHandler(Handler parentHandler) {
		this.parentHandler = parentHandler;
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cel_home_good, null);
			viewHolder.headimg = (HImageView) convertView
					.findViewById(R.id.headimg);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.marketPrice = (TextView) convertView
					.findViewById(R.id.marketPrice);
			viewHolder.haopinglv = (TextView) convertView
					.findViewById(R.id.haopinglv);
			viewHolder.yigoumai = (TextView) convertView
					.findViewById(R.id.yigoumai);

			viewHolder.touriv = (ImageView) convertView.findViewById(R.id.touriv);
			viewHolder.tourtime = (TextView) convertView
					.findViewById(R.id.tourtime);

			viewHolder.shopiv = (ImageView) convertView.findViewById(R.id.shopiv);
			viewHolder.shoptime = (TextView) convertView
					.findViewById(R.id.shoptime);

			viewHolder.specialiv = (ImageView) convertView
					.findViewById(R.id.specialiv);
			viewHolder.special = (TextView) convertView.findViewById(R.id.special);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Goods good = null;
		if (goodsList != null && goodsList.size() > 0) {
			good = goodsList.get(position);
			viewHolder.headimg.loadUrl(good.getHeadImg());

			String name = good.getName();
			// Each <i> pair becomes an orange font tag for Html.fromHtml. For example, "a<i>b</i>"
			// becomes "a<font color='#ffa800'>b</font>", which colours b #ffa800. A null name
			// renders as empty text.
			if (name != null && name.contains("<i>")) {
				name = name.replace("<i>", "<font color='#ffa800'>");
				name = name.replace("</i>", "</font>");
			}
			Spanned nameSpann = Html.fromHtml(name == null ? "" : name);
			viewHolder.name.setText(nameSpann);
			viewHolder.name.setMovementMethod(null);// 必须实现
			viewHolder.price.setText("￥" + good.getPrice());
			// setFlags replaces the paint's whole flag set with just the strike-through flag.
			viewHolder.marketPrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.marketPrice.setText("￥" + good.getmarketPrice() + "元");
			// INVISIBLE keeps the space of the market price, so the row layout does not shift when
			// the price is 0 or below.
			if (good.getmarketPrice() <= 0) {
				viewHolder.marketPrice.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.marketPrice.setVisibility(View.VISIBLE);
			}
			int num = good.getPraise();

			String haopinglv;
			if (num == 0) {
				haopinglv = "暂无";
			} else {
				// Praise is stored in hundredths of a percent. For example, 9850 gives 98.5, which
				// Math.round makes 99, shown as "99%". A value of 0 shows "暂无" instead.
				haopinglv = Math.round(num / 100.0) + "%";
			}

			viewHolder.haopinglv.setText("满意率：" + haopinglv);

			// Counts above 999 are capped in the text as "999+".
			if (good.getSaled() > 999) {
				viewHolder.yigoumai.setText("已购买：" + "999+人次");
			} else {
				viewHolder.yigoumai.setText("已购买：" + good.getSaled() + "人次");
			}
			if (good.getTourTime() == null || good.getTourTime().length() == 0) {
				viewHolder.touriv.setVisibility(View.GONE);
				viewHolder.tourtime.setVisibility(View.GONE);
			} else {
				viewHolder.touriv.setVisibility(View.VISIBLE);
				viewHolder.tourtime.setVisibility(View.VISIBLE);
				viewHolder.tourtime.setText(good.getTourTime());
			}
			// With no shop time, the line falls back to the onlyTour text with a gray icon. With
			// neither value, both views are hidden. A shop time always wins and uses the pink
			// icon.
			if (good.getShopTime() == null || good.getShopTime().length() == 0) {
				if (good.getOnlyTour() == null || good.getOnlyTour().length() <= 0) {
					viewHolder.shopiv.setVisibility(View.GONE);
					viewHolder.shoptime.setVisibility(View.GONE);
				} else {
					viewHolder.shopiv.setVisibility(View.VISIBLE);
					viewHolder.shoptime.setVisibility(View.VISIBLE);
					viewHolder.shopiv.setImageResource(R.drawable.pro_list_gray_l);
					viewHolder.shoptime.setText(good.getOnlyTour());
				}
			} else {
				viewHolder.shopiv.setVisibility(View.VISIBLE);
				viewHolder.shoptime.setVisibility(View.VISIBLE);
				viewHolder.shopiv.setImageResource(R.drawable.all_pink);

				viewHolder.shoptime.setText(good.getShopTime());
			}
			if (good.getSpecialObj() == null || good.getSpecialObj().length() == 0) {
				viewHolder.specialiv.setVisibility(View.GONE);
				viewHolder.special.setVisibility(View.GONE);
			} else {
				viewHolder.specialiv.setVisibility(View.VISIBLE);
				viewHolder.special.setVisibility(View.VISIBLE);
				viewHolder.special.setText(good.getSpecialObj());
			}

		}
		// This check sits outside the null/empty guard. For example, with 11 items, binding
		// position 10 sends the message, while a list of 10 or fewer never does.
		if (position == (goodsList.size() - 1) && goodsList.size() > 10)
			parentHandler.sendEmptyMessage(0);
		return convertView;
	}

	class ViewHolder {
		HImageView headimg;
		TextView name;
		TextView price, marketPrice;
		TextView haopinglv;
		TextView yigoumai;

		ImageView touriv;
		TextView tourtime;

		ImageView shopiv;
		TextView shoptime;

		ImageView specialiv;
		TextView special;
	}

}
