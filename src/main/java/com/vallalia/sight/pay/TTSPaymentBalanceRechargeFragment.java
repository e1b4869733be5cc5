/*
 * Collects bank card details to top up the account balance when it does not cover the order, then
 * submits the recharge and routes the outcome. The host TTSPaymentActivity supplies the order,
 * balance and bank data, and onCreate leaves the page if any of it is missing. The chosen bankInfo
 * decides in refreshPayView which input rows are visible. verifyRechargeInfo and doBankRecharge
 * read only the visible rows, so the three must stay in step. Server replies arrive in
 * onMsgSearchComplete or onNetError, keyed by ServiceMap, and each success path pops this fragment
 * and reports RESULT_OK to its target fragment.
 */
package com.vallalia.sight.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.Html;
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

import com.vallalia.sight.R;
import com.vallalia.sight.compat.BitmapHelper;
import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.param.flight.GetVCodeParam;
import com.vallalia.sight.model.param.pay.RechargeBalanceParam;
import com.vallalia.sight.model.param.pay.TTSBankListParam;
import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.model.response.WarmTip;
import com.vallalia.sight.model.response.pay.TTSBalanceRechargeStatusResult;
import com.vallalia.sight.model.response.pay.TTSBankListResult;
import com.vallalia.sight.model.response.pay.TTSPayResult;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.utils.BaseFragment;
import com.vallalia.sight.utils.BusinessUtils;
import com.vallalia.sight.utils.DataUtils;
import com.vallalia.sight.utils.DateTimeUtils;
import com.vallalia.sight.utils.QArrays;
import com.vallalia.sight.utils.dlg.AlertDialog;
import com.vallalia.sight.utils.dlg.QDlgFragBuilder;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.view.DatePicker;
import com.vallalia.sight.view.QRelativeLayout;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements TextWatcher only to format the card number field. Click handling goes through
 * DebouncedClickListener wrappers that pass clicks to this fragment's onClick.
 */
public class TTSPaymentBalanceRechargeFragment extends BaseFragment implements TextWatcher {

    public static final String TAG = "TTSPaymentBalanceRechargeFragment";

    /**
     * Message code for the delayed poll of a pending recharge. It is posted with the TTSPayResult
     * as msg.obj when the server answers with status 2.
     */
    protected static final int BALANCE_RECHARGE_STATUS = 0x01;

    /**
     * Fragment tag for the warning dialog shown while a recharge is pending. It is looked up
     * before showing, so repeated status-2 replies reuse one dialog instead of stacking new ones.
     */
    protected static final String TAG_RECHARGE_DIALOG = "tag_recharge_dialog";

    /**
     * Request code set on the bank list fragment. onActivityResult reads the chosen bank for this
     * code.
     */
    private static final int REQUEST_CODE_BANK_SELECT = 0x00;

    /**
     * Request code set on the error fragment opened for status 11. An OK result under this code
     * closes this page and passes success on to the target.
     */
    private static final int REQUEST_CODE_FOR_REPAY = 0x02;

    /**
     * The bank chosen for the recharge, or null before any choice. It drives which rows
     * refreshPayView shows and supplies bankId, payType, venderId and the request host path. It is
     * restored from myBundle in onCreate.
     */
    public TTSBankListResult.BankInfo bankInfo;

    @From(R.id.rl)
    private QRelativeLayout rl;

    @From(R.id.tv_account)
    private TextView tvAccount;

    @From(R.id.tvRecharge)
    private TextView tvRecharge;

    @From(R.id.btn_recharge)
    Button btnRecharge;

    @From(R.id.llBank)
    private LinearLayout llBank;

    @From(R.id.tv_bank)
    private TextView tvBank;

    @From(R.id.llCardNum)
    private LinearLayout llCardNum;

    @From(R.id.llCardValid)
    private LinearLayout llCardValid;

    @From(R.id.tv_card_valid)
    TextView tvCardValid;

    @From(R.id.iv_card_valid_help)
    private ImageView ivCardValidHelp;

    @From(R.id.llCardCvv2)
    private LinearLayout llCardCvv2;

    @From(R.id.iv_cvv2_help)
    private ImageView ivCvv2Help;

