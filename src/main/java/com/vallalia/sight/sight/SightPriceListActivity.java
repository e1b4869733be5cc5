/*
 * Shows the ticket price groups for one sight in an expandable list and handles the reply to a
 * pre-order request. onCreate either rebuilds the list from a result saved by onSaveInstanceState
 * or sends a SIGHT_PRICE_LIST request tagged 0. onMsgSearchComplete then stores a successful
 * result and calls updateData, which binds a SightPriceListAdapter. A BusinessStateHelper switches
 * the screen among loading, content, description and network-failed states, and the retry button
 * resends the same request.
 */
package com.vallalia.sight.sight;

import com.vallalia.sight.R;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.param.sight.SightTicketPriceListParam;
import com.vallalia.sight.model.response.sight.SightDetailResult;
import com.vallalia.sight.model.response.sight.SightPreOrderResult;
import com.vallalia.sight.model.response.sight.SightTicketPriceListResult;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.utils.BaseFlipActivity;
import com.vallalia.sight.utils.BusinessStateHelper;
import com.vallalia.sight.utils.IBaseActFrag;
import com.vallalia.sight.utils.QArrays;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.view.QDescView;

public class SightPriceListActivity extends BaseFlipActivity {
    @From(R.id.ex_list)
    ExpandableListView ex_list;
    @From(R.id.qdv_desc)
    private QDescView qdvDesc;
    @From(R.id.rl_loading_container)
    private View rlLoadingContainer;
    @From(R.id.ll_network_failed)
    private View llNetworkFailed;
    @From(R.id.btn_retry)
    private Button btnRetry;

    private BusinessStateHelper stateHelper;
    private SightTicketPriceListParam sightTicketPriceListParam;
    private SightTicketPriceListResult sightTicketPriceListResult;
    SightPriceListAdapter adapter;

    /**
     * Only param goes into the bundle, under the key that onCreate reads back, and frag starts the
     * activity through qStartActivity.
     */
    public static void startActivity(IBaseActFrag frag,
                                     SightTicketPriceListParam param, SightDetailResult sightDetailResult) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("SightTicketPriceListParam", param);
        frag.qStartActivity(SightPriceListActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sight_price_list);
        setTitleBar("选择门票", true);

        // This result is present only after onSaveInstanceState stored it. When it is present, the
        // request is skipped and the view is rebuilt from it.
        sightTicketPriceListResult = (SightTicketPriceListResult) myBundle.getSerializable("SightTicketPriceListResult");
        sightTicketPriceListParam = (SightTicketPriceListParam) myBundle.getSerializable("SightTicketPriceListParam");

        stateHelper = new BusinessStateHelper(this, ex_list, rlLoadingContainer, llNetworkFailed, qdvDesc, null);
        // Loading is shown first, and each branch below replaces it: at once from the saved
        // result, or later when the reply or a network error arrives.
        stateHelper.setViewShown(BusinessStateHelper.STATE_LOADING);
        btnRetry.setOnClickListener(new DebouncedClickListener(this));

        if (sightTicketPriceListResult != null) {
            if (QArrays.isEmpty(sightTicketPriceListResult.data.priceList)) {
                stateHelper.setViewShown(BusinessStateHelper.STATE_DESC);
                qdvDesc.setData("没有查询到相关的报价");
            } else {
                updateData();
            }
        } else {
            // The ext value Integer 0 tags the request, and onMsgSearchComplete acts only on
            // replies whose ext is 0.
            Request.startRequest(sightTicketPriceListParam, Integer.valueOf(0), ServiceMap.SIGHT_PRICE_LIST, mHandler);
        }
    }

    /**
     * Called only with a result whose priceList is non-empty. It builds a new adapter each time,
     * sets the child click listener and switches to the content state last.
     */
    private void updateData() {
        adapter = new SightPriceListAdapter(this);
        adapter.setPriceItem(sightTicketPriceListResult.data.priceList);
        ex_list.setAdapter(adapter);
        ex_list.setOnChildClickListener(new SightPriceListChildClickListener(this));
        try {
            // The expand runnable runs 100 ms later on mHandler, after the adapter is attached,
            // and any exception from posting it is ignored.
            mHandler.postDelayed(new PriceListExpandRunnable(this), 100);
        } catch (Exception e) {
        }

        stateHelper.setViewShown(BusinessStateHelper.STATE_CONTENT);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Returns to the loading state and resends with the same param and tag, so the reply goes
        // through the same path as the first request.
        if (v.equals(btnRetry)) {// 重试按钮
            stateHelper.setViewShown(BusinessStateHelper.STATE_LOADING);
            Request.startRequest(sightTicketPriceListParam, Integer.valueOf(0), ServiceMap.SIGHT_PRICE_LIST,
                    mHandler);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Storing the result lets onCreate skip the network call after recreation. When no
        // successful reply has arrived it is null, and the request is sent again.
        myBundle.putSerializable("SightTicketPriceListResult", sightTicketPriceListResult);
        myBundle.putSerializable("SightTicketPriceListParam", sightTicketPriceListParam);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onNetError(NetworkParam param, int msg) {
        // Runs for a failure of any request key, so a failed pre-order also shows the
        // network-failed view, whose retry button resends only the price list request.
        stateHelper.setViewShown(BusinessStateHelper.STATE_NETWORK_FAILED);
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        switch ((ServiceMap) param.key) {
        case SIGHT_PRICE_LIST:
            SightTicketPriceListResult priceListResult = (SightTicketPriceListResult) param.result;
            switch ((Integer) param.ext) {
            case 0:
                // A bstatus code of 0 means success. Any other code shows the server's des text in
                // the description view and keeps the previous result.
                if (priceListResult.bstatus.code == 0) {
                    sightTicketPriceListResult = priceListResult;
                    // A successful reply with no price groups shows the fixed no-quotes message
                    // instead of an empty list.
                    if (QArrays.isEmpty(sightTicketPriceListResult.data.priceList)) {
                        stateHelper.setViewShown(BusinessStateHelper.STATE_DESC);
                        qdvDesc.setData("没有查询到相关的报价");
                    } else {
                        updateData();
                    }
                } else {
                    stateHelper.setViewShown(BusinessStateHelper.STATE_DESC);
                    qdvDesc.setData(priceListResult.bstatus.des);
                }
                break;
            }
            break;
        case SIGHT_PRE_ORDER:
            SightPreOrderResult preOrderResult = (SightPreOrderResult) param.result;
            switch ((Integer) param.ext) {
            case 0:
                // On success the order screen opens with the pre-order result. Otherwise the
                // server's des text is shown in an alert and this screen stays as it is.
                if (preOrderResult.bstatus.code == 0) {
                    SightOrderActivity.startActivity(this, preOrderResult);
                } else {
                    qShowAlertMessage(getString(R.string.notice),
                            preOrderResult.bstatus.des);
                }
                break;
            default:
                break;
            }
        }
    }
}
