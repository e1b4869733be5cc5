/*
 * After the confirming dialog closes, builds a post-pay verification request from the activity's
 * payInfo and sends it to the fragment's mHandler. payInfo.type picks both the parameter class and
 * the service: type 2 uses the hotel parameter, while types 1, 3 and 4 share TTSPostPayParam, each
 * with its own service. Every request is started with BLOCK and CANCELABLE and the verifying text
 * 正在校验中.
 */
package com.vallalia.sight.pay;

import android.content.DialogInterface;

import com.vallalia.sight.model.param.pay.HotelTTSPostPayParam;
import com.vallalia.sight.model.param.pay.TTSPostPayParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.Request.RequestFeature;
import com.vallalia.sight.net.ServiceMap;

class SubmitPayListener implements DialogInterface.OnClickListener {
    final BasePayFragment fragment;

    SubmitPayListener(BasePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Type 2 sends the order number with the contact phone and extparams as extra.
        if (fragment.mActivity.payInfo.type == 2) {
            HotelTTSPostPayParam param = new HotelTTSPostPayParam();
            param.orderNo = fragment.mActivity.payInfo.orderNo;
            param.contactPhone = fragment.mActivity.payInfo.mobile;
            param.extra = fragment.mActivity.payInfo.extparams;
            Request.startRequest(param, ServiceMap.HOTEL_TTS_POST_PAY, fragment.mHandler, "正在校验中...",
                    RequestFeature.BLOCK, RequestFeature.CANCELABLE);
        } else {
            TTSPostPayParam param = new TTSPostPayParam();
            // Type 1 sends qOrderId as the order number; every other type in this branch sends
            // orderNo.
            if (fragment.mActivity.payInfo.type == 1) {
                param.orderNo = fragment.mActivity.payInfo.qOrderId;
            } else {
                param.orderNo = fragment.mActivity.payInfo.orderNo;
            }
            param.mobile = fragment.mActivity.payInfo.mobile;
            param.otaType = fragment.mActivity.payInfo.otaType;
            param.wrapperID = fragment.mActivity.payInfo.wrapperid;
            // A type other than 1, 2, 3 or 4 fills the parameter but starts no request, and the
            // dialog still closes.
            if (fragment.mActivity.payInfo.type == 1) {
                Request.startRequest(param, ServiceMap.FLIGHT_TTS_POST_PAY, fragment.mHandler, "正在校验中...",
                        RequestFeature.BLOCK, RequestFeature.CANCELABLE);
            } else if (fragment.mActivity.payInfo.type == 3) {
                Request.startRequest(param, ServiceMap.GROUPBUY_TTS_POST_PAY, fragment.mHandler, "正在校验中...",
                        RequestFeature.BLOCK, RequestFeature.CANCELABLE);
            } else if (fragment.mActivity.payInfo.type == 4) {
                // 景点提交校验
                Request.startRequest(param, ServiceMap.SIGHT_TTS_POST_PAY, fragment.mHandler, "正在校验中...",
                        RequestFeature.BLOCK, RequestFeature.CANCELABLE);
            }
        }
    }
}
