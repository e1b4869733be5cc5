/*
 * Lets the user pick how to pay the order held in the host activity's payInfo. onActivityCreated
 * builds the bank, Alipay plugin and balance rows from payVendorsResult and sends their clicks to
 * onClick. A bank tap opens a bank list fragment, and its pick comes back through
 * onActivityResult. A WAP bank pick or an Alipay tap goes through doPrePay, which fills one of
 * four prepay parameter types chosen by payInfo.type, and doPay then starts the plugin or a web
 * payment. A balance tap leads to account requests whose answers arrive in onMsgSearchComplete.
 */
package com.vallalia.sight.pay;

import com.vallalia.sight.R;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.dangdi.ActivityHelper;
import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.param.pay.FlightPrePayParam;
import com.vallalia.sight.model.param.pay.GroupbuyPrePayParam;
import com.vallalia.sight.model.param.pay.HotelPrePayParam;
import com.vallalia.sight.model.param.pay.TTSBankListParam;
import com.vallalia.sight.model.param.sight.SightPrePayParam;
import com.vallalia.sight.model.response.pay.TTSAccountGetItemResult;
import com.vallalia.sight.model.response.pay.TTSBalanceInfoResult;
import com.vallalia.sight.model.response.pay.TTSBalancePay;
import com.vallalia.sight.model.response.pay.TTSBankListResult;
import com.vallalia.sight.model.response.pay.TTSPluginPayInfo;
import com.vallalia.sight.model.response.pay.TTSPrePayResult;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.utils.QArrays;
import com.vallalia.sight.utils.StatisticsUtils;
import com.vallalia.sight.utils.dlg.QDlgFragBuilder;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.utils.pay.AlipaySecurePayHelper;
import com.vallalia.sight.utils.pay.AlipayUtils;

/**
 * 支付方式总选择页
 * 外部跳转后退使用onActivityResult
 */
public class TTSPaymentSelectFragment extends BasePayFragment {

    public static final String TAG = "TTSPaymentSelectFragment";
    /**
     * The request codes share one switch in onActivityResult, so they must stay distinct.
     * REQUEST_CODE_CREATE_PSW goes to qStartActivityForResult, and REQUEST_CODE_BANK_SELECT is the
     * target request code given to the bank list fragment.
     */
    public static final int REQUEST_CODE_LOGIN = 1;
    public static final int REQUEST_CODE_CREATE_PSW = 2;
    public static final int REQUEST_CODE_BANK_SELECT = 3;
    @From(R.id.llBank) private LinearLayout llBank;
    @From(R.id.llAlipay) private LinearLayout llAlipay;
    @From(R.id.llBalance) private LinearLayout llBalance;
    @From(R.id.tvPayByBank) private TextView tvPayByBank;
    @From(R.id.tvBankTip) private TextView tvBankTip;
    @From(R.id.llPayByBank) private LinearLayout llPayByBank;
    @From(R.id.tvPayByAlipay) private TextView tvPayByAlipay;
    @From(R.id.tvAlipayTip) private TextView tvAlipayTip;
    @From(R.id.llPayByAlipay) private LinearLayout llPayByAlipay;
    @From(R.id.tvBalance) private TextView tvBalance;
    @From(R.id.llPayByBalance) private LinearLayout llPayByBalance;
    @From(R.id.tvBalanceNotEnough) private TextView tvBalanceNotEnough;
    @From(R.id.tvBalanceTip) private TextView tvBalanceTip;
    @From(R.id.tvPayDelay) private TextView tvPayDelay;
    /**
     * Set only when the bank list returns a bank whose payType is "WAP", just before
     * doPrePay("WAP") reads its payType, venderId, bankId and extra.
     */
    private TTSBankListResult.BankInfo wapBankInfo;
    /**
     * Holds the first entry of pluginPayInfo, or stays null when that list is empty; onClick
     * checks it for null, so doPrePay("PLUGIN") is reached only once it is set.
     */
    private TTSPluginPayInfo alipayPluginItem;
    /**
     * Recomputed in every plugin branch of doPrePay and read later by doPay, so the route doPay
     * takes matches the pluginPayType ("pluginapp" or "pluginwap") sent with the prepay request.
     */
    private boolean isSupportAlipayPlugin = false;

