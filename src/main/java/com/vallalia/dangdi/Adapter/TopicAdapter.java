/*
 * Fills each topic-goods row with the goods' head image, name, price, struck-through market price,
 * satisfaction rate and purchase count, plus optional tour, shop and special tags. getView reads
 * the Goods wrapped in each TopicGoods. It shows or hides each optional icon and its text
 * together, depending on whether the matching string is empty. isEnabled turns off list selection
 * for entries with a positive tag id.
 */
package com.vallalia.dangdi.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.dangdi.ActivityHelper;
import com.vallalia.dangdi.R;
import com.vallalia.dangdi.bean.Goods;
import com.vallalia.dangdi.bean.TopicGoods;
import com.vallalia.dangdi.widget.HImageView;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * Lists topic goods. Each row opens the goods detail screen for goods.goods's id and logs event "103"
 * through TCAgent.
 */
public class TopicAdapter extends ArrayAdapter<TopicGoods> {
	/**
	 * The same list given to the ArrayAdapter superclass, kept so that getView and isEnabled can
	 * index it directly.
	 */
	List<TopicGoods> objects;
	Context context;
	public TopicAdapter(Context context, List<TopicGoods> objects) {
		super(context, 0, objects);
		this.objects = objects;
		this.context = context;
	}
	@Override
	public boolean isEnabled(int position) {
		// Any tag id above zero disables the row, so tag id 3 returns false; zero or less defers
		// to the superclass.
		return objects.get(position).getTagId() > 0 ? false : super.isEnabled(position);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TopicGoods goods = objects.get(position);
		// A new row is inflated on every call without reusing convertView, so click listeners and
		// visibilities never carry over from another position.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.goodlist_item, null);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TCAgent.onEvent(context, "103");
				ActivityHelper.goGoodDetailActivity(context, String.valueOf(goods.goods.getId()));
			}
		});
		// The small reason text is hidden, and the large reason view below shows the topic's own
		// reason instead.
		view.findViewById(R.id.tv_goodlist_item_reason).setVisibility(View.GONE);
		
		TextView tvReason = ((TextView)view.findViewById(R.id.tv_goodlist_item_reason_big));
		tvReason.setText(goods.getReason());
		
		HImageView headImage = ((HImageView)view.findViewById(R.id.img_goodlist_item_head));
		TextView name = ((TextView)view.findViewById(R.id.tv_goodlist_item_name));
		TextView price = ((TextView)view.findViewById(R.id.tv_goodlist_item_price));
		TextView marketPrice = ((TextView)view.findViewById(R.id.tv_goodlist_item_marketprice));
		TextView satisfaction = ((TextView)view.findViewById(R.id.tv_goodlist_item_satisfaction));
		TextView sold = ((TextView)view.findViewById(R.id.tv_goodlist_item_sold));
		
		ImageView tourIcon = ((ImageView)view.findViewById(R.id.img_goodlist_item_tour));
		TextView tourTime = ((TextView)view.findViewById(R.id.tv_goodlist_item_tour));
		ImageView shopIcon = ((ImageView)view.findViewById(R.id.img_goodlist_item_shop));
		TextView shopTime = ((TextView)view.findViewById(R.id.img_goodlist_item_shop_text));
		ImageView specialIcon = ((ImageView)view.findViewById(R.id.img_goodlist_item_special));
		TextView specialObj = ((TextView)view.findViewById(R.id.tv_goodlist_item_special));
		Goods g = goods.goods;
		headImage.loadUrl(g.getHeadImg());
		name.setText(g.getName());
		price.setText("￥"+g.getPrice());
		// Sets the strike-through flag on the market price's paint so that the text is drawn
		// crossed out.
		marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
		marketPrice.setText("￥"+ g.getmarketPrice());
		// A zero or negative market price is made INVISIBLE rather than GONE, so the row keeps the
		// space the text would take.
		if(g.getmarketPrice() <= 0) {
			marketPrice.setVisibility(View.INVISIBLE);
		} else {
			marketPrice.setVisibility(View.VISIBLE);
		}
		int praise = g.getPraise();
		// Praise is divided by 100 with integer division before rounding, so 9850 becomes 98 and
		// shows "98%". Zero shows the 暂无 label instead of a percentage.
		String strPraise = praise == 0 ? "暂无" : Math.round(praise / 100) + "%";
		satisfaction.setText("满意率：" + strPraise);
		// Purchase counts above 999 are capped in the label, so 1500 shows 999+, while 999 and
		// below show the exact number.
		if (g.getSaled() > 999) {
			sold.setText("已购买：999+人次");
		} else {
			sold.setText("已购买：" + g.getSaled() + "人次");
		}
		
		// A null or empty tour time hides both the icon and its text; otherwise both are shown,
		// with the tour time as text.
		if (g.getTourTime() == null || g.getTourTime().length() == 0) {
		    tourIcon.setVisibility(View.GONE);
		    tourTime.setVisibility(View.GONE);
		} else {
            tourIcon.setVisibility(View.VISIBLE);
            tourTime.setVisibility(View.VISIBLE);
            tourTime.setText(g.getTourTime());
		}
		
		if (g.getShopTime() == null || g.getShopTime().length() == 0) {
			// With no shop time, an onlyTour value of "true" in any letter case still shows the
			// shop pair, switched to the shop_tip_pure icon and the 纯玩 label; any other value
			// hides both.
			if ("true".equalsIgnoreCase(g.getOnlyTour())) {
				shopIcon.setVisibility(View.VISIBLE);
				shopTime.setVisibility(View.VISIBLE);
		        shopIcon.setImageResource(R.drawable.shop_tip_pure);
		        shopTime.setText("纯玩");
			} else{
				shopIcon.setVisibility(View.GONE);
				shopTime.setVisibility(View.GONE);
		       
			}
		} else {
            // A non-empty shop time shows the regular shop_tip icon with the shop time as its
            // text.
            shopIcon.setVisibility(View.VISIBLE);
            shopTime.setVisibility(View.VISIBLE);
            shopIcon.setImageResource(R.drawable.shop_tip);
            shopTime.setText(g.getShopTime());
		}
		// The special pair follows the same rule as the tour pair: hidden when the string is null
		// or empty, otherwise shown with its text.
		if (g.getSpecialObj() == null || g.getSpecialObj().length() == 0) {
		    specialIcon.setVisibility(View.GONE);
	        specialObj.setVisibility(View.GONE);
		} else {
            specialIcon.setVisibility(View.VISIBLE);
            specialObj.setVisibility(View.VISIBLE);
            specialObj.setText(g.getSpecialObj());
		}
		return view;
	}
}
