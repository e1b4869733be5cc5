/*
 * Refund-reason screen for the order id passed in the "oid" extra. Four radio buttons offer
 * reasons, and the fourth enables a free-text field. The submit button sends the order id and the
 * chosen reason through MsgCenter.it.goPayRefund. The reply goes to a RefundCallback bound to this
 * activity, which closes it with RESULT_OK on success. TCAgent is told of every pause and resume.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.util.DeviceUtil;
import com.tendcloud.tenddata.TCAgent;

public class ApplyRefundActivity extends Activity implements OnClickListener {
    /**
     * Stays 0 until onCreate reads the extra; submit sends whatever value it holds.
     */
    long oid = 0;
    private View headView;
    private TextView titleTv;
    private RadioButton radio1, radio2, radio3, radio4;
    private EditText otherReason;
    private Button refund_submit;
    private IUIBack refundBack = new RefundCallback(this);

    private void initView() {
        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText("退款原因");

        headView = findViewById(R.id.actionHead);
        headView.setVisibility(View.GONE);
        findViewById(R.id.backBtn).setOnClickListener(this);

        refund_submit = (Button)findViewById(R.id.refund_submit);
        refund_submit.setOnClickListener(this);

        radio1 = (RadioButton)findViewById(R.id.refund_choice_1);
        radio2 = (RadioButton)findViewById(R.id.refund_choice_2);
        radio3 = (RadioButton)findViewById(R.id.refund_choice_3);
        radio4 = (RadioButton)findViewById(R.id.refund_choice_4);
        radio1.setOnClickListener(this);
        radio2.setOnClickListener(this);
        radio3.setOnClickListener(this);
        radio4.setOnClickListener(this);

        otherReason = (EditText)findViewById(R.id.refund_other);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.refund_submit:
        {
            // When no button is checked, a dialog asks for a reason and no request is sent.
            if (!radio1.isChecked()
                    && !radio2.isChecked()
                    && !radio3.isChecked()
                    && !radio4.isChecked()) {
                DeviceUtil.simpleDlg(this, "提示", "请选择退款原因");
                break;
            }
            // The first checked button, in the order 1 to 4, decides the reason. For button 4 the
            // typed text is sent trimmed, so an empty field sends an empty reason.
            String reason = "";
            if (radio1.isChecked()) {
                reason = radio1.getText().toString();
            } else if (radio2.isChecked()) {
                reason = radio2.getText().toString();
            } else if (radio3.isChecked()) {
                reason = radio3.getText().toString();
            } else if (radio4.isChecked()) {
                reason = otherReason.getText().toString().trim();
            }
            MsgCenter.it.goPayRefund(oid, reason, refundBack);
        }
            break;
        case R.id.backBtn:
            this.finish();
            break;
        case R.id.refund_choice_1:
            // Buttons 1 to 3 disable the text field and button 4 enables it. The field's text is
            // read only when button 4 is checked.
            otherReason.setEnabled(false);
            break;
        case R.id.refund_choice_2:
            otherReason.setEnabled(false);
            break;
        case R.id.refund_choice_3:
            otherReason.setEnabled(false);
            break;
        case R.id.refund_choice_4:
            otherReason.setEnabled(true);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund);
        Bundle extras = getIntent().getExtras();
        // getLong returns 0 when "oid" is absent. The Intent must carry extras, as the one built
        // by goApplyRefundActivity does.
        oid = extras.getLong("oid");
        initView();
    }

    @Override
    protected void onPause() {
        TCAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        TCAgent.onResume(this);
        super.onResume();
    }
}