    /**
     * Set in doPay from the plugin prepay result's alipayRSAPublic, before the payment helper is
     * called.
     */
    String rsaAlipayPublic;
    /**
     * Passed to AlipaySecurePayHelper.pay as the handler for the plugin payment, and built around
     * this fragment.
     */
    private final Handler alipayHandler = new PaymentResultHandler(this);


    /**
     * Shows the bank row only when bankPayInfo exists. A non-empty menu replaces the label text,
     * otherwise the layout's own text stays, and an empty warmTip hides the tip line.
     */
    private void buildBankPayView() {
        if (mActivity.payInfo.payVendorsResult.bankPayInfo != null) {

            String menu = mActivity.payInfo.payVendorsResult.bankPayInfo.menu;
            if (!TextUtils.isEmpty(menu)) {
                tvPayByBank.setText(menu);
            }
            String warmTip = mActivity.payInfo.payVendorsResult.bankPayInfo.warmTip;
            if (!TextUtils.isEmpty(warmTip)) {
                tvBankTip.setText(warmTip);
                tvBankTip.setVisibility(View.VISIBLE);
            } else {
                tvBankTip.setVisibility(View.GONE);
            }
            llBank.setVisibility(View.VISIBLE);
        } else {
            llBank.setVisibility(View.GONE);
        }
    }

    /**
     * Uses only the first plugin pay entry; an empty or absent list hides the whole Alipay row.
     */
    private void buildAlipayPluginPayView() {

        if (!QArrays.isEmpty(mActivity.payInfo.payVendorsResult.pluginPayInfo)) {
            alipayPluginItem = mActivity.payInfo.payVendorsResult.pluginPayInfo.get(0);
            tvPayByAlipay.setText(alipayPluginItem.menu);

            // With no pluginNotice the tip is hidden. Otherwise its text is pluginapp or
            // pluginwap, picked by the same AlipayUtils check that doPrePay uses later.
            if (alipayPluginItem.pluginNotice == null) {
                tvAlipayTip.setVisibility(View.GONE);
            }
            else {
                //判断设备是否有支付宝
                if (AlipayUtils.isAliPayPlugin(getActivity())) {
                    tvAlipayTip.setText(alipayPluginItem.pluginNotice.pluginapp);
                } else {
                    tvAlipayTip.setText(alipayPluginItem.pluginNotice.pluginwap);
                }
            }

            llAlipay.setVisibility(View.VISIBLE);
        } else {
            llAlipay.setVisibility(View.GONE);
        }
    }


