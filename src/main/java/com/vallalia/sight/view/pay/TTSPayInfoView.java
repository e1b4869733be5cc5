/*
 * Shows one ticket order's payment summary: the layout is inflated into this LinearLayout, the
 * injector binds the four annotated text fields, and setData fills them from a TTSPayInfo, taking
 * the order number source and the provider row's visibility from the order type.
 */
package com.vallalia.sight.view.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.dangdi.R;
import com.vallalia.sight.model.param.pay.TTSPayInfo;
import com.vallalia.sight.utils.BusinessUtils;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.utils.inject.Injector;

public class TTSPayInfoView extends LinearLayout {


    @From(R.id.tvOrderStatus)
    public TextView tvOrderStatus;

    @From(R.id.tvProvider)
    public TextView tvProvider;

    @From(R.id.tvOrderNo)
    public TextView tvOrderNo;

    @From(R.id.tvOrderPrice)
    public TextView tvOrderPrice;


    public TTSPayInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.pay_tts_info_view, this, true);
        // In the layout editor injection is skipped, so the annotated fields stay unbound there
        // and setData must not be called in that mode.
        if(isInEditMode()){
            // 编辑模式下不注入控件
            return;
        }
        Injector.inject(this);
    }

    public TTSPayInfoView(Context context) {
        this(context, null);
    }


    public void setData(TTSPayInfo orderInfo){
        tvOrderStatus.setText(orderInfo.orderStatus);
        // The price is formatted by BusinessUtils and prefixed with the yuan sign.
        tvOrderPrice.setText("¥" + BusinessUtils.formatDoublePrice(orderInfo.orderPrice));

        // Type 1 shows qOrderId as the order number, types 2 and 4 show orderNo with the provider,
        // and type 3 hides the provider row; any other type leaves the number and provider text
        // unchanged.
        if (orderInfo.type/**订单类型*/ == 1){
            tvOrderNo.setText(orderInfo.qOrderId);
            tvProvider.setText("代理商:" + orderInfo.provider);
        }else if(orderInfo.type/**订单类型*/ == 2){
            tvProvider.setText("代理商:" + orderInfo.provider);
            tvOrderNo.setText(orderInfo.orderNo);
        }
        else if(orderInfo.type/**订单类型*/ == 3){
            tvProvider.setVisibility(View.GONE);
            tvOrderNo.setText(orderInfo.orderNo);
        }
        else if(orderInfo.type/**订单类型*/ == 4){
            tvProvider.setText("代理商:" + orderInfo.provider);
            tvOrderNo.setText(orderInfo.orderNo);
        }
    }

}
