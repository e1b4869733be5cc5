/*
 * Shows a paged list of sights that can be narrowed by sort, a sell-only toggle, distance and
 * server-supplied filters in a sliding side menu. Searches start from a SightListParam passed in
 * the bundle; when it has neither a name nor a point, a location fix is requested first and its
 * coordinates become the point. Requests with ext 2 replace the list, while ext 1 requests come
 * from the load-more footer and append a page. After each successful new search listParam is
 * copied into lastParam, and a failed search while rows are shown restores listParam from that
 * copy. Results and failures come back through onMsgSearchComplete and onNetError.
 */
package com.vallalia.sight.sight;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.sight.R;
import com.vallalia.sight.compat.BitmapHelper;
import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.param.sight.SightListParam;
import com.vallalia.sight.model.response.sight.SightListResult;
import com.vallalia.sight.model.response.sight.SightListResult.Filter;
import com.vallalia.sight.model.response.sight.SightListResult.Sort;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.utils.BusinessStateHelper;
import com.vallalia.sight.utils.IBaseActFrag;
import com.vallalia.sight.utils.QArrays;
import com.vallalia.sight.utils.adapterwrapper.LoadMoreAdapter;
import com.vallalia.sight.utils.adapterwrapper.LoadState;
import com.vallalia.sight.utils.adapterwrapper.OnLoadMoreListener;
import com.vallalia.sight.utils.cache.CacheHelper;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.utils.slidemenu.SlidingActivity;
import com.vallalia.sight.view.FilterListChoiceView;
import com.vallalia.sight.view.slidemenu.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the load-more listener, so reaching the list footer calls onLoad.
 */
public class SightListActivity extends SlidingActivity implements OnLoadMoreListener {

    @From(android.R.id.list)
    private ListView listView;
    @From(android.R.id.empty)
    private TextView emptyView;
    @From(R.id.llFilterContainer)
    private LinearLayout llFilterContainer;
    @From(R.id.flContentContainer)
    private FrameLayout flContentContainer;
    @From(R.id.rlLoadingContainer)
    private RelativeLayout rlLoadingContainer;
    @From(R.id.llNetworkFailed)
    private LinearLayout llNetworkFailed;
    @From(R.id.llLoadingHasList)
    private LinearLayout llLoadingHasList;
    @From(R.id.llLocationFailed)
    LinearLayout llLocationFailed;
    @From(R.id.tvKeyword)
    private TextView tvKeyword;

    /**
     * Query currently in use; tab clicks and filter results change it before the request is sent.
     */
    SightListParam listParam;
    /**
     * Copy of the query behind the rows on screen, refreshed after each successful new search;
     * onNetError restores listParam from it when a search fails while rows are still shown.
     */
    private SightListParam lastParam;
    /**
     * Last response; filter and sort options come from it, and later new searches replace only its
     * list and total count.
     */
    SightListResult listResult;

    private static final int REQUEST_CODE_FOR_LOCATION = 1;
    private static final int REQUEST_CODE_FOR_KEYWORD = 2;
    private static final int REQUEST_CODE_FOR_LIST_FILTER = 3;

    private SightListAdapter mAdapter;
    private LoadMoreAdapter mLoadMoreAdapter;
    BusinessStateHelper stateHelper;

    private View tbSort;
    private View tbSell;
    private View tbDistance;
    private View tbFilter;
    SlidingMenu menu;
    LinearLayout llFilter;
    private Button btnFilterSure;
    /**
     * Set when the filter menu's confirm button is pressed and cleared when the next new search
     * succeeds or fails.
     */
    boolean isFiltering;

    /**
     * Message posted to mHandler DELAY_MILLIS (30,000 ms, i.e. 30 s) after a location request
     * starts.
     */
    private static final int MESSAGE_CHECK_LOC = 2451;
    private final static int DELAY_MILLIS = 30000;

