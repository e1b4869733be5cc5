/*
 * Shows a confirmation screen for a sight ticket order, built from the order parameters and
 * pre-order result that startActivityForResult packs into the launch bundle, then submits the
 * order and routes to payment. onCreate unpacks the bundle and updateData fills the ticket,
 * contact/passenger, refund and total sections. A tap on the booking button sends
 * SIGHT_CREATE_ORDER; onMsgSearchComplete stores the SightOrderResult, may save a local order copy
 * and starts TTSPaymentActivity. onActivityResult then reads the payment's "action" extra to open
 * the pay result screen or close this one with RESULT_OK. The three objects are shared as fields
 * and written back in onSaveInstanceState.
 */
package com.vallalia.sight.sight;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import com.vallalia.sight.R;
import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.param.pay.TTSPayInfo;
import com.vallalia.sight.model.param.sight.SightBookInfoParam;
import com.vallalia.sight.model.param.sight.SightOrderParam;
import com.vallalia.sight.model.response.sight.SightOrderListResult;
import com.vallalia.sight.model.response.sight.SightOrderListResult.Order;
import com.vallalia.sight.model.response.sight.SightOrderResult;
import com.vallalia.sight.model.response.sight.SightPreOrderResult;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.pay.TTSPaymentActivity;
import com.vallalia.sight.utils.BaseFlipActivity;
import com.vallalia.sight.utils.DateTimeUtils;
import com.vallalia.sight.utils.IBaseActFrag;
import com.vallalia.sight.utils.QArrays;
import com.vallalia.sight.utils.inject.From;

public class SightOrderConfirmActivity extends BaseFlipActivity {

    /**
     * Used both to launch TTSPaymentActivity and to match its reply in onActivityResult, so the
     * two must stay equal.
     */
    private static final int REQUEST_CODE_FOR_PAY = 1;

    private SightOrderParam sightOrderParam;

    @From(R.id.txTopInfo)
    private TextView txTopInfo;
    @From(R.id.txBookinfo)
    private TextView txBookinfo;
    @From(R.id.llPassenger)
    private LinearLayout llPassenger;
    @From(R.id.txPassengerInfo)
    private TextView txPassengerInfo;
    @From(R.id.llRefund)
    private LinearLayout llRefund;
    @From(R.id.txRefundInfo)
    private TextView txRefundInfo;
    @From(R.id.txTotalPrice)
    private TextView txTotalPrice;
    @From(R.id.btnBooking)
    private Button btnBooking;
    private SightPreOrderResult preOrderResult;
    /**
     * Null until an order is created, unless restored from the bundle; it is handed on to
     * SightTTSPayResultActivity after payment.
     */
    private SightOrderResult sightOrderResult;

    /**
     * The bundle keys must match those read in onCreate; no "SightOrderResult" is put here, so
     * that field starts out null.
     */
    public static void startActivityForResult(IBaseActFrag baseActFrag, SightOrderParam sightOrderParam, SightPreOrderResult preOrderResult, int requestCode){
        Bundle bundle = new Bundle();
        bundle.putSerializable("SightOrderParam", sightOrderParam);
        bundle.putSerializable("SightPreOrderResult", preOrderResult);
        baseActFrag.qStartActivityForResult(SightOrderConfirmActivity.class, bundle, requestCode);
    }

