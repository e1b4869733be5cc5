/*
 * Shows ticket orders in one of two modes picked by the type value: one list of locally stored
 * orders, or two server-backed tabs of valid and invalid orders, each a pull-to-refresh list.
 * doRequestForOrderList sends an orderType (2 valid, 1 invalid) and a loadListType (0 refresh, 1
 * load more, 2 first load), which returns as the request's ext and steers onMsgSearchComplete into
 * setData or onNetError into the matching error view. Each tab keeps its result, adapters and
 * BusinessStateHelper in fields. Tapping an order opens a phone-verify dialog if it is local,
 * otherwise fetches and opens its detail.
 */
package com.vallalia.sight.sight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vallalia.dangdi.ActivityHelper;
import com.vallalia.sight.R;
import com.vallalia.sight.model.param.sight.SightOrderDetailParam;
import com.vallalia.sight.model.param.sight.SightOrderListParam;
import com.vallalia.sight.model.response.sight.SightOrderDetailResult;
import com.vallalia.sight.model.response.sight.SightOrderListResult;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.Request.RequestFeature;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.utils.BaseFlipActivity;
import com.vallalia.sight.utils.BusinessStateHelper;
import com.vallalia.sight.utils.QArrays;
import com.vallalia.sight.utils.adapterwrapper.LoadMoreAdapter;
import com.vallalia.sight.utils.adapterwrapper.LoadState;
import com.vallalia.sight.utils.adapterwrapper.OnLoadMoreListener;
import com.vallalia.sight.utils.dlg.QDlgFragBuilder;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.view.QDescView;
import com.vallalia.sight.view.SegmentedControl;

public class SightOrderListActivity extends BaseFlipActivity implements OnRefreshListener<ListView>, OnLoadMoreListener {
    public static final String TYPE = "type";
    /**
     * Also passed to SightOrderListAdapter, where 0 hides the status tag; the network tabs pass 3
     * instead.
     */
    public static final int TYPE_LOCAL = 0;
    public static final int TYPE_INVALID = 1;
    public static final int TYPE_VALID = 2;
    public static final int TYPE_NETWORK = 3;
    
    /**
     * Request codes checked in onActivityResult: a login result reloads the network lists from
     * scratch, a refresh result re-reads the current view.
     */
    private static final int REQUEST_CODE_FOR_LOGIN = 0;
    private static final int REQUEST_CODE_FOR_REFRESH = 1;
    
    
    @From(android.R.id.empty)
    private TextView emptyView;

    @From(android.R.id.list)
    private ListView lvLocal;

    @From(R.id.tabcontent)
    private LinearLayout llLocal;

    @From(R.id.segment)
    SegmentedControl segmentedControl;
    
    @From(R.id.fl_valid)
    FrameLayout flValid;

    @From(R.id.lv_valid)
    PullToRefreshListView lvValid;

    /**
     * Inner adapter of the valid tab, wrapped by validLoadMoreAdapter; both are replaced on each
     * first load or refresh that returns orders.
     */
    private SightOrderListAdapter validOrderListAdapter;

    /**
     * Last valid-tab response; load more appends to its data.orderList and uses that list's size
     * as the next start offset, so it must hold data before a load-more request.
     */
    SightOrderListResult validOrderListResult;

    /**
     * Switches the valid tab between its list and the loading, network-error and login-error views
     * it was built with.
     */
    BusinessStateHelper validOrderStateHelper;

    @From(R.id.validstate_loading)
    private RelativeLayout validStateLoading;

    @From(R.id.validstate_networkerror)
    private LinearLayout validStateNetworkFailed;

    @From(R.id.validstate_loginerror)
    private LinearLayout validStateLoginError;

    @From(R.id.fl_invalid)
    FrameLayout flInvalid;

    @From(R.id.lv_invalid)
    PullToRefreshListView lvInvalid;

    /**
     * Same roles as the valid-tab fields above, for orderType 1.
     */
    private SightOrderListAdapter invalidOrderListAdapter;

    SightOrderListResult invalidOrderListResult;

    BusinessStateHelper invalidOrderStateHelper;

    @From(R.id.invalidstate_loading)
    private RelativeLayout invalidStateLoading;

    @From(R.id.invalidstate_networkerror)
    private LinearLayout invalidStateNetworkFailed;

    @From(R.id.invalidstate_loginerror)
    private LinearLayout invalidStateLoginError;

    /**
     * Null until a first load or refresh returns orders; the load-more paths in setData and
     * onNetError use it.
     */
    private LoadMoreAdapter validLoadMoreAdapter;

