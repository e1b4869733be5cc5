/*
 * Shows hotel guarantee details. It receives a prebook result and a booking parameter through the
 * static starter, closes itself if either one or the guarantee data is missing, and otherwise
 * hosts a single TTSVouchFragment on the back stack. Back on that fragment ends the activity with
 * a result instead of popping it.
 */
package com.vallalia.sight.pay;

import com.vallalia.sight.R;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.vallalia.sight.model.param.hotel.HotelBookParam;
import com.vallalia.sight.model.response.hotel.HotelPreBookResult;
import com.vallalia.sight.utils.IBaseActFrag;

/**
 * 凭证信息
 */
public class TTSVouchActivity extends BaseTTSActivity {

    public HotelPreBookResult preBookResult;
    public HotelBookParam bookParam;

    /**
     * The bundle keys here must match the ones onCreate reads from myBundle.
     */
    public static void startActivityForResult(IBaseActFrag activity, HotelPreBookResult data, HotelBookParam param, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("HotelPreBookResult", data);
        bundle.putSerializable("HotelBookParam", param);
        activity.qStartActivityForResult(TTSVouchActivity.class, bundle, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tts_vouch_activity);
        preBookResult = (HotelPreBookResult) myBundle.getSerializable("HotelPreBookResult");
        bookParam = (HotelBookParam) myBundle.getSerializable("HotelBookParam");
        // vouchInfo is set before the check below, so it stays null on every path that finishes
        // early.
        vouchInfo = (preBookResult != null && preBookResult.data != null) ? preBookResult.data.vouchInfo : null;

        if (null == bookParam || null == preBookResult || null == preBookResult.data || null == preBookResult.data.vouchInfo) {
            finish();
            return;
        }

        // The tag check keeps a second fragment from being added when the activity is recreated
        // with its fragments restored.
        if (getSupportFragmentManager().findFragmentByTag(TTSVouchFragment.class.getSimpleName()) == null) {
            TTSVouchFragment fragment = new TTSVouchFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.single_fragment, fragment, TTSVouchFragment.class.getSimpleName())
                    .addToBackStack(TTSVouchFragment.class.getSimpleName())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        int nBackStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if(nBackStackCount > 0) {
            FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(nBackStackCount - 1);
            if(entry != null) {
                // Popping this first entry would leave the container empty, so the activity
                // returns RESULT_OK with action 4 instead.
                if(TTSVouchFragment.class.getSimpleName().equals(entry.getName())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("action", 4);
                    qBackForResult(RESULT_OK, bundle);
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }
}
