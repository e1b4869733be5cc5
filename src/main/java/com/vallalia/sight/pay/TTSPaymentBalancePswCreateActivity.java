/*
 * Shows a form for creating a balance-account payment password, showing only the rows that the
 * server-supplied create item marks valid, then checking the visible inputs and submitting them.
 * onCreate restores TTSAccountGetItemResult and the chosen certificate type index from myBundle
 * and closes the page if the data is missing; initView then sets row visibility, click listeners
 * and certificate-number input filters. In onClick, the verify-code button starts a 60-second
 * countdown and a code request, and the create button runs doCreate, which posts to the
 * server-supplied HTTPS path. onMsgSearchComplete and onNetError handle the replies, resetting the
 * code button when a code request fails and returning RESULT_OK when creation succeeds.
 * countDownTimer is shared state: it is cancelled before a restart, on code-request failure and in
 * onDestroy.
 */
package com.vallalia.sight.pay;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.sight.R;
import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.param.pay.TTSBalanceAccountVerifyCodeParam;
import com.vallalia.sight.model.param.pay.TTSBalanceCreatePswParam;
import com.vallalia.sight.model.response.pay.TTSAccountGetItemResult;
import com.vallalia.sight.model.response.pay.TTSBalanceAccountVerifyCodeResult;
import com.vallalia.sight.model.response.pay.TTSBalanceCreatePswResult;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.Request.RequestFeature;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.utils.BaseFlipActivity;
import com.vallalia.sight.utils.BusinessUtils;
import com.vallalia.sight.utils.QArrays;
import com.vallalia.sight.utils.QLog;
import com.vallalia.sight.utils.dlg.AlertDialog.Builder;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.view.QRelativeLayout;
import com.vallalia.sight.view.TitleBarItem;

/**
 * 
 * 创建支付密码页面
 * 
 */
public class TTSPaymentBalancePswCreateActivity extends BaseFlipActivity {

    /**
     * Countdown length in seconds; it is multiplied by 1000 when the timer is built, giving 60,000
     * ms in total with 1,000 ms ticks.
     */
    public static final int TIME_WAIT = 60;
    /**
     * Compared with the selected identity type's name, both to choose the digits-and-X filter of
     * 18 characters in initView and to require BusinessUtils.isIdCard in doCreate; any other name
     * gets a plain 64-character limit.
     */
    private static final String IDENTITY_TYPE_IDCARDNUM = "IDENTITYCARD";// 身份证号码

    @From(R.id.ll_create)
    private LinearLayout llCreate;
    @From(R.id.root_layout)
    private QRelativeLayout rootLayout;

    @From(R.id.ll_phone)
    private LinearLayout llPhone;
    @From(R.id.ll_verify_code)
    private LinearLayout llVerifyCode;
    @From(R.id.button2)
    Button btnGetVerifyCode;
    @From(R.id.ll_certificate_type)
    private LinearLayout llCertType;
    @From(R.id.ll_certificate_num)
    private LinearLayout llCertNum;
    @From(R.id.ll_password)
    private LinearLayout llPassword;
    @From(R.id.ll_confirm_psw)
    private LinearLayout llConfirmPassword;
    @From(R.id.ll_agreement)
    private LinearLayout llAgreement;
    @From(R.id.btn_create)
    private Button btnCreate;

    @From(R.id.et_phone_number)
    EditText etPhone;// 手机号码
    @From(R.id.et_idCard_num)
    EditText etCertNum;// 身份证号码
    @From(R.id.btn_delete)
    Button btnDelete;
    @From(R.id.et_psw)
    private EditText etPassword;// 交易密码
    @From(R.id.et_verification_code)
    private EditText etVerifyCode;// 验证码
    @From(R.id.et_psw_confirm)
    private EditText etConfirmPassword;// 确认交易密码

    @From(R.id.checkBox1)
    private CheckBox agreeCheckBox;// 已阅读并同意账户服务协议
    @From(R.id.textView1)
    private TextView tvAgreement;

    /**
     * Running verify-code countdown, or null when none is running; it is reset to null on failure
     * and on destroy so later null checks skip it.
     */
    CountDownTimer countDownTimer;
    /**
     * Server description of which form rows to show; initView and doCreate dereference its data
     * and createItem, which is why onCreate finishes the page when it is null.
     */
    TTSAccountGetItemResult getItemResult;