    /**
     * Hidden when accountPayInfo is missing or its internalList is empty. It is run again after a
     * balance refresh, so menu, menuSuffix and warmTip are read fresh each time.
     */
    private void buildBalancePayView() {
        if (mActivity.payInfo.payVendorsResult.accountPayInfo == null || QArrays.isEmpty(mActivity.payInfo.payVendorsResult.accountPayInfo.internalList)) {
            llBalance.setVisibility(View.GONE);
        } else {
            llBalance.setVisibility(View.VISIBLE);
            TTSBalancePay balaceInfo = mActivity.payInfo.payVendorsResult.accountPayInfo;
            tvBalance.setText(balaceInfo.menu);
            tvBalanceNotEnough.setText(balaceInfo.menuSuffix);
            tvBalanceTip.setText(balaceInfo.warmTip);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateViewWithTitleBar(inflater, container, R.layout.tts_payment_select);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar("选择支付方式", false);

        // Every build method dereferences payVendorsResult, so without it the activity is closed
        // before any view is filled.
        if (mActivity.payInfo == null || mActivity.payInfo.payVendorsResult == null) {
            mActivity.finish();
            return;
        }
        //设置订单信息
        payInfoView.setData(mActivity.payInfo);

        //创建支付项
        buildBankPayView();
        buildAlipayPluginPayView();
        buildBalancePayView();

        //设置点击事件
        llPayByBank.setOnClickListener(new DebouncedClickListener(this));
        llPayByAlipay.setOnClickListener(new DebouncedClickListener(this));
        llPayByBalance.setOnClickListener(new DebouncedClickListener(this));

        // ColorStateList uses the first state set that matches. The pressed entry must come before
        // the plain enabled one, or a pressed view would also match {state_enabled} and never turn
        // 0xffff0000.
        int[][] stateArrays = new int[][]{
                new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed},
                new int[]{android.R.attr.state_enabled}
        };
        int[] stateColors = new int[]{
                0xffff0000,
                0xff0d8ea8
        };
        ColorStateList stateList = new ColorStateList(stateArrays, stateColors);
        tvPayDelay.setTextColor(stateList);
        tvPayDelay.setOnClickListener(new DebouncedClickListener(this));

        //机票
        if (1 == mActivity.payInfo.type && 1 == mActivity.payInfo.vendorType) {
            tvPayDelay.setText("暂不支付，看看其它航班");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // onClick is also called directly from onActivityResult with a field, so the null check
        // only covers a view that was never bound.
        if(v == null)
            return;

        if (v.equals(llPayByBank)) {
            // The statistics event is sent only for payInfo.type 1.
            if (mActivity.payInfo.type == 1) {
                StatisticsUtils.getInstance().sendStatisticsRequest(StatisticsUtils.TYPE_FLIGHT_TTS_PAY_BANK);
            }

            // The tag lookup keeps repeated taps from stacking a second bank list while one is
            // already in the manager.
            if (getFragmentManager().findFragmentByTag("TTSBankListFragment") == null) {
                TTSBankListFragment fragment = new TTSBankListFragment();

                TTSBankListParam param = new TTSBankListParam();
                param.amount = mActivity.payInfo.orderPrice;
                param.domain = mActivity.payInfo.payVendorsResult.domain;
                param.venderId = mActivity.payInfo.payVendorsResult.bankPayInfo.venderId;
                param.insurance = mActivity.payInfo.payVendorsResult.insurance;
                param.payInfoExtra = mActivity.payInfo.payVendorsResult.payInfoExtra;
                // Sends the screen size as "width,height", for example 1080 and 1920 pixels give
                // "1080,1920".
                param.imgSize = getResources().getDisplayMetrics().widthPixels + "," + getResources().getDisplayMetrics().heightPixels;
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putSerializable("TTSBankListParam", param);
                fragment.setArguments(bundle);
                // The REQUEST_CODE_BANK_SELECT case below reads a BankInfo serialized under
                // "BankInfo" from the returned Intent.
                fragment.setTargetFragment(this, REQUEST_CODE_BANK_SELECT);
                // Pop animations are 0, so going back from the bank list shows no transition,
                // while opening it slides in from the right.
                getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, 0, 0).replace(R.id.container, fragment, "TTSBankListFragment").addToBackStack("TTSBankListFragment").commit();
            }
        } else if (v.equals(llPayByAlipay)) {
            // An Alipay tap does nothing when payVendorsResult had no plugin entry.
            if (alipayPluginItem != null) {
                doPrePay("PLUGIN");
            }
        } else if (v.equals(llPayByBalance)) {
            doRequestForBalanceAccount();
        } else if (v.equals(tvPayDelay)) {
            // The "pay later" text leaves the payment flow for the order list instead of paying.
            ActivityHelper.goSightOrderListActivity(getActivity());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled login or bank pick, are ignored and
        // leave the page as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_LOGIN:
                    // After a successful login the balance tap is replayed through onClick, so the
                    // flow continues exactly as if the user had tapped the row again.
                    onClick(llPayByBalance);
                    break;
                case REQUEST_CODE_CREATE_PSW:
                    // A newly created password leads straight back into the account request, which
                    // now finds the account ready.
                    doRequestForBalanceAccount();
                    break;
                case REQUEST_CODE_BANK_SELECT:
                    //网银支付
                    TTSBankListResult.BankInfo bankInfo = (TTSBankListResult.BankInfo) data.getSerializableExtra("BankInfo");
                    if (bankInfo != null) {
                        // NOCARD opens the card payment fragment, WAP goes to prepay, and any
                        // other payType is ignored.
                        if ("NOCARD".equals(bankInfo.payType)) {
                            if (getFragmentManager().findFragmentByTag("TTSPaymentBankFragment") == null) {
                                TTSPaymentBankFragment fragment = new TTSPaymentBankFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("BankInfo", bankInfo);
                                fragment.setArguments(bundle);
                                // Here only the pop animations are set, so the bank payment page
                                // appears without a transition but slides out on back.
                                getFragmentManager().beginTransaction()
                                        .setCustomAnimations(0, 0, R.anim.push_right_in, R.anim.push_right_out)
                                        .replace(R.id.container, fragment, "TTSPaymentBankFragment")
                                        .addToBackStack("TTSPaymentBankFragment")
                                        .commit();
                            }
                        } else if ("WAP".equals(bankInfo.payType)) {//wap方式
                            // This must be assigned before doPrePay, since the WAP branches read
                            // every field from wapBankInfo.
                            wapBankInfo = bankInfo;
                            doPrePay("WAP");
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void doPrePay(String payType) {
        // Each case builds the prepay parameters for one payInfo.type (1 to 4); any other type
        // sends no request. In every case WAP fields come from wapBankInfo and all other pay types
        // from alipayPluginItem.
        switch (mActivity.payInfo.type) {
            case 1:
                FlightPrePayParam prePayParam = new FlightPrePayParam();
                prePayParam.orderid = mActivity.payInfo.orderNo;
                prePayParam.qorderid = mActivity.payInfo.qOrderId;
                prePayParam.wrapperid = mActivity.payInfo.wrapperid;
                prePayParam.domain = mActivity.payInfo.domain;
                prePayParam.totalPrice = mActivity.payInfo.orderPrice;
                prePayParam.extparams = mActivity.payInfo.extparams;
                prePayParam.otaType = mActivity.payInfo.otaType;

                if (payType.equals("WAP")) {
                    prePayParam.payType = wapBankInfo.payType;
                    prePayParam.pvendorid = wapBankInfo.venderId;
                    prePayParam.bankId = wapBankInfo.bankId;
                    prePayParam.payExtra = wapBankInfo.extra;
                } else {
                    prePayParam.payType = alipayPluginItem.payType;
                    prePayParam.pvendorid = alipayPluginItem.venderId;
                    // The plugin check is repeated here at pay time rather than reusing the
                    // row-building result, and its value is kept for doPay.
                    isSupportAlipayPlugin = AlipayUtils.isAliPayPlugin(getActivity());
                    if (isSupportAlipayPlugin) {
                        prePayParam.pluginPayType = "pluginapp";
                    } else {
                        prePayParam.pluginPayType = "pluginwap";
                    }
                    prePayParam.payExtra = alipayPluginItem.extra;
                }

                // The same payType string is handed to the request, and doPay branches on "PLUGIN"
                // and "WAP", the two values this class passes in.
                Request.startRequest(prePayParam, payType, ServiceMap.FLIGHT_TTS_PRE_PAY, mHandler, "正在去支付宝支付...", Request.RequestFeature.BLOCK);
                break;
            case 2:
                HotelPrePayParam hotelPrePayParam = new HotelPrePayParam();
                hotelPrePayParam.wrapperId = mActivity.payInfo.wrapperid;
                hotelPrePayParam.orderNo = mActivity.payInfo.orderNo;
                hotelPrePayParam.totalPrice = mActivity.payInfo.orderPrice;
                hotelPrePayParam.extra = mActivity.payInfo.extparams;
                hotelPrePayParam.wrapperId = mActivity.payInfo.wrapperid;
                hotelPrePayParam.domain = mActivity.payInfo.domain;
                // Of the four parameter types, only the hotel one also carries the contact phone
                // from payInfo.mobile.
                hotelPrePayParam.contactPhone = mActivity.payInfo.mobile;

                if (payType.equals("WAP")) {
                    hotelPrePayParam.payType = wapBankInfo.payType;
                    hotelPrePayParam.payVendorId = wapBankInfo.venderId;
                    hotelPrePayParam.bankId = wapBankInfo.bankId;
                    hotelPrePayParam.payExtra = wapBankInfo.extra;
                } else {
                    hotelPrePayParam.payType = alipayPluginItem.payType;
                    hotelPrePayParam.payVendorId = alipayPluginItem.venderId;
                    isSupportAlipayPlugin = AlipayUtils.isAliPayPlugin(getActivity());
                    if (isSupportAlipayPlugin) {
                        hotelPrePayParam.pluginPayType = "pluginapp";
                    } else {
                        hotelPrePayParam.pluginPayType = "pluginwap";
                    }
                    hotelPrePayParam.payExtra = alipayPluginItem.extra;
                }

                Request.startRequest(hotelPrePayParam, payType, ServiceMap.HOTEL_TTS_PRE_PAY, mHandler, "正在去支付宝支付...", Request.RequestFeature.BLOCK);
                break;
            case 3:
                GroupbuyPrePayParam groupbuyPrePayParam = new GroupbuyPrePayParam();
                groupbuyPrePayParam.orderid = mActivity.payInfo.orderNo;
                groupbuyPrePayParam.totalPrice = mActivity.payInfo.orderPrice;
                groupbuyPrePayParam.extparams = mActivity.payInfo.extparams;

                if (payType.equals("WAP")) {
                    groupbuyPrePayParam.payType = wapBankInfo.payType;
                    groupbuyPrePayParam.pvenderid = wapBankInfo.venderId;
                    groupbuyPrePayParam.bankId = wapBankInfo.bankId;
                    groupbuyPrePayParam.payExtra = wapBankInfo.extra;
                } else {
                    groupbuyPrePayParam.payType = alipayPluginItem.payType;
                    groupbuyPrePayParam.pvenderid = alipayPluginItem.venderId;
                    isSupportAlipayPlugin = AlipayUtils.isAliPayPlugin(getActivity());
                    if (isSupportAlipayPlugin) {
                        groupbuyPrePayParam.pluginPayType = "pluginapp";
                    } else {
                        groupbuyPrePayParam.pluginPayType = "pluginwap";
                    }
                    groupbuyPrePayParam.payExtra = alipayPluginItem.extra;
                }

                Request.startRequest(groupbuyPrePayParam, payType, ServiceMap.GROUPBUY_TTS_PRE_PAY, mHandler, "正在去支付宝支付...", Request.RequestFeature.BLOCK);
                break;

            case 4:
                SightPrePayParam sightPrePayParam = new SightPrePayParam();
                sightPrePayParam.orderid = mActivity.payInfo.orderNo;
                sightPrePayParam.orderid = mActivity.payInfo.orderNo;
                sightPrePayParam.totalPrice = mActivity.payInfo.orderPrice;
                sightPrePayParam.extparams = mActivity.payInfo.extparams;

                if (payType.equals("WAP")) {
                    sightPrePayParam.payType = wapBankInfo.payType;
                    sightPrePayParam.pvenderid = wapBankInfo.venderId;
                    sightPrePayParam.bankId = wapBankInfo.bankId;
                    sightPrePayParam.payExtra = wapBankInfo.extra;
                } else {
                    sightPrePayParam.payType = alipayPluginItem.payType;
                    sightPrePayParam.pvenderid = alipayPluginItem.venderId;
                    sightPrePayParam.bankId = alipayPluginItem.venderId;
                    isSupportAlipayPlugin = AlipayUtils.isAliPayPlugin(getActivity());
                    if (isSupportAlipayPlugin) {
                        sightPrePayParam.pluginPayType = "pluginapp";
                    } else {
                        sightPrePayParam.pluginPayType = "pluginwap";
                    }
                    sightPrePayParam.payExtra = alipayPluginItem.extra;
                }

                Request.startRequest(sightPrePayParam, payType, ServiceMap.SIGHT_TTS_PRE_PAY, mHandler, "正在去支付宝支付...", Request.RequestFeature.BLOCK);
                break;

        }
    }

    @Override
    protected void doPay(String payType, TTSPrePayResult result) {

        // The plugin route reads its URL from result.data.payInfo, while the WAP route reads
        // result.data.payURL directly.
        if ("PLUGIN".equals(payType)) {
            rsaAlipayPublic = result.data.payInfo.alipayRSAPublic;
            if(isSupportAlipayPlugin){
                try {
                    AlipaySecurePayHelper helper = new AlipaySecurePayHelper();
                    // Request code 1 goes to the helper along with alipayHandler. Only a true
                    // return updates the progress text, and a false one leaves the dialog
                    // unchanged.
                    boolean isOK = helper.pay(result.data.payInfo.payURL, alipayHandler, 1, getActivity());
                    if (isOK) {
                        if (progressDialog != null) {
                            progressDialog.setMessage("正在进入支付");
                        }
                    }
                } catch (Exception ex) {
                }
            } else {
                // When no plugin was detected at prepay time, the plugin's payURL is opened
                // through the web payment instead.
                payByWap(result.data.payInfo.payURL);
            }

        } else if ("WAP".equals(payType)) {
            payByWap(result.data.payURL);
        }
    }


    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        // super runs first, and only the two account services are handled here.
        switch ((ServiceMap) param.key) {
            case TTS_ACCOUNT_GET_ITEM:
                TTSAccountGetItemResult accountGetItem = (TTSAccountGetItemResult) param.result;
                // Code 0 opens password creation for a result; its RESULT_OK comes back as
                // REQUEST_CODE_CREATE_PSW and sends the account request again.
                if (accountGetItem.bstatus.code == 0) {//进入创建密码页面
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("TTSAccountGetItemResult", accountGetItem);
                    qStartActivityForResult(TTSPaymentBalancePswCreateActivity.class, bundle, REQUEST_CODE_CREATE_PSW);
                } else if (accountGetItem.bstatus.code == 500 ||
                        accountGetItem.bstatus.code == 42 ||
                        accountGetItem.bstatus.code == 43) {
                    // Codes 500, 42 and 43 all lead to the login dialog with the server's message;
                    // other non-zero codes only show an alert.
                    showLoginDialog(accountGetItem.bstatus.des);
                } else {//提示
                    qShowAlertMessage(getString(R.string.st_tip), accountGetItem.bstatus.des);
                }
                break;
            case TTS_ACCOUNT_BALANCE:
                TTSBalanceInfoResult balanceInfoResult = (TTSBalanceInfoResult) param.result;
                if (balanceInfoResult.bstatus.code == 0) {//更新余额信息，进入余额支付页面
                    // The new balance is written into accountPayInfo before buildBalancePayView
                    // runs, so the row is rebuilt from the refreshed data.
                    mActivity.payInfo.payVendorsResult.accountPayInfo.balance = balanceInfoResult.data.balance;
                    buildBalancePayView();
                    // The balance fragment is created without arguments, so the result is kept on
                    // the host activity instead.
                    mActivity.balanceInfoResult = balanceInfoResult;
                    if (getFragmentManager().findFragmentByTag("TTSPaymentBalanceFragment") == null) {
                        TTSPaymentBalanceFragment fragment = new TTSPaymentBalanceFragment();
                        getFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.push_right_in, R.anim.push_right_out)
                                .replace(R.id.container, fragment, "TTSPaymentBalanceFragment")
                                .addToBackStack("TTSPaymentBalanceFragment")
                                .commit();
                    }
                } else if (balanceInfoResult.bstatus.code == 2) {
                    // Code 2 shows a confirm dialog: confirming runs GetItemConfirmListener, and
                    // cancelling runs DismissClickListener.
                    QDlgFragBuilder.newInstance(getString(R.string.password_send_tips),
                            getString(R.string.password_send_init), getString(R.string.getback_cash),
                            new GetItemConfirmListener(this),
                            getString(R.string.cancel), new DismissClickListener(this)).show(getFragmentManager(), "tips");
                } else if (balanceInfoResult.bstatus.code == 500 ||
                        balanceInfoResult.bstatus.code == 42 ||
                        balanceInfoResult.bstatus.code == 43) {
                    showLoginDialog(balanceInfoResult.bstatus.des);
                } else {//提示
                    qShowAlertMessage(getString(R.string.st_tip), balanceInfoResult.bstatus.des);
                }
                break;
        }
    }
}
