/*
 * Shows why a balance payment failed, taking the TTSPayResult from saved state or fragment
 * arguments and displaying its status description. The user either retries, which pops this screen
 * and reports RESULT_OK to the target fragment under its target request code, or picks another
 * method, which pops back to the select screen.
 */
package com.vallalia.sight.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.sight.R;
import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.response.pay.TTSPayResult;
import com.vallalia.sight.utils.BaseFragment;
import com.vallalia.sight.utils.StatisticsUtils;
import com.vallalia.sight.utils.inject.From;

public class TTSPaymentBalanceErrorFragment extends BaseFragment {

    public static final String TAG= "TTSPaymentBalanceErrorFragment";

    @From(R.id.tv_error_reason) private TextView tvErrorReason;
    @From(R.id.ll_balance_pay) private LinearLayout llBalancePay;
    @From(R.id.ll_other_pay) private LinearLayout llOtherPay;

    private TTSPayResult payResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return onCreateViewWithTitleBar(inflater, container, R.layout.tts_pay_balance_error_fragment);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitleBar("支付失败", false);

        // Saved state wins over arguments; both use the "TTSPayResult" key, which
        // onSaveInstanceState writes back.
        if(savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if(savedInstanceState != null) {
            payResult = (TTSPayResult) savedInstanceState.getSerializable("TTSPayResult");
        }

        // With no result the reason text stays as the layout sets it, but both options remain
        // clickable.
        if(payResult != null) {

            tvErrorReason.setText(payResult.bstatus.des);
        }

        llBalancePay.setOnClickListener(new DebouncedClickListener(this));
        llOtherPay.setOnClickListener(new DebouncedClickListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if(v == null) {
            return;
        }

        if(v.equals(llBalancePay)) {
            StatisticsUtils.getInstance().sendStatisticsRequest(StatisticsUtils.TYPE_BALANCEPAY_REPAY);
            // TTSPaymentBalanceFragment sets itself as target with REQUEST_CODE_FOR_REPAY, so the
            // callback below makes it hide its modules and request the balance again.
            getFragmentManager().popBackStack(); // 移除TTSPaymentBalanceErrorFragment
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null); // 回调到TTSPaymentBalanceFragment
        }
        else if (v.equals(llOtherPay)) {
            StatisticsUtils.getInstance().sendStatisticsRequest(StatisticsUtils.TYPE_BALANCEPAY_OTHER_METHOD);
            // Flag 0 keeps the select entry, so the balance screen and this one above it are both
            // dropped.
            getFragmentManager().popBackStack("TTSPaymentSelectFragment", 0); // 退回到TTSPaymentSelectFragment

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putSerializable("TTSPayResult", payResult);
    }
}
