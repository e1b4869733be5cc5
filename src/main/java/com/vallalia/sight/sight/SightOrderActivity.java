/*
 * Fills in a sight ticket order from a pre-order result passed in the start bundle, then either
 * hands the order to a confirmation screen or sends a create-order request. onCreate restores the
 * pre-order result and any chosen calendar day, updateData lays out the form from the pre-order
 * flags, and the buy-count picker, the date-picker result and showCalendarItem keep singlePrice,
 * the total and the per-passenger input rows in step. On booking, onClick checks the contact and
 * passenger fields and copies them into a SightOrderParam. A ticketType of 1 opens the confirm
 * activity; a ticketType of 2 posts SIGHT_CREATE_ORDER, and onMsgSearchComplete handles the reply,
 * may save a local order record, and opens the booking result screen.
 */
package com.vallalia.sight.sight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.sight.R;
import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.param.sight.SightBookInfoParam;
import com.vallalia.sight.model.param.sight.SightOrderParam;
import com.vallalia.sight.model.response.sight.SightOrderListResult;
import com.vallalia.sight.model.response.sight.SightOrderResult;
import com.vallalia.sight.model.response.sight.SightPreOrderResult;
import com.vallalia.sight.model.response.sight.SightPriceCalendarResult;
import com.vallalia.sight.model.response.sight.SightPriceCalendarResult.SightPriceCalendarItem;
import com.vallalia.sight.model.response.uc.ContactListResult;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.Request.RequestFeature;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.utils.BaseFlipActivity;
import com.vallalia.sight.utils.BusinessUtils;
import com.vallalia.sight.utils.IBaseActFrag;
import com.vallalia.sight.utils.dlg.QDlgFragBuilder;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.view.DashedLine;
import com.vallalia.sight.view.ItemLayout;
import com.vallalia.sight.view.QNumberPicker;
import com.vallalia.sight.view.QRelativeLayout;
import com.vallalia.sight.view.sight.SightOrderPassengerInputView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class SightOrderActivity extends BaseFlipActivity
{
    @From(R.id.txTotalPrice)
    private TextView txTotalPrice;
    @From(R.id.txTopInfo)
    private TextView txTopInfo;
    @From(R.id.qrl_root)
    private QRelativeLayout qrlRoot;
    @From(R.id.itemBookinfo)
    private ItemLayout itemBookinfo;
    @From(R.id.itemDate)
    private ItemLayout itemDate;
    @From(R.id.txDate)
    private TextView txDate;
    @From(R.id.txLastBookingTime)
    private TextView txLastBookingTime;
    @From(R.id.itemBuyCount)
    private ItemLayout itemBuyCount;
    @From(R.id.txSinglePrice)
    private TextView txSinglePrice;
    @From(R.id.numBuyCount)
    private QNumberPicker numBuyCount;
    @From(R.id.txBuyCountDesc)
    private TextView txBuyCountDesc;
    @From(canBeNull = true, value = R.id.btnAddContact)
    public Button btnAddContact;
    @From(R.id.etContact)
    private EditText etContact;
    @From(R.id.vPhoneNum)
    private DashedLine vPhoneNum;
    @From(R.id.etPhoneNum)
    private EditText etPhoneNum;
    @From(R.id.vIdCard)
    private DashedLine vIdCard;
    @From(R.id.etIdCard)
    private EditText etIdCard;
    @From(R.id.llPasseneger)
    private LinearLayout llPasseneger;
    @From(R.id.llNextBtn)
    private LinearLayout llNextBtn;
    @From(canBeNull = true, value = R.id.btnBooking)
    public Button btnBooking;
    
    /**
     * Pre-order data drives the whole form; the calendar result and the chosen calendar item stay
     * null until a day is picked or restored from the bundle.
     */
    private SightPreOrderResult preOrderResult;
    private SightPriceCalendarResult sightPriceCalendarResult;
    private SightPriceCalendarItem sightPriceCalendarItem;
    
    /**
     * Formatted total written by updatePriceView and copied into sop.totalPrice when booking.
     */
    private String totalPrice;
    /**
     * Unit price: set from the fixed pre-order price in updateData or from the chosen calendar
     * item in showCalendarItem; while it is 0 the total shows a formatted zero.
     */
    private double singlePrice = 0;
    private ContactListResult.Contact contact;
    
    /**
     * Request codes matched in onActivityResult to tell the date picker, the confirm screen and
     * the contact picker apart.
     */
    public final int REQUEST_CODE_FOR_CALENDAR = 1;
    public final int REQUEST_CODE_FOR_ORDER_CONFIRM = 2;
    public final int REQUEST_CODE_LOGIN_FOR_CONTACT = 3;
    public final int REQUEST_CODE_ADD_CONTACT = 4;
    
    /**
     * One input view per passenger, in the same order as the children of llPasseneger;
     * updatePassenger relies on these views being that layout's last children when it removes from
     * the end.
     */
    private final ArrayList<SightOrderPassengerInputView> passengers = new ArrayList();
    
    /**
     * Rebuilt on every booking click and read again in onMsgSearchComplete for the contact phone
     * of the submitted order.
     */
    private SightOrderParam sop;
    
    public static void startActivity(IBaseActFrag fragact,SightPreOrderResult preOrderResult)
    {
        // The key must match the one onCreate reads from myBundle.
        Bundle bundle = new Bundle();
        bundle.putSerializable("SightPreOrderResult", preOrderResult);
        fragact.qStartActivity(SightOrderActivity.class,bundle);
    }
	
	private void doResponseForContact(ContactListResult result){
	    
	}

    private String formatPrice(double price)
    {
        return BusinessUtils.formatDouble2String(price);
    }

    private void updateData()
    {
        qrlRoot.setGoneView(llNextBtn);
        // Only non-empty pre-order fields get a labelled line, each ending in a newline.
        StringBuilder desc = new StringBuilder();
        if (!TextUtils.isEmpty(preOrderResult.data.ticketName)) {
            desc.append("门票名称").append(": ").append(preOrderResult.data.ticketName)
                    .append("\n");
        }
        if (!TextUtils.isEmpty(preOrderResult.data.ticketPriceType)) {
            desc.append("门票类别").append(": ")
                    .append(preOrderResult.data.ticketPriceType).append("\n");

        }
        if (!TextUtils.isEmpty(preOrderResult.data.tickeTypeDesc)) {
            desc.append("门票类型").append(": ").append(preOrderResult.data.tickeTypeDesc)
                    .append("\n");
        }
        if (!TextUtils.isEmpty(preOrderResult.data.pickType)) {
            desc.append("取票方式").append(": ").append(preOrderResult.data.pickType)
                    .append("\n");
        }
        if (!TextUtils.isEmpty(preOrderResult.data.pickTime)) {
            desc.append("取票时间").append(": ").append(preOrderResult.data.pickTime)
                    .append("\n");
        }
        if (!TextUtils.isEmpty(preOrderResult.data.pickAddress)) {
            desc.append("取票地点").append(": ").append(preOrderResult.data.pickAddress)
                    .append("\n");
        }
        // Drops the trailing newline; with only the ticket name and pick type set, the text is two
        // lines with no blank line at the end.
        if (desc.length() > 0) {
            desc.deleteCharAt(desc.length() - 1);
        }
        txTopInfo.setText(desc.toString());

        btnAddContact.setOnClickListener(new DebouncedClickListener(this));

        itemBookinfo.setOnClickListener(new DebouncedClickListener(this));
        // Two modes: without both a fixed price and a validity date the user must pick a date, and
        // the count row stays hidden until showCalendarItem; otherwise the validity date is shown
        // read-only and the fixed price is the unit price.
        if(TextUtils.isEmpty(preOrderResult.data.price) || TextUtils.isEmpty(preOrderResult.data.invalidDate)){
            itemDate.setText("游玩日期");
            txDate.setText("请选择游玩日期");
            itemDate.setShowArrow(true);
            itemDate.setClickable(true);
            itemDate.setOnClickListener(new DebouncedClickListener(this));
            itemBuyCount.setVisibility(View.GONE);
            txBuyCountDesc.setVisibility(View.GONE);
        }else{
            itemDate.setText("有效日期");
            itemDate.setShowArrow(false);
            itemDate.setClickable(false);
            txDate.setText(preOrderResult.data.invalidDate);
            // The price must be a decimal string here, since it becomes the unit price behind
            // every total.
            singlePrice = Double.parseDouble(preOrderResult.data.price);
            txSinglePrice.setText("单价￥" + preOrderResult.data.price + "/人");
            itemBuyCount.setVisibility(View.VISIBLE);
            txBuyCountDesc.setVisibility(View.VISIBLE);
        } 
        
        numBuyCount.setMinValue(preOrderResult.data.minCount);
        // A negative maxCount means no upper limit, so the picker is capped at 9999.
        if (preOrderResult.data.maxCount < 0) {
            numBuyCount.setMaxValue(9999);
        } else {
            numBuyCount.setMaxValue(preOrderResult.data.maxCount);
        }
        btnBooking.setOnClickListener(new DebouncedClickListener(this));

        // The count starts at minCount; updatePriceView and updatePassenger below read this value.
        numBuyCount.resetValue(preOrderResult.data.minCount);
        numBuyCount.setOnNumChangedListener(new OrderNumChangedListener(this));

        if (!TextUtils.isEmpty(preOrderResult.data.lastBookingTime)) {
            txLastBookingTime.setVisibility(View.VISIBLE);
            txLastBookingTime.setText(preOrderResult.data.lastBookingTime);
        } else {
            txLastBookingTime.setVisibility(View.GONE);
        }

        // Builds the count hint from positive limits only, e.g. minCount 2 and maxCount 5 give
        // both parts joined by a comma, while maxCount 0 leaves only the minimum part.
        StringBuilder sb = new StringBuilder();
        if (preOrderResult.data.minCount > 0) {
            sb.append("本产品最少预定").append(preOrderResult.data.minCount)
                    .append("张");
        }
        if (preOrderResult.data.maxCount > 0) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("最多预定").append(preOrderResult.data.maxCount)
            .append("张");
            
        }
        // Each contact field is shown or hidden through its parent row; the phone and ID card rows
        // also toggle their dashed divider.
        if (preOrderResult.data.isContactName) {
            ((LinearLayout) etContact.getParent()).setVisibility(View.VISIBLE);
        }else{
            ((LinearLayout) etContact.getParent()).setVisibility(View.GONE);
        }
        if (preOrderResult.data.isContactPhone) {
            ((LinearLayout) etPhoneNum.getParent()).setVisibility(View.VISIBLE);
            vPhoneNum.setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) etPhoneNum.getParent()).setVisibility(View.GONE);
            vPhoneNum.setVisibility(View.GONE);
        }
        if (preOrderResult.data.isIdCard) {
            ((LinearLayout) etIdCard.getParent()).setVisibility(View.VISIBLE);
            vIdCard.setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) etIdCard.getParent()).setVisibility(View.GONE);
            vIdCard.setVisibility(View.GONE);
        }
        
        txBuyCountDesc.setText(sb.toString());

        // Runs after the picker is reset, so the first total and the first passenger rows match
        // minCount.
        updatePriceView();
        updatePassenger();

        // ticketType 1 leads to a confirmation step, so the button reads as a next step rather
        // than a submit.
        if(preOrderResult.data.ticketType == 1){
            btnBooking.setText("下一步");
        }else{
            btnBooking.setText("提交订单");
        }
    }

    /**
     * Keeps one row per passenger: rows = buy count × passengerCount, e.g. count 3 with
     * passengerCount 2 gives 6 rows. It does nothing when neither passenger names nor ID cards are
     * needed.
     */
    final void updatePassenger() {
        if(preOrderResult.data.isNeedPassengerName 
                || preOrderResult.data.isNeedPassengerIdCard){
            int totalCount = numBuyCount.getCurrentValue()
                    * preOrderResult.data.passengerCount;
            synchronized (passengers) {
                if (passengers.size() < totalCount) {
                    while (passengers.size() < totalCount) {
                        SightOrderPassengerInputView view = new SightOrderPassengerInputView(
                                this);
                        view.setData(preOrderResult.data.isNeedPassengerName,
                                preOrderResult.data.isNeedPassengerIdCard,
                                passengers.size());
                        llPasseneger.addView(view);
                        passengers.add(view);
                    }
                } else if (passengers.size() > totalCount) {
                    // drop the surplus input views from the end
                    for (int i = passengers.size() - totalCount; i > 0; i--) {
                        llPasseneger.removeViewAt(llPasseneger.getChildCount() - 1);
                        passengers.remove(passengers.size() - 1);
                    }
                }
    
                // The section is shown only while at least one row exists.
                if (passengers != null && passengers.size() > 0
                        && llPasseneger != null) {
                    llPasseneger.setVisibility(View.VISIBLE);
                }else{
                    llPasseneger.setVisibility(View.GONE);
                }
            }
        }
    }

    final void updatePriceView() {
        // Total is unit price × count, e.g. 45.5 × 3 = 136.5, then formatted by BusinessUtils; it
        // must be called again after any change to the count or the unit price.
        totalPrice = formatPrice(singlePrice
                * numBuyCount.getCurrentValue());
        txTotalPrice.setText("￥" + totalPrice);
    }

    /**
     * Checks rows in order and stops at the first failure, checking the name before the ID card;
     * with no rows there is nothing to check and it passes.
     */
    public boolean checkPassenger() {
        if(passengers == null || passengers.size() == 0){
            return true;
        }
        
        for (int i = 0; i < passengers.size(); i++) {
            if (preOrderResult.data.isNeedPassengerName
                    && TextUtils.isEmpty(passengers.get(i).getContactName())) {
                showErrorTip(passengers.get(i).getContactEditText(), "请输入"
                        + passengers.get(i).getContactNameLabel());
                return false;
            }
            if (preOrderResult.data.isNeedPassengerIdCard
                    && TextUtils.isEmpty(passengers.get(i).getIdCard())) {
                showErrorTip(passengers.get(i).getIdCardEditText(), "请输入"
                        + passengers.get(i).getIdCardLabel());
                return false;
            }
            // An ID card that is filled in but fails BusinessUtils.isIdCard gets an alert dialog
            // instead of a field tip.
            if (preOrderResult.data.isNeedPassengerIdCard
                    && !TextUtils.isEmpty(passengers.get(i).getIdCard())
                    && !BusinessUtils
                            .isIdCard(passengers.get(i).getIdCard())) {
                qShowAlertMessage(R.string.tip, "请输入有效证件号码");
                return false;
            }
        }
        return true;
    }

    /**
     * Joins the ID cards in row order with commas, e.g. two rows give "A,B"; null means not needed
     * or no rows, and onClick then stops booking.
     */
    public String getPassengerIcCards() {
        if (!preOrderResult.data.isNeedPassengerIdCard) {
            return null;
        }

        if(passengers == null || passengers.size() == 0){
            return null;
        }
        
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < passengers.size(); i++) {
            sb.append(passengers.get(i).getIdCard()).append(",");
        }
        // A comma follows every entry, so only the last one is removed.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Same rules as getPassengerIcCards, but for the passenger names.
     */
    public String getPassengerNames() {
        if (!preOrderResult.data.isNeedPassengerName) {
            return null;
        }
        
        if(passengers == null || passengers.size() == 0){
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < passengers.size(); i++) {
            sb.append(passengers.get(i).getContactName()).append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and keep the current form.
        if(resultCode == RESULT_OK){
            switch(requestCode){
                case REQUEST_CODE_FOR_CALENDAR:
                    // Both the item and the result are kept so that reopening the date picker
                    // starts from the previous choice.
                    sightPriceCalendarItem = (SightPriceCalendarItem)data.getExtras().getSerializable("SightPriceCalendarItem");
                    sightPriceCalendarResult = (SightPriceCalendarResult)data.getExtras().getSerializable("SightPriceCalendarResult");
                    showCalendarItem();
                    break;
                case REQUEST_CODE_FOR_ORDER_CONFIRM:
                    // A finished confirmation closes this screen too.
                    finish();
                    break;
                case REQUEST_CODE_ADD_CONTACT:
                {
                    // A picked contact fills the name and phone fields; it is checked again like
                    // typed text when booking.
                    contact = (ContactListResult.Contact)data.getExtras().getSerializable("Contact");
                    etContact.setText(contact.name);
                    etPhoneNum.setText(contact.tel);
                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // An open fragment is popped first; only with none left does leaving need confirmation
        // through the dialog, whose listeners get this activity.
        if(getSupportFragmentManager().popBackStackImmediate()){
            return;
        }
        
        QDlgFragBuilder.newInstance(getString(R.string.tip),
                getString(R.string.flip_confirm_to_back),
                getString(R.string.flip_btn_keep_booking),
                new OrderExitDialogListener(this), getString(R.string.cancel),
                new OrderCancelDialogListener(this)).show(
                getSupportFragmentManager(), "tip");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == itemBookinfo) {
            SightBookInfoParam info = new SightBookInfoParam();
            info.pid = preOrderResult.data.pid;
            info.priceId = preOrderResult.data.priceId;
            info.supplierId = preOrderResult.data.supplierId;
            SightBookInfoActivity.startActivity(this,info);
        } else if (v == itemDate) {
            // Passes the current calendar result and item so the picker can reopen with the
            // earlier choice.
            SightDatepickActivity.startActivityForResult(this, sightPriceCalendarResult, preOrderResult, sightPriceCalendarItem, REQUEST_CODE_FOR_CALENDAR);
        } else if(v == btnAddContact){
        }else if (v == btnBooking) {
            TCAgent.onEvent(this, "201");
            // A fresh parameter object each time, so fields from an earlier, rejected attempt do
            // not carry over.
            sop = new SightOrderParam();
            sop.classify = preOrderResult.data.classify;
            sop.pid = preOrderResult.data.pid;
            sop.count = numBuyCount.getCurrentValue();
            sop.extra = preOrderResult.data.extra;
            sop.priceId = preOrderResult.data.priceId;
            sop.totalPrice = totalPrice;
            // A date is required unless there is both a fixed price and a validity date.
            if ((TextUtils.isEmpty(preOrderResult.data.price) || 
                            TextUtils.isEmpty(preOrderResult.data.invalidDate)) &&
                            null == sightPriceCalendarItem) {
                qShowAlertMessage(R.string.tip, "请选择游玩日期");
                return;
            }

            // Contact checks run name, phone, then ID card; the first failure shows its tip and
            // stops booking.
            if(preOrderResult.data.isContactName){
                sop.contactName = etContact.getText().toString();
                if(TextUtils.isEmpty(sop.contactName)){
                    showErrorTip(etContact, "请输入联系人姓名");
                    return;
                }
            }
            if (preOrderResult.data.isContactPhone) {
                sop.contactPhone = etPhoneNum.getText().toString();
                if (!BusinessUtils.checkPhoneNumber(sop.contactPhone)) {
                    showErrorTip(etPhoneNum, getString(R.string.phone_format_error));
                    return;
                }                  
            }
            if(preOrderResult.data.isIdCard){
                sop.contactIdCard = etIdCard.getText().toString();
                if(TextUtils.isEmpty(sop.contactIdCard)){
                    showErrorTip(etIdCard, "请输入联系人身份证");
                    return;
                }
                if(!BusinessUtils.isIdCard(sop.contactIdCard)){
                    showErrorTip(etIdCard, "请输入有效证件号码");
                    return;
                }
            }
            
            // Passenger checks run only after all contact fields pass.
            if (!checkPassenger()) {
                return;
            }

            // The getters return null only when there are no rows, which ends the click without a
            // message.
            if (preOrderResult.data.isNeedPassengerName) {
                String passengerNames = getPassengerNames();
                if (passengerNames == null)
                    return;
                sop.passengerNames = passengerNames;
            }
            if (preOrderResult.data.isNeedPassengerIdCard) {
                String passengerIdCards = getPassengerIcCards();
                if (passengerIdCards == null)
                    return;
                sop.passengerIdCards = passengerIdCards;
            }
            // A picked day supplies the price and date; in fixed-price mode these stay unset on
            // the parameter.
            if (null != sightPriceCalendarItem) {
                sop.price = sightPriceCalendarItem.price;
                sop.date = sightPriceCalendarItem.date;
            }
            
            // ticketType 1 defers submission to the confirm screen, which reports back under
            // REQUEST_CODE_FOR_ORDER_CONFIRM; ticketType 2 sends the order directly and the reply
            // comes back to onMsgSearchComplete.
            if(preOrderResult.data.ticketType == 1){
                SightOrderConfirmActivity.startActivityForResult(this, sop, preOrderResult,REQUEST_CODE_FOR_ORDER_CONFIRM);
            }else if(preOrderResult.data.ticketType == 2){
                Request.startRequest(sop,0,ServiceMap.SIGHT_CREATE_ORDER,mHandler,
                        RequestFeature.BLOCK,RequestFeature.CANCELABLE,RequestFeature.ADD_INSERT2HEAD);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sight_order_activity);
        setTitleBar("订单填写", true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);          
        // A calendar item saved in the bundle is read back together with the pre-order result.
        if (myBundle != null) {
            preOrderResult = (SightPreOrderResult)myBundle.getSerializable("SightPreOrderResult");
            sightPriceCalendarItem = (SightPriceCalendarItem)myBundle.getSerializable("SightPriceCalendarItem");
            sightPriceCalendarResult = (SightPriceCalendarResult)myBundle.getSerializable("SightPriceCalendarResult");
        }
        // updateData resets the date text and hides the count row in date-picking mode, so a
        // restored calendar item is applied after it.
        updateData();
        if (null != sightPriceCalendarItem) {
            showCalendarItem();
        }
    }

    /** Shows the chosen day and its price, then the count and passenger rows for it. */
    private void showCalendarItem() {
        // An empty item price leaves the previous unit price in place.
        if(!TextUtils.isEmpty(sightPriceCalendarItem.price)){
            singlePrice = Double.parseDouble(sightPriceCalendarItem.price);
        }
        txDate.setText(sightPriceCalendarItem.date);
        // The unit price is shown in formatted form here, unlike the raw price string shown in
        // fixed-price mode.
        txSinglePrice.setText("单价￥" + formatPrice(singlePrice) + "/人");
        itemBuyCount.setVisibility(View.VISIBLE);
        txBuyCountDesc.setVisibility(View.VISIBLE);
        updatePriceView();
        updatePassenger();
    }

    

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        switch((ServiceMap) param.key){
            case UC_CONTACT_LIST:
                doResponseForContact((ContactListResult)param.result);
                break;
            case SIGHT_CREATE_ORDER:{
                SightOrderResult result = (SightOrderResult)param.result;
                switch((Integer)param.ext){
                    case 0:
                        // Code 0 means the order was created; any other code shows the server's
                        // description and stays on this screen.
                        if(result.bstatus.code == 0){
                            // For locally kept orders a list entry is saved: teamType 0 with the
                            // picked day, or teamType 1 with the validity date when no day was
                            // picked.
                            if(result.data.isLocal){
                                SightOrderListResult.Order order = new SightOrderListResult.Order();
                                if (null != sightPriceCalendarItem) {
                                    order.date = sightPriceCalendarItem.date;
                                    order.teamType = 0;
                                } else if (!TextUtils
                                        .isEmpty(preOrderResult.data.invalidDate)){
                                    order.date = preOrderResult.data.invalidDate; 
                                    order.teamType = 1;
                                }
                                order.orderTime = result.data.orderTime;
                                order.price = result.data.price;
                                order.ticketName = result.data.ticketName;
                                order.orderId = result.data.orderId;
                                // The phone comes from the submitted parameter rather than from
                                // the reply.
                                order.mobile = sop.contactPhone;
                                order.isLocal = true;
                                SightOrderListResult.saveLocalOrder(order);
                            }
                            // The submitted phone is copied onto the result before the result
                            // screen opens with it.
                            result.data.contactPhone = sop.contactPhone;
                            SightBookingResultActivity.startActivity(this, result);
                        }else{
                            qShowAlertMessage(getString(R.string.tip), result.bstatus.des);
                        }
                
                        break;
                }
                break;
            }
            default:
                break;
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes the TCAgent session with the activity's lifecycle; onResume also logs
        // event "200", as the booking click logs "201".
        TCAgent.onPause(this);
    };
    
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
        TCAgent.onEvent(this, "200");
    };
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the calendar choice and the pre-order result into myBundle, the same bundle
        // onCreate reads them from.
        myBundle.putSerializable("SightPriceCalendarItem", sightPriceCalendarItem);
        myBundle.putSerializable("SightPriceCalendarResult", sightPriceCalendarResult);
        myBundle.putSerializable("SightPreOrderResult", preOrderResult);
        super.onSaveInstanceState(outState);
    };
}
