/*
 * Shows one scenic-spot ticket order passed in as a serialized SightOrderDetailResult, hiding each
 * section whose data is empty and building contact rows and action buttons at runtime. onCreate
 * fills the screen once from that object, and it finishes at once when the object or its data is
 * null. Later clicks land in onClick, which compares the clicked view against the bound fields to
 * dial a phone, open booking notes or the map, start payment, or resend the entry voucher. Payment
 * comes back through onActivityResult under REQUEST_CODE_FOR_PAY. The resend request and its
 * countdown are settled in onMsgSearchComplete or onNetError, while onClick, onActivityResult and
 * onSaveInstanceState all read the same order object.
 */
package com.vallalia.sight.sight;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.sight.R;
import com.vallalia.sight.compat.BitmapHelper;
import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.param.pay.TTSPayInfo;
import com.vallalia.sight.model.param.sight.SightBookInfoParam;
import com.vallalia.sight.model.param.sight.SightOrderOperatorParam;
import com.vallalia.sight.model.param.sight.SightSendParam;
import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.model.response.OrderAction;
import com.vallalia.sight.model.response.sight.SightOrderDetailResult;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.pay.TTSPaymentActivity;
import com.vallalia.sight.utils.BaseFlipActivity;
import com.vallalia.sight.utils.BusinessUtils;
import com.vallalia.sight.utils.IBaseActFrag;
import com.vallalia.sight.utils.QArrays;
import com.vallalia.sight.utils.dlg.AlertDialog;
import com.vallalia.sight.utils.inject.From;
import com.tendcloud.tenddata.TCAgent;

public class SightOrderDetailActivity extends BaseFlipActivity {

    /**
     * Multiplied by 1000 in onClick to give the 60000 ms resend countdown.
     */
    public static final int RESENT_TIME_INTERVAL = 60;//单位秒

    /**
     * Request code for the payment screen; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_CODE_FOR_PAY = 1;

    //action type
    private static final String ACTION_TYPE_SHOW_DIALOG = "1";//显示弹窗
    /**
     * Compared with the actId of the operator request in onMsgSearchComplete: a successful request
     * of this type toasts the server message and closes the screen.
     */
    private static final String ACTION_TYPE_CALL_SERVER = "2";//请求服务器
    private static final String ACTION_TYPE_SHOW_NORMAL = "3";//显示普通提示

    @From(R.id.tv_tickey_price_type)
    private TextView tv_tickey_price_type;
    @From(R.id.tvTicketName)
    private TextView tvTicketName;
    @From(R.id.tvOrderStatus)
    private TextView tvOrderStatus;
    @From(R.id.tvDateTag)
    private TextView tvDateTag;
    @From(R.id.tvDate)
    private TextView tvDate;
    @From(R.id.tvPrice)
    private TextView tvPrice;
    @From(R.id.tvCount)
    private TextView tvCount;
    @From(R.id.tvTicketType)
    private TextView tvTicketType;
    @From(R.id.tvDistance)
    private TextView tvDistance;
    @From(R.id.tvOrderId)
    private TextView tvOrderId;
    @From(R.id.tvTicketNotice)
    private TextView tvTicketNotice;
    @From(R.id.tvProvider)
    private TextView tvProvider;
    @From(R.id.tvOrderPrice)
    private TextView tvOrderPrice;

    @From(R.id.llContactInfo)
    private LinearLayout llContactInfo;
    @From(R.id.tvProviderPhone)
    private TextView tvProviderPhone;
    @From(R.id.tvQunarPhone)
    private TextView tvQunarPhone;
    /**
     * Receives one runtime-built button per order action other than payment.
     */
    @From(R.id.llActions)
    private LinearLayout llActions;

    /**
     * The pay bar is shown only when the actions list contains actId 1.
     */
    @From(R.id.llPay)
    private LinearLayout llPay;
    @From(R.id.btnPay)
    private Button btnPay;

    @From(R.id.ivMap)
    private ImageView ivMap;
    @From(R.id.lladdress)
    private LinearLayout llAddress;
    @From(R.id.tvAddress)
    private TextView tvAddress;

