/*
 * Payment success screen that shows an order summary and offers links to the full order detail or
 * to home. It needs a TTSPayResult in its bundle. It fills the fields from a SightOrderResult or,
 * failing that, a SightOrderDetailResult, and in both cases takes the price from the pay result.
 * The detail link sends a SIGHT_ORDER_DETAIL request, and onMsgSearchComplete either opens
 * SightOrderDetailActivity on success or shows the server's message. The three results are written
 * back into myBundle when state is saved.
 */
package com.vallalia.sight.sight;

import com.vallalia.sight.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallalia.dangdi.ActivityHelper;
import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.param.sight.SightOrderDetailParam;
import com.vallalia.sight.model.response.pay.TTSPayResult;
import com.vallalia.sight.model.response.sight.SightOrderDetailResult;
import com.vallalia.sight.model.response.sight.SightOrderResult;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.Request.RequestFeature;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.utils.BaseActivity;
import com.vallalia.sight.utils.MainConstants;
import com.vallalia.sight.utils.inject.From;

/**
 * 支付成功页面
 */
public class SightTTSPayResultActivity extends BaseActivity {

    @From(R.id.tv_order_detail)
    private TextView tvOrderDetail;
    @From(R.id.tv_sight_generate_order_num)
    private TextView tvNum;
    @From(R.id.tv_sight_generate_order_no)
    private TextView tvOrderNo;
    @From(R.id.tv_sight_generate_order_price)
    private TextView tvOrderPrice;
    @From(R.id.tv_sight_generate_order_provider)
    private TextView tvProvider;
    @From(R.id.tv_sight_generate_order_status)
    private TextView tvOrderStatus;
    @From(R.id.tv_sight_generate_order_sight_name)
    private TextView tvName;
    @From(R.id.tv_ok)
    private TextView tvIndex;
    @From(R.id.tv_book_description)
    private TextView tvBookTip;

    /**
     * The order data can come from either result type. The first one holding data wins, both in
     * onCreate and in onClick.
     */
    private SightOrderResult sightOrderResult;
	private SightOrderDetailResult sightOrderDetailResult;
	private TTSPayResult payResult;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_sight_tts_generate_order_success);
        setTitleBar("支付成功", false);
        sightOrderResult = (SightOrderResult) myBundle.getSerializable("SightOrderResult");
        sightOrderDetailResult = (SightOrderDetailResult) myBundle.getSerializable("SightOrderDetailResult");
        payResult = (TTSPayResult) myBundle.getSerializable("TTSPayResult");
        // Without a pay result, the screen closes at once and no fields or links are set up.
        if(payResult == null){
        	this.finish();
        }else{
        	if(sightOrderResult != null && sightOrderResult.data != null){
        		tvName.setText(sightOrderResult.data.ticketName);
        		tvOrderStatus.setText("支付成功");
                // orderCount becomes text through concatenation with an empty string; the detail
                // branch uses the ready-made countStr instead.
                tvNum.setText(sightOrderResult.data.orderCount + "");
                tvProvider.setText(sightOrderResult.data.supplierName);
                tvOrderNo.setText(sightOrderResult.data.orderId);
                tvOrderPrice.setText("￥" + payResult.price);
                // The booking note is hidden when its description is null or empty.
                if (TextUtils.isEmpty(sightOrderResult.data.bookSuccessDesc))
                    tvBookTip.setVisibility(View.GONE);
                else {
                    tvBookTip.setVisibility(View.VISIBLE);
                    tvBookTip.setText(sightOrderResult.data.bookSuccessDesc);
                }
        	}else if(sightOrderDetailResult != null && sightOrderDetailResult.data != null){
        		// Fallback for an order detail result. This branch leaves the booking note as the
        		// layout has it.
        		tvName.setText(sightOrderDetailResult.data.ticketName);
        		tvOrderStatus.setText("支付成功");
                tvNum.setText(sightOrderDetailResult.data.countStr);
                tvProvider.setText(sightOrderDetailResult.data.supplierName);
                tvOrderNo.setText(sightOrderDetailResult.data.orderId);
                tvOrderPrice.setText("￥" + payResult.price);
        	}
        	// Taps on both links go through a DebouncedClickListener built around this activity,
        	// and onClick tells them apart.
        	tvOrderDetail.setOnClickListener(new DebouncedClickListener(this));
            tvIndex.setOnClickListener(new DebouncedClickListener(this));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The three results are written back into myBundle under the same keys onCreate reads them
        // from.
        myBundle.putSerializable("SightOrderResult", sightOrderResult);
        myBundle.putSerializable("SightOrderDetailResult", sightOrderDetailResult);
        myBundle.putSerializable("TTSPayResult", payResult);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvOrderDetail) {
            // If neither result has data, the request is sent with orderId and mobile unset.
            SightOrderDetailParam detailParam = new SightOrderDetailParam();
            if (sightOrderResult != null && sightOrderResult.data != null) {
                detailParam.orderId = sightOrderResult.data.orderId;
                detailParam.mobile = sightOrderResult.data.contactPhone;
            } else if (sightOrderDetailResult != null && sightOrderDetailResult.data != null) {
                detailParam.orderId = sightOrderDetailResult.data.orderId;
                detailParam.mobile = sightOrderDetailResult.data.contactPhone;
            }
            // The reply to this blocking request comes back in onMsgSearchComplete.
            Request.startRequest(detailParam, ServiceMap.SIGHT_ORDER_DETAIL, mHandler, RequestFeature.BLOCK, RequestFeature.ADD_CANCELSAMET);
        } else if (v == tvIndex) {
            ActivityHelper.goHomeActivity(this);
        }
    }

    /**
     * super is not called, so the system back action does not finish this screen.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        switch ((ServiceMap) param.key) {
        case SIGHT_ORDER_DETAIL: {
            SightOrderDetailResult rst = (SightOrderDetailResult) param.result;
            // A non-zero code keeps the user on this screen and shows the server's description in
            // an alert.
            if (rst.bstatus.code == 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("SightOrderDetailResult", rst);
                bundle.putInt(MainConstants.INTENT_TO_ACTIVITY, MainConstants.INTENT_TO_SIGHT_ORDER_DETAIL);
                qStartActivity(SightOrderDetailActivity.class, bundle);
            } else {
                qShowAlertMessage(R.string.dialog_comfirm_title, rst.bstatus.des);
            }
            break;
        }
        default:
            break;
        }
    }
}