    /**
     * Index into both certTypes and identitytype.values; it is restored from myBundle and passed
     * as the checked item of the type dialog.
     */
    int selCertTypeIndex;
    @From(R.id.tv_cert_type)
    TextView tvCertType;
    /**
     * Titles built in initView only when the identity type item is valid and non-empty, which is
     * also the only case where llCertType gets a click listener.
     */
    String[] certTypes;
    private TitleBarItem helpBarItem;

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        if (v != null) {
            if (v.equals(llCertType)) {
                // Single-choice dialog listing certTypes with the current index checked; the
                // choice is handled by PswCreateCertTypeSelectListener.
                final Builder builder = new Builder(this);
                builder.setTitle("证件类型");
                builder.setSingleChoiceItems(certTypes, selCertTypeIndex, new PswCreateCertTypeSelectListener(this));
                builder.create().show();
            } else if (v.equals(btnGetVerifyCode)) {
                // The phone number is checked before the timer starts, so an invalid number
                // neither starts a countdown nor sends a request.
                if (!BusinessUtils.checkPhoneNumber(etPhone.getText().toString())) {
                    showErrorTip(etPhone, getString(R.string.TTS_PhoneNumberCheck));
                    return;
                }
                // Any earlier countdown is cancelled so it does not keep running alongside the new
                // one.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new PswCreateVerifyCodeTimer(this, TIME_WAIT * 1000, 1000);
                countDownTimer.start();
                final TTSBalanceAccountVerifyCodeParam param = new TTSBalanceAccountVerifyCodeParam();
                param.codeType = 0;
                // The reply comes back under TTS_ACCOUNT_GET_VERIFY_CODE in onMsgSearchComplete or
                // onNetError, which stop the countdown if the request fails.
                Request.startRequest(param, ServiceMap.TTS_ACCOUNT_GET_VERIFY_CODE, mHandler,
                        "正在获取验证码...");
            } else if (v.equals(tvAgreement)) {
                // tvAgreement only gets a listener when readContent is non-null and valid, so
                // readContent can be dereferenced here.
                qOpenWebView(getItemResult.data.createItem.readContent.readURL);
            } else if (v.equals(btnDelete)) {
                etPhone.setText("");
                // The field is now empty, so its delete button is hidden.
                btnDelete.setVisibility(View.GONE);
            } else if (v.equals(btnCreate)) {
                doCreate();
            } else if (v.equals(helpBarItem)) {
                showTipText(null, getString(R.string.TTS_Psw_Create_Tip));
            } else if (v.equals(btnDelete)) {
                etPhone.setText("");
                etPhone.requestFocus();
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tts_payment_balance_btn_psw_create);
        helpBarItem = new TitleBarItem(this);
        helpBarItem.setImageTypeItem(R.drawable.title_bar_help);
        setTitleBar("创建交易密码", true, helpBarItem);
        helpBarItem.setOnClickListener(new DebouncedClickListener(this));

        rootLayout.setGoneView(llCreate);
        // myBundle carries the item result and the selected index in, and onSaveInstanceState
        // writes the same two keys back.
        if (myBundle != null) {
            getItemResult = (TTSAccountGetItemResult) myBundle.getSerializable("TTSAccountGetItemResult");
            selCertTypeIndex = myBundle.getInt("selCertTypeIndex");
        }
        // Finishing before initView matters because initView reads getItemResult.data.createItem.
        if (getItemResult == null || getItemResult.data == null) {
            // 未拿到数据，关闭页面
            finish();
            return;
        }
        etPhone.addTextChangedListener(new PswCreateInputWatcher(this));
        initView();
    }

