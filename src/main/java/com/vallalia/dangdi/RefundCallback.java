/*
 * Handles the reply to a refund request for ApplyRefundActivity. When stat is 0 it parses the info
 * string as JSON. If "ret" is true and errcode is 200, it toasts success, sets RESULT_OK and
 * finishes the host; any other values toast errmsg.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.sight.utils.QLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款的回调.
 */
class RefundCallback implements IUIBack {

    final ApplyRefundActivity host;

    RefundCallback(final ApplyRefundActivity host) {
        this.host = host;
    }

    @Override
    public void callback(ChannelRet ret) {
        QLog.d("refundBack --", ret.getInfo());
        // A non-zero stat shows nothing and leaves the screen open, so the user can submit again.
        if (ret.getStat() == 0) {
            try {
                JSONObject jo = new JSONObject(ret.getInfo());
                boolean b = jo.getBoolean("ret");
                int errcode = jo.getInt("errcode");
                if (b && errcode == 200) {
                    Toast.makeText(this.host, "申请退款成功，订单为退款中状态", Toast.LENGTH_LONG).show();
                    Intent intent=new Intent(this.host,OrderDetailActivity.class);
                    this.host.setResult(Activity.RESULT_OK, intent);
                    this.host.finish();
                } else {
                    String tips = jo.optString("errmsg");
                    Toast.makeText(this.host, tips, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