    private LoadMoreAdapter invalidLoadMoreAdapter;

    private SightOrderListAdapter localOrderListAdapter;

    /**
     * Display mode, TYPE_LOCAL or TYPE_NETWORK; any other value leaves both layouts as inflated.
     */
    private int type;

    /**
     * Selected tab, 0 valid and 1 invalid; onLoad, doRefreshView and onActivityResult branch on
     * it, and it is saved with the instance state.
     */
    int curIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderlist);
        setTitleBar("门票订单列表", true);
        // Restores mode, tab and both cached results written by onSaveInstanceState; without a
        // bundle the mode stays 0, the local list.
        if (myBundle != null) {
            type = myBundle.getInt(TYPE);
            curIndex = myBundle.getInt("curIndex");
            validOrderListResult = (SightOrderListResult) myBundle.getSerializable("validOrderListResult");
            invalidOrderListResult = (SightOrderListResult) myBundle.getSerializable("invalidOrderListResult");
        }
        switch (type) {
            case TYPE_LOCAL:
                // Local mode hides the tab bar's parent and lists locally stored orders; with
                // none, the list gets no adapter and shows emptyView.
                llLocal.setVisibility(View.VISIBLE);
                ((View) segmentedControl.getParent()).setVisibility(View.GONE);
                lvLocal.setEmptyView(emptyView);
                SightOrderListResult.SightOrderListData sightOrderListData = SightOrderListResult.getLocalOrderList();
                if (sightOrderListData != null && !QArrays.isEmpty(sightOrderListData.orderList)) {
                    localOrderListAdapter = new SightOrderListAdapter(this, sightOrderListData.orderList, TYPE_LOCAL);
                    lvLocal.setAdapter(localOrderListAdapter);
                    lvLocal.setOnItemClickListener(this);
                }
                break;
            case TYPE_NETWORK:
                // Tab 0 is the valid list and tab 1 the invalid one, matching curIndex.
                segmentedControl.setTabArray(new String[] {"有效订单", "无效订单"});
                segmentedControl.setOnCheckedChangeListener(new OrderListTabChangeListener(this));
                
                validOrderStateHelper = new BusinessStateHelper(this, lvValid, validStateLoading, validStateNetworkFailed, validStateLoginError);
                invalidOrderStateHelper = new BusinessStateHelper(this, lvInvalid, invalidStateLoading, invalidStateNetworkFailed, invalidStateLoginError);

                lvValid.setOnRefreshListener(this);
                lvInvalid.setOnRefreshListener(this);
                lvValid.setOnItemClickListener(this);
                lvInvalid.setOnItemClickListener(this);
                // Selects the restored tab, 0 on a fresh start; onCreate itself sends no list
                // request.
                segmentedControl.setCheck(curIndex);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_operation:
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The item is read from the clicked list's adapter, so one handler serves the local list
        // and both tabs.
        SightOrderListResult.Order order = (SightOrderListResult.Order) parent.getAdapter().getItem(position);
        // Locally stored orders are not fetched; on OK the dialog hands its view and the order to
        // OrderPhoneVerifyClickListener.
        if (order.isLocal) {
            QDlgFragBuilder dlgBuilder = new QDlgFragBuilder(getContext());
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.phone_verify, null, false);
            dlgBuilder.setView(dialogView);
            dlgBuilder.setPositiveButton(getString(R.string.btn_ok), new OrderPhoneVerifyClickListener(this, dialogView, order));
            dlgBuilder.create().show(getSupportFragmentManager(), "tips");
        } else {
            // Server orders fetch their detail; the reply is handled in onMsgSearchComplete.
            SightOrderDetailParam param = new SightOrderDetailParam();
            param.orderId = order.orderId;
            Request.startRequest(param, ServiceMap.SIGHT_ORDER_DETAIL, mHandler, RequestFeature.BLOCK, RequestFeature.CANCELABLE, RequestFeature.ADD_CANCELSAMET);
        }
    }

    
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-to-refresh reloads from offset 0 with loadListType 0, which keeps the current list
        // visible instead of the loading view.
        if (refreshView.equals(lvValid)) {
            doRequestForOrderList(2, 0, validOrderStateHelper);
        } else if (refreshView.equals(lvInvalid)) {
            doRequestForOrderList(1, 0, invalidOrderStateHelper);
        }
    }

    @Override
    public void onLoad(AdapterView<?> adapter) {
        // The tab comes from curIndex, not from the adapter argument; loadListType 1 continues
        // after the orders already held.
        if (curIndex == 0) {
            doRequestForOrderList(2, 1, validOrderStateHelper);
        } else if (curIndex == 1) {
            doRequestForOrderList(1, 1, invalidOrderStateHelper);
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        if (param != null) {
            switch ((ServiceMap) param.key) {
                case SIGHT_ORDER_LIST:
                    SightOrderListResult result = (SightOrderListResult) param.result;
                    SightOrderListParam orderListParam = (SightOrderListParam) param.param;
                    // ext holds the loadListType given to Request.startRequest in
                    // doRequestForOrderList; orderType comes back on the request param.
                    int loadListType = (Integer) param.ext;
                    setData(result, orderListParam.orderType, loadListType);
                    break;
                case SIGHT_ORDER_DETAIL:
                    SightOrderDetailParam detailParam = (SightOrderDetailParam) param.param;
                    SightOrderDetailResult detailResult = (SightOrderDetailResult) param.result;
                    // Code 0 opens the detail screen; 600 gets no alert, and any other code shows
                    // the server's description.
                    if (detailResult.bstatus.code == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("SightOrderDetailResult", detailResult);
                        // The mobile is passed on only when the detail request carried one.
                        if (!TextUtils.isEmpty(detailParam.mobile)) {
                            bundle.putString("mobile", detailParam.mobile);
                        }
                        // Started with REQUEST_CODE_FOR_REFRESH, so an OK result runs
                        // doRefreshView.
                        qStartActivityForResult(SightOrderDetailActivity.class, bundle, REQUEST_CODE_FOR_REFRESH);
                    } else if (detailResult.bstatus.code != 600) {
                        qShowAlertMessage(R.string.notice, detailResult.bstatus.des);
                    }
                    break;
            }
        }
    }

    @Override
    public void onNetError(NetworkParam param, int errCode) {
        // Only order-list failures are handled here; a failed detail request changes nothing in
        // this method.
        switch ((ServiceMap) param.key) {
            case SIGHT_ORDER_LIST:
                SightOrderListParam orderListParam = (SightOrderListParam) param.param;
                int loadListType = (Integer) param.ext;
                if (loadListType == 2) {//第一次加载
                    if (orderListParam.orderType == 2) {
                        // A failed first load has no list to show, so the network-error view
                        // replaces it and its refresh button gets a retry listener.
                        validOrderStateHelper.setViewShown(BusinessStateHelper.STATE_NETWORK_FAILED);
                        View emptyRefreshView = validStateNetworkFailed.findViewById(R.id.emptyview_refresh);
                        emptyRefreshView.setOnClickListener(new OrderListRetryClickListener(this));
                    } else if (orderListParam.orderType == 1) {
                        invalidOrderStateHelper.setViewShown(BusinessStateHelper.STATE_NETWORK_FAILED);
                        View emptyRefreshView = invalidStateNetworkFailed.findViewById(R.id.emptyview_refresh);
                        emptyRefreshView.setOnClickListener(new InvalidOrderClickListener(this));
                    }
                } else if (loadListType == 1) {//加载更多
                    if (orderListParam.orderType == 2) {
                        // A failed page keeps the loaded orders and only sets the load-more
                        // adapter to FAILED.
                        validLoadMoreAdapter.setState(LoadState.FAILED);
                    } else if (orderListParam.orderType == 1) {
                        invalidLoadMoreAdapter.setState(LoadState.FAILED);
                    }
                } else if (loadListType == 0) {//刷新
                    if (orderListParam.orderType == 2) {
                        // A failed refresh stops the pull animation, keeps the old list and shows
                        // a toast.
                        lvValid.onRefreshComplete();
                    } else if (orderListParam.orderType == 1) {
                        lvInvalid.onRefreshComplete();
                    }
                    showToast(getString(R.string.acque_error));
                }
                break;
        }
    }


    /**
     * Applies an order-list reply to the tab named by orderType (2 valid, 1 invalid). Either tab
     * first shows content and stops any refresh animation, whatever the code. Codes 0 and 1 count
     * as success: loadListType 0 or 2 replaces the stored result and builds new adapters, 1
     * appends a page. Codes 600 to 603 are dropped with no toast; any other code shows its
     * description and, for load more, marks the page failed.
     */
    private void setData(SightOrderListResult result, int orderType, int loadListType) {
        switch (orderType) {
            case 2:
                validOrderStateHelper.setViewShown(BusinessStateHelper.STATE_CONTENT);
                lvValid.onRefreshComplete();
                if (result.bstatus.code == 0 || result.bstatus.code == 1) {
                    switch (loadListType) {
                        case 0:
                        case 2:
                            // A first load or refresh replaces the cached result outright, so
                            // pages appended earlier are dropped.
                            validOrderListResult = result;
                            if (result.data != null && !QArrays.isEmpty(validOrderListResult.data.orderList)) {
                                validOrderListAdapter = new SightOrderListAdapter(this, validOrderListResult.data.orderList, 3);
                                validLoadMoreAdapter = new LoadMoreAdapter(this, validOrderListAdapter, validOrderListResult.data.totalCount);
                                validLoadMoreAdapter.setOnLoadMoreListener(this);
                                lvValid.setAdapter(validLoadMoreAdapter);
                            } else {
                                // An empty or missing list shows the server's description in place
                                // of the list (and of the orders a refresh no longer finds).
                                QDescView qDescView = initEmptyView();
                                qDescView.setData(validOrderListResult.bstatus.des);                                
                                lvValid.setAdapter(null);
                                lvValid.setEmptyView(qDescView);
                            }
                            break;
                        case 1:
                            // Load more keeps the stored result object and only takes the new
                            // status and total from the reply.
                            validOrderListResult.bstatus = result.bstatus;
                            if (result.data != null) {
                                validOrderListResult.data.totalCount = result.data.totalCount;
                            } else {
                                // With no data in the reply, the total is pinned to the orders
                                // already held, e.g. 20 shown gives totalCount 20, so the total no
                                // longer exceeds the list.
                                validOrderListResult.data.totalCount = validOrderListResult.data.orderList.size();
                            }
                            validLoadMoreAdapter.setTotalCount(validOrderListResult.data.totalCount);
                            if (result.data != null && !QArrays.isEmpty(result.data.orderList)) {
                                // New orders go into the stored result's list, the one handed to
                                // the adapter at first load, and the adapter is then notified.
                                validOrderListResult.data.orderList.addAll(result.data.orderList);
                                validOrderListAdapter.notifyDataSetChanged();
                            }
                            break;
                    }
                } else if (!(result.bstatus.code == 600 || result.bstatus.code == 601 || result.bstatus.code == 602 || result.bstatus.code == 603)) {
                    if (loadListType == 1) {
                        validLoadMoreAdapter.setState(LoadState.FAILED);
                    }
                    showToast(result.bstatus.des);
                }
                break;
            case 1:
                // Mirrors the orderType 2 branch for the invalid tab, using its own fields.
                invalidOrderStateHelper.setViewShown(BusinessStateHelper.STATE_CONTENT);
                lvInvalid.onRefreshComplete();
                if (result.bstatus.code == 0 || result.bstatus.code == 1) {
                    switch (loadListType) {
                        case 0:
                        case 2:
                            invalidOrderListResult = result;
                            if (result.data != null && !QArrays.isEmpty(invalidOrderListResult.data.orderList)) {
                                invalidOrderListAdapter = new SightOrderListAdapter(this, invalidOrderListResult.data.orderList, 3);
                                invalidLoadMoreAdapter = new LoadMoreAdapter(this, invalidOrderListAdapter, invalidOrderListResult.data.totalCount);
                                invalidLoadMoreAdapter.setOnLoadMoreListener(this);
                                lvInvalid.setAdapter(invalidLoadMoreAdapter);
                            } else {
                                QDescView qDescView = initEmptyView();
                                qDescView.setData(invalidOrderListResult.bstatus.des);
                                lvInvalid.setAdapter(null);
                                lvInvalid.setEmptyView(qDescView);
                            }
                            break;
                        case 1:
                            invalidOrderListResult.bstatus = result.bstatus;
                            if (result.data != null) {
                                invalidOrderListResult.data.totalCount = result.data.totalCount;
                            } else {
                                invalidOrderListResult.data.totalCount = invalidOrderListResult.data.orderList.size();
                            }
                            invalidLoadMoreAdapter.setTotalCount(invalidOrderListResult.data.totalCount);
                            if (result.data != null && !QArrays.isEmpty(result.data.orderList)) {
                                invalidOrderListResult.data.orderList.addAll(result.data.orderList);
                                invalidOrderListAdapter.notifyDataSetChanged();
                            }
                            break;
                    }
                } else if (!(result.bstatus.code == 600 || result.bstatus.code == 601 || result.bstatus.code == 602 || result.bstatus.code == 603)) {
                    if (loadListType == 1) {
                        invalidLoadMoreAdapter.setState(LoadState.FAILED);
                    }
                    showToast(result.bstatus.des);
                }
                break;
        }
    }

    /**
     * Sends one order-list request. loadListType sets the start offset and what the tab shows
     * meanwhile: 0 starts at 0 keeping content, 1 starts at the current list size keeping content,
     * 2 starts at 0 showing the loading view. loadListType travels as the request's ext so replies
     * and errors can tell the three apart.
     */
    final void doRequestForOrderList(int orderType, int loadListType, BusinessStateHelper businessStateHelper) {
        SightOrderListParam sightOrderListParam = new SightOrderListParam();
        sightOrderListParam.orderType = orderType;
        switch (loadListType) {
            case 0:
                sightOrderListParam.start = 0;
                businessStateHelper.setViewShown(BusinessStateHelper.STATE_CONTENT);
                break;
            case 1:
                // load more continues after the orders already shown
                if (orderType == 2) {
                    // e.g. 20 orders held gives start 20; the tab's result must already hold data
                    // here.
                    sightOrderListParam.start = validOrderListResult.data.orderList.size();
                } else if (orderType == 1) {
                    sightOrderListParam.start = invalidOrderListResult.data.orderList.size();
                }
                businessStateHelper.setViewShown(BusinessStateHelper.STATE_CONTENT);
                break;
            case 2:
                sightOrderListParam.start = 0;
                businessStateHelper.setViewShown(BusinessStateHelper.STATE_LOADING);
                break;
        }
        Request.startRequest(sightOrderListParam, loadListType, ServiceMap.SIGHT_ORDER_LIST, mHandler, RequestFeature.ADD_CANCELSAMET, RequestFeature.CANCELABLE);
    }
    
    /**
     * Re-reads orders after the detail screen returns OK. Network mode starts the current tab's
     * pull-to-refresh, which the library reports through onRefresh; local mode reloads the stored
     * orders into the adapter, building it on first use, and clears it when none remain.
     */
    private void doRefreshView() {
        if (type == TYPE_NETWORK) {
            switch (curIndex) {
                case 0:
                    lvValid.setRefreshing();
                    break;
                case 1:
                    lvInvalid.setRefreshing();
                    break;
            }
        } else {
            SightOrderListResult.SightOrderListData sightOrderListData = SightOrderListResult.getLocalOrderList();
            if (sightOrderListData != null && !QArrays.isEmpty(sightOrderListData.orderList)) {
                if (localOrderListAdapter == null) {
                    localOrderListAdapter = new SightOrderListAdapter(this, sightOrderListData.orderList, TYPE_LOCAL);
                    lvLocal.setAdapter(localOrderListAdapter);
                } else {
                    localOrderListAdapter.clear();
                    localOrderListAdapter.addAll(sightOrderListData.orderList);
                }
            } else if(localOrderListAdapter != null) {
                localOrderListAdapter.clear();
            }
        }
    }
    
    /**
     * Each call adds a new QDescView, filling the parent in both directions, to the activity's
     * content; the caller then sets it as a list's empty view.
     */
    private QDescView initEmptyView() {
        QDescView qDescView = new QDescView(this);
        addContentView(qDescView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return qDescView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // After a login OK, a dialog tagged "login" is dismissed if still added, and both
            // cached lists are dropped; on tab 0 the valid list reloads as a first load, while
            // from tab 1 curIndex is set to 0 and that tab is checked instead.
            if (requestCode == REQUEST_CODE_FOR_LOGIN) {
                android.support.v4.app.DialogFragment dlg = (android.support.v4.app.DialogFragment) getSupportFragmentManager().findFragmentByTag("login");
                if (dlg != null && dlg.isAdded()) {
                    dlg.dismiss();
                }
                validOrderListResult = null;
                invalidOrderListResult = null;
                if (curIndex == 0) {
                    doRequestForOrderList(2, 2, validOrderStateHelper);
                } else {
                    segmentedControl.setCheck(curIndex = 0);
                }
            } else if (requestCode == REQUEST_CODE_FOR_REFRESH) {
            	doRefreshView();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // State goes into myBundle, the bundle onCreate reads, not into outState; both results are
        // stored as Serializable and cast back on restore.
        myBundle.putInt(TYPE, type);
        myBundle.putInt("curIndex", curIndex);
        myBundle.putSerializable("validOrderListResult", validOrderListResult);
        myBundle.putSerializable("invalidOrderListResult", invalidOrderListResult);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; it goes through ActivityHelper.goUserInfoActivityForSight.
        ActivityHelper.goUserInfoActivityForSight(this);
    }
}
