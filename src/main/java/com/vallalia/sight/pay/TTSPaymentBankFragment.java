/*
 * Collects bank-card payment details for an order and drives the two-step pay flow: a pre-pay
 * request to the order's business service, then either a direct card payment or a WAP hand-off.
 * The selected bank's field list decides which input rows refreshPayView shows, and the same
 * visibility later decides which rows verifyPayInfo checks and which values doPay sends. Picking a
 * bank opens a list fragment whose result comes back through onActivityResult, which swaps
 * bankInfo and flags onResume to clear the old input. Network callbacks share one progress dialog,
 * found by tag, and one countdown timer for the SMS code button.
 */
package com.vallalia.sight.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.dangdi.ActivityHelper;
import com.vallalia.sight.R;
import com.vallalia.sight.compat.BitmapHelper;
import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.param.flight.GetVCodeParam;
import com.vallalia.sight.model.param.pay.FlightPrePayParam;
import com.vallalia.sight.model.param.pay.GroupbuyPrePayParam;
import com.vallalia.sight.model.param.pay.HotelPrePayParam;
import com.vallalia.sight.model.param.pay.TTSBankListParam;
import com.vallalia.sight.model.param.pay.TTSPayParam;
import com.vallalia.sight.model.param.sight.SightPrePayParam;
import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.model.response.WarmTip;
import com.vallalia.sight.model.response.pay.TTSBankListResult;
import com.vallalia.sight.model.response.pay.TTSPayResult;
import com.vallalia.sight.model.response.pay.TTSPrePayResult;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.utils.BusinessUtils;
import com.vallalia.sight.utils.DataUtils;
import com.vallalia.sight.utils.DateTimeUtils;
import com.vallalia.sight.utils.QArrays;
import com.vallalia.sight.utils.QLog;
import com.vallalia.sight.utils.dlg.AlertDialog;
import com.vallalia.sight.utils.dlg.QDlgFragBuilder;
import com.vallalia.sight.utils.dlg.QProgressDialogFragment;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.view.DatePicker;
import com.vallalia.sight.view.QRelativeLayout;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Shows and submits the card form; it also acts as the TextWatcher for the card number field,
 * which it regroups into blocks of four as the user types.
 */
public class TTSPaymentBankFragment extends BasePayFragment implements TextWatcher {