    @From(R.id.llCardHolderName)
    private LinearLayout llCardHolderName;

    @From(R.id.llCertType)
    private LinearLayout llCertType;

    @From(R.id.tv_cert_type)
    TextView tvCertType;

    @From(R.id.llCertNum)
    private LinearLayout llCertNum;

    @From(R.id.llPhone)
    private LinearLayout llPhone;

    @From(R.id.llVerifyCode)
    private LinearLayout llVerifyCode;

    @From(R.id.ll_recharge)
    private LinearLayout llRecharge;

    @From(R.id.etCardNum)
    private EditText etCardNum;

    @From(R.id.et_card_cvv2)
    private EditText etCardCvv2;

    @From(R.id.et_card_holder_name)
    private EditText etCardHolderName;

    @From(R.id.etCertNum)
    EditText etCertNum;

    @From(R.id.et_phone_number)
    private EditText etPhoneNum;

    @From(R.id.etVerifyCode)
    private EditText etVerifyCode;

    @From(R.id.btn_verification_code)
    Button btnVerifyCode;

    @From(R.id.ll_warm_tips)
    private LinearLayout llWarmTipsView;

    @From(R.id.lltips)
    private LinearLayout llWarmTips;

    /**
     * The host activity, cast in onCreate. Every order, balance and bank-list value used here is
     * read from it.
     */
    private TTSPaymentActivity mActivity;

    /**
     * Timer for the verification-code button. Only one runs at a time: it is cancelled before a
     * new one starts, on a failed code request, and in onDestroy.
     */
    private CountDownTimer countDownTimer;

    /**
     * Set when a different bank is chosen, so that onResume clears the card inputs entered for the
     * previous bank.
     */
    private boolean isNeedReset;

    /**
     * Default expiry text in MM/yy form, set to the current month when the bank needs an expiry
     * date.
     */
    private String validDate;

    /**
     * Length of the card number text after the last reformat. onTextChanged uses it to skip the
     * nested call that its own setText triggers.
     */
    private int lastLength;

    private final Handler handler = new BalanceRechargeHandler(this);

    /**
     * Index into certTypes and into bankInfo.bankNeedFields.idType.values. It must stay below the
     * size of that list, and it is reset to 0 whenever the bank changes.
     */
    int selCertType;

    /**
     * Display names of the selectable ID types, built in refreshPayView in the same order as
     * idType.values, so one index selects both the label and the value that is sent.
     */
    String[] certTypes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (TTSPaymentActivity) getActivity();
        // Each nested field is checked before it is dereferenced. The venderId lookup in onClick
        // reads internalList.get(0), which is why an empty internalList also aborts here.
        if (mActivity == null || mActivity.balanceInfoResult == null || mActivity.payInfo.payVendorsResult.accountPayInfo == null || QArrays.isEmpty(mActivity.payInfo.payVendorsResult.accountPayInfo.internalList)) {
            // 缺少支付数据,直接退出当前页面
            getFragmentManager().popBackStack();
            return;
        }
        // myBundle is the same bundle that onSaveInstanceState writes to, so a recreated fragment
        // gets back the chosen bank and ID-type index.
        bankInfo = (TTSBankListResult.BankInfo) myBundle.getSerializable("BankInfo");
        selCertType = myBundle.getInt("selCertType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateViewWithTitleBar(inflater, container, R.layout.pay_tts_balance_recharge_fragment);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard is repeated because onCreate only schedules a back-stack pop and returns, and
        // view creation still runs afterwards.
        if (mActivity == null || mActivity.balanceInfoResult == null) {
            return;
        }
        setTitleBar("示例平台账户充值", true);
        tvAccount.setText("当前账户: " + mActivity.balanceInfoResult.data.accountName
                + "\n可用余额: ¥" + BusinessUtils.formatDouble2String(mActivity.balanceInfoResult.data.balance));
        // The amount to recharge is the order price minus the available balance. For example, an
        // order of 500 and a balance of 120 shows 380 in the highlighted span.
        tvRecharge.setText(Html.fromHtml("向账户充值: <font color='#f7941d'>¥"
                + BusinessUtils.sub(BusinessUtils.parseDouble(mActivity.payInfo.orderPrice), mActivity.balanceInfoResult.data.balance)
                + "</font>"));
        // Hands llRecharge to the custom layout through setGoneView; how it is hidden is decided
        // inside QRelativeLayout.
        rl.setGoneView(llRecharge);
        // setBackgroundResource 会重置 padding,先保存原来的 padding
        int left = llBank.getPaddingLeft();
        int top = llBank.getPaddingTop();
        int right = llBank.getPaddingRight();
        int bottom = llBank.getPaddingBottom();
        // With no bank chosen, the row uses the non-editable background as a prompt. After a
        // choice it switches to the pressable selector background. Padding is restored in both
        // branches.
        if (bankInfo == null) {
            tvBank.setText("请选择充值银行");
            llBank.setBackgroundResource(R.drawable.bg_input_no_edit);
            llBank.setPadding(left, top, right, bottom);
        } else {
            tvBank.setText(bankInfo.name);
            llBank.setBackgroundResource(R.drawable.bg_selector_white);
            llBank.setPadding(left, top, right, bottom);
        }
        // Builds the required-field rows before the click listeners are attached, so the rows that
        // refreshPayView hides exist but cannot be seen.
        refreshPayView();
        llCardValid.setOnClickListener(new DebouncedClickListener(this));
        llCertType.setOnClickListener(new DebouncedClickListener(this));
        btnRecharge.setOnClickListener(new DebouncedClickListener(this));
        ivCardValidHelp.setOnClickListener(new DebouncedClickListener(this));
        ivCvv2Help.setOnClickListener(new DebouncedClickListener(this));
        btnVerifyCode.setOnClickListener(new DebouncedClickListener(this));
    }

