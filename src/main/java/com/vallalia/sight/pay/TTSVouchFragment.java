/*
 * Shows the credit-card guarantee form for a hotel booking and submits it. onCreate takes the
 * activity and any saved bank. onActivityCreated fills the amount and rule text from the
 * activity's booking data, then refreshPayView shows only the input rows the chosen bank requires.
 * A bank is chosen in a list fragment that reports back through onActivityResult. The visibility
 * of each row is the state shared by the whole flow: verifyPayInfo checks only visible rows, and
 * submitVouch copies only visible rows into the request. Card number digits are regrouped in fours
 * as they are typed.
 */
package com.vallalia.sight.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.vallalia.sight.R;
import com.vallalia.sight.compat.BitmapHelper;
import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.param.pay.VouchParam;
import com.vallalia.sight.model.response.WarmTip;
import com.vallalia.sight.model.response.hotel.BookVouchInfo;
import com.vallalia.sight.model.response.misc.UserGuideResult;
import com.vallalia.sight.model.response.pay.TTSBankListResult;
import com.vallalia.sight.model.response.pay.TTSBankListResult.BankInfo;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.Request.RequestFeature;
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

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 信用卡担保下单界面
 */
public class TTSVouchFragment extends BaseFragment implements TextWatcher {

    /**
     * Cast in onCreate; it holds the booking parameters and pre-book result that this fragment
     * reads and fills in.
     */
    private TTSVouchActivity mActivity;
    public static final String TAG = "TTSVouchFragment";

    @From(R.id.etCardNum)
    private EditText etCardNum;

    @From(R.id.etCardCvv2)
    private EditText etCardCvv2;

    @From(R.id.tvCardValid)
    TextView tvCardValid;

    @From(R.id.ivCardValidHelp)
    private ImageView ivCardValidHelp;

    @From(R.id.ivCvv2Help)
    private ImageView ivCvv2Help;

    @From(R.id.etCardHolderName)
    private EditText etCardHolderName;

    @From(R.id.tvCertType)
    TextView tvCertType;

    /**
     * Names of the id types the current bank accepts, in server order, so an index here also
     * indexes idType.values when submitting.
     */
    String[] certTypes;
    /**
     * Package-private so the cert-type dialog listeners can update it; it is reset to 0 whenever
     * the bank's fields are rebuilt or the bank changes.
     */
    int selCertType;

    @From(R.id.etCertNum)
    EditText etCertNum;

    @From(R.id.etPhoneNum)
    private EditText etPhoneNum;

    @From(R.id.tvGuarantee)
    private TextView tvGuarantee;

    @From(R.id.tvGuaranteeTip)
    private TextView tvGuaranteeTip;

    @From(R.id.tvUnfoldGuaranteeTip)
    private TextView tvUnfoldGuaranteeTip;

    @From(R.id.tvGuaranteeNous)
    private TextView tvGuaranteeNous;

    @From(R.id.btnPay)
    private Button btnPay;

    // 上次格式化后的卡号长度
    private int lastLength = -1;
    /**
     * Guarantee settings from the pre-book result, assigned in onActivityCreated; it supplies the
     * fallback tips, help images and the order URL.
     */
    private BookVouchInfo vouchInfo;
    /**
     * Null until a bank is chosen or restored; verifyPayInfo refuses to submit while it is null.
     */
    private TTSBankListResult.BankInfo bankInfo;
    private UserGuideResult helpResult;

    /**
     * Passed as the target request code to the bank list fragment and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_BANK_SELECT = 1;

    @From(R.id.tvBank)
    private TextView tvBank;

    @From(R.id.llCardNum)
    private LinearLayout llCardNum;

    @From(R.id.llCardValid)
    private LinearLayout llCardValid;

    @From(R.id.llCardCvv2)
    private LinearLayout llCardCvv2;

    @From(R.id.llCardHolderName)
    private LinearLayout llCardHolderName;

    @From(R.id.llCertType)
    private LinearLayout llCertType;

    @From(R.id.llCertNum)
    private LinearLayout llCertNum;

    @From(R.id.llPhone)
    private LinearLayout llPhone;

    @From(R.id.llBank)
    private LinearLayout llBank;

    @From(R.id.llWarmTips)
    private LinearLayout llWarmTips;
    @From(R.id.llNotify)

    private LinearLayout llNotify;

    /**
     * Set when a different bank is chosen and consumed once in onResume to clear the inputs.
     */
    private boolean isNeedReset = false;
    private String validDate;

