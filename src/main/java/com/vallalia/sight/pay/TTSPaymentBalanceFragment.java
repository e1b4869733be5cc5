/*
 * Pays an order from the account balance. After checking that the activity holds payInfo, balance
 * data and at least one internal account-pay entry, initView shows either a recharge prompt when
 * the order price exceeds the balance or a pay form whose password and SMS-code rows follow
 * payNeedFields. Confirming sends a prepay request chosen by payInfo.type, and doPay turns a
 * prepay result into the TTS_BALANCE_PAY request, whose reply returns to the caller, opens the
 * error screen or shows an alert. The recharge and error screens report back through
 * onActivityResult, which refetches the balance so initView can rebuild the view. One progress
 * dialog, found by tag, spans the prepay and pay requests.
 */
package com.vallalia.sight.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.sight.R;
import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.param.pay.FlightPrePayParam;
import com.vallalia.sight.model.param.pay.GroupbuyPrePayParam;
import com.vallalia.sight.model.param.pay.HotelPrePayParam;
import com.vallalia.sight.model.param.pay.TTSBalanceAccountVerifyCodeParam;
import com.vallalia.sight.model.param.pay.TTSBalancePayParam;
import com.vallalia.sight.model.param.sight.SightPrePayParam;
import com.vallalia.sight.model.response.pay.TTSBalanceAccountVerifyCodeResult;
import com.vallalia.sight.model.response.pay.TTSBalanceInfoResult;
import com.vallalia.sight.model.response.pay.TTSPayResult;
import com.vallalia.sight.model.response.pay.TTSPrePayResult;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.Request.RequestFeature;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.utils.BusinessUtils;
import com.vallalia.sight.utils.DateTimeUtils;
import com.vallalia.sight.utils.QArrays;
import com.vallalia.sight.utils.dlg.QDlgFragBuilder;
import com.vallalia.sight.utils.dlg.QProgressDialogFragment;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.view.QRelativeLayout;

public class TTSPaymentBalanceFragment extends BasePayFragment {

    public static final String TAG= "TTSPaymentBalanceFragment";

    /**
     * Target request code given to the recharge screen; a RESULT_OK under it leads to a balance
     * refetch.
     */
    private static final int REQUEST_CODE_FOR_RECHARGE = 101;
    /**
     * Target request code given to TTSPaymentBalanceErrorFragment, whose retry option sends
     * RESULT_OK with it.
     */
    public static final int REQUEST_CODE_FOR_REPAY = 100;
    /**
     * Tag used to find an already shown progress dialog, so prepay and pay share one dialog
     * instead of stacking two.
     */
    private static final String TAG_PROGRESS_DIALOG = "tag_progress_dialog";

    @From(R.id.et_pay_password) private EditText etPayPassword; // 支付密码
    @From(R.id.et_verify_code) private EditText etVerifyCode; // 验证码
    @From(R.id.tv_account) private TextView tvAccount; // 账户
    @From(R.id.tv_balance) private TextView tvBalance; // 余额
    @From(R.id.tv_need_recharge) private TextView tvNeedRecharge; // 账户余额不足提醒

    @From(R.id.tv_account_tip) private TextView tvAccountTip; // 余额信息提醒

    @From(R.id.btn_get_verify_code) Button btnGetVerifyCode; // 获取验证码按钮
    @From(R.id.tv_tip) private TextView tvTip; // 验证码手机提醒

    @From(R.id.ll_recharge) private LinearLayout llRecharge;
    @From(R.id.ll_pay) private LinearLayout llPay;
    @From(R.id.ll_balance_pay) private LinearLayout llBalancePay;
    @From(R.id.ll_pay_password) private LinearLayout llPayPassword; // 付款密码
    @From(R.id.ll_verify_code) private LinearLayout llVerifyCode; // 验证码

    @From(R.id.btn_recharge) private Button btnRecharge; // 去充值按钮
    @From(R.id.btn_pay) private Button btnPay; // 确认支付按钮

    @From(R.id.rl) private QRelativeLayout rl;

    /**
     * At most one live timer: an old one is cancelled before a new one starts, and it is also
     * cancelled when sending the code fails and in onDestroy.
     */
    private CountDownTimer countDownTimer; // 获取验证码倒计时