    private void initView() {
        final TTSAccountGetItemResult.CreateItem createItem = getItemResult.data.createItem;
        if (createItem == null) {
            // 返回数据数据异常
            finish();
            return;
        }
        // 手机号码
        if (createItem.phoneNum != null && createItem.phoneNum.valid) {
            llPhone.setVisibility(View.VISIBLE);
        } else {
            llPhone.setVisibility(View.GONE);
        }
        // 校验码
        if (createItem.identitycode != null && createItem.identitycode .valid) {
            llVerifyCode.setVisibility(View.VISIBLE);
            // The code button only becomes clickable when its row is visible.
            btnGetVerifyCode.setOnClickListener(new DebouncedClickListener(this));
        } else {
            llVerifyCode.setVisibility(View.GONE);
        }
        // 证件类型
        if (createItem.identitytype != null && createItem.identitytype.valid) {
            if (!QArrays.isEmpty(createItem.identitytype.values)) {
                llCertType.setVisibility(View.VISIBLE);
                llCertType.setOnClickListener(new DebouncedClickListener(this));
                certTypes = new String[createItem.identitytype.values.size()];
                for (int i = 0; i < certTypes.length; i++) {
                    certTypes[i] = createItem.identitytype.values.get(i).title;
                }
                // selCertTypeIndex must be below the number of values here; for example, with
                // three types and index 1 the second title is shown.
                tvCertType.setText(certTypes[selCertTypeIndex]);
                // 需要根据证件类型，来设定证件号码的输入规则
                if (IDENTITY_TYPE_IDCARDNUM.equals(createItem.identitytype.values.get(selCertTypeIndex).name)) {
                    // For the ID-card type, only digits and x or X are accepted and input stops at
                    // 18 characters, so a nineteenth character is rejected.
                    final DigitsKeyListener keyListener = DigitsKeyListener.getInstance("0123456789xX");
                    etCertNum.setFilters(new InputFilter[] {keyListener, new InputFilter.LengthFilter(18) });
                } else {
                    etCertNum.setFilters(new InputFilter[] {new InputFilter.LengthFilter(64)});
                }
            } else {
                llCertType.setVisibility(View.GONE);
            }
        } else {
            llCertType.setVisibility(View.GONE);
        }
        // 证件号码
        if (createItem.cardNo != null && createItem.cardNo.valid) {
            llCertNum.setVisibility(View.VISIBLE);
        } else {
            llCertNum.setVisibility(View.GONE);
        }
        // 交易密码
        if (createItem.payPassword != null && createItem.payPassword.valid) {
            llPassword.setVisibility(View.VISIBLE);
            llConfirmPassword.setVisibility(View.VISIBLE);
        } else {
            llPassword.setVisibility(View.GONE);
            llConfirmPassword.setVisibility(View.GONE);
        }
        // 个人账户协议
        if (createItem.readContent != null && createItem.readContent.valid) {
            llAgreement.setVisibility(View.VISIBLE);
            tvAgreement.setOnClickListener(new DebouncedClickListener(this));
        } else {
            llAgreement.setVisibility(View.GONE);
        }
        // Create and delete get listeners whatever the server data says.
        btnCreate.setOnClickListener(new DebouncedClickListener(this));
        btnDelete.setOnClickListener(new DebouncedClickListener(this));
    }