    /**
     * Hides every optional row first and then shows only those whose bankNeedFields entry exists
     * and has valid equal to the string "true". A field that is null or has any other value stays
     * hidden, and with no bank only the bank row is shown.
     */
    private void refreshPayView() {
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
                // Starts the expiry text at the current month. doBankRecharge later sends this
                // text with the slash removed.
                validDate = DateTimeUtils.printCalendarByPattern(DateTimeUtils.getCurrentDateTime(), "MM/yy");
                tvCardValid.setText(validDate);
            }
            if (bankInfo.bankNeedFields.cvv2 != null && "true".equals(bankInfo.bankNeedFields.cvv2.valid)) {
                llCardCvv2.setVisibility(View.VISIBLE);
            }
            // The ID-type row needs a non-empty values list as well, because tvCertType is filled
            // from certTypes[selCertType] right below.
            if (bankInfo.bankNeedFields.idType != null && "true".equals(bankInfo.bankNeedFields.idType.valid) && !QArrays.isEmpty(bankInfo.bankNeedFields.idType.values)) {
                llCertType.setVisibility(View.VISIBLE);
                certTypes = new String[bankInfo.bankNeedFields.idType.values.size()];
                for (int i = 0; i < bankInfo.bankNeedFields.idType.values.size(); i++) {
                    certTypes[i] = bankInfo.bankNeedFields.idType.values.get(i).name;
                }
                tvCertType.setText(certTypes[selCertType]);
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
        // Warm tips come from the chosen bank only. With no bank, the tip area keeps whatever
        // visibility the layout gives it.
        if (bankInfo != null) {
            setWarmTips(bankInfo.payLimits);
        }
    }

    /**
     * Limits the characters allowed in the certificate number. The ID card type (身份证) allows
     * digits plus x or X, up to 18 characters. Any other type allows ASCII letters and digits with
     * no length cap. setFilters replaces earlier filters, so switching types drops the
     * 18-character limit.
     */
    final void setInputFilterForCertNum(String currentItem) {
        if ("身份证".equals(currentItem)) {
            InputFilter filter = DigitsKeyListener.getInstance("0123456789xX");
            InputFilter lengthFilter = new InputFilter.LengthFilter(18);
            etCertNum.setFilters(new InputFilter[]{filter, lengthFilter});
        } else {
            InputFilter filter = DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
            etCertNum.setFilters(new InputFilter[]{filter});
        }
    }