    /**
     * Needs non-null sightOrderParam and preOrderResult.data, since every section reads them
     * without null checks.
     */
    private void updateData(){

        ///set page information
        this.btnBooking.setText("提交订单");
        // Each ticket line is added only when its value is present, so absent fields leave no
        // empty label.
        StringBuilder builder = new StringBuilder();
        if(!TextUtils.isEmpty(preOrderResult.data.ticketName)){
            builder.append("门票名称: ").append(preOrderResult.data.ticketName).append("\n");
        }
        if(!TextUtils.isEmpty(preOrderResult.data.ticketPriceType)){
            builder.append("门票类别: ").append(preOrderResult.data.ticketPriceType).append("\n");
        }
        // A chosen play date wins over the pre-order's validity date; only one of the two is
        // shown.
        if(!TextUtils.isEmpty(sightOrderParam.date)){
            String date = "";
            try {
                // The yyyy-MM-dd input is reprinted with the year/month/day pattern; if parsing or
                // printing throws, the catch drops the date line silently.
                Calendar calendar = DateTimeUtils.getCalendarByPatterns(sightOrderParam.date, new String[]{"yyyy-MM-dd"});
                date = DateTimeUtils.printCalendarByPattern(calendar, "yyyy年MM月dd日");
                builder.append("游玩时间: ").append(date).append("\n");
            }
            catch (Exception e){

            }
        }
        else if(!TextUtils.isEmpty(preOrderResult.data.invalidDate)){
            builder.append("有效日期: ").append(preOrderResult.data.invalidDate).append("\n");
        }
        if(!TextUtils.isEmpty(sightOrderParam.price)){
            builder.append("门票单价: ").append("￥"+sightOrderParam.price).append("\n");
        }
        // A zero or negative count prints no quantity line.
        if(sightOrderParam.count > 0){
            builder.append("购买数量: ").append(sightOrderParam.count).append("\n");
        }
        if(!TextUtils.isEmpty(preOrderResult.data.pickType)){
            builder.append("取票方式: ").append(preOrderResult.data.pickType).append("\n");
        }
        if(!TextUtils.isEmpty(preOrderResult.data.tickeTypeDesc)){
            // The last line has no trailing newline, so the text does not end with an empty line.
            builder.append("门票类型: ").append(preOrderResult.data.tickeTypeDesc);
        }
        txTopInfo.setText(builder.toString());

        //预定必读
        int[][] states = {
            { android.R.attr.state_enabled, // enabled
              android.R.attr.state_pressed // pressed
            },
            { android.R.attr.state_enabled }, // enabled
        };

        // ColorStateList takes the first state set that matches, so a pressed view gets the first
        // color and any other enabled view the second; swapping the rows would hide the pressed
        // color because the enabled-only set matches pressed views too.
        int[] colors = { 0xffff0000, 0xff0d8ea8 };
        //新建一个ColoStateList
        ColorStateList csl = new ColorStateList(states, colors);
        //设置字体颜色
        txBookinfo.setTextColor(csl);
        // Both clickable views route to this activity's onClick through DebouncedClickListener.
        txBookinfo.setOnClickListener(new DebouncedClickListener(this));
        //预定按钮设置
        btnBooking.setOnClickListener(new DebouncedClickListener(this));

        // Contact and passenger lines share one builder, so the passenger section appears when
        // either group has data.
        builder = new StringBuilder();
        if(!TextUtils.isEmpty(sightOrderParam.contactName)){
            builder.append("联系人姓名: ").append(sightOrderParam.contactName).append("\n");
        }
        if(!TextUtils.isEmpty(sightOrderParam.contactPhone)){
            builder.append("联系人电话: ").append(sightOrderParam.contactPhone).append("\n");
        }
        if(!TextUtils.isEmpty(sightOrderParam.contactIdCard)){
            builder.append("联系人身份证: ").append(sightOrderParam.contactIdCard).append("\n");
        }

        String[] passengerNames = !TextUtils.isEmpty(sightOrderParam.passengerNames) ? sightOrderParam.passengerNames.split(",") : null;
        String[] passengerIds = !TextUtils.isEmpty(sightOrderParam.passengerIdCards) ? sightOrderParam.passengerIdCards.split(",") : null;
        // The row count follows the names when present, otherwise the IDs; with names "A,B,C" and
        // IDs "1,2", three rows are built and ID lines appear only for rows 1 and 2, while extra
        // IDs beyond the name count are not shown.
        int length = 0;
        if(passengerNames != null){
            length = passengerNames.length;
        }
        else if(passengerIds != null){
            length = passengerIds.length;
        }
        for(int i = 0; i < length; ++i){
            if(passengerNames != null) {
                builder.append("旅客姓名" ).append(i + 1).append(": ").append(passengerNames[i]).append("\n");
            }
            if(passengerIds != null && i < passengerIds.length) {
                builder.append("旅客身份证").append(i + 1).append(": ").append(passengerIds[i]).append("\n");
            }
        }

        if(builder.length() > 0) {
            // Removes the trailing newline left by the last appended line before display.
            builder.deleteCharAt(builder.length() - 1);
            llPassenger.setVisibility(View.VISIBLE);
            txPassengerInfo.setText(builder.toString());
        }
        else{
            llPassenger.setVisibility(View.GONE);
        }

        // The refund section is hidden entirely when the pre-order carries no refund description.
        if(!TextUtils.isEmpty(preOrderResult.data.refundDesc)){
            txRefundInfo.setText(preOrderResult.data.refundDesc);
            llRefund.setVisibility(View.VISIBLE);
        }
        else{
            llRefund.setVisibility(View.GONE);
        }

        builder = new StringBuilder();
        // The total comes from sightOrderParam as given; it is not recomputed from price and count
        // here.
        builder.append("￥"+sightOrderParam.totalPrice);
        txTotalPrice.setText(builder.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or data-less replies are ignored, leaving this screen open.
        if(resultCode == RESULT_OK && null != data){
            switch (requestCode){
                case REQUEST_CODE_FOR_PAY:
                    int action = data.getIntExtra("action", 0);
                    switch (action){
                        case 1:
                            // Forwards the payment screen's own result with fromType 4 and the
                            // created order, then returns without closing this activity.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("TTSPayResult", data.getSerializableExtra("TTSPayResult"));
                            bundle.putInt("fromType", 4);
                            bundle.putSerializable("SightOrderResult", sightOrderResult);
                            qStartActivity(SightTTSPayResultActivity.class, bundle);
                            return;
                        case 2:
                        case 3:
                            // Actions 2 and 3 close here and then also reach the shared
                            // qBackForResult after the inner switch; action 4 reaches only that
                            // one.
                            qBackForResult(RESULT_OK, null);
                            break;
                        case 4:
                            break;
                        default:
                            // Any other action value returns without closing the screen.
                            return;
                    }
                    qBackForResult(RESULT_OK, null);
                    break;
                default:
                    break;

            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Opens the booking-notes screen keyed by the pre-order's product, price and supplier IDs.
        if(v == txBookinfo){
            SightBookInfoParam sightBookInfoParam = new SightBookInfoParam();
            sightBookInfoParam.pid = preOrderResult.data.pid;
            sightBookInfoParam.priceId = preOrderResult.data.priceId;
            sightBookInfoParam.supplierId = preOrderResult.data.supplierId;
            SightBookInfoActivity.startActivity(this, sightBookInfoParam);
        }
        else if(v == btnBooking){
            // The ext value 0 is what onMsgSearchComplete switches on to recognise this
            // create-order reply.
            Request.startRequest(sightOrderParam, 0, ServiceMap.SIGHT_CREATE_ORDER, mHandler, Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE, Request.RequestFeature.ADD_INSERT2HEAD);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_sight_confirm);
        setTitleBar("订单确认", true);
        // myBundle comes from BaseFlipActivity; when it is null the fields stay null and
        // updateData fails on the first dereference.
        if(null != myBundle){
            sightOrderParam = (SightOrderParam) myBundle.getSerializable("SightOrderParam");
            preOrderResult = (SightPreOrderResult)myBundle.getSerializable("SightPreOrderResult");
            sightOrderResult = (SightOrderResult) myBundle.getSerializable("SightOrderResult");
        }
        updateData();
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        switch ((ServiceMap) param.key) {
            case SIGHT_CREATE_ORDER:{
                SightOrderResult orderResult = (SightOrderResult) param.result;
                // Only ext 0, the value sent from onClick, is handled; other ext values do
                // nothing.
                switch ((Integer) param.ext){
                    case 0:{
                        if (orderResult.bstatus.code == 0) {
                            sightOrderResult = orderResult;
                            // The contact phone is copied from the form into the result, which
                            // later fills payInfo.mobile.
                            sightOrderResult.data.contactPhone = sightOrderParam.contactPhone;
                            // A local copy is saved only when the server marks the order as local.
                            if(sightOrderResult.data.isLocal) {
                                Order order = new Order();
                                // teamType 0 marks a dated order and 1 one stored with the
                                // validity date; with neither date, both keep their defaults.
                                if(!TextUtils.isEmpty(sightOrderParam.date)){
                                    order.date = sightOrderParam.date;
                                    order.teamType = 0;
                                }
                                else if(!TextUtils.isEmpty(preOrderResult.data.invalidDate)) {
                                    order.date = preOrderResult.data.invalidDate;
                                    order.teamType = 1;
                                }
                                order.orderTime = sightOrderResult.data.orderTime;
                                order.price = sightOrderResult.data.price;
                                order.ticketName = sightOrderResult.data.ticketName;
                                order.orderId = sightOrderResult.data.orderId;
                                order.mobile = sightOrderParam.contactPhone;
                                order.isLocal = true;
                                SightOrderListResult.saveLocalOrder(order);
                            }
                            // When no payment is needed nothing more happens and the screen stays
                            // open.
                            if (sightOrderResult.data.needPay) {
                                // Payment opens only if payInfo exists and offers at least one
                                // method: bank info, a non-empty plugin list, or account info with
                                // a non-empty internal list; otherwise the pay error alert is
                                // shown.
                                if (sightOrderResult.data.payInfo != null && ((sightOrderResult.data.payInfo.bankPayInfo != null
                                        || !QArrays.isEmpty(sightOrderResult.data.payInfo.pluginPayInfo))
                                        || (sightOrderResult.data.payInfo.accountPayInfo != null && !QArrays.isEmpty(sightOrderResult.data.payInfo.accountPayInfo.internalList)))
                                        ) {
                                    TTSPayInfo payInfo = new TTSPayInfo();
                                    // Type 4 matches the fromType 4 used when opening the pay
                                    // result screen.
                                    payInfo.type = 4;
                                    payInfo.orderNo = sightOrderResult.data.orderId;
                                    // The same order ID fills both orderNo and qOrderId.
                                    payInfo.qOrderId = sightOrderResult.data.orderId;
                                    payInfo.orderStatus = sightOrderResult.data.orderStatusDesc;
                                    payInfo.orderPrice = sightOrderResult.data.price;
                                    payInfo.domain = sightOrderResult.data.payInfo.domain;
                                    payInfo.payVendorsResult = sightOrderResult.data.payInfo;
                                    payInfo.provider = sightOrderResult.data.supplierName;
                                    payInfo.mobile = sightOrderResult.data.contactPhone;
                                    TTSPaymentActivity.startTTSPaymentActivity(getContext(), payInfo, REQUEST_CODE_FOR_PAY);
                                    // Returning skips the error alert below; the payment result
                                    // arrives in onActivityResult.
                                    return;
                                }
                                qShowAlertMessage(R.string.notice, getString(R.string.pay_error_tip));
                            }
                        }
                        else{
                            // On a non-zero status code the server's description is shown and
                            // sightOrderResult keeps its earlier value.
                            qShowAlertMessage(getString(R.string.notice), orderResult.bstatus.des);
                        }
                        break;
                    }
                }
            }
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the current objects into myBundle under the same keys onCreate reads, before
        // calling super, including the created order once it exists.
        myBundle.putSerializable("SightOrderParam", sightOrderParam);
        myBundle.putSerializable("SightPreOrderResult", preOrderResult);
        myBundle.putSerializable("SightOrderResult", sightOrderResult);
        super.onSaveInstanceState(outState);
    }
}
