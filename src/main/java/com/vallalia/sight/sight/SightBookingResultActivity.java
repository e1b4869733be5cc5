/*
 * Shows the outcome of a completed sight booking from a SightOrderResult passed in the bundle:
 * ticket name, status, count, supplier, order id, price and an optional success note. The
 * order-detail link requests SIGHT_ORDER_DETAIL for the booked order and, on a success code, opens
 * SightOrderDetailActivity with the result. The index link goes to the home activity. The order
 * result is written back to myBundle on save so a recreated page can fill the same fields.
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
import com.vallalia.sight.model.response.sight.SightOrderDetailResult;
import com.vallalia.sight.model.response.sight.SightOrderResult;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.Request.RequestFeature;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.utils.BaseActivity;
import com.vallalia.sight.utils.IBaseActFrag;
import com.vallalia.sight.utils.MainConstants;
import com.vallalia.sight.utils.inject.From;

public class SightBookingResultActivity extends BaseActivity {

    @From(R.id.tv_ticket_name)
    private TextView tvName;
    @From(R.id.tv_order_status)
    private TextView tvOrderStatus;
    @From(R.id.tv_num)
    private TextView tvNum;
    @From(R.id.tv_provider)
    private TextView tvProvider;
    @From(R.id.tv_order_no)
    private TextView tvOrderNo;
    @From(R.id.tv_order_price)
    private TextView tvOrderPrice;
    @From(R.id.tv_book_tip)
    private TextView tvBookTip;
    @From(R.id.tv_detail)
    private TextView tvOrderDetail;
    @From(R.id.tv_index)
    private TextView tvIndex;
    private SightOrderResult sightOrderResult;

    public static void startActivity(IBaseActFrag activity, SightOrderResult sightOrderResult) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("SightOrderResult", sightOrderResult);
        activity.qStartActivity(SightBookingResultActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sight_booking_result);
        setTitleBar("预订完成", false);
        sightOrderResult = (SightOrderResult) myBundle.getSerializable("SightOrderResult");
        // A missing result leaves every field at its layout default, while the click listeners are
        // still attached.
        if (sightOrderResult != null) {
            tvName.setText(sightOrderResult.data.ticketName);
            tvOrderStatus.setText(sightOrderResult.data.orderStatusDesc);
            // The count is turned into a string by concatenation, since setText with a bare int
            // would be read as a resource id.
            tvNum.setText(sightOrderResult.data.orderCount + "");
            tvProvider.setText(sightOrderResult.data.supplierName);
            tvOrderNo.setText(sightOrderResult.data.orderId);
            // The price is prefixed with the full-width yen sign, e.g. price 120 shows ￥120.
            tvOrderPrice.setText("￥" + sightOrderResult.data.price);
            // The tip row is hidden when bookSuccessDesc is null or empty, and shown with that
            // text otherwise.
            if (TextUtils.isEmpty(sightOrderResult.data.bookSuccessDesc)) {
                tvBookTip.setVisibility(View.GONE);
            } else {
                tvBookTip.setVisibility(View.VISIBLE);
                tvBookTip.setText(sightOrderResult.data.bookSuccessDesc);
            }
        }
        tvOrderDetail.setOnClickListener(new DebouncedClickListener(this));
        tvIndex.setOnClickListener(new DebouncedClickListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvOrderDetail) {
            SightOrderDetailParam sightOrderDetailParam = new SightOrderDetailParam();
            // Without a result or its data, the parameter is sent with orderId and mobile unset.
            if (sightOrderResult != null && sightOrderResult.data != null) {
                sightOrderDetailParam.orderId = sightOrderResult.data.orderId;
                sightOrderDetailParam.mobile = sightOrderResult.data.contactPhone;
            }
            // The request is started with BLOCK and ADD_CANCELSAMET, and its answer is handled in
            // onMsgSearchComplete.
            Request.startRequest(sightOrderDetailParam, ServiceMap.SIGHT_ORDER_DETAIL, mHandler, RequestFeature.BLOCK, RequestFeature.ADD_CANCELSAMET);

        } else if (v == tvIndex) {
            ActivityHelper.goHomeActivity(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored on the booking result page
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        // The superclass sees every response first; this page then acts only on
        // SIGHT_ORDER_DETAIL.
        super.onMsgSearchComplete(param);
        switch ((ServiceMap) param.key) {
            case SIGHT_ORDER_DETAIL:
                SightOrderDetailResult sightOrderDetailResult = (SightOrderDetailResult) param.result;
                if (sightOrderDetailResult.bstatus.code == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SightOrderDetailResult", sightOrderDetailResult);
                    bundle.putInt(MainConstants.INTENT_TO_ACTIVITY, MainConstants.INTENT_TO_SIGHT_ORDER_DETAIL);
                    qStartActivity(SightOrderDetailActivity.class, bundle);
                } else {
                    // A non-zero code shows bstatus.des in an alert titled with the notice string
                    // and stays on this page.
                    qShowAlertMessage(R.string.notice, sightOrderDetailResult.bstatus.des);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The result is put into myBundle before the superclass saves, under the key that onCreate
        // reads.
        myBundle.putSerializable("SightOrderResult", sightOrderResult);
        super.onSaveInstanceState(outState);
    }
}