    /**
     * Passes the query under the same "SightListParam" key that onCreate reads back.
     */
    public static void startActivity(IBaseActFrag baseFrag, SightListParam param) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable("SightListParam", param);
        baseFrag.qStartActivity(SightListActivity.class, bundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both values are written to myBundle, the same bundle onCreate reads, so a saved result
        // lets onCreate render it without a new search.
        myBundle.putSerializable("SightListParam", listParam);
        myBundle.putSerializable("SightListResult", listResult);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Opens the filter screen on the tab given by position (0 for sort, 2 for distance), passing
     * the current query and result; nothing happens until a result has loaded, because the screen
     * needs its options.
     */
    private void startFilter(int position) {
        if (listResult != null) {
            final Bundle bundle = new Bundle();
            bundle.putInt("chickTab", position);
            bundle.putSerializable("SightListResult", listResult);
            bundle.putSerializable("SightListParam", listParam);
            qStartActivityForResult(SightListFilterActivity.class, bundle,
                    REQUEST_CODE_FOR_LIST_FILTER);
        }
    }

    @Override
    protected Handler.Callback genCallback() {
        return new SightListLocationHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without a query there is nothing to search, so the activity finishes at once.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sight_list_activity);
        setBehindContentView(R.layout.sight_list_filter_menu);

        setTitleBar("景点列表", true);

        listParam = (SightListParam) myBundle.getSerializable("SightListParam");
        listResult = (SightListResult) myBundle.getSerializable("SightListResult");

        if (listParam == null) {
            this.finish();
        } else {
            // The starting query is the first value to restore if the first search fails while
            // rows are shown.
            lastParam = listParam.clone();

            if (!TextUtils.isEmpty(listParam.name)) {
                tvKeyword.setText(listParam.name);
            }

            mImageFetcher = CacheHelper.createImageFetcher(this, (int)BitmapHelper.dip2px(this, 103), R.drawable.common_place_holder_long);
            stateHelper = new BusinessStateHelper(this, flContentContainer, rlLoadingContainer, llNetworkFailed, null, llLoadingHasList, null, llLocationFailed);

            // Location updates are started only on demand, by doRequestForLocation.
            mLocationHelper.setResumeAndPause(false, false);

            menu = getSlidingMenu();
            menu.setShadowWidthRes(R.dimen.shadow_width);
            menu.setShadowDrawable(R.drawable.shadow);
            menu.setShadowWidth((int)BitmapHelper.dip2px(this, 5));
            menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
            menu.setMode(1);
            // Swiping the menu open uses touch mode 2 until a response with filter groups switches
            // it to 0.
            menu.setTouchModeAbove(2);
            menu.setBehindScrollScale(0.0f);
            menu.setFadeEnabled(true);
            menu.setFadeDegree(0.5f);

            llFilter = (LinearLayout) menu.findViewById(R.id.llFilter);
            btnFilterSure = (Button) menu.findViewById(R.id.btnFilterSure);

            tbSort = genWhileTabIcon("默认排序", R.drawable.sight_format_defaultsort_bottom);
            tbSell = genWhileTabIcon("全部景点", R.drawable.sight_button_allticket_background);
            // The distance tab shows the requested distance or "不限" when none is set, and is
            // hidden below when there is no point to measure from.
            tbDistance = genWhileTabIcon(TextUtils.isEmpty(listParam.distance) ? "不限" : listParam.distance,
                    R.drawable.sight_format_distance_bottom);
            tbFilter = genWhileTabIcon("筛选", R.drawable.sight_button_vocation_background);

            llFilterContainer.addView(tbSort, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            llFilterContainer.addView(tbSell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            llFilterContainer.addView(tbDistance, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            llFilterContainer.addView(tbFilter, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

            if (TextUtils.isEmpty(listParam.point)) {
                tbDistance.setVisibility(View.GONE);
            }

            tvKeyword.setOnClickListener(new DebouncedClickListener(this));
            tbSort.setOnClickListener(new DebouncedClickListener(this));
            tbSell.setOnClickListener(new DebouncedClickListener(this));
            tbDistance.setOnClickListener(new DebouncedClickListener(this));
            tbFilter.setOnClickListener(new DebouncedClickListener(this));
            btnFilterSure.setOnClickListener(new DebouncedClickListener(this));

            listView.setEmptyView(emptyView);

            // A result restored from myBundle is shown as-is; otherwise a search, or a location
            // request, starts.
            if (listResult == null) {
                doSearch();
            } else {
                setSearchResult();
            }

            listView.setOnScrollListener(new SightListScrollListener(this));
            menu.setOnClosedListener(new SightListFilterMenuClosedListener(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_LOCATION) {
                doRequestForLocation();
            } else if (requestCode == REQUEST_CODE_FOR_KEYWORD) {
                // A new keyword query from the suggestion screen replaces the whole query.
                // listResult is cleared so that onMsgSearchComplete takes the new response whole,
                // filters and sort included, rather than merging only its list into the old
                // result.
                listParam = (SightListParam) data.getSerializableExtra("SightListParam");

                tvKeyword.setText(listParam.name);
                listResult = null;

                if (mAdapter != null) {
                    mAdapter.clear();
                }
                if (mLoadMoreAdapter != null) {
                    mLoadMoreAdapter.setTotalCount(0);
                }

                doSearch();
            } else if (requestCode == REQUEST_CODE_FOR_LIST_FILTER) {
                // The current query becomes the restore point before the filter screen's query
                // replaces it.
                lastParam = listParam.clone();

                // "isFilter" asks for the side menu to be opened instead of a search being run.
                if (data.getBooleanExtra("isFilter", false)) {
                    menu.toggle();
                } else {
                    listParam = (SightListParam) data.getSerializableExtra("SightListParam");

                    setBottomTab(listParam);

                    // With rows on screen, the lighter loading overlay keeps them visible;
                    // otherwise the full loading view is shown. The same choice is made in
                    // onClick.
                    if (mAdapter != null && mAdapter.isEmpty() == false) {
                        stateHelper.setViewShown(BusinessStateHelper.STATE_LOADING_HAS_LIST);
                    } else {
                        stateHelper.setViewShown(BusinessStateHelper.STATE_LOADING);
                    }

                    // Ext 2 marks a new search, and the two features let a newer request of the
                    // same kind cancel an older one.
                    Request.startRequest(listParam, 2, ServiceMap.SIGHT_LIST,
                            mHandler, Request.RequestFeature.ADD_CANCELSAMET, Request.RequestFeature.CANCELABLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tbSort) {
            startFilter(0);
        } else if (v == tbSell) {
            // Toggling the sell filter restarts paging from the first row. isSell flips between 0
            // and 1, and any nonzero value becomes 0.
            listParam.start = 0;
            listParam.isSell = listParam.isSell == 0 ? 1 : 0;
            setTabIcon(tbSell, listParam.isSell == 0 ? "全部景点" : "景点可售卖",
                    listParam.isSell == 0 ? R.drawable.sight_button_allticket_background : R.drawable.sight_button_onlyticket_background);

            if (mAdapter != null && mAdapter.isEmpty() == false) {
                stateHelper.setViewShown(BusinessStateHelper.STATE_LOADING_HAS_LIST);
            } else {
                stateHelper.setViewShown(BusinessStateHelper.STATE_LOADING);
            }
            Request.startRequest(listParam, 2, ServiceMap.SIGHT_LIST,
                    mHandler, Request.RequestFeature.ADD_CANCELSAMET, Request.RequestFeature.CANCELABLE);
        } else if (v == tbDistance) {
            startFilter(2);
        } else if (v == tbFilter) {
            // The side menu only opens when the last response supplied at least one filter group.
            if (listResult != null && listResult.data != null && QArrays.isEmpty(listResult.data.filter) == false) {
                menu.toggle();
            }
        } else if (v == tvKeyword) {
            Bundle bundle = new Bundle();
            // The current index city's name is passed to the suggestion screen under "keyword".
            bundle.putString("keyword", MsgCenter.it.getCityData().getIndexCity().getName());
            qStartActivityForResult(SightSuggestionActivity.class, bundle, REQUEST_CODE_FOR_KEYWORD);
        } else if (v == btnFilterSure) {
            // Closes the side menu and shows a loading state; this branch starts no request
            // itself.
            toggle();
            isFiltering = true;

            if (mAdapter != null && !mAdapter.isEmpty()) {
                stateHelper.setViewShown(BusinessStateHelper.STATE_LOADING_HAS_LIST);
            } else {
                stateHelper.setViewShown(BusinessStateHelper.STATE_LOADING);
            }
        }
    }

    @Override
    public void onNetError(NetworkParam errorParam, int url) {
        super.onNetError(errorParam, url);

        // ext 2: new search, ext 1: load more
        switch ((Integer) errorParam.ext) {
            case 2:
                isFiltering = false;

                if (mAdapter != null && mAdapter.isEmpty() == false) {
                    // Rows from the previous query are still shown, so the query is rolled back to
                    // match them and the tabs and menu choices reset to it below.
                    if (lastParam != null) {
                        listParam = lastParam.clone();
                    }

                    stateHelper.setViewShown(BusinessStateHelper.STATE_NETWORK_FAILED_HAS_LIST);
                } else {
                    stateHelper.setViewShown(BusinessStateHelper.STATE_NETWORK_FAILED);
                    // With nothing to show, the retry button is bound to the failed request's
                    // parameters.
                    llNetworkFailed.findViewById(R.id.btnNetworkFailed).setOnClickListener(
                            new SightListRetryClickListener(this, errorParam));
                }

                setFilters(listParam);
                break;
            case 1:
                // Only the footer is marked failed, leaving the loaded rows in place.
                mLoadMoreAdapter.setState(LoadState.FAILED);
                break;
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);

        switch ((ServiceMap) param.key) {
            case SIGHT_LIST:
                SightListResult result = (SightListResult) param.result;

                // ext 2: new search, ext 1: load more
                switch ((Integer) param.ext) {
                    case 2:
                        // This query produced the shown rows, so it becomes the new restore point.
                        lastParam = listParam.clone();
                        isFiltering = false;

                        stateHelper.setViewShown(BusinessStateHelper.STATE_CONTENT);

                        if (result.bstatus.code == 0) {
                            // An existing result keeps its filter and sort options and takes only
                            // the new rows and total. A null listResult, as after a keyword
                            // change, takes the whole response.
                            if (listResult != null && listResult.data != null) {
                                if (result.data != null) {
                                    listResult.data.list = result.data.list;
                                    listResult.data.totalCount = result.data.totalCount;
                                }
                            } else {
                                listResult = result;
                            }

                            setSearchResult();
                        } else {
                            // On a nonzero business code the list is emptied and the server's
                            // description appears in the empty view.
                            if (mAdapter != null) {
                                mAdapter.clear();
                            }
                            if (mLoadMoreAdapter != null) {
                                mLoadMoreAdapter.setTotalCount(0);
                            }
                            emptyView.setText(result.bstatus.des);
                        }

                        // Menu swiping and the filter tab stay enabled only when filter groups
                        // exist.
                        if (listResult != null && listResult.data != null
                                && QArrays.isEmpty(listResult.data.filter) == false) {
                            menu.setTouchModeAbove(0);
                            tbFilter.setEnabled(true);
                        } else {
                            menu.setTouchModeAbove(2);
                            tbFilter.setEnabled(false);
                        }
                        break;
                    case 1:
                        // Appends the next page into the list held by listResult and raises the
                        // footer's total. For example, 20 rows plus a page of 20 give 40, and the
                        // next onLoad starts at 40.
                        if (result.bstatus.code == 0 && result.data != null) {
                            listResult.data.totalCount = result.data.totalCount;
                            listResult.data.list.addAll(result.data.list);

                            mLoadMoreAdapter.setTotalCount(listResult.data.totalCount);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mLoadMoreAdapter.setState(LoadState.FAILED);
                        }
                        break;
                }

                break;
        }
    }

    /**
     * Brings the tabs and the side menu's choices in line with the given query.
     */
    private void setFilters(SightListParam listParam) {
        setBottomTab(listParam);
        setFilterListChoice();
    }

    /**
     * Marks in each filter group the values the current query selects. Each group's view is found
     * by the filter-name tag set in initFilterView, reset to index 0, then given the indices of
     * server values equal to any selected value. For example, server values [A, B, C] with
     * selected [C, A] give choices [0, 2].
     */
    final void setFilterListChoice() {
        if (listResult == null || listResult.data == null || QArrays.isEmpty(listResult.data.filter)) {
            return;
        }

        for (Filter filter : listResult.data.filter) {
            if (QArrays.isEmpty(filter.values)) {
                continue;
            }

            final FilterListChoiceView choiceView = (FilterListChoiceView) menu.findViewWithTag(filter.name);
            choiceView.setDatas(filter.values, new Integer[] { 0 });

            if (choiceView != null && !QArrays.isEmpty(listParam.filter)) {
                for (Filter filter2 : listParam.filter) {
                    if (filter.name.equals(filter2.name)) {
                        if (QArrays.isEmpty(filter2.values) || QArrays.isEmpty(filter.values))
                            break;

                        List<Integer> choices = new ArrayList<>();

                        for (int i = 0; i < filter.values.length; i++) {
                            for (int j = 0; j < filter2.values.length; j++) {
                                if (filter.values[i].equals(filter2.values[j])) {
                                    choices.add(i);
                                }
                            }
                        }

                        choiceView.setDatas(filter.values, choices.toArray(new Integer[choices.size()]));

                        break;
                    }
                }
            }
        }
    }

    /**
     * Looks up the display name of the sort whose value equals listParam.sort, falling back to
     * "默认排序" when no options exist or none match.
     */
    private String getSortText() {
        if (listResult == null || listResult.data == null || QArrays.isEmpty(listResult.data.sort)) {
            return "默认排序";
        }

        for (Sort sort : listResult.data.sort) {
            if (sort.value.equals(listParam.sort)) {
                return sort.name;
            }
        }

        return "默认排序";
    }

    /**
     * Needs listResult and its data to be non-null. A non-empty list gets a fresh adapter pair
     * over listResult.data.list with the total count; an empty list clears the old rows and shows
     * the server description.
     */
    private void setSearchResult() {
        if (QArrays.isEmpty(listResult.data.list)) {
            if (mAdapter != null) {
                mAdapter.clear();
            }
            if (mLoadMoreAdapter != null) {
                mLoadMoreAdapter.setTotalCount(0);
            }
            emptyView.setText(listResult.bstatus.des);
        } else {
            mAdapter = new SightListAdapter(this, mImageFetcher, listResult.data.list);
            mLoadMoreAdapter = new LoadMoreAdapter(this, mAdapter, listResult.data.totalCount);
            listView.setAdapter(mLoadMoreAdapter);
            listView.setOnItemClickListener(new SightListItemClickListener(this));
            mLoadMoreAdapter.setOnLoadMoreListener(this);
        }

        initFilterView();
        setFilters(listParam);
    }

    /**
     * 设置过滤选项，由服务端返回，不固定
     */
    private void initFilterView() {
        if (listResult == null || listResult.data == null || QArrays.isEmpty(listResult.data.filter)) {
            return;
        }

        // The menu is rebuilt from scratch because the server may return different groups each
        // time.
        llFilter.removeAllViews();

        FilterListChoiceView choiceView;
        View itemView;

        for (Filter filter : listResult.data.filter) {
            if (QArrays.isEmpty(filter.values)) {
                continue;
            }

            itemView = getLayoutInflater().inflate(R.layout.sight_list_filter_multichoice_item, null, false);
            ((TextView) itemView.findViewById(R.id.tvFilterListChoiceTitle)).setText(filter.display);

            choiceView = (FilterListChoiceView) itemView.findViewById(R.id.flcvFilterlistchoiceContainer);
            // The tag lets setFilterListChoice find this group's view by filter name.
            choiceView.setTag(filter.name);
            llFilter.addView(itemView);
            choiceView.setDatas(filter.values, new Integer[] { 0 });
        }

        // Enables swiping the menu open now that it has content.
        menu.setTouchModeAbove(0);
    }

    private void setBottomTab(SightListParam listParam) {
        if (listParam != null) {
            // Distance only applies when the query has a point, so its tab is shown only then.
            if (!TextUtils.isEmpty(listParam.point)) {
                tbDistance.setVisibility(View.VISIBLE);
            } else {
                tbDistance.setVisibility(View.GONE);
            }

            setTabIcon(tbSort, getSortText(), R.drawable.sight_format_defaultsort_bottom);
            setTabIcon(tbSell, listParam.isSell == 0 ? "全部景点" : "景点可售卖",
                    listParam.isSell == 0 ? R.drawable.sight_button_allticket_background :
                            R.drawable.sight_button_onlyticket_background);
            setTabIcon(tbDistance, TextUtils.isEmpty(listParam.distance) ? "不限" : listParam.distance,
                    R.drawable.sight_format_distance_bottom);
        }
    }

    @Override
    public void onMyLocationChanged(Location location, ArrayList<Integer> errorList) {
        // Point is written as "latitude,longitude", e.g. "39.9,116.4", before the new search.
        listParam.point = location.getLatitude() + "," + location.getLongitude();
        Request.startRequest(listParam, 2, ServiceMap.SIGHT_LIST, mHandler,
                Request.RequestFeature.ADD_CANCELSAMET, Request.RequestFeature.CANCELABLE);
        // Only one fix is needed per search, so updates stop once this fix is received.
        stopRequestLocation();
    }

    @Override
    public void onLoad(AdapterView<?> adapterView) {
        // The number of rows already loaded serves as the offset of the next page; ext 1 makes the
        // response append.
        listParam.start = listResult.data.list.size();
        Request.startRequest(listParam, 1, ServiceMap.SIGHT_LIST, mHandler,
                Request.RequestFeature.ADD_CANCELSAMET, Request.RequestFeature.CANCELABLE);
    }

    final void doRequestForLocation() {
        stateHelper.setViewShown(BusinessStateHelper.STATE_LOADING);
        // Posts the check message 30 s ahead, then starts location updates; the result arrives in
        // onMyLocationChanged.
        mHandler.sendEmptyMessageDelayed(MESSAGE_CHECK_LOC, DELAY_MILLIS);
        startRequestLocation();
    }

    private void doSearch() {
        // Neither a keyword nor a point gives nothing to search by, so a location fix is requested
        // first.
        if (TextUtils.isEmpty(listParam.name) && TextUtils.isEmpty(listParam.point)) {
            doRequestForLocation();
        } else {
            stateHelper.setViewShown(BusinessStateHelper.STATE_LOADING);
            tvKeyword.setText(listParam.name);
            Request.startRequest(listParam, 2, ServiceMap.SIGHT_LIST, mHandler,
                    Request.RequestFeature.ADD_CANCELSAMET, Request.RequestFeature.CANCELABLE);
        }
    }
}
