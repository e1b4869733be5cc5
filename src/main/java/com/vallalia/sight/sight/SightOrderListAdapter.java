/*
 * Binds ticket orders into rows of the order_list_item layout with a view holder: newView looks up
 * the row's text views once and stores them in the view's tag, and bindView reads that holder back
 * to fill each row. The type given at construction decides whether the status tag is shown.
 */
package com.vallalia.sight.sight;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.sight.R;
import com.vallalia.sight.model.response.sight.SightOrderListResult.Order;
import com.vallalia.sight.utils.QSimpleAdapter;

import java.util.List;

public class SightOrderListAdapter extends QSimpleAdapter<Order> {
    /**
     * 0 hides the status tag; any other value shows it with the order's statusDesc.
     */
    private final int type;

    public SightOrderListAdapter(Context context, List<Order> data, int type) {
        super(context, data);
        this.type = type;
    }

    @Override
    protected View newView(Context context, ViewGroup parent) {
        View view = inflate(R.layout.order_list_item, null, false);
        OrderViewHolder holder = new OrderViewHolder();
        holder.ticketName = (TextView) view.findViewById(R.id.tv_ticketName);
        holder.status = (TextView) view.findViewById(R.id.tv_status);
        holder.dateLabel = (TextView) view.findViewById(R.id.date_label);
        holder.date = (TextView) view.findViewById(R.id.tv_date);
        holder.price = (TextView) view.findViewById(R.id.tv_price);
        holder.orderTime = (TextView) view.findViewById(R.id.tv_ordertime);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void bindView(View view, Context context, Order order, int position) {
        OrderViewHolder holder = (OrderViewHolder) view.getTag();
        holder.ticketName.setText(order.ticketName);
        if (type == 0) {
            holder.status.setVisibility(View.GONE);
        } else {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText(order.statusDesc);
        }
        // Orders without a date hide the whole date row, the parent of the date view, not just its
        // text.
        if (TextUtils.isEmpty(order.date)) {
            ((View) holder.date.getParent()).setVisibility(View.GONE);
        } else {
            ((View) holder.date.getParent()).setVisibility(View.VISIBLE);
            // teamType 1 labels the date as a validity date; any other value labels it as a visit
            // date.
            if (order.teamType == 1) {
                holder.dateLabel.setText("有效日期:");
            } else {
                holder.dateLabel.setText("游玩日期:");
            }
            holder.date.setText(order.date);
        }
        // Price and order time get fixed prefixes, e.g. price 120 shows as 订单总价:￥120.
        holder.price.setText("订单总价:￥" + order.price);
        holder.orderTime.setText("下单时间:" + order.orderTime);

        // Only colors 1 to 3 set a tag background; other values clear it.
        switch (order.color) {
            case 1:
                holder.status.setBackgroundResource(R.drawable.ordertag_yellow);
                break;
            case 2:
                holder.status.setBackgroundResource(R.drawable.ordertag_grey);
                break;
            case 3:
                holder.status.setBackgroundResource(R.drawable.ordertag_green);
                break;
            default:
                holder.status.setBackgroundResource(0);
                break;
        }
    }
}