    /**
     * Rebuilds the tip list from scratch. An empty or null list hides the whole tip block.
     * Otherwise each tip becomes a row holding an icon followed by its text.
     */
    private void setWarmTips(ArrayList<WarmTip> warmTips) {
        if (QArrays.isEmpty(warmTips)) {
            llWarmTipsView.setVisibility(View.GONE);
        } else {
            llWarmTipsView.setVisibility(View.VISIBLE);
            llWarmTips.removeAllViews();
            // This single LayoutParams is shared by every icon and every text view: wrap_content,
            // centred vertically, with a small right margin.
            LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpImage.gravity = Gravity.CENTER_VERTICAL;
            lpImage.rightMargin = BitmapHelper.px(6f);
            for (WarmTip warmTip : warmTips) {
                LinearLayout linearLayout = new LinearLayout(getActivity());
                LinearLayout.LayoutParams lpLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lpLL.topMargin = BitmapHelper.px(4f);
                lpLL.gravity = Gravity.CENTER_VERTICAL;
                linearLayout.setLayoutParams(lpLL);
                Bitmap bitmap = DataUtils.getResource(warmTip.ico);
                ImageView imageView = new ImageView(getActivity());
                imageView.setImageBitmap(bitmap);
                imageView.setLayoutParams(lpImage);
                linearLayout.addView(imageView);
                TextView textView = new TextView(getActivity());
                textView.setTextColor(0xFF7F8081);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                // Each colorSpan entry is a start and end index pair into the tip text, painted
                // red with exclusive bounds. For example, {2, 5} colours the characters at indices
                // 2 to 4.
                if (warmTip.colorSpan != null) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(warmTip.text);//字体有颜色
                    for (int i = 0; i < warmTip.colorSpan.length; i++) {
                        ssb.setSpan(new ForegroundColorSpan(0xFFFF0000), warmTip.colorSpan[i][0], warmTip.colorSpan[i][1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    textView.setText(ssb);
                } else {
                    textView.setText(warmTip.text);
                }
                textView.setLayoutParams(lpImage);
                linearLayout.addView(textView);
                llWarmTips.addView(linearLayout);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_BANK_SELECT) {
                if (data != null) {
                    TTSBankListResult.BankInfo info = (TTSBankListResult.BankInfo) data.getSerializableExtra("BankInfo");
                    // A null bankInfo counts as a change, so the first choice also sets the reset
                    // flag.
                    if (bankInfo == null || !bankInfo.bankId.equals(info.bankId)) {
                        //银行卡ID不相同,需要重新设置支付界面的必填项
                        bankInfo = info;
                        selCertType = 0;
                        isNeedReset = true;
                    }
                }
            } else if (requestCode == REQUEST_CODE_FOR_REPAY) {
                getFragmentManager().popBackStack();
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is consumed here so the inputs are cleared once per bank change. It is not
        // cleared on every return to the page.
        if (isNeedReset) {
            isNeedReset = false;
            selCertType = 0;
            etCardNum.setText("");
            etCardCvv2.setText("");
            etCardHolderName.setText("");
            etCertNum.setText("");
            etPhoneNum.setText("");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes into myBundle instead of outState, because onCreate reads the bank and index back
        // from myBundle.
        myBundle.putSerializable("BankInfo", bankInfo);
        myBundle.putInt("selCertType", selCertType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops any further ticks from touching the button after the fragment
        // is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v != null) {
            if (v.equals(llBank)) {
                mActivity.hideSoftInput();
                // The tag lookup stops repeated taps from pushing a second bank list on top of the
                // first.
                if (getFragmentManager().findFragmentByTag("TTSBankListFragment") == null) {
                    TTSBankListFragment fragment = new TTSBankListFragment();
                    TTSBankListParam param = new TTSBankListParam();
                    param.amount = mActivity.payInfo.orderPrice;
                    param.domain = mActivity.payInfo.payVendorsResult.domain;
                    param.venderId = mActivity.payInfo.payVendorsResult.accountPayInfo.internalList.get(0).venderId + "";
                    param.insurance = mActivity.payInfo.payVendorsResult.insurance;
                    param.payInfoExtra = mActivity.payInfo.payVendorsResult.payInfoExtra;
                    // Screen size is sent as "width,height" in pixels, for example "1080,1920".
                    param.imgSize = getResources().getDisplayMetrics().widthPixels + "," + getResources().getDisplayMetrics().heightPixels;
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    bundle.putSerializable("TTSBankListParam", param);
                    fragment.setArguments(bundle);
                    // Setting this fragment as target with REQUEST_CODE_BANK_SELECT lets the list
                    // return its choice to onActivityResult.
                    fragment.setTargetFragment(this, REQUEST_CODE_BANK_SELECT);
                    getFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                            .replace(R.id.container, fragment, "TTSBankListFragment")
                            .addToBackStack("TTSBankListFragment")
                            .commit();
                }
            } else if (v.equals(llCertType)) {
                // certTypes is filled only when the bank needs an ID type, so this dialog opens
                // only when that row is in use. The current index is preselected.
                if (!QArrays.isEmpty(certTypes)) {
                    QDlgFragBuilder dlgFragBuilder = new QDlgFragBuilder(getContext());
                    dlgFragBuilder.setTitle("请选择证件类型").setSingleChoiceItems(certTypes, selCertType, new RechargeCertTypeListener(this));
                    dlgFragBuilder.create().show(getFragmentManager(), "tips");
                }
            } else if (v.equals(btnRecharge)) {
                if (verifyRechargeInfo()) {
                    doBankRecharge();
                }
            } else if (v.equals(llCardValid)) {
                // The tag, if set, holds the last chosen Calendar. Otherwise the picker opens on
                // the current month. The minimum date is the current time, which excludes past
                // months.
                Calendar calendar = (Calendar) tvCardValid.getTag();
                if (calendar == null) {
                    calendar = DateTimeUtils.getCurrentDateTime();
                }
                DatePicker datePicker = new DatePicker(mActivity);
                datePicker.setMinDate(DateTimeUtils.getCurrentDateTime().getTimeInMillis());
                datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
                AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(mActivity);
                dlgBuilder.setView(datePicker);
                String title = "请选择有效期";
                dlgBuilder.setTitle(title);
                dlgBuilder.setPositiveButton("确定", new RechargeDatePickListener(this, datePicker));
                dlgBuilder.create().show();
            } else if (v.equals(ivCardValidHelp)) {
                // The help image opens only when the bank list supplied a picture name and
                // DataUtils can load it. Otherwise the tap does nothing.
                if (!TextUtils.isEmpty(mActivity.rechargeBankListResult.data.validPic)
                        && DataUtils.getResource(mActivity.rechargeBankListResult.data.validPic) != null) {
                    QDlgFragBuilder builder = new QDlgFragBuilder(getActivity());
                    ImageView imageView = new ImageView(getContext());
                    imageView.setImageBitmap(DataUtils.getResource(mActivity.rechargeBankListResult.data.validPic));
                    builder.setView(imageView);
                    builder.setPositiveButton(R.string.i_know, new RechargeDialogDismissListener(this));
                    builder.create().show(getChildFragmentManager(), "cardValidHelp");
                }
            } else if (v.equals(ivCvv2Help)) {
                if (!TextUtils.isEmpty(mActivity.rechargeBankListResult.data.cvv2Pic)
                        && DataUtils.getResource(mActivity.rechargeBankListResult.data.cvv2Pic) != null) {
                    QDlgFragBuilder builder = new QDlgFragBuilder(getActivity());
                    ImageView imageView = new ImageView(getContext());
                    imageView.setImageBitmap(DataUtils.getResource(mActivity.rechargeBankListResult.data.cvv2Pic));
                    builder.setView(imageView);
                    builder.setPositiveButton(R.string.i_know, new RechargeAlertDismissListener(this));
                    builder.create().show(getChildFragmentManager(), "cvv2Help");
                }
            } else if (v.equals(btnVerifyCode)) {
                // The phone is checked before the timer starts, so an invalid number never locks
                // the button. A valid one restarts the 60-second countdown with 1-second ticks and
                // sends the code request. The countdown runs before the server replies and is
                // undone in onMsgSearchComplete or onNetError on failure.
                String phoneNum = etPhoneNum.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    showErrorTip(etPhoneNum, "手机号码不能为空");
                } else if (!BusinessUtils.checkPhoneNumber(phoneNum)) {
                    showErrorTip(etPhoneNum, "手机号码不正确");
                } else {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    countDownTimer = new RechargeVerifyCodeTimer(this, 60000, 1000);
                    countDownTimer.start();
                    GetVCodeParam param = new GetVCodeParam();
                    param.mobile = phoneNum;
                    param.type = 5;
                    Request.startRequest(param, ServiceMap.FLIGHT_GET_CHECKCODE, mHandler);
                }
            }
        }
    }

    /**
     * The button is disabled before the request is sent, and R.id.btn_pay is posted to the handler
     * with a 60-second delay. The outcome branches in onMsgSearchComplete and onNetError re-enable
     * the button only on a plain failure or a network error.
     */
    private void doBankRecharge() {
        btnRecharge.setEnabled(false);
        handler.sendEmptyMessageDelayed(R.id.btn_pay, 60000);
        // Spaces added by onTextChanged are stripped, so "1234 5678 9012 3456" is sent as
        // "1234567890123456".
        String cardNo = etCardNum.getText().toString().replaceAll(" ", "").trim();
        String cvv2 = etCardCvv2.getText().toString().trim();
        String cardHolderName = etCardHolderName.getText().toString().trim();
        String certNo = etCertNum.getText().toString().trim();
        String phoneNo = etPhoneNum.getText().toString().trim();

        String ctime = DateTimeUtils.printCalendarByPattern(DateTimeUtils.getCurrentDateTime(), "yyyyMMddHHmmss");
        // Turns the MM/yy text into the four-digit MMyy form that is sent as validate.
        String cardValid = tvCardValid.getText().toString().replace("/", "");
        String vCode = etVerifyCode.getText().toString().trim();
        //发起网银支付请求
        RechargeBalanceParam param = new RechargeBalanceParam();
        param.domain = mActivity.payInfo.domain;
        param.orderNo = mActivity.payInfo.orderNo;
        param.amount = mActivity.payInfo.orderPrice;
        param.rechargeDate = ctime;
        param.productName = mActivity.payInfo.productName;
        // Each optional value is sent only when its row is visible. This mirrors
        // verifyRechargeInfo, which validates only visible rows, so hidden rows never send stale
        // text.
        if (llPhone.getVisibility() == View.VISIBLE) {
            param.telNo = phoneNo;
        }
        if (llCertType.getVisibility() == View.VISIBLE) {
            // The sent identity type is the value at selCertType, while the screen shows the name
            // at the same index in certTypes.
            param.identityType = bankInfo.bankNeedFields.idType.values.get(selCertType).value;
        }
        if (llCertNum.getVisibility() == View.VISIBLE) {
            param.identityCode = certNo;
        }
        if (llCardHolderName.getVisibility() == View.VISIBLE) {
            param.cardHolder = cardHolderName;
        }
        if (llCardNum.getVisibility() == View.VISIBLE) {
            param.cardNo = cardNo;
        }
        if (llCardValid.getVisibility() == View.VISIBLE) {
            param.validate = cardValid;
        }
        if (llCardCvv2.getVisibility() == View.VISIBLE) {
            param.cvv = cvv2;
        }
        if (llVerifyCode.getVisibility() == View.VISIBLE) {
            param.telCode = vCode;
        }
        param.bankId = bankInfo.bankId;
        param.payType = bankInfo.payType;
        param.venderId = bankInfo.venderId;
        param.clientVid = "60100802";
        NetworkParam recharge = Request.getRequest(param, ServiceMap.RECHARGE_BALANCE,
                new Request.RequestFeature[]{Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE});
        // The request goes to the bank's own httpsPayUrl rather than the default host. It blocks
        // the screen with the progress message until the reply arrives.
        recharge.hostPath = bankInfo.httpsPayUrl;
        recharge.cancelAble = false;
        recharge.progressMessage = "支付处理中，请勿进行其它操作...";
        Request.startRequest(recharge, mHandler);
    }

    /**
     * Validates the visible rows in screen order and stops at the first failure, showing the error
     * next to that field. A missing bank is reported first because every later step reads
     * bankInfo. It returns true only when no check fails.
     */
    public boolean verifyRechargeInfo() {
        String cardNo = etCardNum.getText().toString().replaceAll(" ", "").trim();
        String cvv2 = etCardCvv2.getText().toString().trim();
        String cardHolderName = etCardHolderName.getText().toString().trim();
        String certNo = etCertNum.getText().toString().trim();
        String phoneNo = etPhoneNum.getText().toString().trim();
        String vCode = etVerifyCode.getText().toString().trim();

        if (bankInfo == null) {
            qShowAlertMessage(getString(R.string.dialog_text_warning), "您还没有选择银行");
            return false;
        }
        if (llCardNum.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(cardNo)) {
                showErrorTip(etCardNum, "信用卡号码不能为空");
                return false;
            }
            // Checked after the spaces are removed, so the display formatting does not affect
            // validation.
            if (!BusinessUtils.checkCreditCardNo(cardNo)) {
                showErrorTip(etCardNum, "请输入正确信用卡号码");
                return false;
            }
        }
        if (llCardCvv2.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(cvv2)) {
                showErrorTip(etCardCvv2, "CVV2不能为空");
                return false;
            }
            if (!BusinessUtils.checkCVV2(cvv2)) {
                showErrorTip(etCardCvv2, "请输入正确的CVV2，说明请点击右边按钮");
                return false;
            }
        }
        if (llCardHolderName.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(cardHolderName)) {
                showErrorTip(etCardHolderName, "姓名不能为空");
                return false;
            }
            // The card holder name must pass BusinessUtils.checkChiness, which the message
            // describes as a Chinese name.
            if (!BusinessUtils.checkChiness(cardHolderName)) {
                showErrorTip(etCardHolderName, "请输入中文的姓名");
                return false;
            }
        }
        // The cert number is checked whenever the cert number row is visible. The displayed type
        // name picks the validator: the ID card check for 身份证, the general card-number check for
        // anything else.
        if (llCertNum.getVisibility() == View.VISIBLE) {
            if ("身份证".equals(tvCertType.getText().toString())) {
                if (!BusinessUtils.isIdCard(certNo)) {
                    showErrorTip(etCertNum, "请输入正确的证件号");
                    return false;
                }
            } else if (!BusinessUtils.checkCardNo(certNo)) {
                showErrorTip(etCertNum, "请输入正确的证件号");
                return false;
            }
        }
        if (llPhone.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(phoneNo)) {
                showErrorTip(etPhoneNum, "手机号码不能为空");
                return false;
            }
            if (!BusinessUtils.checkPhoneNumber(phoneNo)) {
                showErrorTip(etPhoneNum, "手机号码不正确");
                return false;
            }
        }
        // The verification code is only checked for being non-empty here. Whether it is correct is
        // left to the server.
        if (llVerifyCode.getVisibility() == View.VISIBLE && TextUtils.isEmpty(vCode)) {
            showErrorTip(etVerifyCode, "手机验证码不能为空");
            return false;
        }
        return true;
    }