    public static final String TAG = "TTSPaymentBankFragment";
    public static final String TAG_PROGRESS_DIALOG = "tag_progress_dialog";
    /**
     * Request code given to the bank list fragment as its target, matched again in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_BANK_SELECT = 1;

    @From(R.id.rl)
    private QRelativeLayout rl;
    @From(R.id.ll_pay)
    private LinearLayout llPay;
    @From(R.id.ll_bank)
    private LinearLayout llBank;
    @From(R.id.tv_bank)
    private TextView tvBank;
    @From(R.id.ll_card_num)
    private LinearLayout llCardNum;
    @From(R.id.et_card_num)
    private EditText etCardNum;
    @From(R.id.ll_card_valid)
    private LinearLayout llCardValid;
    @From(R.id.iv_card_valid_help)
    private ImageView ivCardValidHelp;
    @From(R.id.ll_card_cvv2)
    private LinearLayout llCardCvv2;
    @From(R.id.et_card_cvv2)
    private EditText etCardCvv2;
    @From(R.id.iv_cvv2_help)
    private ImageView ivCvv2Help;
    @From(R.id.ll_card_holder_name)
    private LinearLayout llCardHolderName;
    @From(R.id.et_card_holder_name)
    private EditText etCardHolderName;
    @From(R.id.ll_cert_type)
    private LinearLayout llCertType;
    @From(R.id.et_cert_num)
    EditText etCertNum;
    @From(R.id.ll_cert_num)
    private LinearLayout llCertNum;
    @From(R.id.ll_phone)
    private LinearLayout llPhone;
    @From(R.id.et_phone_num)
    private EditText etPhoneNum;
    @From(R.id.ll_verify_code)
    private LinearLayout llVerifyCode;
    @From(R.id.et_verify_code)
    private EditText etVerifyCode;
    @From(R.id.ll_warm_tips)
    private LinearLayout llWarmTips;
    @From(R.id.ll_notify)
    private LinearLayout llNotify;
    @From(R.id.btn_pay)
    private Button btnPay;
    @From(R.id.tv_pay_delay)
    private TextView tvPayDelay;

    @From(R.id.btn_verify_code)
    Button btnVerifyCode;
    /**
     * Countdown that runs while a requested SMS code is pending; it is cancelled when the request
     * fails, the server rejects it, the button is pressed again or the fragment is destroyed.
     */
    private CountDownTimer countDownTimer;
    @From(R.id.tv_card_valid)
    TextView tvCardValid;
    @From(R.id.tv_cert_type)
    TextView tvCertType;
    /**
     * Bank chosen by the user; its payType ("NOCARD" or "WAP") decides the pay path and its
     * bankNeedFields decide which rows are shown. It is null until a bank is restored from state
     * or returned by the list.
     */
    TTSBankListResult.BankInfo bankInfo;
    /**
     * Index into certTypes and into bankNeedFields.idType.values; both arrays are built from the
     * same list, so the index picks the same entry in each.
     */
    int selCertType;
    String[] certTypes;
    /**
     * Expiry shown by default, the current month formatted "MM/yy".
     */
    private String validDate;
    /**
     * Length of the text last written by onTextChanged, used to skip the callback that its own
     * setText fires; -1 means nothing has been formatted yet.
     */
    private int lastLength = -1;
    /**
     * Set when a different bank is picked; consumed once by onResume to clear the form.
     */
    private boolean isNeedReset = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateViewWithTitleBar(inflater, container, R.layout.fragment_tts_bank);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar("银行卡支付", true);
        payInfoView.setData(mActivity.payInfo);
        btnPay.setText("立即支付");
        // The padding is read before setBackgroundResource because setting a background drawable
        // can replace the view's padding with the drawable's; it is put back after each call.
        int left = llBank.getPaddingLeft();
        int top = llBank.getPaddingTop();
        int right = llBank.getPaddingRight();
        int bottom = llBank.getPaddingBottom();
        if (bankInfo == null) {
            tvBank.setText("请选择充值银行");
            llBank.setBackgroundResource(R.drawable.selector_addcard);
            llBank.setPadding(left, top, right, bottom);
        } else {
            tvBank.setText(bankInfo.name);
            // WAP banks get the add-card background and other banks the drop-down arrow, but every
            // branch restores the same padding.
            if ("WAP".equals(bankInfo.payType)) {
                llBank.setBackgroundResource(R.drawable.selector_addcard);
                llBank.setPadding(left, top, right, bottom);
            } else {
                llBank.setBackgroundResource(R.drawable.selector_arrow_down);
                llBank.setPadding(left, top, right, bottom);
            }
        }
        // Builds the visible field rows from bankInfo; this has to run after bankInfo is known, so
        // both onCreate and onActivityResult set it before the view is built.
        refreshPayView();
        tvCardValid.setOnClickListener(new DebouncedClickListener(this));
        llCertType.setOnClickListener(new DebouncedClickListener(this));
        btnPay.setOnClickListener(new DebouncedClickListener(this));
        ivCardValidHelp.setOnClickListener(new DebouncedClickListener(this));
        ivCvv2Help.setOnClickListener(new DebouncedClickListener(this));
        btnVerifyCode.setOnClickListener(new DebouncedClickListener(this));
        // Hands llPay to the custom layout through setGoneView; what the layout does with it is
        // defined in that class.
        rl.setGoneView(llPay);

        // Payment type 1 is the one doPrePay routes to the flight pre-pay service, so only flight
        // orders with vendorType 1 get the flight-specific text on the delay link.
        if (mActivity.payInfo.type == 1 && mActivity.payInfo.vendorType == 1) {
            tvPayDelay.setText("暂不支付，看看其它航班");
        }

        tvPayDelay.setOnClickListener(new DebouncedClickListener(this));