    private void refreshPayView() {
        // Listens to card number edits so the digits can be regrouped into blocks of four.
        etCardNum.addTextChangedListener(this);
        // Every bank-specific row is hidden first, so switching banks never leaves rows from the
        // previous bank on screen.
        llBank.setVisibility(View.VISIBLE);
        llCardNum.setVisibility(View.GONE);
        llCardValid.setVisibility(View.GONE);
        llCardCvv2.setVisibility(View.GONE);
        llCardHolderName.setVisibility(View.GONE);
        llCertType.setVisibility(View.GONE);
        llCertNum.setVisibility(View.GONE);
        llPhone.setVisibility(View.GONE);
        // Reset before certTypes is rebuilt below, so certTypes[selCertType] always points into
        // the new array.
        selCertType = 0;
        etCardNum.setText("");
        etCardCvv2.setText("");
        etCardHolderName.setText("");
        etCertNum.setText("");
        etPhoneNum.setText("");
        llBank.setOnClickListener(new DebouncedClickListener(this));

        // When there is no bank, or a bank with no required fields, only the bank row stays
        // visible, so verification and submission send no card data.
        if (bankInfo == null || bankInfo.bankNeedFields == null) {
            // 无需填信息的银行
        } else {
            // Each field is shown only when the server marks it with the exact string "true"; any
            // other value or a missing entry keeps it hidden.
            if (bankInfo.bankNeedFields.cardNo != null && "true".equals(bankInfo.bankNeedFields.cardNo.valid)) {
                llCardNum.setVisibility(View.VISIBLE);
            }

            if (bankInfo.bankNeedFields.expiredDate != null && "true".equals(bankInfo.bankNeedFields.expiredDate.valid)) {
                llCardValid.setVisibility(View.VISIBLE);
                Calendar calendar = DateTimeUtils.getCurrentDateTime();
                // Prefills the expiry with the current month as "MM/yy"; submitVouch later drops
                // the slash to send "MMyy".
                validDate = DateTimeUtils.printCalendarByPattern(calendar, "MM/yy");
                tvCardValid.setText(validDate);
            }

            if (bankInfo.bankNeedFields.cvv2 != null && "true".equals(bankInfo.bankNeedFields.cvv2.valid)) {
                llCardCvv2.setVisibility(View.VISIBLE);
            }

            // 这里只显示证件如果有多个类型只显示一个默认的就行了
            if (bankInfo.bankNeedFields.idType != null && "true".equals(bankInfo.bankNeedFields.idType.valid) && !QArrays.isEmpty(bankInfo.bankNeedFields.idType.values)) {
                llCertType.setVisibility(View.VISIBLE);
                // The isEmpty check above guarantees at least one entry, so index 0 below is
                // valid.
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
        }

        // 设置银行的警告提醒
        if (bankInfo != null && !QArrays.isEmpty(bankInfo.payLimits)) {
            // A bank's own payment limits take priority; otherwise the general tips of the
            // guarantee are shown, which needs vouchInfo to be set before this runs.
            setWarmTips(bankInfo.payLimits);
        } else {
            setWarmTips(vouchInfo.warmTip);
        }
    }

    /**
     * Package-private so the cert-type dialog listeners can call it after a selection. setFilters
     * replaces all earlier filters, so switching away from the ID card type also drops its
     * 18-character limit.
     */
    final void setInputFilterForCertNum(String certType) {
        // An ID card number may only contain digits and x or X and is capped at 18 characters;
        // every other type accepts ASCII letters and digits with no length limit.
        if ("身份证".equals(certType)) {// 如果是身份证，只能输入数字和x
            DigitsKeyListener listener = DigitsKeyListener.getInstance("0123456789" + "xX");
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(18);
            etCertNum.setFilters(new InputFilter[] { listener, lengthFilter });
        } else {
            DigitsKeyListener listener = DigitsKeyListener.getInstance("0123456789" + "abcdefghijklmnopqrstuvwxyz" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ");
            etCertNum.setFilters(new InputFilter[] { listener });
        }
    }

    /**
     * Rebuilds the tips box from scratch; removeAllViews keeps repeated calls from stacking old
     * rows. An empty or null list hides the whole box.
     */
    private void setWarmTips(ArrayList<WarmTip> list) {
        if (QArrays.isEmpty(list)) {
            llWarmTips.setVisibility(View.GONE);
        } else {
            llWarmTips.setVisibility(View.VISIBLE);
            llNotify.removeAllViews();

            // One LayoutParams object is shared by every icon and every text view: it centers them
            // vertically with a 6 dp gap after each.
            LayoutParams icoWrapper = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            icoWrapper.gravity = Gravity.CENTER_VERTICAL;
            icoWrapper.rightMargin = BitmapHelper.px(6.0F);

            for (WarmTip tip : list) {
                LinearLayout linearLayout = new LinearLayout(mActivity);
                LayoutParams parms = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                parms.topMargin = BitmapHelper.px(4.0F);
                parms.gravity = Gravity.CENTER_VERTICAL;
                linearLayout.setLayoutParams(parms);

                // The icon key is resolved through DataUtils to a bitmap; the ImageView is added
                // whatever that call returns.
                Bitmap bitmap = DataUtils.getResource(tip.ico);
                ImageView noNotifyIco = new ImageView(mActivity);
                noNotifyIco.setImageBitmap(bitmap);
                noNotifyIco.setLayoutParams(icoWrapper);
                linearLayout.addView(noNotifyIco);
                TextView text = new TextView(mActivity);
                text.setTextColor(0xFF7F8081);
                text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                // Each colorSpan entry is a start and end pair that is painted red, end exclusive:
                // {{0, 4}} colors the first four characters.
                if (tip.colorSpan != null) {
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(tip.text);
                    for (int i = 0; i < tip.colorSpan.length; i++) {
                        stringBuilder.setSpan(new ForegroundColorSpan(0xFFff0000), tip.colorSpan[i][0], tip.colorSpan[i][1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    text.setText(stringBuilder);
                } else {
                    text.setText(tip.text);
                }
                text.setLayoutParams(icoWrapper);
                linearLayout.addView(text);

                llNotify.addView(linearLayout);
            }
        }
    }

    /**
     * Only reached after verifyPayInfo succeeds, so bankInfo is non-null here. The spaces inserted
     * by onTextChanged are stripped so the card number is sent as bare digits.
     */
    private void submitVouch() {
        String cardNumStr = etCardNum.getText().toString().replaceAll(" ", "").trim();
        String cardCvv2Str = etCardCvv2.getText().toString().trim();
        String cardHolderNameStr = etCardHolderName.getText().toString().trim();
        String certNumStr = etCertNum.getText().toString().trim();
        String phoneNumStr = etPhoneNum.getText().toString().trim();

        VouchParam param = new VouchParam();
        // Hidden rows leave their parameter fields unset, so the request carries only what the
        // chosen bank asked for.
        if (llCardNum.getVisibility() == View.VISIBLE) {
            param.bankCardNo = cardNumStr;
        }
        if (llCardCvv2.getVisibility() == View.VISIBLE) {
            param.cvv2 = cardCvv2Str;
        }
        if (llCardValid.getVisibility() == View.VISIBLE) {
            param.bankCardValid = tvCardValid.getText().toString().replace("/", "");
        }
        if (llCertType.getVisibility() == View.VISIBLE) {
            // Sends the selected id type, matching the name shown in tvCertType.
            param.cardType = bankInfo.bankNeedFields.idType.values.get(selCertType).value;
        }
        if (llCertNum.getVisibility() == View.VISIBLE) {
            param.cardNo = certNumStr;
        }
        if (llCardHolderName.getVisibility() == View.VISIBLE) {
            param.userName = cardHolderNameStr;
        }
        if (llPhone.getVisibility() == View.VISIBLE) {
            param.telephone = phoneNumStr;
        }

        param.bankValue = bankInfo.bankValue;
        param.vouchBank = bankInfo.bankId;

        // Stored on the activity's booking parameters, which are the object sent, so the guarantee
        // travels with the rest of the booking.
        mActivity.bookParam.vouchParam = param;
        NetworkParam networkParam = Request.getRequest(mActivity.bookParam, ServiceMap.HOTEL_BOOK_VOUCH, RequestFeature.BLOCK);
        // The request goes to the order URL given in the guarantee settings rather than the
        // service's default path; the BLOCK feature together with the progress text set below
        // shows a blocking progress message while it runs.
        networkParam.hostPath = vouchInfo.bookOrderUrl;
        networkParam.progressMessage = "正在提交订单...";
        Request.startRequest(networkParam, mHandler);
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar(getString(R.string.qunar_vouch_hotel), true);

        // The first state set that matches wins, so pressed-and-enabled must come before enabled
        // alone: the link is red while pressed and teal otherwise.
        int[][] states = { { android.R.attr.state_enabled, android.R.attr.state_pressed }, { android.R.attr.state_enabled } };
        int[] colors = { 0xFFFF0000, 0xFF0D8EA8 };
        ColorStateList colorList = new ColorStateList(states, colors);
        tvGuaranteeNous.setTextColor(colorList);

        llBank.setOnClickListener(new DebouncedClickListener(this));
        btnPay.setOnClickListener(new DebouncedClickListener(this));
        tvGuaranteeNous.setOnClickListener(new DebouncedClickListener(this));
        llCardValid.setOnClickListener(new DebouncedClickListener(this));
        llCertType.setOnClickListener(new DebouncedClickListener(this));
        btnPay.setOnClickListener(new DebouncedClickListener(this));
        ivCardValidHelp.setOnClickListener(new DebouncedClickListener(this));
        ivCvv2Help.setOnClickListener(new DebouncedClickListener(this));
        etCardNum.addTextChangedListener(this);

        // bankInfo is non-null here only if onCreate restored it or a bank was chosen earlier.
        tvBank.setText(bankInfo == null ? "请选择担保信用卡" : bankInfo.name);
        // Must be assigned before refreshPayView, which falls back to vouchInfo.warmTip.
        vouchInfo = mActivity.preBookResult.data.vouchInfo;
        tvGuarantee.setText(mActivity.preBookResult.data.currencySign + mActivity.bookParam.totalVouchMoney);

        // Rules over 60 characters are cut to their first 60 plus an ellipsis, with a link that
        // opens the full text: a 75-character rule shows 60 of them.
        if (TextUtils.isEmpty(mActivity.bookParam.vouchRule)) {
            tvGuaranteeTip.setVisibility(View.GONE);
            tvUnfoldGuaranteeTip.setVisibility(View.GONE);
        } else if (mActivity.bookParam.vouchRule.length() > 60) {
            tvGuaranteeTip.setVisibility(View.VISIBLE);
            tvGuaranteeTip.setText(mActivity.bookParam.vouchRule.substring(0, 60) + "…");// 省略号效果
            tvUnfoldGuaranteeTip.setVisibility(View.VISIBLE);
            tvUnfoldGuaranteeTip.setOnClickListener(new DebouncedClickListener(this));
        } else {
            tvGuaranteeTip.setVisibility(View.VISIBLE);
            tvGuaranteeTip.setText(mActivity.bookParam.vouchRule);
            tvUnfoldGuaranteeTip.setVisibility(View.GONE);
        }

        refreshPayView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选择银行返回对应银行信息
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_BANK_SELECT) {
            if (data != null) {
                BankInfo selectBankInfo = (BankInfo) data.getSerializableExtra("BankInfo");
                // Picking the same bank again keeps what was typed; only a different bankId
                // replaces the bank and schedules the input reset in onResume.
                if (bankInfo == null || !bankInfo.bankId.equals(selectBankInfo.bankId)) {
                    bankInfo = selectBankInfo;
                    tvBank.setText(bankInfo.name);
                    isNeedReset = true;
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The full rule text is shown only once vouchInfo has been loaded.
        if (view != null && view.equals(tvUnfoldGuaranteeTip)) {
            if (vouchInfo == null) {
                return;
            } else {
                mActivity.showTipText(mActivity.bookParam.vouchRule);
            }
        } else if (view != null && view.equals(llCardValid)) {
            // The last chosen expiry is read from the view's tag when present; otherwise the
            // picker opens on the current month.
            final Calendar cal = (Calendar) tvCardValid.getTag();
            Calendar calendar = (cal != null && cal instanceof Calendar) ? cal : DateTimeUtils.getCurrentDateTime();
            final DatePicker picker = new DatePicker(mActivity);
            // The earliest date the picker allows is the current moment, so an expired card date
            // cannot be picked.
            picker.setMinDate(DateTimeUtils.getCurrentDateTime().getTimeInMillis());
            picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setView(picker);
            builder.setTitle("请选择有效期");
            builder.setPositiveButton("确定", new VouchCardValidDatePickListener(this, picker));
            builder.create().show();
        } else if (view != null && view.equals(llCertType)) {
            if (QArrays.isEmpty(certTypes)) {
                return;
            }
            if (!QArrays.isEmpty(certTypes)) {
                QDlgFragBuilder builder = new QDlgFragBuilder(getContext());
                // The current selection is shown as the checked item.
                builder.setTitle("请选择证件类型").setSingleChoiceItems(certTypes, selCertType, new VouchCertTypeSelectListener(this));
                builder.create().show(getFragmentManager(), "tips");
            }
        } else if (view != null && view.equals(llBank)) {
            mActivity.hideSoftInput();
            // The tag check stops repeated taps from pushing a second bank list onto the back
            // stack.
            if (getFragmentManager().findFragmentByTag("TTSBankListFragment") == null) {
                TTSBankListFragment fragment = new TTSBankListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                fragment.setArguments(bundle);
                // Setting this fragment as target with REQUEST_CODE_BANK_SELECT is what routes the
                // chosen bank back into onActivityResult.
                fragment.setTargetFragment(this, REQUEST_CODE_BANK_SELECT);
                getFragmentManager().beginTransaction().replace(R.id.single_fragment, fragment, "TTSBankListFragment").addToBackStack("TTSBankListFragment").commit();
            }
        } else if (view != null && view.equals(btnPay)) {
            if (verifyPayInfo()) {
                submitVouch();
            }
        } else if (view.equals(ivCardValidHelp)) {
            // A help image is shown only when its name is set and DataUtils can resolve it to a
            // bitmap.
            if (!TextUtils.isEmpty(vouchInfo.validPic) && DataUtils.getResource(vouchInfo.validPic) != null) {
                QDlgFragBuilder alertBuilder = new QDlgFragBuilder(mActivity);
                ImageView imageView = new ImageView(getContext());
                imageView.setImageBitmap(DataUtils.getResource(vouchInfo.validPic));
                alertBuilder.setView(imageView);
                alertBuilder.setPositiveButton(R.string.qunar_dialog_ok, new VouchAlertDismissListener(this));
                alertBuilder.create().show(getFragmentManager(), "cardValidHelp");
            }
        } else if (view.equals(ivCvv2Help)) {
            if (!TextUtils.isEmpty(vouchInfo.cvv2Pic) && DataUtils.getResource(vouchInfo.cvv2Pic) != null) {
                QDlgFragBuilder cvv2HelpBuilder = new QDlgFragBuilder(getContext());
                ImageView imageView = new ImageView(getContext());
                imageView.setImageBitmap(DataUtils.getResource(vouchInfo.cvv2Pic));
                cvv2HelpBuilder.setView(imageView);
                cvv2HelpBuilder.setPositiveButton(R.string.qunar_dialog_ok, new VouchDialogDismissListener(this));
                cvv2HelpBuilder.create().show(getFragmentManager(), "cvv2Help");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (TTSVouchActivity) getActivity();
        // Reads the same keys that onSaveInstanceState writes, so a recreated fragment keeps the
        // chosen bank.
        if (myBundle != null) {
            helpResult = (UserGuideResult) myBundle.getSerializable("UserGuideResult");
            bankInfo = (BankInfo) myBundle.getSerializable("BankInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateViewWithTitleBar(inflater, container, R.layout.tts_vouch_layout);
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first so later resumes keep what the user types; selCertType also
        // returns to the first type of the new bank.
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
        super.onSaveInstanceState(outState);
        outState.putSerializable("BankInfo", bankInfo);
        outState.putSerializable("UserGuideResult", helpResult);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String temp = s.toString();
        // Comparing with the length of the last formatted text stops the setText below from
        // reformatting forever: it fires this method again with that same length. Empty text is
        // left alone.
        if (lastLength != temp.length() && temp.length() >= 1) {
            StringBuilder builder = new StringBuilder(temp.replaceAll(" ", ""));
            // Breaks fall after every fourth digit: 13 digits "1234567890123" become "1234 5678
            // 9012 3", 16 characters, because each earlier insertion shifts the next index by one.
            // Digits beyond 16 stay after the third break, and a fourth space is never added.
            if (builder.length() > 12) {
                builder.insert(4, " ");
                builder.insert(9, " ");
                builder.insert(14, " ");
            } else if (builder.length() > 8) {
                builder.insert(4, " ");
                builder.insert(9, " ");
            } else if (builder.length() > 4) {
                builder.insert(4, " ");
            }

            lastLength = builder.length();
            etCardNum.setText(builder);
            // Moves the cursor to the end, since setText would otherwise reset it.
            etCardNum.setSelection(lastLength);
        }
    }

    /**
     * Checks only the visible rows, in a fixed order, and stops at the first failure with a tip on
     * that field. Returns false with an alert when no bank has been chosen.
     */
    public boolean verifyPayInfo() {
        if (bankInfo == null) {
            qShowAlertMessage(getString(R.string.qunar_alert_info), "请选择担保信用卡银行");
        } else {
            // 信用卡卡号字段验证
            if (llCardNum.getVisibility() == View.VISIBLE) {
                // Spaces from the four-digit grouping are removed before the card number is
                // checked.
                String cardNumStr = etCardNum.getText().toString().replaceAll(" ", "").trim();
                if (TextUtils.isEmpty(cardNumStr)) {
                    showErrorTip(etCardNum, "信用卡号码不能为空");
                    return false;
                } else if (!BusinessUtils.checkCreditCardNo(cardNumStr)) {
                    showErrorTip(etCardNum, "请输入正确信用卡号码");
                    return false;
                }
            }

            // 信用卡cvv2字段验证
            if (llCardCvv2.getVisibility() == View.VISIBLE) {
                String cardCvv2Str = etCardCvv2.getText().toString().trim();
                if (TextUtils.isEmpty(cardCvv2Str)) {
                    showErrorTip(etCardCvv2, "CVV2不能为空");
                    return false;
                } else if (!BusinessUtils.checkCVV2(cardCvv2Str)) {
                    showErrorTip(etCardCvv2, "请输入正确的CVV2，说明请点击右边按钮");
                    return false;
                }
            }

            if (llCardHolderName.getVisibility() == View.VISIBLE) {
                // 姓名字段验证
                String cardHolderNameStr = etCardHolderName.getText().toString().trim();
                if (TextUtils.isEmpty(cardHolderNameStr)) {
                    showErrorTip(etCardHolderName, "姓名不能为空");
                    return false;
                } else if (!BusinessUtils.checkChiness(cardHolderNameStr)) {
                    showErrorTip(etCardHolderName, "请输入中文的姓名");
                    return false;
                }
            }

            // The number is checked only when both the type and number rows are shown; the type is
            // told apart by the label text, so only "身份证" (ID card) gets the ID-number check.
            if (llCertType.getVisibility() == View.VISIBLE && llCertNum.getVisibility() == View.VISIBLE) {// 证件
                String certNumStr = etCertNum.getText().toString().trim();
                // 证件类型只区分身份证和其它
                if ("身份证".equals(tvCertType.getText().toString())) {
                    if (!BusinessUtils.isIdCard(certNumStr)) {
                        showErrorTip(etCertNum, "请输入正确的证件号");
                        return false;
                    }
                } else {
                    if (!BusinessUtils.checkCardNo(certNumStr)) {
                        showErrorTip(etCertNum, "请输入正确的证件号");
                        return false;
                    }
                }
            }

            if (llPhone.getVisibility() == View.VISIBLE) {
                // 手机字段验证
                String phoneNumStr = etPhoneNum.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumStr)) {
                    showErrorTip(etPhoneNum, "手机号码不能为空");
                    return false;
                } else if (!BusinessUtils.checkTeleNumber(phoneNumStr)) {
                    showErrorTip(etPhoneNum, "手机号码不正确");
                    return false;
                }
            }

            // Reached only when every visible row has passed.
            return true;
        }

        return false;
    }
}
