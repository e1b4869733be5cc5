/*
 * Confirm-button callback of the phone check dialog on the order list. It reads the number typed
 * into the dialog view's phone field. Only if that number passes the phone format check and equals
 * the order's mobile does it request that order's detail and close the dialog. Otherwise it shows
 * a phone-error notice and sends nothing.
 */
package com.vallalia.sight.sight;

import com.vallalia.sight.R;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.vallalia.sight.model.param.sight.SightOrderDetailParam;
import com.vallalia.sight.model.response.sight.SightOrderListResult;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.utils.BusinessUtils;

class OrderPhoneVerifyClickListener implements DialogInterface.OnClickListener
{
    final SightOrderListActivity activity;
    final View view;
    final SightOrderListResult.Order order;

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // Trimming first means spaces around the typed number cause no mismatch with the order's
        // mobile.
        String phoneStr = ((EditText) view
                .findViewById(R.id.phone)).getText()
                .toString().trim();
        if (BusinessUtils
                .checkPhoneNumber(phoneStr)
                && phoneStr.equals(order.mobile)) {
            SightOrderDetailParam scoparam = new SightOrderDetailParam();
            scoparam.orderId = order.orderId;
            scoparam.mobile = phoneStr;
            Request.startRequest(scoparam, ServiceMap.SIGHT_ORDER_DETAIL, activity.mHandler,
                    Request.RequestFeature.BLOCK,
                    Request.RequestFeature.CANCELABLE,
                    Request.RequestFeature.ADD_CANCELSAMET);
            // The dialog is dismissed explicitly only on the match path; the detail reply arrives
            // on the activity's mHandler.
            arg0.dismiss();
        } else {
            activity.qShowAlertMessage(R.string.notice,
                    activity.getString(R.string.phone_error));
        }
    }

    OrderPhoneVerifyClickListener(SightOrderListActivity activity, View view, SightOrderListResult.Order order) {
        super();
        this.activity = activity;
        this.view = view;
        this.order = order;
    }
}