        // ColorStateList takes the first state set that matches, so the pressed row must come
        // before the plain enabled row or the pressed red would never be used.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed},
                new int[]{android.R.attr.state_enabled},
        };

        int[] colors = new int[]{
                0xffff0000,
                0xff0d8ea8,
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        tvPayDelay.setTextColor(colorStateList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        QLog.e("pay", "onActivityResult");
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_BANK_SELECT) {
                if (data != null) {
                    TTSBankListResult.BankInfo info = (TTSBankListResult.BankInfo) data.getSerializableExtra("BankInfo");
                    // A pick of the bank already shown (same bankId) changes nothing, so text
                    // typed for it is kept.
                    if (bankInfo == null || !bankInfo.bankId.equals(info.bankId)) {
                        bankInfo = info;
                        // The view is rebuilt before onResume runs, so the index must already
                        // fit the new bank's certificate list.
                        selCertType = 0;
                        isNeedReset = true;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v==null){
            return;
        }
        // All clickable views share this one handler; the branch is chosen by comparing the
        // clicked view with each field.
        if (v.equals(llBank)) {
            mActivity.hideSoftInput();
            // The tag lookup keeps a fast double click from stacking a second bank list on the
            // back stack.
            if (getFragmentManager().findFragmentByTag("TTSBankListFragment") == null) {
                TTSBankListFragment frag = new TTSBankListFragment();
                TTSBankListParam param = new TTSBankListParam();
                param.amount = mActivity.payInfo.orderPrice;
                param.domain = mActivity.payInfo.payVendorsResult.domain;
                param.venderId = mActivity.payInfo.payVendorsResult.bankPayInfo.venderId;
                param.insurance = mActivity.payInfo.payVendorsResult.insurance;
                param.payInfoExtra = mActivity.payInfo.payVendorsResult.payInfoExtra;
                // Screen size is sent as "width,height" in pixels, for example "1080,1920".
                param.imgSize = getResources().getDisplayMetrics().widthPixels + "," + getResources().getDisplayMetrics().heightPixels;
                Bundle b = new Bundle();
                b.putInt("type", 1);
                b.putSerializable("TTSBankListParam", param);
                frag.setArguments(b);
                // The target fragment and request code make the list's result land in this
                // fragment's onActivityResult.
                frag.setTargetFragment(TTSPaymentBankFragment.this, REQUEST_CODE_BANK_SELECT);
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(
                                R.anim.dlg_account_scaleup,
                                R.anim.dlg_account_decrease,
                                R.anim.dlg_account_zoomin,
                                R.anim.dlg_account_zoomout
                        )
                        .replace(R.id.container, frag, "TTSBankListFragment")
                        .addToBackStack("TTSBankListFragment")
                        .commit();
            }
        } else if (v.equals(llCertType)) {
            // certTypes is only filled when the bank asks for an id type, so without it the click
            // does nothing.
            if (!QArrays.isEmpty(certTypes)) {
                QDlgFragBuilder dialogBuilder = new QDlgFragBuilder(getContext());
                // The dialog opens with the current selCertType checked; the chosen index is
                // handled by BankCertTypeSelectListener.
                dialogBuilder.setTitle("请选择证件类型").setSingleChoiceItems(certTypes, selCertType, new BankCertTypeSelectListener(this));
                dialogBuilder.create().show(getFragmentManager(), "tips");
            }
        } else if (v.equals(btnPay)) {
            // A NOCARD bank is validated locally before pre-pay, while a WAP bank goes straight to
            // pre-pay because its details are entered on the bank's page; any other payType does
            // nothing.
            if (bankInfo.payType.equals("NOCARD")) {
                boolean flag = verifyPayInfo();
                if (flag) {
                    doPrePay(bankInfo.payType);
                }
            } else if (bankInfo.payType.equals("WAP")) {
                doPrePay(bankInfo.payType);
            }
        } else if (v.equals(tvCardValid)) {
            // The field's tag holds the Calendar of the last chosen expiry; without one the picker
            // starts at the current month.
            Calendar cal = (Calendar) tvCardValid.getTag();
            if (cal == null) {
                cal = DateTimeUtils.getCurrentDateTime();
            }
            DatePicker picker = new DatePicker(mActivity);
            // Past months cannot be chosen, since the minimum date is now.
            picker.setMinDate(DateTimeUtils.getCurrentDateTime().getTimeInMillis());
            picker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setView(picker);
            builder.setTitle("请选择有效期");
            builder.setPositiveButton("确定", new BankCardValidDatePickListener(this,picker));
            builder.create().show();
        } else if (v.equals(tvPayDelay)) {
            ActivityHelper.goSightOrderListActivity(getActivity());
        } else if (v.equals(ivCardValidHelp)) {
            // Both help icons show a bitmap that DataUtils resolves from a name in the bank list
            // result; nothing opens when the name is empty or no bitmap is found.
            if (!TextUtils.isEmpty(mActivity.bankListResult.data.validPic)) {
                if (DataUtils.getResource(mActivity.bankListResult.data.validPic) != null) {
                    QDlgFragBuilder dialogBuilder = new QDlgFragBuilder(getActivity());
                    ImageView view = new ImageView(getContext());
                    view.setImageBitmap(DataUtils.getResource(mActivity.bankListResult.data.validPic));
                    dialogBuilder.setView(view);
                    dialogBuilder.setPositiveButton(R.string.btn_ok, new BankDialogDismissListener(this));
                    dialogBuilder.create().show(getChildFragmentManager(), "cardValidHelp");
                }
            }
        } else if (v.equals(ivCvv2Help)) {
            if (!TextUtils.isEmpty(mActivity.bankListResult.data.cvv2Pic)) {
                if (DataUtils.getResource(mActivity.bankListResult.data.cvv2Pic) != null) {
                    QDlgFragBuilder dialogBuilder = new QDlgFragBuilder(getActivity());
                    ImageView view = new ImageView(getContext());
                    view.setImageBitmap(DataUtils.getResource(mActivity.bankListResult.data.cvv2Pic));
                    dialogBuilder.setView(view);
                    dialogBuilder.setPositiveButton(R.string.btn_ok, new BankAlertDismissListener(this));
                    dialogBuilder.create().show(getChildFragmentManager(), "cvv2Help");
                }
            }
        } else if (v.equals(btnVerifyCode)) {
            // The phone is checked before the timer starts, so a bad number neither locks the
            // button nor sends a request.
            String phoneNum = etPhoneNum.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNum)) {
                showErrorTip(etPhoneNum, "手机号码不能为空");
                return;
            }
            if (!BusinessUtils.checkPhoneNumber(phoneNum)) {
                showErrorTip(etPhoneNum, "手机号码不正确");
                return;
            }
            // Any running countdown is cancelled first so two timers never update the button at
            // once.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Runs for 60 seconds, ticking once a second.
            countDownTimer = new BankVerifyCodeTimer(this, 60 * 1000L, 1000L);
            countDownTimer.start();
            GetVCodeParam param = new GetVCodeParam();
            param.mobile = phoneNum;
            // Type 5 is the value this screen sends to the check-code service along with the
            // mobile number.
            param.type = 5;
            Request.startRequest(param, ServiceMap.FLIGHT_GET_CHECKCODE, mHandler);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // myBundle, not savedInstanceState, holds the bank and cert index written by
        // onSaveInstanceState, so they are read back from it here before the view is built.
        if (myBundle != null) {
            if (myBundle.containsKey("BankInfo")) {
                bankInfo = (TTSBankListResult.BankInfo) myBundle.getSerializable("BankInfo");
            }
            // A missing key reads as 0, the first cert type.
            selCertType = myBundle.getInt("selCertType");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // a different bank was picked: clear what was typed for the previous one
        if (isNeedReset) {
            isNeedReset = false;
            selCertType = 0;
            // Clearing the card field also fires onTextChanged; with an empty string nothing is
            // reformatted.
            etCardNum.setText("");
            etCardCvv2.setText("");
            etCardHolderName.setText("");
            etCertNum.setText("");
            etPhoneNum.setText("");
        }
    }

    /**
     * setFilters replaces the field's earlier filters, so switching types never leaves the old
     * limits in place.
     */
    final void setInputFilterForCertNum(String type) {
        // For "身份证" only digits and x/X are accepted, up to 18 characters; every other type
        // accepts ASCII letters and digits with no length limit.
        if ("身份证".equals(type)) {
            DigitsKeyListener textKeyListener = DigitsKeyListener.getInstance("0123456789xX");
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(18);
            etCertNum.setFilters(new InputFilter[]{textKeyListener, lengthFilter});
        } else {
            final String lowerLetters = "abcdefghijklmnopqrstuvwxyz";
            final String upperLetters = lowerLetters.toUpperCase();
            final String number = "0123456789";
            DigitsKeyListener keyListener = DigitsKeyListener
                    .getInstance(number + lowerLetters + upperLetters);
            etCertNum.setFilters(new InputFilter[]{keyListener});
        }
    }

    /**
     * Renders the bank's pay-limit tips as icon and text rows; an empty or null list hides the
     * whole tips block.
     */
    private void setWarmTips(ArrayList<WarmTip> list) {
        if (QArrays.isEmpty(list)) {
            llWarmTips.setVisibility(View.GONE);
        } else {
            llWarmTips.setVisibility(View.VISIBLE);
            // Old rows are removed first so that calling this again does not duplicate tips.
            llNotify.removeAllViews();
            // One LayoutParams instance is shared by every icon and every text view: centred
            // vertically with a 6-unit right margin, as converted by BitmapHelper.px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.rightMargin = BitmapHelper.px(6);
            for (WarmTip w : list) {
                LinearLayout l = new LinearLayout(getActivity());
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.topMargin = BitmapHelper.px(4);
                ll.gravity = Gravity.CENTER_VERTICAL;
                l.setLayoutParams(ll);
                final Bitmap pic = DataUtils.getResource(w.ico);
                ImageView iv = new ImageView(getActivity());
                iv.setImageBitmap(pic);
                iv.setLayoutParams(layoutParams);
                l.addView(iv);
                TextView tv = new TextView(getActivity());
                tv.setTextColor(0xff7f7f81);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                if (w.colorSpan != null) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(w.text);
                    // Each colorSpan entry is a [start, end) pair of character offsets in w.text
                    // painted red; for example {0, 4} colours the first four characters.
                    for (int i = 0; i < w.colorSpan.length; i++) {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFF0000);
                        builder.setSpan(colorSpan, w.colorSpan[i][0], w.colorSpan[i][1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tv.setText(builder);
                } else {
                    tv.setText(w.text);
                }
                tv.setLayoutParams(layoutParams);
                l.addView(tv);
                llNotify.addView(l);
            }
        }
    }

    @Override
    public void onNetStart(final NetworkParam param) {
        // The dialog is looked up by tag so back-to-back requests reuse one dialog and only change
        // its message and cancelability.
        progressDialog = (QProgressDialogFragment) getFragmentManager().findFragmentByTag(TAG_PROGRESS_DIALOG);
        if (progressDialog == null) {
            // The cancel listener gets the request's param so that cancelling the dialog can act
            // on that request.
            progressDialog = QProgressDialogFragment.newInstance(param.progressMessage, param.cancelAble, new BankNetCancelListener(this,param));
            progressDialog.show(getFragmentManager(), TAG_PROGRESS_DIALOG);
        } else {
            progressDialog.setMessage(param.progressMessage);
            progressDialog.setCancelable(param.cancelAble);
        }
    }

    @Override
    public void onNetEnd(NetworkParam param) {
        switch ((ServiceMap) param.key) {
            // After a successful pre-pay the dialog is closed only for WAP results; for other pay
            // types it is left showing, so the next request's onNetStart finds it and updates its
            // text.
            case FLIGHT_TTS_PRE_PAY:
            case HOTEL_TTS_PRE_PAY:
            case GROUPBUY_TTS_PRE_PAY:
            case SIGHT_TTS_PRE_PAY:
                if (param.result != null) {
                    TTSPrePayResult result = (TTSPrePayResult) param.result;
                    if (result.bstatus.code == 0) {
                        if (result.data != null && "WAP".equals(result.data.payType)) {
                            onCloseProgress();
                        }
                    } else {
                        onCloseProgress();
                    }
                } else {
                    onCloseProgress();
                }
                break;
            default:
                onCloseProgress();
                break;
        }
    }

    @Override
    public void onNetError(NetworkParam param, int errCode) {
        switch ((ServiceMap) param.key) {
            // Payment and pre-pay failures both show a dialog whose resume and cancel buttons are
            // handled by the two listeners.
            case TTS_PAY:
            case FLIGHT_TTS_PRE_PAY:
            case HOTEL_TTS_PRE_PAY:
            case GROUPBUY_TTS_PRE_PAY:
            case SIGHT_TTS_PRE_PAY:
                QDlgFragBuilder.newInstance(
                        getString(R.string.dlg_title_error),
                        getString(R.string.bank_pay_failed),
                        getString(R.string.bank_pay_resume),
                        new BankPayConfirmListener(this),
                        getString(R.string.bank_pay_cancel),
                        new BankDismissListener(this)
                ).show(getFragmentManager(), "tips");
                onCloseProgress(param);
                break;
            // A failed code request stops the countdown and restores the button at once so the
            // user can ask again.
            case FLIGHT_GET_CHECKCODE:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                btnVerifyCode.setEnabled(true);
                btnVerifyCode.setText("获取验证码");
                break;
            default:
                // Errors for other services fall back to the base class's onNetEnd.
                super.onNetEnd(param);
                break;
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        switch ((ServiceMap) param.key) {
            case TTS_PAY:
                TTSPayResult payResult = (TTSPayResult) param.result;
                // Only flag true with status "0" counts as paid, and the result goes back with
                // action 1.
                if (payResult.flag) {
                    if ("0".equals(payResult.status)) {
                        Bundle b = new Bundle();
                        b.putSerializable("TTSPayResult", payResult);
                        b.putSerializable("action", 1);
                        qBackForResult(Activity.RESULT_OK, b);
                    } else if ("2".equals(payResult.status) && mActivity.payInfo.type == 1) {
                        Bundle b = new Bundle();
                        b.putString("order_price", mActivity.payInfo.orderPrice);
                        b.putSerializable("TTSPrePayResult", param.ext);
                        b.putSerializable("action", 5);
                        qBackForResult(Activity.RESULT_OK, b);
                    } else {
                        qShowAlertMessage(R.string.dlg_title_error, payResult.statusmsg);
                    }
                } else {
                    qShowAlertMessage(R.string.dlg_title_error, payResult.statusmsg);
                }
                break;
            case FLIGHT_GET_CHECKCODE:
                // The server's message is shown whatever the outcome; a non-zero code stops the
                // countdown and re-enables the button.
                BaseResult result = param.result;
                showToast(result.bstatus.des);
                if (result.bstatus.code != 0) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                        btnVerifyCode.setEnabled(true);
                        btnVerifyCode.setText("获取验证码");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * The card number is regrouped on every length change; the length guard stops the setText
     * below from starting a second pass.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString();
        if (lastLength == str.length()) {
            return;
        }
        // group the card number in blocks of four digits
        if (str.length() >= 1) {
            // Existing spaces are stripped, then spaces go at 4, 9 and 14, each index already
            // counting the spaces inserted before it. For example "1234567890123" (13 digits)
            // becomes "1234 5678 9012 3", and "12345" becomes "1234 5"; digits after the sixteenth
            // stay in the last group.
            StringBuilder sb = new StringBuilder(str.replaceAll(" ", ""));
            if (sb.length() > 12) {
                sb.insert(4, " ");
                sb.insert(9, " ");
                sb.insert(14, " ");
            } else if (sb.length() > 8) {
                sb.insert(4, " ");
                sb.insert(9, " ");
            } else if (sb.length() > 4) {
                sb.insert(4, " ");
            }
            // Recording the new length before setText means the nested callback sees an equal
            // length and returns.
            lastLength = sb.length();
            etCardNum.setText(sb);
            // The cursor is moved to the end because setText would otherwise reset it.
            etCardNum.setSelection(lastLength);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State goes into myBundle, which onCreate reads back; outState itself is not written
        // here.
        myBundle.putSerializable("BankInfo", bankInfo);
        myBundle.putInt("selCertType", selCertType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled so its ticks don't reach the button after the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void doPrePay(String payType) {
        // The payment type chooses the service: 1 flight, 2 hotel, 3 group buy, 4 sight; any other
        // type sends nothing. Each request combines order fields from payInfo with the selected
        // bank's vendor id, pay type, bank id and extra, under each param class's own field names.
        switch (mActivity.payInfo.type) {
            case 1:
                FlightPrePayParam flightParam = new FlightPrePayParam();
                flightParam.orderid = mActivity.payInfo.orderNo;
                flightParam.wrapperid = mActivity.payInfo.wrapperid;
                flightParam.domain = mActivity.payInfo.domain;
                flightParam.qorderid = mActivity.payInfo.qOrderId;
                flightParam.totalPrice = mActivity.payInfo.orderPrice;
                flightParam.extparams = mActivity.payInfo.extparams;
                flightParam.pvendorid = bankInfo.venderId;
                flightParam.payType = bankInfo.payType;
                flightParam.bankId = bankInfo.bankId;
                flightParam.otaType = mActivity.payInfo.otaType;
                flightParam.payExtra = bankInfo.extra;
                // The payType passed to startRequest travels with the request, separate from the
                // copy inside the param.
                Request.startRequest(flightParam, payType, ServiceMap.FLIGHT_TTS_PRE_PAY, mHandler, "正在进行校验",
                        Request.RequestFeature.BLOCK);
                break;
            case 2:
                HotelPrePayParam param = new HotelPrePayParam();
                param.orderNo = mActivity.payInfo.orderNo;
                param.totalPrice = mActivity.payInfo.orderPrice;
                param.extra = mActivity.payInfo.extparams;
                param.wrapperId = mActivity.payInfo.wrapperid;
                param.domain = mActivity.payInfo.domain;
                param.payVendorId = bankInfo.venderId;
                param.payType = bankInfo.payType;
                param.bankId = bankInfo.bankId;
                param.payExtra = bankInfo.extra;
                Request.startRequest(param, payType, ServiceMap.HOTEL_TTS_PRE_PAY, mHandler, "正在进行校验", Request.RequestFeature.BLOCK);
                break;
            case 3:
                GroupbuyPrePayParam groupbuyParam = new GroupbuyPrePayParam();
                groupbuyParam.orderid = mActivity.payInfo.orderNo;
                groupbuyParam.totalPrice = mActivity.payInfo.orderPrice;
                groupbuyParam.extparams = mActivity.payInfo.extparams;
                groupbuyParam.pvenderid = bankInfo.venderId;
                groupbuyParam.payType = bankInfo.payType;
                groupbuyParam.bankId = bankInfo.bankId;
                groupbuyParam.payExtra = bankInfo.extra;
                Request.startRequest(groupbuyParam, payType, ServiceMap.GROUPBUY_TTS_PRE_PAY, mHandler, "正在进行校验", Request.RequestFeature.BLOCK);
                break;
            case 4:
                SightPrePayParam sightParam = new SightPrePayParam();
                sightParam.orderid = mActivity.payInfo.orderNo;
                sightParam.totalPrice = mActivity.payInfo.orderPrice;
                sightParam.extparams = mActivity.payInfo.extparams;
                sightParam.pvenderid = bankInfo.venderId;
                sightParam.payType = bankInfo.payType;
                sightParam.bankId = bankInfo.bankId;
                sightParam.payExtra = bankInfo.extra;
                Request.startRequest(sightParam, payType, ServiceMap.SIGHT_TTS_PRE_PAY, mHandler, "正在进行校验", Request.RequestFeature.BLOCK);
                break;
            default:
                break;
        }
    }

    @Override
    protected void doPay(String payType, TTSPrePayResult preResult) {
        // Nothing is sent unless the pre-pay result carries data, and only NOCARD and WAP are
        // handled.
        if (preResult != null && preResult.data != null) {
            if ("NOCARD".equals(payType)) {
                // Spaces added by onTextChanged are removed so only digits are sent.
                String bankcard_no = etCardNum.getText().toString().replaceAll(" ", "").trim();
                String card_cvv = etCardCvv2.getText().toString().trim();
                String real_name = etCardHolderName.getText().toString().trim();
                String credentials_no = etCertNum.getText().toString().trim();
                String phone_no = etPhoneNum.getText().toString().trim();
                String verify_code = etVerifyCode.getText().toString().trim();
                TTSPayParam payParam = new TTSPayParam();
                payParam.domain = mActivity.payInfo.payVendorsResult.domain;
                payParam.business = preResult.data.business;
                payParam.order = mActivity.payInfo.qOrderId;
                // Only sight orders (type 4) can take the pre-pay's newprice; every other type
                // pays the original order price.
                if (mActivity.payInfo.type == 4) {
                    if (!TextUtils.isEmpty(preResult.data.newprice)) {// 门票必须取newprice
                        payParam.amount = preResult.data.newprice;
                    } else {
                        payParam.amount = mActivity.payInfo.orderPrice;
                    }
                } else {
                    payParam.amount = mActivity.payInfo.orderPrice;
                }
                payParam.venderId = bankInfo.venderId;
                payParam.venderOrderId = mActivity.payInfo.orderNo;
                payParam.payType = bankInfo.payType;
                payParam.bankId = bankInfo.bankId;
                // Each value is sent only when its row is visible, the same rule verifyPayInfo
                // applies, so hidden rows never send stale text.
                if (llCardNum.getVisibility() == View.VISIBLE) {
                    payParam.cardNo = bankcard_no;
                }
                if (llCardCvv2.getVisibility() == View.VISIBLE) {
                    payParam.cvv2 = card_cvv;
                }
                if (llCardValid.getVisibility() == View.VISIBLE) {
                    // The expiry text "MM/yy" is sent as "MMyy" by dropping the slash.
                    payParam.expiredDate = tvCardValid.getText().toString().replace("/", "");
                }
                if (llCertType.getVisibility() == View.VISIBLE) {
                    // selCertType picks from the same values list that certTypes was built from,
                    // so the code sent matches the name on screen.
                    payParam.idType = bankInfo.bankNeedFields.idType.values.get(selCertType).value;
                }
                if (llCertNum.getVisibility() == View.VISIBLE) {
                    payParam.cardHolderId = credentials_no;
                }
                if (llCardHolderName.getVisibility() == View.VISIBLE) {
                    payParam.cardHolderName = real_name;
                }
                if (llPhone.getVisibility() == View.VISIBLE) {
                    payParam.phone = phone_no;
                }
                if (llVerifyCode.getVisibility() == View.VISIBLE) {
                    payParam.telCode = verify_code;
                }
                payParam.payForm = preResult.data.payForm;
                payParam.payWrapperId = preResult.data.payWrapperId;
                // The request is built first so that its host, progress text and ext can be set
                // before it starts.
                NetworkParam networkParam = Request.getRequest(payParam, ServiceMap.TTS_PAY, Request.RequestFeature.BLOCK);
                // The payment goes to the bank's own httpsPayUrl rather than the default host.
                networkParam.hostPath = bankInfo.httpsPayUrl;
                networkParam.progressMessage = "正在进行支付...";
                // Keeping the pre-pay result in ext lets onMsgSearchComplete return it on status
                // "2".
                networkParam.ext = preResult;
                Request.startRequest(networkParam, mHandler);
            } else if ("WAP".equals(payType)) {
                payByWap(preResult.data.payURL);
            }
        }
    }

    /**
     * Dismisses the shared dialog if one is showing; with none, nothing happens.
     */
    private void onCloseProgress() {
        progressDialog = (QProgressDialogFragment) getFragmentManager().findFragmentByTag(TAG_PROGRESS_DIALOG);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Every optional row is hidden first and shown again only when the bank marks it valid as the
     * string "true"; with no bank or no field list, only the bank row remains.
     */
    private void refreshPayView() {
        // The card watcher is added on every call, so each extra call adds one more listener.
        etCardNum.addTextChangedListener(this);
        llBank.setVisibility(View.VISIBLE);
        llCardNum.setVisibility(View.GONE);
        llCardValid.setVisibility(View.GONE);
        llCardCvv2.setVisibility(View.GONE);
        llCardHolderName.setVisibility(View.GONE);
        llCertType.setVisibility(View.GONE);
        llCertNum.setVisibility(View.GONE);
        llPhone.setVisibility(View.GONE);
        llVerifyCode.setVisibility(View.GONE);
        llBank.setOnClickListener(new DebouncedClickListener(this));
        if (bankInfo != null && bankInfo.bankNeedFields != null) {
            if (bankInfo.bankNeedFields.cardNo != null && "true".equals(bankInfo.bankNeedFields.cardNo.valid)) {
                llCardNum.setVisibility(View.VISIBLE);
            }
            if (bankInfo.bankNeedFields.expiredDate != null && "true".equals(bankInfo.bankNeedFields.expiredDate.valid)) {
                llCardValid.setVisibility(View.VISIBLE);
                // The default expiry is always the current month, even if a date was picked
                // before.
                validDate = DateTimeUtils.printCalendarByPattern(DateTimeUtils.getCurrentDateTime(), "MM/yy");
                tvCardValid.setText(validDate);
            }
            if (bankInfo.bankNeedFields.cvv2 != null && "true".equals(bankInfo.bankNeedFields.cvv2.valid)) {
                llCardCvv2.setVisibility(View.VISIBLE);
            }
            if (bankInfo.bankNeedFields.idType != null && "true".equals(bankInfo.bankNeedFields.idType.valid)) {
                if (!QArrays.isEmpty(bankInfo.bankNeedFields.idType.values)) {
                    llCertType.setVisibility(View.VISIBLE);
                    certTypes = new String[bankInfo.bankNeedFields.idType.values.size()];
                    for (int i = 0; i < bankInfo.bankNeedFields.idType.values.size(); i++) {
                        certTypes[i] = bankInfo.bankNeedFields.idType.values.get(i).name;
                    }
                    // selCertType must be a valid index for the new list, which is why a new bank
                    // resets it to 0.
                    tvCertType.setText(certTypes[selCertType]);
                }
            }
            if (bankInfo.bankNeedFields.cardHolderName != null && "true".equals(bankInfo.bankNeedFields.cardHolderName.valid)) {
                llCardHolderName.setVisibility(View.VISIBLE);
            }
            if (bankInfo.bankNeedFields.cardHolderId != null && "true".equals(bankInfo.bankNeedFields.cardHolderId.valid)) {
                llCertNum.setVisibility(View.VISIBLE);
            }
            if (bankInfo.bankNeedFields.phone != null && "true".equals(bankInfo.bankNeedFields.phone.valid)) {
                llPhone.setVisibility(View.VISIBLE);
            }
            if (bankInfo.bankNeedFields.telCode != null && "true".equals(bankInfo.bankNeedFields.telCode.valid)) {
                llVerifyCode.setVisibility(View.VISIBLE);
            }
        }
        if (bankInfo != null) {
            setWarmTips(bankInfo.payLimits);
        }
    }

    /**
     * Checks the visible rows in a fixed order (card, CVV2, name, cert number, phone, code) and
     * stops at the first failure, showing its message on that field. Without a bank it returns
     * false.
     */
    public boolean verifyPayInfo() {
        String bankcard_no = etCardNum.getText().toString().replaceAll(" ", "").trim();
        String card_cvv = etCardCvv2.getText().toString().trim();
        String real_name = etCardHolderName.getText().toString().trim();
        String credentials_no = etCertNum.getText().toString().trim();
        String phone_no = etPhoneNum.getText().toString().trim();
        String verify_code = etVerifyCode.getText().toString().trim();
        if (bankInfo != null) {
            if (llCardNum.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(bankcard_no)) {
                    showErrorTip(etCardNum, "信用卡号码不能为空");
                    return false;
                }
                if (!BusinessUtils.checkCreditCardNo(bankcard_no)) {
                    showErrorTip(etCardNum, "请输入正确信用卡号码");
                    return false;
                }
            }

            if (llCardCvv2.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(card_cvv)) {
                    showErrorTip(etCardCvv2, "CVV2不能为空");
                    return false;
                }
                if (!BusinessUtils.checkCVV2(card_cvv)) {
                    showErrorTip(etCardCvv2, "请输入正确的CVV2，说明请点击右边按钮");
                    return false;
                }
            }

            if (llCardHolderName.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(real_name)) {
                    showErrorTip(etCardHolderName, "姓名不能为空");
                    return false;
                }
                // The holder name must pass BusinessUtils.checkChiness.
                if (!BusinessUtils.checkChiness(real_name)) {
                    showErrorTip(etCardHolderName, "请输入中文的姓名");
                    return false;
                }
            }

            if (llCertNum.getVisibility() == View.VISIBLE) {
                // The cert number rule follows the type text on screen: "身份证" uses the id-card
                // check, any other type uses checkCardNo.
                String type = tvCertType.getText().toString();
                if ("身份证".equals(type)) {
                    if (!BusinessUtils.isIdCard(credentials_no)) {
                        showErrorTip(etCertNum, "请输入正确的证件号");
                        return false;
                    }
                } else {
                    if (!BusinessUtils.checkCardNo(credentials_no)) {
                        showErrorTip(etCertNum, "请输入正确的证件号");
                        return false;
                    }
                }
            }

            if (llPhone.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(phone_no)) {
                    showErrorTip(etPhoneNum, "手机号码不能为空");
                    return false;
                }
                if (!BusinessUtils.checkPhoneNumber(phone_no)) {
                    showErrorTip(etPhoneNum, "手机号码不正确");
                    return false;
                }
            }
            if (llVerifyCode.getVisibility() == View.VISIBLE) {
                // The SMS code is only checked for being non-empty; its value is left for the
                // server to judge.
                if (TextUtils.isEmpty(verify_code)) {
                    showErrorTip(etVerifyCode, "手机验证码不能为空");
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