    @From(R.id.btnSend)
    Button btnSend;
    /**
     * Holds at most one resend countdown; it is replaced on each send and cancelled on send
     * failure, network error and destroy.
     */
    private CountDownTimer countDownTimer;

    @From(R.id.llPickup)
    private LinearLayout llPickup;
    @From(R.id.tvPickupType)
    private TextView tvPickupType;
    @From(R.id.tvPickupTime)
    private TextView tvPickupTime;
    @From(R.id.tvPickupAddress)
    private TextView tvPickupAddress;


    /**
     * The key "SightOrderDetailResult" must match the one that onCreate reads and
     * onSaveInstanceState writes back.
     */
    public static void startActivity(IBaseActFrag baseActFrag, SightOrderDetailResult orderDetail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("SightOrderDetailResult", orderDetail);
        baseActFrag.qStartActivity(SightOrderDetailActivity.class, bundle);
    }

    /**
     * The order shown on screen, read from the bundle in onCreate and written back when state is
     * saved.
     */
    SightOrderDetailResult orderDetailResult;
    String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sight_order_detail);
        setTitleBar("订单详情", true);
        // myBundle comes from the base class; the detail is read under the same key that
        // startActivity and onSaveInstanceState write.
        orderDetailResult = (SightOrderDetailResult) myBundle.getSerializable("SightOrderDetailResult");
        if (myBundle.containsKey("mobile"))
            mobile = myBundle.getString("mobile");
        // Without data there is nothing to show, so the else branch finishes the activity at once.
        if (orderDetailResult != null && orderDetailResult.data != null) {
            // The price type row is shown or hidden through its parent, so the label goes together
            // with the value.
            if (!TextUtils.isEmpty(orderDetailResult.data.ticketPriceType)) {
                tv_tickey_price_type.setText(orderDetailResult.data.ticketPriceType);
                ((View) tv_tickey_price_type.getParent()).setVisibility(View.VISIBLE);
            } else {
                ((View) tv_tickey_price_type.getParent()).setVisibility(View.GONE);
            }
            tvTicketName.setText(orderDetailResult.data.ticketName);
            tvOrderStatus.setText(orderDetailResult.data.orderStatus);

            // A dateTag of 1 labels the date as the play date; any other value, including 0,
            // labels it as the valid date.
            if (orderDetailResult.data.dateTag == 1)
                tvDateTag.setText("游玩日期：");
            else
                tvDateTag.setText("有效日期：");

            tvDate.setText(orderDetailResult.data.date);
            // Prices are shown as sent, prefixed with the yuan sign and with no formatting.
            tvPrice.setText("￥" + orderDetailResult.data.price);
            tvCount.setText(orderDetailResult.data.countStr);
            tvTicketType.setText(orderDetailResult.data.ticketType);
            tvProvider.setText(orderDetailResult.data.supplierName);

            tvOrderId.setText(orderDetailResult.data.orderId);
            tvOrderPrice.setText("￥" + orderDetailResult.data.totalPrice);

            // The send button gets its listener here even when hasCoupon later hides it.
            btnSend.setOnClickListener(new DebouncedClickListener(this));

            // The pickup block shows only when type, time and address are all non-empty; a single
            // empty field hides the whole block.
            if (TextUtils.isEmpty(orderDetailResult.data.pickupType) || TextUtils.isEmpty(orderDetailResult.data.pickupTime) || TextUtils.isEmpty(orderDetailResult.data.pickupAddress)) {
                llPickup.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(orderDetailResult.data.pickupType)) {
                    ((View) tvPickupType.getParent()).setVisibility(View.GONE);
                } else {
                    tvPickupType.setText(orderDetailResult.data.pickupType);
                }

                if (TextUtils.isEmpty(orderDetailResult.data.pickupTime)) {
                    ((View) tvPickupTime.getParent()).setVisibility(View.GONE);
                } else {
                    tvPickupTime.setText(orderDetailResult.data.pickupTime);
                }

                if (TextUtils.isEmpty(orderDetailResult.data.pickupAddress)) {
                    ((View) tvPickupAddress.getParent()).setVisibility(View.GONE);
                } else {
                    tvPickupAddress.setText(orderDetailResult.data.pickupAddress);
                }
            }

            // An empty address hides the whole address block; otherwise the map icon is shown only
            // when both point and city are set.
            if (TextUtils.isEmpty(orderDetailResult.data.address)) {
                llAddress.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(orderDetailResult.data.point) || TextUtils.isEmpty(orderDetailResult.data.city)) {
                    ivMap.setVisibility(View.GONE);
                } else {
                    ivMap.setVisibility(View.VISIBLE);
                }
                // The listener is attached whether or not the icon is visible; a gone view
                // receives no clicks.
                ivMap.setOnClickListener(new DebouncedClickListener(this));
                llAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(orderDetailResult.data.address);
            }
            //发送入园凭证
            if (orderDetailResult.data.hasCoupon) {
                btnSend.setVisibility(View.VISIBLE);
            } else {
                btnSend.setVisibility(View.GONE);
            }

            //联系人信息
            if (TextUtils.isEmpty(orderDetailResult.data.contactName) && QArrays.isEmpty(orderDetailResult.data.passergers)) {
                ((View) llContactInfo.getParent()).setVisibility(View.GONE);
            } else {
                // The section is hidden only when both the contact name and the passenger list are
                // empty. The contact phone is not part of that test, so a phone alone stays
                // hidden, while a phone together with passengers still shows.
                if (!TextUtils.isEmpty(orderDetailResult.data.contactName)) {
                    LinearLayout linearLayoutType = new LinearLayout(this);
                    linearLayoutType.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayoutType.setGravity(Gravity.CENTER_VERTICAL);
                    TextView textViewContactName = new TextView(this);
                    // The label has weight 1 and the value weight 2, both with zero width, so the
                    // label takes a third of the row and the value two thirds.
                    textViewContactName.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                    textViewContactName.setTextColor(Color.GRAY);
                    textViewContactName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    textViewContactName.setText("联系人姓名:");
                    linearLayoutType.addView(textViewContactName);
                    TextView textViewContactNameContent = new TextView(this);
                    textViewContactNameContent.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
                    textViewContactNameContent.setTextColor(Color.BLACK);
                    textViewContactNameContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    textViewContactNameContent.setText(orderDetailResult.data.contactName);
                    linearLayoutType.addView(textViewContactNameContent);
                    llContactInfo.addView(linearLayoutType);
                }

                // Uses the same two-column row layout as the name row, filled with the contact
                // phone.
                if (!TextUtils.isEmpty(orderDetailResult.data.contactPhone)) {
                    LinearLayout linearLayoutType = new LinearLayout(this);
                    linearLayoutType.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayoutType.setGravity(Gravity.CENTER_VERTICAL);
                    TextView textViewContactName = new TextView(this);
                    textViewContactName.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                    textViewContactName.setTextColor(Color.GRAY);
                    textViewContactName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    textViewContactName.setText("联系人电话:");
                    linearLayoutType.addView(textViewContactName);
                    TextView textViewContactNameContent = new TextView(this);
                    textViewContactNameContent.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
                    textViewContactNameContent.setTextColor(Color.BLACK);
                    textViewContactNameContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    textViewContactNameContent.setText(orderDetailResult.data.contactPhone);
                    linearLayoutType.addView(textViewContactNameContent);
                    llContactInfo.addView(linearLayoutType);
                }

                if (!QArrays.isEmpty(orderDetailResult.data.passergers)) {
                    // A passenger with an empty name or ID gets no row for that field; the other
                    // field still gets its row.
                    for (int i = 0; i < orderDetailResult.data.passergers.size(); i++) {
                        SightOrderDetailResult.Passenger passenger = orderDetailResult.data.passergers.get(i);
                        if (!TextUtils.isEmpty(passenger.name)) {
                            LinearLayout linearLayoutType = new LinearLayout(this);
                            linearLayoutType.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayoutType.setGravity(Gravity.CENTER_VERTICAL);
                            TextView textViewContactName = new TextView(this);
                            textViewContactName.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                            textViewContactName.setTextColor(Color.GRAY);
                            textViewContactName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                            // Labels are numbered only when there is more than one passenger. With
                            // two passengers the labels read …1: and …2:, and with one passenger
                            // there is no number.
                            if (orderDetailResult.data.passergers.size() == 1)
                                textViewContactName.setText("旅客姓名:");
                            else
                                textViewContactName.setText("旅客姓名" + (i + 1) + ":");
                            linearLayoutType.addView(textViewContactName);
                            TextView textViewContactNameContent = new TextView(this);
                            textViewContactNameContent.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
                            textViewContactNameContent.setTextColor(Color.BLACK);
                            textViewContactNameContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                            textViewContactNameContent.setText(passenger.name);
                            linearLayoutType.addView(textViewContactNameContent);
                            llContactInfo.addView(linearLayoutType);
                        }

                        if (!TextUtils.isEmpty(passenger.idCard)) {
                            LinearLayout linearLayoutType = new LinearLayout(this);
                            linearLayoutType.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayoutType.setGravity(Gravity.CENTER_VERTICAL);
                            TextView textViewContactName = new TextView(this);
                            textViewContactName.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                            textViewContactName.setTextColor(Color.GRAY);
                            textViewContactName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                            if (orderDetailResult.data.passergers.size() == 1)
                                textViewContactName.setText("旅客身份证:");
                            else
                                textViewContactName.setText("旅客身份证" + (i + 1) + ":");
                            linearLayoutType.addView(textViewContactName);
                            TextView textViewContactNameContent = new TextView(this);
                            textViewContactNameContent.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
                            textViewContactNameContent.setTextColor(Color.BLACK);
                            textViewContactNameContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                            textViewContactNameContent.setText(passenger.idCard);
                            linearLayoutType.addView(textViewContactNameContent);
                            llContactInfo.addView(linearLayoutType);
                        }
                    }
                }
            }

            //供应商客服/去哪儿客服
            if (TextUtils.isEmpty(orderDetailResult.data.suplierPhone) && TextUtils.isEmpty(orderDetailResult.data.qunarPhone)) {
                ((View) tvProviderPhone.getParent()).setVisibility(View.GONE);
                // Besides the shared parent, both phone views are hidden as well.
                tvProviderPhone.setVisibility(View.GONE);
                tvQunarPhone.setVisibility(View.GONE);
            } else {
                // When either phone is set, only the empty one is hidden and the other keeps its
                // click listener. The supplier label is built from supplierName plus the
                // service-phone text, and the number itself appears only in the dialog opened from
                // onClick.
                if (!TextUtils.isEmpty(orderDetailResult.data.suplierPhone)) {
                    tvProviderPhone.setText(orderDetailResult.data.supplierName + "客服电话");
                    tvProviderPhone.setOnClickListener(new DebouncedClickListener(this));
                } else {
                    tvProviderPhone.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(orderDetailResult.data.qunarPhone)) {
                    tvQunarPhone.setOnClickListener(new DebouncedClickListener(this));
                } else {
                    tvQunarPhone.setVisibility(View.GONE);
                }
            }


            // When there are no actions, both the action list and the pay bar are hidden.
            if (QArrays.isEmpty(orderDetailResult.data.actions)) {
                llActions.setVisibility(View.GONE);
                llPay.setVisibility(View.GONE);
            } else {
                for (OrderAction action : orderDetailResult.data.actions) {
                    // actId 1 maps to the fixed pay bar instead of a new button; every other
                    // action becomes a button whose clicks go to OrderActionClickListener along
                    // with that action.
                    if (action.actId == 1) {//支付按钮
                        llPay.setVisibility(View.VISIBLE);
                        btnPay.setOnClickListener(new DebouncedClickListener(this));
                    } else {
                        Button actBtn = new Button(this);
                        actBtn.setBackgroundResource(R.drawable.common_button_selector);
                        actBtn.setText(action.menu);
                        // setTextSize with a single float uses scaled pixels, so the size of 18
                        // follows the user's font scale.
                        actBtn.setTextSize(18);
                        actBtn.setTextColor(0xff000000);
                        actBtn.setOnClickListener(new OrderActionClickListener(this, action));
                        // The weight is the number of actions, so all action buttons carry equal
                        // weight; with three actions, each has weight 3.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, orderDetailResult.data.actions.size());
                        // Margins are given in dp (6 top, 10 on each side, 8 bottom) and converted
                        // to pixels by dip2px for the screen density.
                        params.topMargin = (int) BitmapHelper.dip2px(this, 6);
                        params.leftMargin = (int) BitmapHelper.dip2px(this, 10);
                        params.rightMargin = (int) BitmapHelper.dip2px(this, 10);
                        params.bottomMargin = (int) BitmapHelper.dip2px(this, 8);
                        llActions.addView(actBtn, params);
                    }
                }
            }

            // The ticket notice opens the booking-info screen for this product, price and supplier
            // via onClick.
            tvTicketNotice.setOnClickListener(new DebouncedClickListener(this));
        } else {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The detail is written into myBundle, the bundle onCreate reads, before the base class
        // saves its state.
        myBundle.putSerializable("SightOrderDetailResult", orderDetailResult);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK payment result that carries data is handled; a cancelled result or one
        // for another request falls through.
        if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_CODE_FOR_PAY) {
            // A missing action extra defaults to 0, which does nothing, like any value outside 1
            // to 4.
            int action = data.getIntExtra("action", 0);
            switch (action) {
                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("TTSPayResult", data.getSerializableExtra("TTSPayResult"));
                    // fromType is 4, the same value given to payInfo.type when payment starts in
                    // onClick.
                    bundle.putInt("fromType", 4);
                    bundle.putSerializable("SightOrderDetailResult", orderDetailResult);
                    qStartActivity(SightTTSPayResultActivity.class, bundle);
                    break;
                case 2:
                case 3:
                case 4:
                    // Actions 2 to 4 close this screen with RESULT_OK and no data.
                    qBackForResult(RESULT_OK, null);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The caller always sees RESULT_OK on back, whether or not anything changed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Dials the given service number with any extension stripped, as the supplier call does.
     * ACTION_CALL needs the call-phone permission; a call that cannot start shows a toast.
     */
    final void processAgentPhoneCall(String phone) {
        try {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(BusinessUtils.formatPhoneNumberIgnoreExtension(phone))));
        } catch (Exception e) {
            showToast("无法拨打该电话");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Each branch compares the clicked view against a bound field; a view without a matching
        // branch is handled only by the base class.
        if (view == tvProviderPhone) {
            // The supplier dialog adds a reminder to note the extension, and its confirm button
            // hands off to OrderCallDialogListener.
            new AlertDialog.Builder(this).setTitle(R.string.notice).setMessage("是否拨打该电话" + orderDetailResult.data.suplierPhone + "\n(*请牢记分机号)")
                    .setPositiveButton(R.string.sure, new OrderCallDialogListener(this))
                    .setNegativeButton(R.string.cancel, null).show();
        } else if (view == tvQunarPhone) {
            new AlertDialog.Builder(this).setTitle(R.string.notice).setMessage("是否拨打该电话" + orderDetailResult.data.qunarPhone)
                    .setPositiveButton(R.string.sure, new AgentCallDialogListener(this))
                    .setNegativeButton(R.string.cancel, null).show();
        } else if (view == tvTicketNotice) {
            SightBookInfoParam param = new SightBookInfoParam();
            param.pid = orderDetailResult.data.pid;
            param.priceId = orderDetailResult.data.priceId;
            param.supplierId = orderDetailResult.data.supplierId;
            SightBookInfoActivity.startActivity(this, param);
        } else if (view == btnPay) {
            // Payment is refused when payInfo is missing or offers no channel at all: no bank
            // info, no plugin list, and no account list with entries. For example, account info
            // with an empty internal list and nothing else still counts as having no channel.
            if (orderDetailResult.data.payInfo == null
                    || (orderDetailResult.data.payInfo.bankPayInfo == null && QArrays.isEmpty(orderDetailResult.data.payInfo.pluginPayInfo)
                    && (orderDetailResult.data.payInfo.accountPayInfo == null || QArrays.isEmpty(orderDetailResult.data.payInfo.accountPayInfo.internalList)))) {
                qShowAlertMessage(R.string.notice, getString(R.string.sight_request_order_detail_no_support_pay));
            } else {
                TTSPayInfo payInfo = new TTSPayInfo();
                // Both order number fields carry the same orderId.
                payInfo.orderNo = orderDetailResult.data.orderId;
                payInfo.qOrderId = orderDetailResult.data.orderId;
                payInfo.orderPrice = orderDetailResult.data.totalPrice;
                payInfo.domain = orderDetailResult.data.payInfo.domain;
                payInfo.mobile = orderDetailResult.data.contactPhone;
                payInfo.orderStatus = orderDetailResult.data.orderStatus;
                payInfo.provider = orderDetailResult.data.supplierName;
                payInfo.type = 4;
                payInfo.payVendorsResult = orderDetailResult.data.payInfo;
                // Started for a result under REQUEST_CODE_FOR_PAY, so the outcome comes back to
                // onActivityResult.
                TTSPaymentActivity.startTTSPaymentActivity(getContext(), payInfo, REQUEST_CODE_FOR_PAY);
            }
        } else if (view == ivMap) {
            SightDetailMapActivity.startActivity(this, orderDetailResult);
        } else if (view == btnSend) {
            // Any running countdown is cancelled before a new one starts, so two timers never tick
            // at once.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // 60 seconds times 1000 gives 60000 ms, ticking every 1000 ms. The timer starts before
            // the request, so the countdown shows at once.
            countDownTimer = new SendCodeCountDownTimer(this, RESENT_TIME_INTERVAL * 1000L, 1000L);
            countDownTimer.start();

            SightSendParam param = new SightSendParam();
            param.orderId = orderDetailResult.data.orderId;
            param.mobile = orderDetailResult.data.contactPhone;
            // The result arrives under SIGHT_SEND in onMsgSearchComplete or onNetError, and both
            // restore the button on failure.
            Request.startRequest(param, Integer.valueOf(0), ServiceMap.SIGHT_SEND, mHandler, Request.RequestFeature.CANCELABLE, Request.RequestFeature.ADD_CANCELSAMET);
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        // param.key is cast to ServiceMap; any key other than the two cases below is ignored here.
        switch ((ServiceMap) param.key) {
            case SIGHT_ORDER_OPERATOR:
                BaseResult result = param.result;
                SightOrderOperatorParam sp = (SightOrderOperatorParam) param.param;
                // A success matters only for server-call actions, so other action types show
                // nothing on success. A failure with code 600 gets no alert.
                if (result.bstatus.code == 0) {
                    if (sp.actId.equals(ACTION_TYPE_CALL_SERVER)) {
                        showToast(result.bstatus.des);
                        finish();
                    }
                } else {
                    if (result.bstatus.code != 600) {
                        qShowAlertMessage(R.string.notice, result.bstatus.des);
                    }
                }
                break;
            case SIGHT_SEND:
                BaseResult baseResult = param.result;
                // On failure, the button is restored only while a countdown is still held; the
                // server message is toasted in every case.
                if (baseResult.bstatus.code != 0) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                        btnSend.setEnabled(true);
                        btnSend.setText("重获发送入园凭证");
                    }
                }
                showToast(baseResult.bstatus.des);
                break;
        }
    }

    @Override
    public void onNetError(NetworkParam param, int errCode) {
        // A network error on the send request always re-enables the button, even when no countdown
        // is held.
        switch ((ServiceMap) param.key) {
            case SIGHT_SEND:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                btnSend.setEnabled(true);
                btnSend.setText("重获发送入园凭证");
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent is told about resume here and about pause in onPause, in matching
        // pairs.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The message center refreshes its unread count each time this screen is paused.
        MsgCenter.it.refreshUnread();
        TCAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled here so it never ticks on a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