    @Override
    public void onMsgSearchComplete(final NetworkParam param) {
        super.onMsgSearchComplete(param);
        switch ((ServiceMap) param.key) {
        case TTS_ACCOUNT_GET_VERIFY_CODE:// 获取验证码返回值
            final TTSBalanceAccountVerifyCodeResult accountVerifyCodeResult = (TTSBalanceAccountVerifyCodeResult) param.result;
            // The server's description is shown as a toast whether or not the request succeeded.
            showToast(accountVerifyCodeResult.bstatus.des);
            // A non-zero code means failure: the countdown stops and the button gets its label
            // back and is enabled, so the user can ask again at once.
            if (accountVerifyCodeResult.bstatus.code != 0) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                btnGetVerifyCode.setText("获取验证码");
                btnGetVerifyCode.setEnabled(true);
            }
            break;
        case TTS_BALANCE_CREATE_PASSWORD:// 创建密码返回
            final TTSBalanceCreatePswResult createPswResult = (TTSBalanceCreatePswResult) param.result;
            // Code 0 returns RESULT_OK to the caller; any other code shows the server's
            // description in an alert and keeps the page open.
            if (createPswResult.bstatus.code == 0) {
                qBackForResult(RESULT_OK, null);
            } else {
                qShowAlertMessage(R.string.notice, createPswResult.bstatus.des);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onNetError(final NetworkParam param, final int errorCode) {
        // Only verify-code errors are handled here, and those skip the superclass handling; every
        // other key falls through to super.onNetError.
        switch ((ServiceMap) param.key) {
        case TTS_ACCOUNT_GET_VERIFY_CODE:// 获取验证码 返回错误
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            btnGetVerifyCode.setText("获取验证码");
            btnGetVerifyCode.setEnabled(true);
            break;
        default:
            super.onNetError(param, errorCode);
            break;
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Both values go into myBundle before the superclass saves state, matching the keys read
        // in onCreate.
        myBundle.putSerializable("TTSAccountGetItemResult", getItemResult);
        myBundle.putInt("selCertTypeIndex", selCertTypeIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps the countdown from ticking against views of a destroyed page.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    private void doCreate() {
        // 手机号码
        String phoneNumber = "";
        // Each field is checked only when its row is shown; a hidden field is sent as an empty
        // string.
        if (llPhone.isShown()) {
            phoneNumber = etPhone.getText().toString().trim();
            if (!BusinessUtils.checkPhoneNumber(phoneNumber)) {
                showErrorTip(etPhone, getString(R.string.TTS_PhoneNumberCheck));
                return;
            }
        }
        // 验证码
        String verifyCode = "";
        if (llVerifyCode.isShown()) {
            verifyCode = etVerifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                showErrorTip(etVerifyCode, "请填写全部信息");
                return;
            }
        }
        // 证件 类型和号码
        String certType  = "";
        String certNum = "";
        // Type and number are read only when both rows are shown; otherwise both are sent empty.
        if (llCertType.isShown() && llCertNum.isShown()) {
            // The size check guards against an index beyond the type list; in that case certType
            // stays empty and the ID-card check below is skipped.
            if (getItemResult.data.createItem.identitytype != null
                    && getItemResult.data.createItem.identitytype.values.size() > selCertTypeIndex) {
                certType = getItemResult.data.createItem.identitytype.values.get(selCertTypeIndex).name;
            }
            certNum = etCertNum.getText().toString().trim();
            // An empty number fails first; the ID-card format check only runs when the selected
            // type is the ID-card type.
            if (TextUtils.isEmpty(certNum)) {
                showErrorTip(etCertNum, "请填写全部信息");
                return;
            } else if (IDENTITY_TYPE_IDCARDNUM.equals(certType)
                    && !BusinessUtils.isIdCard(certNum)) {// 如果证件类型为身份证，需要判断身份证号码是否正确
                showErrorTip(etCertNum, "请填写正确的身份证号码");
                return;
            }
        }
        // 交易密码
        String psw = "";
        if (llPassword.isShown()) {
            psw = etPassword.getText().toString().trim();
            if (TextUtils.isEmpty(psw)) {
                showErrorTip(etPassword, "请填写全部信息");
                return;
            }
        }
        // 确认交易密码
        if (llConfirmPassword.isShown()) {
            // Both values are trimmed before comparing, so "1234 " and "1234" count as equal.
            String pswConfirm = etConfirmPassword.getText().toString().trim();
            if (TextUtils.isEmpty(pswConfirm)) {
                showErrorTip(etConfirmPassword, "请填写全部信息");
                return;
            } else if (!psw.equals(pswConfirm)) {
                showErrorTip(etConfirmPassword, "确认密码需与交易密码一致");
                return;
            }
        }
        // 是否勾选协议选项
        if (!agreeCheckBox.isChecked()) {
            qShowAlertMessage(R.string.notice, "请勾选我已阅读并同意《示例网个人账户服务协议》");
        } else {
            final TTSBalanceCreatePswParam param = new TTSBalanceCreatePswParam();
            param.telNo = phoneNumber;
            param.identityType = certType;
            param.identityCode = certNum;
            param.password = psw;
            param.authCode = verifyCode;
            param.domain = "";
            // The request is built with the BLOCK feature, and its host path is replaced with the
            // server-supplied createHttpsURL before it starts; the reply arrives under
            // TTS_BALANCE_CREATE_PASSWORD in onMsgSearchComplete.
            final NetworkParam request = Request.getRequest(param, ServiceMap.TTS_BALANCE_CREATE_PASSWORD, RequestFeature.BLOCK);
            request.hostPath = getItemResult.data.createHttpsURL;
            QLog.e("sample",getItemResult.data.createHttpsURL);
            request.progressMessage = "正在创建交易密码...";
            Request.startRequest(request, mHandler);
        }
    }
}
