/*
 * Shows one ticket row of the price list: supplier name, sale and market prices, promotion tags
 * and a pay-type icon. The view inflates its own layout and fills its @From fields when
 * constructed. SightPriceListAdapter creates it for ticket rows and calls setDatas on each bind,
 * which sets every part again so that no earlier ticket's data remains.
 */
package com.vallalia.sight.sight;

import com.vallalia.sight.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.sight.compat.BitmapHelper;
import com.vallalia.sight.model.response.sight.SightActivityItem;
import com.vallalia.sight.model.response.sight.SightTicketPriceListResult;
import com.vallalia.sight.utils.QArrays;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.utils.inject.Injector;
import com.vallalia.sight.view.ConnectorDrawable;
import com.vallalia.sight.view.TextDrawable;

import java.util.ArrayList;
import java.util.Iterator;

public class SightPriceListChildItemView extends FrameLayout {
    /**
     * Indexed by an activity's type. Types 0 to 5 each pick a color, and any larger type falls
     * back to index 0.
     */
    private static final int[] PROMOTION_COLOR = { R.color.promotion_default,
            R.color.promotion_red, R.color.promotion_orange, R.color.promotion_blue,
            R.color.promotion_green, R.color.promotion_default };
    // 上方细线
    @From(R.id.top_divider)
    private View topDivider;
    // 供应商名称
    @From(R.id.tx_supplier_name)
    private TextView txSupplierName;
    // 售价
    @From(R.id.tx_qunar_price)
    private TextView txQunarPrice;
    // 市场价
    @From(R.id.tx_market_price)
    private TextView txMarketPrice;
    // 活动标签
    @From(R.id.tx_activities)
    private TextView txActivitys;
    // 支付标签
    @From(R.id.img_pay_icon)
    private ImageView imgPayIcon;

    public SightPriceListChildItemView(Context context) {
        this(context, null);
    }

    public SightPriceListChildItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this FrameLayout before Injector.inject runs, so the @From
        // ids exist when the fields are filled.
        inflate(getContext(), R.layout.item_ticket_list_child, this);
        int padding = (int) BitmapHelper.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        Injector.inject(this);
    }

    public void setDatas(SightTicketPriceListResult.SightTicket sightTicket) {
        // topDivider is shown or hidden from showTopLine, which the adapter sets by row position.
        topDivider.setVisibility(sightTicket.showTopLine ? View.INVISIBLE : View.VISIBLE);
        txSupplierName.setText(sightTicket.supplierName);

        // An empty or null price hides its text with GONE. A present price gets a yuan sign, and
        // the market price also gets its label prefix.
        if (TextUtils.isEmpty(sightTicket.qunarPrice)) {
            txQunarPrice.setVisibility(GONE);
        } else {
            txQunarPrice.setVisibility(VISIBLE);
            txQunarPrice.setText("￥" + sightTicket.qunarPrice);
        }

        if (TextUtils.isEmpty(sightTicket.marketPrice)) {
            txMarketPrice.setVisibility(GONE);
        } else {
            txMarketPrice.setVisibility(VISIBLE);
            txMarketPrice.setText("原价￥"  + sightTicket.marketPrice);
        }

        if (!QArrays.isEmpty(sightTicket.activitys)) {// 活动标签
            ArrayList<Drawable> drawables = new ArrayList<Drawable>(sightTicket.activitys.size());

            SightActivityItem item;
            int index;
            // The update clause adds a TextDrawable after each body runs, so every drawable uses
            // the color and label of the item just read.
            for (Iterator<SightActivityItem> iterator = sightTicket.activitys.iterator(); iterator.hasNext(); drawables
                    .add(new TextDrawable(getContext().getResources().getColor(
                            PROMOTION_COLOR[index]), item.label))) {
                item = iterator.next();
                index = item.type;

                // For example, a type of 9 gets index 0, which is promotion_default.
                if (index >= PROMOTION_COLOR.length) {
                    index = 0;
                }
            }

            // All tags are joined in one ConnectorDrawable, which is set as the right compound
            // drawable.
            ConnectorDrawable connectorDrawable = new ConnectorDrawable(drawables);
            txActivitys.setCompoundDrawablesWithIntrinsicBounds(null, null, connectorDrawable, null);
            txActivitys.setVisibility(View.VISIBLE);
        } else {
            // Clearing the drawable stops an earlier ticket's tags from staying when this view is
            // bound to a ticket with no activities.
            txActivitys.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            txActivitys.setVisibility(View.GONE);
        }

        // 支付标签
        switch (sightTicket.ticketType) {
        case SightPriceListAdapter.TYPE_PREPAY:
            imgPayIcon.setImageResource(R.drawable.sight_tag_prepay);
            break;
        case SightPriceListAdapter.TYPE_ARRIVEPAY:
            imgPayIcon.setImageResource(R.drawable.sight_tag_arrivepay);
            break;
        default:
            imgPayIcon.setImageResource(R.drawable.sight_tag_book);
            break;
        }
    }
}