    /**
     * The timer runs TIME_WAIT * 1000 = 60000 ms with a tick every 1000 ms.
     */
    public static final int TIME_WAIT = 60; // 秒

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return onCreateViewWithTitleBar(inflater, container, R.layout.tts_pay_balance_fragment);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Missing data pops this screen before any view is set up; passing the check lets
        // initView, doPrePay and doPay use payInfo, balanceInfoResult.data and internalList.get(0)
        // without null checks of their own.
        if(mActivity.payInfo == null || mActivity.balanceInfoResult == null || mActivity.balanceInfoResult.data == null ||
                mActivity.payInfo.payVendorsResult == null || mActivity.payInfo.payVendorsResult.accountPayInfo == null ||
                QArrays.isEmpty(mActivity.payInfo.payVendorsResult.accountPayInfo.internalList)) {
            getFragmentManager().popBackStack();
            return;
        }

        setTitleBar("示例账户余额支付", true);

        // 交易详情显示
        payInfoView.setData(mActivity.payInfo);
        initView();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK) {

            // Request code 1 refetches without first hiding the modules, unlike the two codes
            // below.
            if(requestCode == 1) {

                doRequestForBalanceAccount();
            }
            else if(requestCode == REQUEST_CODE_FOR_REPAY) {

                // Both modules stay hidden until a balance reply with code 0 re-runs initView; a
                // failed reply leaves them hidden.
                llRecharge.setVisibility(View.GONE); // 重新获取余额前先隐藏
                llBalancePay.setVisibility(View.GONE);

                doRequestForBalanceAccount();
            }
            else if(requestCode == REQUEST_CODE_FOR_RECHARGE) { // 充值成功后

                llRecharge.setVisibility(View.GONE); // 重新获取余额前先隐藏
                llBalancePay.setVisibility(View.GONE);

                doRequestForBalanceAccount();
            }
        }
    }

    /**
     * 初始化充值、付款页面
     */
    public void initView() {

        // Strictly greater means an exact balance is enough: price "120.50" against balance 100.0
        // shows the recharge module with a shortfall of 20.5 passed to formatDouble2String, while
        // price "100" against 100.0 shows the pay form.
        if(BusinessUtils.parseDouble(mActivity.payInfo.orderPrice) > mActivity.balanceInfoResult.data.balance) { // 余额不足

            // This branch also fills the shortfall and account text and attaches the only listener
            // btnRecharge gets, so the recharge click works only after it has run.
            llRecharge.setVisibility(View.VISIBLE); // 余额不足，显示去充值模块
            llBalancePay.setVisibility(View.GONE);
            llPay.setVisibility(View.GONE);

            // 需要充值-----余额不足，需再充值XXX后使用-----
            tvNeedRecharge.setText(Html.fromHtml("余额不足,需再充值<font color = '#f7941d'>\u00a5" + BusinessUtils.formatDouble2String(BusinessUtils.parseDouble(mActivity.payInfo.orderPrice) - mActivity.balanceInfoResult.data.balance) + "</font>后使用"));

            // 当前信息---当前账号:XXXXXXX/n可用余额﹕¥XXXXX
            tvAccountTip.setText(Html.fromHtml("当前账号: " + mActivity.balanceInfoResult.data.accountName + "<br>可用余额: <font color = '#f7941d'>\u00a5" + BusinessUtils.formatDouble2String(mActivity.balanceInfoResult.data.balance) + "</font>"));
            // 设置行间距
            tvAccountTip.setLineSpacing(3.0f, 1.0f);

            // 事件
            btnRecharge.setOnClickListener(new DebouncedClickListener(this));

        }
        else {

            // The pay branch is the only place btnPay gets its listener, so confirming is possible
            // only when the balance covers the price.
            llRecharge.setVisibility(View.GONE); // 余额充足，去充值模块隐藏
            llBalancePay.setVisibility(View.VISIBLE);
            llPay.setVisibility(View.VISIBLE);

            // 事件
            btnPay.setOnClickListener(new DebouncedClickListener(this));

            // 当前账号:XXXXXXX
            tvAccount.setText("当前账号: " + mActivity.balanceInfoResult.data.accountName);

            // 余额:￥XXXX
            tvBalance.setText(Html.fromHtml("可用余额: <font color = '#f7941d'>\u00a5" + mActivity.balanceInfoResult.data.balance + "</font>"));

            // 支付密码和验证码的显示
            if(mActivity.balanceInfoResult.data.payNeedFields != null) {
                // A row shows only when its field object exists and is valid; a null payNeedFields
                // skips this block, leaving both rows as they were, while onClick then still
                // demands a password.
                if(mActivity.balanceInfoResult.data.payNeedFields.password != null && mActivity.balanceInfoResult.data.payNeedFields.password.valid) {
                    llPayPassword.setVisibility(View.VISIBLE);
                }
                else {
                    llPayPassword.setVisibility(View.GONE);
                }
                // Only here does btnGetVerifyCode get a listener, so the code button responds only
                // when phonepwd is valid; the tip names accountPhone, the same number the code
                // request sends to.
                if(mActivity.balanceInfoResult.data.payNeedFields.phonepwd != null && mActivity.balanceInfoResult.data.payNeedFields.phonepwd.valid) {
                    llVerifyCode.setVisibility(View.VISIBLE);
                    tvTip.setVisibility(View.VISIBLE);
                    btnGetVerifyCode.setOnClickListener(new DebouncedClickListener(this)); // 获取验证码
                    tvTip.setText("将以短信形式发送到"+mActivity.balanceInfoResult.data.accountPhone);
                }
                else {
                    tvTip.setVisibility(View.GONE);
                    llVerifyCode.setVisibility(View.GONE);
                }
            }


            rl.setGoneView(llPay);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if(v == null) {
            return;
        }

        if (v.equals(btnRecharge)) {

            // 去充值
            if(getFragmentManager().findFragmentByTag("TTSPaymentBalanceRechargeFragment") == null) {

                // The tag check keeps repeated taps from stacking a second recharge screen. Making
                // this the target with REQUEST_CODE_FOR_RECHARGE lets the recharge screen's result
                // reach onActivityResult, and replace plus addToBackStack lets back restore this
                // screen with the reverse slide animations.
                TTSPaymentBalanceRechargeFragment f = new TTSPaymentBalanceRechargeFragment();
                f.setTargetFragment(this, REQUEST_CODE_FOR_RECHARGE);
                getFragmentManager().beginTransaction().setCustomAnimations(R.anim.card_slide_in_from_right, R.anim.card_slide_out_to_left, R.anim.card_slide_in_from_left, R.anim.card_slide_out_to_right).replace(R.id.container, f, "TTSPaymentBalanceRechargeFragment").addToBackStack("TTSPaymentBalanceRechargeFragment").commit();
            }
        }
        else if(v.equals(btnPay)) {

            // Both inputs are trimmed, so an entry of only spaces counts as empty.
            String password = etPayPassword.getText().toString().trim(); // 密码
            String verifyCode = etVerifyCode.getText().toString().trim(); // 验证码

            // The password is required unless payNeedFields hides its row. The code is
            // required only under the same phonepwd.valid test that shows its row.
            if((mActivity.balanceInfoResult.data.payNeedFields == null || (mActivity.balanceInfoResult.data.payNeedFields.password != null && mActivity.balanceInfoResult.data.payNeedFields.password.valid)) && TextUtils.isEmpty(password)) {
                showErrorTip(etPayPassword, "支付密码不能为空！");
            }
            else if (mActivity.balanceInfoResult.data.payNeedFields != null && mActivity.balanceInfoResult.data.payNeedFields.phonepwd != null && mActivity.balanceInfoResult.data.payNeedFields.phonepwd.valid && TextUtils.isEmpty(verifyCode)) {
                showErrorTip(etVerifyCode, "验证码不能为空！");
            }
            else {

                // The validated inputs are not passed on; doPay reads the same fields again when
                // it builds the pay request.
                doPrePay("INQR");
            }

        }
        else if(v.equals(btnGetVerifyCode)) {

            // 停止之前的计时器
            if(countDownTimer !=null){
                // Cancelling first keeps two timers from both driving the button when a code is
                // requested again.
                countDownTimer.cancel();
                countDownTimer = null;
            }

            // 发送验证码
            countDownTimer = new VerifyCodeTimer(this, TIME_WAIT * 1000, 1000);
            // The countdown starts before the request; a failed reply or a network error cancels
            // it and restores the button's label and enabled state.
            countDownTimer.start();

            TTSBalanceAccountVerifyCodeParam param = new TTSBalanceAccountVerifyCodeParam();
            param.codeType = 1;
            param.mobile = mActivity.balanceInfoResult.data.accountPhone;
            param.domain = mActivity.payInfo.domain;

            Request.startRequest(param, ServiceMap.TTS_ACCOUNT_GET_VERIFY_CODE, mHandler);
        }
    }

    /**
     * 账户余额支付
     */
    @Override
    protected void doPay(String payType, TTSPrePayResult payResult) {

        // payResult.data must be non-null, since payForm is read from it; the order number, domain
        // and amount come from the stored payInfo.
        TTSBalancePayParam param = new TTSBalancePayParam();
        param.orderNo = mActivity.payInfo.qOrderId;
        param.domain = mActivity.payInfo.domain;
        // payDate is the device's current time in the pattern yyyyMMddHHmmss, fourteen digits.
        param.payDate = DateTimeUtils.printCalendarByPattern(DateTimeUtils.getCurrentDateTime(), "yyyyMMddHHmmss");
        param.amount = mActivity.payInfo.orderPrice;
        // Rows hidden by payNeedFields still contribute whatever text their fields hold as
        // password and authCode.
        param.password = etPayPassword.getText().toString().trim(); // 密码
        param.authCode = etVerifyCode.getText().toString().trim(); // 验证码
        param.payForm = payResult.data.payForm;
        param.clientVid = "60100802";
        NetworkParam request = Request.getRequest(param, ServiceMap.TTS_BALANCE_PAY, new RequestFeature[]{RequestFeature.BLOCK});
        // A non-cancelable request makes onNetStart create or update the progress dialog as not
        // cancelable.
        request.cancelAble = false;

        // 服务端动态提供的支付地址
        if(mActivity.payInfo.payVendorsResult != null && mActivity.payInfo.payVendorsResult.accountPayInfo!=null && !QArrays.isEmpty(mActivity.payInfo.payVendorsResult.accountPayInfo.internalList))
            request.hostPath = mActivity.payInfo.payVendorsResult.accountPayInfo.internalList.get(0).payUrl;

        request.progressMessage = "正在进行支付...";
        // The reply is handled in the TTS_BALANCE_PAY branches below, and onNetEnd closes the
        // progress dialog whatever the outcome.
        Request.startRequest(request, mHandler);

    }

    /**
     * 预支付
     */
    @Override
    protected void doPrePay(String payType) {

        // The first internal entry's venderId, turned into a String by concatenation, is the
        // vendor id sent for every order type.
        String vendorIds = "" + mActivity.payInfo.payVendorsResult.accountPayInfo.internalList.get(0).venderId;
        // Types 1 to 4 select the flight, hotel, group-buy and sight prepay services; any other
        // type sends nothing, so the confirm tap shows no dialog and gets no reply.
        int type = mActivity.payInfo.type;
        // The reply goes to BasePayFragment, which calls doPay with the same payType.
        switch (type) {
            case 1:
                FlightPrePayParam flightParam = new FlightPrePayParam();
                flightParam.orderid = mActivity.payInfo.orderNo;
                flightParam.qorderid = mActivity.payInfo.qOrderId;
                flightParam.wrapperid = mActivity.payInfo.wrapperid;
                flightParam.domain = mActivity.payInfo.domain;
                flightParam.totalPrice = mActivity.payInfo.orderPrice;
                flightParam.extparams = mActivity.payInfo.extparams;
                flightParam.otaType = mActivity.payInfo.otaType;
                flightParam.pvendorid = vendorIds;
                flightParam.payType = payType;
                // Each branch passes payType both inside the param and as a separate request
                // argument, with RequestFeature.BLOCK and the same progress message.
                Request.startRequest(flightParam, payType, ServiceMap.FLIGHT_TTS_PRE_PAY, mHandler, "正在进行校验", RequestFeature.BLOCK);
                break;
            case 2:
                HotelPrePayParam hotelParam = new HotelPrePayParam();
                hotelParam.orderNo = mActivity.payInfo.orderNo;
                hotelParam.wrapperId = mActivity.payInfo.wrapperid;
                hotelParam.domain = mActivity.payInfo.domain;
                hotelParam.totalPrice = mActivity.payInfo.orderPrice;
                hotelParam.extra = mActivity.payInfo.extparams;
                hotelParam.payVendorId = vendorIds;
                hotelParam.payType = payType;
                Request.startRequest(hotelParam, payType, ServiceMap.HOTEL_TTS_PRE_PAY, mHandler, "正在进行校验", RequestFeature.BLOCK);
                break;
            case 3:
                GroupbuyPrePayParam groupbuyParam = new GroupbuyPrePayParam();
                groupbuyParam.orderid = mActivity.payInfo.orderNo;
                groupbuyParam.totalPrice = mActivity.payInfo.orderPrice;
                groupbuyParam.extparams = mActivity.payInfo.extparams;
                groupbuyParam.pvenderid = vendorIds;
                groupbuyParam.payType = payType;
                Request.startRequest(groupbuyParam, payType, ServiceMap.GROUPBUY_TTS_PRE_PAY, mHandler, "正在进行校验", RequestFeature.BLOCK);
                break;
            case 4:
                SightPrePayParam sightParam = new SightPrePayParam();
                sightParam.orderid = mActivity.payInfo.orderNo;
                sightParam.totalPrice = mActivity.payInfo.orderPrice;
                sightParam.extparams = mActivity.payInfo.extparams;
                sightParam.pvenderid = vendorIds;
                sightParam.payType = payType;
                // SIGHT_TTS_PRE_PAY is not among the services onNetStart and onNetEnd list, so its
                // start and end go to the super methods.
                Request.startRequest(sightParam, payType, ServiceMap.SIGHT_TTS_PRE_PAY, mHandler, "正在进行校验", RequestFeature.BLOCK);
                break;
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);

        ServiceMap service = (ServiceMap) param.key;
        switch (service) {
            case TTS_ACCOUNT_BALANCE: {

                TTSBalanceInfoResult result = (TTSBalanceInfoResult) param.result;
                if(result.bstatus.code == 0) { // 获取成功

                    // Only balance is copied; accountName, accountPhone and payNeedFields keep
                    // their values from the first load, and initView then picks recharge or pay
                    // anew.
                    mActivity.balanceInfoResult.data.balance = result.data.balance; // 只更新下可以余额
                    initView();
                }
                else if(result.bstatus.code !=500 && result.bstatus.code !=42 && result.bstatus.code != 43) { // 除了以上错误码，其他都显示弹框

                    // Reached for any failure code except 500, 42 and 43, which end with no
                    // message.
                    qShowAlertMessage(getString(R.string.tip), result.bstatus.des);
                }

            } break;
            case TTS_ACCOUNT_GET_VERIFY_CODE: {

                TTSBalanceAccountVerifyCodeResult result = (TTSBalanceAccountVerifyCodeResult) param.result;
                // The status description is toasted whether or not sending succeeded.
                showToast(result.bstatus.des);

                if(result.bstatus.code != 0) { // 发送失败

                    // 停止之前的计时器
                    if(countDownTimer !=null){
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }

                    // Resetting the label and enabling the button lets the user ask for a code
                    // again at once instead of waiting out the countdown.
                    btnGetVerifyCode.setText("获取验证码");
                    btnGetVerifyCode.setEnabled(true);
                }
            } break;
            case TTS_BALANCE_PAY: {

                TTSPayResult result = (TTSPayResult) param.result;

                if(result.bstatus.code == 0) { // 支付成功

                    // 回调
                    Bundle data = new Bundle();
                    // The caller gets the pay result, action 1, and the balance info under the
                    // "TTSBalanceResult" key that TTSPaymentActivity also reads.
                    data.putSerializable("TTSPayResult", result);
                    data.putSerializable(TTSPaymentActivity.ACTION, 1);
                    data.putSerializable("TTSBalanceResult", mActivity.balanceInfoResult);
                    qBackForResult(Activity.RESULT_OK, data);
                }
                else if(result.bstatus.code == 11) {

                    // Code 11 opens the error screen once; its argument key matches what
                    // TTSPaymentBalanceErrorFragment reads, and REQUEST_CODE_FOR_REPAY routes its
                    // retry back to onActivityResult.
                    if(getFragmentManager().findFragmentByTag(TTSPaymentBalanceErrorFragment.TAG) == null) {

                        // 回传PayResult
                        Bundle data = new Bundle();
                        data.putSerializable("TTSPayResult", result);

                        // 支付失败页面发布
                        TTSPaymentBalanceErrorFragment f = new TTSPaymentBalanceErrorFragment();
                        f.setArguments(data);
                        f.setTargetFragment(this, REQUEST_CODE_FOR_REPAY);
                        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.card_slide_in_from_right, R.anim.card_slide_out_to_left, R.anim.card_slide_in_from_left, R.anim.card_slide_out_to_right).replace(R.id.container, f, TTSPaymentBalanceErrorFragment.TAG).addToBackStack(TTSPaymentBalanceErrorFragment.TAG).commit();
                    }
                }
                else {

                    // Any other code leaves the user on this form with an alert showing the status
                    // description.
                    qShowAlertMessage(getString(R.string.tip), result.bstatus.des);
                }


                
            } break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops the countdown from ticking after the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNetStart(NetworkParam param) {

        ServiceMap service = (ServiceMap)param.key;
        switch (service) {
            case FLIGHT_TTS_PRE_PAY:
            case HOTEL_TTS_PRE_PAY:
            case GROUPBUY_TTS_PRE_PAY:
            case TTS_BALANCE_PAY: {

                // A dialog still shown from prepay, e.g. after a prepay success whose payType is
                // not WAP, is reused and takes the pay request's message and its non-cancelable
                // flag; otherwise a new one is created.
                progressDialog = (QProgressDialogFragment) getFragmentManager().findFragmentByTag(TAG_PROGRESS_DIALOG);
                if(progressDialog == null) {
                    progressDialog = QProgressDialogFragment.newInstance(param.progressMessage, param.cancelAble, new BalanceNetCancelListener(this, param));
                    progressDialog.show(getFragmentManager(), TAG_PROGRESS_DIALOG);
                }
                else {
                    progressDialog.setMessage(param.progressMessage);
                    progressDialog.setCancelable(param.cancelAble);
                }

            }break;
            default: {
                super.onNetStart(param);
            }break;
        }
    }

    @Override
    public void onNetError(NetworkParam param, int errorCode) {

        ServiceMap service = (ServiceMap)param.key;
        switch (service) {
            // The list names TTS_PAY rather than TTS_BALANCE_PAY or SIGHT_TTS_PRE_PAY, so errors
            // on those two reach super.onNetError.
            case FLIGHT_TTS_PRE_PAY:
            case HOTEL_TTS_PRE_PAY:
            case GROUPBUY_TTS_PRE_PAY:
            case TTS_PAY: {
                // Asks whether to continue paying or exit, then closes the progress through the
                // one-argument onCloseProgress, not the private one below.
                QDlgFragBuilder.newInstance(getString(R.string.tip),
                        getString(R.string.sure_exit_balance), getString(R.string.continue_pay),
                        new BalancePrePayConfirmListener(this),
                        getString(R.string.exit),
                        new BalanceDismissListener(this)).show(
                        getFragmentManager(), "tips");

                onCloseProgress(param);

            }break;
            case TTS_ACCOUNT_GET_VERIFY_CODE: {

                // 停止之前的计时器
                if(countDownTimer !=null){
                    // A network failure resets the code button the same way a failed reply does.
                    countDownTimer.cancel();
                    countDownTimer = null;
                }

                btnGetVerifyCode.setText("获取验证码");
                btnGetVerifyCode.setEnabled(true);
            } break;
            default: {
                super.onNetError(param, errorCode);
            }break;
        }
    }

    @Override
    public void onNetEnd(NetworkParam param) {

        ServiceMap service = (ServiceMap)param.key;
        switch (service) {
            case FLIGHT_TTS_PRE_PAY:
            case HOTEL_TTS_PRE_PAY:
            case GROUPBUY_TTS_PRE_PAY: {

                // Prepay closes the dialog on a missing result, a failure code, or a success whose
                // payType is WAP; a non-WAP success leaves it open, where onNetStart can reuse it
                // for TTS_BALANCE_PAY.
                if(param.result !=null) {

                    TTSPrePayResult result = (TTSPrePayResult) param.result;
                    if(result.bstatus.code == 0) { // 成功

                        if(result.data != null && "WAP".equals(result.data.payType)) // 移动支付的话，关闭进度条
                            onCloseProgress();
                    }
                    else { // 预付款返回-1失败时，也去掉进度条

                        onCloseProgress();
                    }
                }
                else { // 当预支付结果为空时，也去掉进度条

                    onCloseProgress();
                }

            } break;
            case TTS_BALANCE_PAY: { // 账户余额支付，无论什么情况，都消除进度条

                // Every balance pay end closes the dialog, whatever the status code.
                onCloseProgress();
            } break;
            default: {
                super.onNetEnd(param);
            }break;
        }
    }

    private void onCloseProgress() {
        // Looks the dialog up by tag each time, so it finds the one shown under
        // TAG_PROGRESS_DIALOG even when the field points elsewhere; nothing happens when none is
        // shown.
        progressDialog = (QProgressDialogFragment) getFragmentManager().findFragmentByTag(TAG_PROGRESS_DIALOG);
        if(progressDialog != null)
            progressDialog.dismiss();
    }
}
