/*
 * When a ticket row in the price list is tapped, its classify, extra, price id and pid values are
 * copied into a pre-order param. A blocking, cancelable pre-order request is then started,
 * inserted at the head, with its reply going to the activity's handler.
 */
package com.vallalia.sight.sight;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import com.vallalia.sight.model.param.sight.SightPreOrderParam;
import com.vallalia.sight.model.response.sight.SightTicketPriceListResult.SightTicket;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.Request.RequestFeature;
import com.vallalia.sight.net.ServiceMap;

class SightPriceListChildClickListener implements OnChildClickListener {
    final SightPriceListActivity activity;

    SightPriceListChildClickListener(SightPriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        SightTicket data = activity.adapter.getChild(groupPosition, childPosition);
        // The adapter may return null for a child; in that case no request is sent.
        if (data != null) {
            SightPreOrderParam preOrderParam = new SightPreOrderParam();
            preOrderParam.classify = data.classfiy;
            preOrderParam.extra = data.extra;
            preOrderParam.priceId = data.priceId;
            preOrderParam.pid = data.pid;
            Request.startRequest(preOrderParam, 0, ServiceMap.SIGHT_PRE_ORDER, activity.mHandler, RequestFeature.BLOCK, RequestFeature.CANCELABLE, RequestFeature.ADD_INSERT2HEAD);
        }
        // Returning false reports the click as not consumed, so the list view's default
        // child-click handling still runs.
        return false;
    }
}
