/*
 * Confirm-button callback for an action of code "2". It dismisses the dialog and sends an order
 * operator request built from the activity's mobile, the loaded order id, and the action's id and
 * params.
 */
package com.vallalia.sight.sight;

import android.content.DialogInterface;

import com.vallalia.sight.model.param.sight.SightOrderOperatorParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.ServiceMap;

class OrderOperatorDialogListener implements DialogInterface.OnClickListener
{
    final OrderActionClickListener listener;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SightOrderOperatorParam scooparam = new SightOrderOperatorParam();
        scooparam.mobile = listener.activity.mobile;
        scooparam.orderId = listener.activity.orderDetailResult.data.orderId;
        // Appending an empty string stores actId in the param as a string.
        scooparam.actId = listener.action.actId + "";
        scooparam.params = listener.action.params;
        // The reply arrives on the activity's mHandler, so the result is handled there and not in
        // this class.
        Request.startRequest(scooparam, ServiceMap.SIGHT_ORDER_OPERATOR, listener.activity.mHandler, Request.RequestFeature.ADD_CANCELSAMET,
                Request.RequestFeature.BLOCK);
    }

    OrderOperatorDialogListener(OrderActionClickListener listener) {
        super();
        this.listener = listener;
    }
}
