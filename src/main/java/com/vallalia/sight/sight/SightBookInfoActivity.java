/*
 * Shows the booking notice page for a sight as up to three tabs. The data comes either from a
 * SightBookInfoResult already in myBundle or from a SIGHT_BOOK_INFO request made with the
 * SightBookInfoParam, sent with ext 0 and answered in onMsgSearchComplete. A BusinessStateHelper
 * switches the page between loading, content, description and network-failure views, and the retry
 * button repeats the request. Both objects are written back to myBundle on save, so a recreated
 * page with a stored result skips the request.
 */
package com.vallalia.sight.sight;

import com.vallalia.sight.R;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.param.sight.SightBookInfoParam;
import com.vallalia.sight.model.response.sight.SightBookInfoResult;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.utils.BaseFlipActivity;
import com.vallalia.sight.utils.BusinessStateHelper;
import com.vallalia.sight.utils.IBaseActFrag;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.view.QDescView;
import com.vallalia.sight.view.QTabView;

import java.util.ArrayList;

public class SightBookInfoActivity extends BaseFlipActivity {

    @From(R.id.rl_main)
    private QTabView tabView;
    @From(R.id.rl_error_view)
    private QDescView qdvDesc;
    @From(R.id.rl_loading_container)
    private View rlLoadingContainer;
    @From(R.id.ll_network_failed)
    private View llNetworkFailed;
    @From(R.id.btn_retry)
    private Button btnRetry;

    private BusinessStateHelper stateHelper;
    private SightBookInfoResult sightBookInfoResult;
    private SightBookInfoParam sightBookInfoParam;

    /**
     * Only the parameter is bundled here; the result key that onCreate reads is written by
     * onSaveInstanceState.
     */
    public static void startActivity(IBaseActFrag iBaseActFrag, SightBookInfoParam sightBookInfoParam) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("SightBookInfoParam",sightBookInfoParam);
        iBaseActFrag.qStartActivity(SightBookInfoActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sight_bookinfo_page);
        setTitleBar("预订须知", true);

        sightBookInfoResult = (SightBookInfoResult) myBundle.getSerializable("SightBookInfoResult");
        sightBookInfoParam = (SightBookInfoParam) myBundle.getSerializable("SightBookInfoParam");
        // The tab view serves as the content view and qdvDesc as the description view; the page
        // stays in the loading state until data arrives or is restored.
        stateHelper = new BusinessStateHelper(this, tabView, rlLoadingContainer, llNetworkFailed, qdvDesc, null);
        stateHelper.setViewShown(BusinessStateHelper.STATE_LOADING);
        btnRetry.setOnClickListener(new DebouncedClickListener(this));
        if (sightBookInfoResult != null) {
            updateData();
        } else {
            // The ext value 0 is the only one onMsgSearchComplete acts on for this service.
            Request.startRequest(sightBookInfoParam, 0, ServiceMap.SIGHT_BOOK_INFO, mHandler);
        }
    }

    private void updateData() {
        // With a null or empty infos list no tabs are built, but the state below is still set to
        // content.
        if (sightBookInfoResult.data.infos != null && sightBookInfoResult.data.infos.size() > 0) {
            ArrayList<QTabView.QTabViewData> datas = new ArrayList<QTabView.QTabViewData>();
            // At most three tabs are shown
            for (int i = 0; i < sightBookInfoResult.data.infos.size() && i != 3; i++) {
                // With five infos the loop stops when i reaches 3, so entries 0 to 2 become tabs;
                // with two infos it stops at size 2.
                QTabView.QTabViewData data = new QTabView.QTabViewData();
                data.title = sightBookInfoResult.data.infos.get(i).typeName;
                data.content = sightBookInfoResult.data.infos.get(i).content;
                datas.add(data);
            }
            // The parent LinearLayout is made visible only here, so it is shown only when at least
            // one tab was built.
            tabView.setData(datas, R.drawable.tab_btn_normal, R.drawable.tab_btn_disable, 14, R.color.common_color_white, R.color.common_color_blue, R.drawable.tab_btn_bar_bg);
            ((LinearLayout)tabView.getParent()).setVisibility(View.VISIBLE);
        }
        stateHelper.setViewShown(BusinessStateHelper.STATE_CONTENT);
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        switch ((ServiceMap) param.key) {
            case SIGHT_BOOK_INFO:
                SightBookInfoResult result = (SightBookInfoResult) param.result;
                switch ((Integer) param.ext) {
                    case 0:
                        // Both a non-zero code and a success code with no data or no infos end in
                        // the description state showing bstatus.des.
                        if (result.bstatus.code == 0) {
                            // The result is stored before updateData, which reads this field
                            // rather than a parameter.
                            sightBookInfoResult = result;
                            if (sightBookInfoResult.data != null && sightBookInfoResult.data.infos != null && sightBookInfoResult.data.infos.size() > 0) {
                                updateData();
                            } else {
                                stateHelper.setViewShown(BusinessStateHelper.STATE_DESC);
                                qdvDesc.setData(result.bstatus.des);
                            }
                        } else {
                            stateHelper.setViewShown(BusinessStateHelper.STATE_DESC);
                            qdvDesc.setData(result.bstatus.des);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetError(NetworkParam param, int errCode) {
        // Any network error reported to this activity shows the failure view, from which retry
        // starts over.
        stateHelper.setViewShown(BusinessStateHelper.STATE_NETWORK_FAILED);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Retry resets to the loading state and repeats the request with the same parameter and
        // ext 0.
        if (v.equals(btnRetry)) {
            stateHelper.setViewShown(BusinessStateHelper.STATE_LOADING);
            Request.startRequest(sightBookInfoParam, 0, ServiceMap.SIGHT_BOOK_INFO, mHandler);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both objects go into myBundle, not outState, before the superclass saves; onCreate reads
        // them back from myBundle under the same keys.
        myBundle.putSerializable("SightBookInfoResult", sightBookInfoResult);
        myBundle.putSerializable("SightBookInfoParam",sightBookInfoParam);
        super.onSaveInstanceState(outState);
    }
}
