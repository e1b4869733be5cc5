/*
 * Hosts the payment flow as a stack of fragments in R.id.container, starting from
 * TTSPaymentSelectFragment. onCreate copies the pay info and optional balance and bank-list
 * results from myBundle into fields that the fragments read through their activity. onBackPressed
 * walks the back stack itself, so the select screen is never popped and the balance error screen
 * returns straight to it.
 */
package com.vallalia.sight.pay;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.vallalia.sight.R;
import com.vallalia.sight.model.param.pay.TTSPayInfo;
import com.vallalia.sight.model.response.pay.TTSBalanceInfoResult;
import com.vallalia.sight.model.response.pay.TTSBankListResult;
import com.vallalia.sight.utils.IBaseActFrag;
import com.vallalia.sight.utils.QLog;

public class TTSPaymentActivity extends BaseTTSActivity {

    /**
     * Key under which a result bundle carries the action code; TTSPaymentBalanceFragment puts 1
     * under it after a successful balance payment.
     */
    public static final String ACTION = "action"; // 回传结果中的动作


    public TTSPayInfo payInfo;
    public TTSBalanceInfoResult balanceInfoResult;

    /**
     * 启动支付页面
     */
    public static void startTTSPaymentActivity(IBaseActFrag frag, TTSPayInfo payInfo, int requestCode) {

        Bundle data = new Bundle();
        // onCreate reads payInfo under this same key from myBundle and finishes at once when it is
        // null.
        data.putSerializable("TTSPayInfo", payInfo);
        frag.qStartActivityForResult(TTSPaymentActivity.class, data, requestCode);
    }

    @Override
    public void onBackPressed() {


        // Back is handled only through the fragment stack and super is never called, so an empty
        // stack or the select screen on top leaves the activity open.
        int bseCount = getSupportFragmentManager().getBackStackEntryCount();
        if(bseCount > 0) {

            StringBuilder sb = new StringBuilder("");
            for(int i =0;i<bseCount;i++) {

                sb.append(getSupportFragmentManager().getBackStackEntryAt(i).getName()).append("-->");
            }
            // Logs the stack bottom to top, e.g.
            // "TTSPaymentSelectFragment-->TTSPaymentBalanceFragment-->TTSPaymentBalanceErrorFragment-->".
            QLog.e("pay", sb.toString());


            FragmentManager.BackStackEntry bse = getSupportFragmentManager().getBackStackEntryAt(bseCount - 1);

            if(bse == null || "TTSPaymentSelectFragment".equals(bse.getName())) {

                // 位于选择页面时不处理返回
            } else if("TTSPaymentBalanceErrorFragment".equals(bse.getName())) {

                // Flag 0 keeps the named entry, so every entry above the select screen is popped
                // and it becomes the top again.
                getSupportFragmentManager().popBackStack("TTSPaymentSelectFragment", 0);
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tts_pay_activity);

        Bundle data = myBundle;

        payInfo = (TTSPayInfo) data.getSerializable("TTSPayInfo");
        bankListResult = (TTSBankListResult) data.getSerializable("pay_bank_list");
        balanceInfoResult = (TTSBalanceInfoResult) data.getSerializable("TTSBalanceResult");
        rechargeBankListResult = (TTSBankListResult) data.getSerializable("recharge_bank_list");

        if(payInfo == null) {
            finish();
            return;
        }


        // The tag check stops a second select fragment being added when the FragmentManager has
        // already restored one. Adding it to the back stack makes it the bottom entry that
        // onBackPressed refuses to pop.
        if(getSupportFragmentManager().findFragmentByTag("TTSPaymentSelectFragment") == null) {

            TTSPaymentSelectFragment f = new TTSPaymentSelectFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, f, "TTSPaymentSelectFragment").addToBackStack("TTSPaymentSelectFragment").commit();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        Bundle data = myBundle;
        // Writes the four fields back under the same keys onCreate reads them from.
        data.putSerializable("TTSPayInfo", payInfo);
        data.putSerializable("pay_bank_list", bankListResult);
        data.putSerializable("TTSBalanceResult", balanceInfoResult);
        data.putSerializable("recharge_bank_list", rechargeBankListResult);
        super.onSaveInstanceState(outState);
    }
}