    /**
     * Regroups the card number into blocks of four whenever its length changes. For example,
     * typing a fifth digit turns "12345" into "1234 5". Thirteen digits become "1234 5678 9012 3".
     * lastLength is stored before setText, so the nested call from setText sees the same length
     * and returns at once instead of looping. Empty text is left as is.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        if (lastLength != text.length()) {
            if (text.length() >= 1) {
                StringBuilder builder = new StringBuilder(text.replaceAll(" ", ""));
                //每4个字符添加一个空格
                if (builder.length() > 12) {
                    builder.insert(4, " ");
                    builder.insert(4 + 5, " ");
                    builder.insert(4 + 5 + 5, " ");
                } else if (builder.length() > 8) {
                    builder.insert(4, " ");
                    builder.insert(4 + 5, " ");
                } else if (builder.length() > 4) {
                    builder.insert(4, " ");
                }
                lastLength = builder.length();
                etCardNum.setText(builder);
                // Moves the cursor to the end, since setText would otherwise put it at the start.
                etCardNum.setSelection(lastLength);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        final ServiceMap key = (ServiceMap) param.key;
        switch (key) {
            case RECHARGE_BALANCE:
                TTSPayResult payResult = (TTSPayResult) param.result;
                // Recharge status codes: 0 is success and closes this page, reporting OK to the
                // target. 11 opens the error fragment. 2 shows a pending dialog and schedules a
                // status poll. Any other code re-enables the button and shows the server's
                // description.
                if (payResult.bstatus.code == 0) {
                    getFragmentManager().popBackStack();
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                } else if (payResult.bstatus.code == 11) {
                    // The error fragment targets this page with REQUEST_CODE_FOR_REPAY, so its OK
                    // result reaches onActivityResult and ends this page as a success.
                    if (getFragmentManager().findFragmentByTag("TTSPaymentBalanceErrorFragment") == null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("TTSPayResult", payResult);
                        TTSPaymentBalanceErrorFragment fragment = new TTSPaymentBalanceErrorFragment();
                        fragment.setArguments(bundle);
                        fragment.setTargetFragment(this, REQUEST_CODE_FOR_REPAY);
                        getFragmentManager().beginTransaction()
                                .replace(R.id.container, fragment, "TTSPaymentBalanceErrorFragment")
                                .addToBackStack("TTSPaymentBalanceErrorFragment")
                                .commit();
                    }
                } else if (payResult.bstatus.code == 2) {
                    // Reuses a dialog already registered under TAG_RECHARGE_DIALOG and shows it
                    // again only if it is hidden. This keeps one non-cancelable warning even
                    // across repeated status-2 replies.
                    DialogFragment qDlgFragment = (DialogFragment) getFragmentManager().findFragmentByTag(TAG_RECHARGE_DIALOG);
                    if (qDlgFragment == null) {
                        QDlgFragBuilder builder = new QDlgFragBuilder(getActivity());
                        builder.setTitle(R.string.dialog_text_warning).setMessage(payResult.bstatus.des).setCancelable(false).create().show(getFragmentManager(), TAG_RECHARGE_DIALOG);
                    } else if (!qDlgFragment.isVisible()) {
                        qDlgFragment.show(getFragmentManager(), TAG_RECHARGE_DIALOG);
                    }
                    //开启轮询交易结果
                    Message msg = handler.obtainMessage();
                    msg.what = BALANCE_RECHARGE_STATUS;
                    msg.obj = payResult;
                    handler.sendMessageDelayed(msg, 60000);
                } else {
                    btnRecharge.setEnabled(true);
                    qShowAlertMessage(R.string.dialog_text_warning, payResult.bstatus.des);
                }
                break;
            case TTS_BALANCE_RECHARGE_STATUS:
                TTSBalanceRechargeStatusResult rechargeStatusResult = (TTSBalanceRechargeStatusResult) param.result;
                // Code 0 from the status query is a confirmed recharge and takes the same exit as
                // an immediate success. Anything else only shows the description.
                if (rechargeStatusResult.bstatus.code == 0) {
                    getFragmentManager().popBackStack();
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                } else {
                    qShowAlertMessage(R.string.dialog_text_warning, rechargeStatusResult.bstatus.des);
                }
                break;
            case FLIGHT_GET_CHECKCODE:
                BaseResult getCodeResult = (BaseResult) param.result;
                // The server's description is shown as a toast for both success and failure. On
                // failure, a running countdown is stopped and the button gets its label back.
                showToast(getCodeResult.bstatus.des);
                if (getCodeResult.bstatus.code != 0) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                        btnVerifyCode.setEnabled(true);
                        btnVerifyCode.setText("获取验证码");
                    }
                }
                break;
        }
    }

    @Override
    public void onNetError(NetworkParam param, int errCode) {
        super.onNetError(param, errCode);
        final ServiceMap key = (ServiceMap) param.key;
        switch (key) {
            case RECHARGE_BALANCE:
                btnRecharge.setEnabled(true);
                break;
            case FLIGHT_GET_CHECKCODE:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                btnVerifyCode.setEnabled(true);
                btnVerifyCode.setText("获取验证码");
                break;
        }
    }
}
