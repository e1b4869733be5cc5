/*
 * Shows a scenic spot on a map with its nearby restaurant, entertainment, parking and traffic
 * points, and plans bus, driving or walking routes between them. onCreate reads either a sight
 * detail result or a sight order result from the launch bundle and builds one overlay set per
 * nearby category, each with the sight itself as item 0. The category handles swap which set is
 * drawn, and tapping a marker opens a pop view. The pop view's click fills the route form, and the
 * route buttons turn the typed text into plan nodes for a map search. Its results come back
 * through the onGet*RouteResult callbacks, which draw a route overlay until back restores the
 * category markers.
 */
package com.vallalia.sight.sight;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MKRouteAddrResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;
import com.vallalia.sight.R;
import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.param.sight.SightDetailParam;
import com.vallalia.sight.model.param.sight.SightTicketPriceListParam;
import com.vallalia.sight.model.response.hotel.HotelDetailResult;
import com.vallalia.sight.model.response.sight.SightDetailResult;
import com.vallalia.sight.model.response.sight.SightOrderDetailResult;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.utils.IBaseActFrag;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.utils.map.BaseRouteActivity;
import com.vallalia.sight.utils.map.BusRoute;
import com.vallalia.sight.utils.map.MapUtils;
import com.vallalia.sight.utils.map.OnPopViewClickListener;
import com.vallalia.sight.utils.map.OnTapClickListener;
import com.vallalia.sight.utils.map.QMapManager;
import com.vallalia.sight.utils.map.RouteListFragment;
import com.vallalia.sight.utils.map.SightAroundInfoPopView;
import com.vallalia.sight.utils.map.SightAroundOverlayItem;
import com.vallalia.sight.utils.map.SightAroundOverlays;
import com.vallalia.sight.view.TitleBarItem;
import com.vallalia.sight.view.sight.SightAroundHandle;

import java.util.ArrayList;

/**
* class name：SightDetailMapActivity
* class describe：景点地图界面
*/
public class SightDetailMapActivity extends BaseRouteActivity implements TextWatcher, OnPopViewClickListener, OnTapClickListener,
	SightAroundHandle.OnHandleListener{

    /**
     * Route chooser panel; it is shown by a pop view click and hidden by the route buttons, the
     * empty area or back.
     */
    @From(R.id.llHotelRouteChrose)
    private LinearLayout llHotelRouteChrose;
    /**
     * Holds the route list fragment and is visible only while that fragment is on the back stack.
     */
    @From(R.id.fragmentContainer)
    private LinearLayout fragmentContainer;
    @From(R.id.etStart)
    private EditText etStart;
    @From(R.id.etTo)
    private EditText etTo;
    @From(R.id.btnExchange)
    private ImageView btnExchange;

    /**
     * The three route buttons start bus, driving and walking searches, and afterTextChanged
     * enables them only together.
     */
    @From(R.id.button1)
    private Button button1;
    @From(R.id.button2)
    private Button button2;
    @From(R.id.button3)
    private Button button3;
    @From(android.R.id.empty)
    private View emptyView;

    @From(R.id.routeBox)
    private View routeBox;

    //订票
    @From(R.id.btnBooking)
    private Button btnBooking;

    @From(R.id.btnMylocal)
    private ImageButton btnMylocal;//定位到我的位置
    @From(R.id.btnSight)
    private ImageButton btnSight;//定位景点

    @From(R.id.btnRest)
    private SightAroundHandle btnRest;
    @From(R.id.btnEnt)
    private SightAroundHandle btnEnt;
    @From(R.id.btnPark)
    private SightAroundHandle btnPark;
    @From(R.id.btnTraffic)
    private SightAroundHandle btnTraffic;


    /**
     * Taken from mapView in onCreate and used for every pan and zoom.
     */
    private MapController mapController;
    /**
     * Route search object, registered with this activity so the onGet*RouteResult callbacks
     * receive its answers.
     */
    protected MKSearch mkSearch;
    private SightDetailParam sightDetailParam;
    private SightDetailResult detailResult;
    private SightOrderDetailResult orderDetailResult;
    /**
     * The sight's address and name from whichever launch result was passed, and its point string
     * written as two comma-separated numbers, whose halves are swapped before any parsing.
     */
    private String address, name, point;

    /**
     * One overlay set per nearby category, each built by initPois with the sight inserted at index
     * 0.
     */
    private SightAroundOverlays restOverlays;
    private SightAroundOverlays entOverlays;
    private SightAroundOverlays parkOverlays;
    private SightAroundOverlays trafficOverlays;
    /**
     * Holds only the sight marker, because initPois gets a null list; it is shown when a handle
     * callback passes null.
     */
    private SightAroundOverlays onlySightOverlays;

    /**
     * The set now on the map; back restores it after a route is drawn, and getMKPlanNode reads the
     * sight point from its item 0.
     */
    private SightAroundOverlays curAroundOverlays;//当前坐标overlays

    /**
     * Title bar toggles: itemMap2List opens the route list and itemList2Map, shown while the list
     * is open, acts as back.
     */
    private TitleBarItem itemList2Map;
    private TitleBarItem itemMap2List;
    @From(R.id.tvRouteTip0)
    private TextView tvRouteTip;

    private SightAroundInfoPopView popView;

    /**
     * True while a route overlay replaces the category markers, and onBackPressed checks it to
     * decide whether back restores the markers.
     */
    private boolean showRouteLine = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    /**
     * The launch bundle must hold both a detail result and its param, or else an order result; any
     * other bundle, or a missing or empty point, finishes the activity before any view is wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears route nodes kept in the shared route base class, so no earlier search leaks into
        // this screen.
        startNode = null;
        endNode = null;
        setContentView(R.layout.sight_map);
        setTitleBar("\u666f\u70b9\u5468\u8fb9", true);
        tvRouteTip.setText("\u8f93\u5165\u5730\u70b9\u4ec5\u9650\u666f\u70b9\u6240\u5728\u57ce\u5e02");

        btnBooking.setOnClickListener(new DebouncedClickListener(this));
        // Each branch must set name and point before initPois runs, because initPois reads both to
        // build the sight marker.
        if (myBundle.containsKey("SightDetailResult") && myBundle.containsKey("SightDetailParam")) {
            detailResult = (SightDetailResult) myBundle.getSerializable("SightDetailResult");
            sightDetailParam = (SightDetailParam) myBundle.getSerializable("SightDetailParam");
            if (detailResult == null || detailResult.data == null || detailResult.data.point == null
                    || sightDetailParam == null || TextUtils.isEmpty(detailResult.data.point)) {
                finish();
                return;
            }
            address = detailResult.data.address;
            name = detailResult.data.name;

            point = detailResult.data.point;

            restOverlays = initPois(detailResult.data.restaurant, AroundType.AROUND_REST);
            entOverlays = initPois(detailResult.data.ent, AroundType.AROUND_ENT);
            parkOverlays = initPois(detailResult.data.park, AroundType.AROUND_PARK);
            trafficOverlays = initPois(detailResult.data.traffic, AroundType.AROUND_TRAFFIC);

            // Booking is offered only for detail results whose type is 1; the order path below
            // always hides it.
            if(detailResult.data.type==1){
                ((LinearLayout)btnBooking.getParent()).setVisibility(View.VISIBLE);
            } else{
                ((LinearLayout)btnBooking.getParent()).setVisibility(View.GONE);
            }
        } else if (myBundle.containsKey("SightOrderDetailResult")) {
            orderDetailResult = (SightOrderDetailResult) myBundle.getSerializable("SightOrderDetailResult");
            if (orderDetailResult == null || orderDetailResult.data == null || orderDetailResult.data.point == null
                    || TextUtils.isEmpty(orderDetailResult.data.point)) {
                finish();
                return;
            }
            address = orderDetailResult.data.address;
            name = orderDetailResult.data.ticketName;

            point = orderDetailResult.data.point;

            restOverlays = initPois(orderDetailResult.data.restaurant, AroundType.AROUND_REST);
            entOverlays = initPois(orderDetailResult.data.ent, AroundType.AROUND_ENT);
            parkOverlays = initPois(orderDetailResult.data.park, AroundType.AROUND_PARK);
            trafficOverlays = initPois(orderDetailResult.data.traffic, AroundType.AROUND_TRAFFIC);

            ((LinearLayout)btnBooking.getParent()).setVisibility(View.GONE);
        } else {
            finish();
            return;
        }


        itemList2Map = new TitleBarItem(this);
        itemList2Map.setTextImageItem(R.string.hoteldetail_map,
                R.drawable.title_btn_map_selector);
        itemList2Map.setOnClickListener(new DebouncedClickListener(this));
        itemMap2List = new TitleBarItem(this);
        itemMap2List.setTextImageItem(
                R.string.hoteldetail_list, R.drawable.title_btn_list_selector);
        itemMap2List.setOnClickListener(new DebouncedClickListener(this));
        btnMylocal.setOnClickListener(new DebouncedClickListener(this));
        btnSight.setOnClickListener(new DebouncedClickListener(this));
        btnExchange.setOnClickListener(new DebouncedClickListener(this));

        button1.setOnClickListener(new DebouncedClickListener(this));
        button2.setOnClickListener(new DebouncedClickListener(this));
        button3.setOnClickListener(new DebouncedClickListener(this));
        emptyView.setOnClickListener(new DebouncedClickListener(this));

        etStart.addTextChangedListener(this);
        etTo.addTextChangedListener(this);

        //创建搜索对象
        mkSearch = new MKSearch();
        //注册搜索监听，初始化搜索对象
        mkSearch.init(QMapManager.getInstence().getMapManager(), this);


        //我的定位overlay
        setMyLocationOverlay(new MyLocationOverlay(this, mapView));
        mapView.getOverlays().add(getMyLocationOverlay());
        mapView.setDrawOverlayWhenZooming(true);

        mapController = mapView.getController();


        btnRest.setOnHandleListener(this);
        btnEnt.setOnHandleListener(this);
        btnPark.setOnHandleListener(this);
        btnTraffic.setOnHandleListener(this);

        popView = new SightAroundInfoPopView(this, this);

        // Built last because initPois needs point and name; the delayed runnable then runs 300 ms
        // later on mHandler.
        onlySightOverlays = initPois(null, AroundType.AROUND_SIGHT);
        mHandler.postDelayed(new DelayedInitRunnable(this), 300);
    }

    //是否已取消
    boolean isCancel = false;

	@Override
	public void onMsgSearchComplete(final NetworkParam param) {
		ServiceMap type = (ServiceMap) param.key;
		// Every key falls to the default branch, so no network reply changes the screen here.
		switch (type) {
            default:
                break;
		}
	}

    /**
     * 根据地址和类型初始化周边overlays
     */
    private SightAroundOverlays initPois(
            ArrayList<HotelDetailResult.AroundInfo> addrs,
            AroundType aroundType) {
        // Converts each nearby entry with a non-empty gpoint into a marker, then puts the sight
        // first. Example: gpoint "10.5,20.25" is reordered to "20.25,10.5" before
        // MapUtils.formatGpoint parses it; entries that fail to parse are dropped. A null list
        // yields only the sight marker.
        ArrayList<SightAroundOverlayItem> items = new ArrayList<SightAroundOverlayItem>();//用于将地址信息转换为Item

        for (int i = 0; addrs != null && i < addrs.size(); i++) {
            HotelDetailResult.AroundInfo addr = addrs.get(i);
            if (addr == null || TextUtils.isEmpty(addr.gpoint)) {
                continue;
            }
            String tmp = addr.gpoint.split(",")[1] + ","
                    + addr.gpoint.split(",")[0];
            GeoPoint geoPoint = MapUtils.formatGpoint(tmp);
            if (geoPoint != null) {
                items.add(new SightAroundOverlayItem(addr, geoPoint, aroundType));
            }
        }

        // The sight marker reuses the nearby-entry type, taking its distance from whichever launch
        // result exists.
        HotelDetailResult.AroundInfo addr = new HotelDetailResult.AroundInfo();
        if(detailResult!=null){
            addr.distance = detailResult.data.distance;
        } else {
            addr.distance = orderDetailResult.data.distance;
        }
        addr.gpoint = point.split(",")[1] + "," + point.split(",")[0];
        addr.name = name;


        GeoPoint geoPoint = MapUtils.formatGpoint(addr.gpoint);
        if (geoPoint != null) {
            // Inserted at index 0, so a set of size 1 holds only the sight, which onHandleListener
            // and getMKPlanNode rely on.
            items.add(0, new SightAroundOverlayItem(addr, geoPoint, AroundType.AROUND_SIGHT));
        }
        // Bounds must be set on the drawable before the overlay can draw it at its real size.
        Drawable drawable = getResources().getDrawable(R.drawable.hotel_detail_red_point);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        return new SightAroundOverlays(drawable, items, this);
    }

    private void selectStartPoi(
            MKRouteAddrResult result, final RouteType routeType) {
        // Runs when a search reports ambiguous endpoints; both nodes are reset so a stale node
        // can't join a new search.
        startNode = null;
        endNode = null;
        final ArrayList<MKPoiInfo> startPoiList = result.mStartPoiList;//起点nodes
        final ArrayList<MKPoiInfo> endPoiList = result.mEndPoiList;//终点nodes
        // With no candidates on either side the route can't be planned, so a toast is shown
        // instead.
        if (startPoiList == null || endPoiList == null||startPoiList.size() == 0||endPoiList.size()==0) {
            showToast(getString(R.string.route_maybe_not_city_ercode));
            return;
        } else if (startPoiList.size() == 1) {//如果起点选择是精确点
            startNode = new MKPlanNode();
            startNode.name = startPoiList.get(0).name;
            startNode.pt = startPoiList.get(0).pt;
            selectEndPoi(endPoiList, routeType);//选终点
        } else {
            // The dialog lists at most 10 names: 15 candidates give 10 entries, 3 give 3.
            String[] items = new String[startPoiList.size() < 10 ? startPoiList
                    .size() : 10];
            for (int i = 0; i < items.length; i++) {
                items[i] = startPoiList.get(i).name;
            }
            new AlertDialog.Builder(this).setTitle("\u8bf7\u9009\u62e9\u8d77\u70b9")
                    .setItems(items, new RouteStartPoiChoiceListener(this, startPoiList, endPoiList, routeType))
                    .show();
        }
    }

    /**
     * Needs both nodes set; getMKPlanNode returns null for text shorter than two characters or an
     * unknown current location, and then no search starts.
     */
    final void toRoute(RouteType routeType) {
        if(startNode == null || endNode == null){
            return ;
        }
        // Reset before each search so the result callbacks handle this reply; while it is true
        // they ignore results.
        isCancel = false;
        onShowProgress(getString(R.string.map_route_loading), true, new ProgressCancelListener(this));
        // Detail result wins when both could exist; driving and walking pass this one city for
        // both ends.
        String city = detailResult != null ? detailResult.data.city : orderDetailResult.data.city;
        switch (routeType) {
            case ROUTE_TYPE_BUS:
                mkSearch.transitSearch( city, startNode, endNode);
                break;
            case ROUTE_TYPE_DRIVING:
                mkSearch.drivingSearch(city, startNode, city, endNode);
                break;
            case ROUTE_TYPE_WALK:
                mkSearch.walkingSearch(city, startNode, city, endNode);
                break;
            default:
                break;
        }
    }

    /**
     * Same pattern as the start choice: one candidate fixes endNode and searches at once, several
     * open a dialog of at most 10 names.
     */
    final void selectEndPoi(
            ArrayList<MKPoiInfo> endPoiList, final RouteType routeType) {
        if (endPoiList.size() == 1) {
            endNode = new MKPlanNode();
            endNode.name = endPoiList.get(0).name;
            endNode.pt = endPoiList.get(0).pt;
            toRoute(routeType);
        } else {
            String[] items = new String[endPoiList.size() < 10 ? endPoiList.size() : 10];
            for (int i = 0; i < items.length; i++) {
                items[i] = endPoiList.get(i).name;
            }
            new AlertDialog.Builder(this).setTitle("\u8bf7\u9009\u62e9\u7ec8\u70b9")
                    .setItems(items, new RouteEndPoiChoiceListener(this, endPoiList, routeType))
                    .show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both trimmed fields need at least three characters: "ab" and "abc" leave every route
        // button disabled, "abc" and "xyz" enable all three.
        String start = etStart.getText().toString().trim();
        String to = etTo.getText().toString().trim();
        if (!TextUtils.isEmpty(start) && start.length() >= 3 && !TextUtils.isEmpty(to) && to.length() >= 3) {
            button1.setEnabled(true);
            button2.setEnabled(true);
            button3.setEnabled(true);
        } else {
            button1.setEnabled(false);
            button2.setEnabled(false);
            button3.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        if(v==null) {
        	return;
        }
        // Views are matched by identity; this class's branches run first, then the base class
        // handles the click too.
        if (v.equals(itemList2Map)) {
            onBackPressed();
        } else if (v.equals(itemMap2List)) {	//显示列表
        	// The container is shown before the fragment is added; onBackPressed and
        	// onRouteItemClick hide it again when they pop the tag.
        	fragmentContainer.setVisibility(View.VISIBLE);

            RouteListFragment routeListFragment = new RouteListFragment();

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragmentContainer, routeListFragment,
                            "HotelDetailMapFragment")
                    .addToBackStack("HotelDetailMapFragment").commit();

            setTitleBar(getString(R.string.map_route_title), true, itemList2Map);
        } else if (v.equals(btnMylocal)) {
            MyLocationOverlay myLocationOverlay = getMyLocationOverlay();
            if (myLocationOverlay != null) {
                GeoPoint point = myLocationOverlay.getMyLocation();
                if (point != null) {
                    mapController.animateTo(point);
                }
            }
        } else if (v.equals(btnSight)) {
            // Same swap of point halves as initPois before parsing, so the camera moves to the
            // sight marker's position.
            String tmp = point.split(",")[1] + ","
                    + point.split(",")[0];
            GeoPoint point = MapUtils.formatGpoint(tmp);
            if (point != null) {
                mapController.animateTo(point);
            }
		} else if (v.equals(button1)) {//公交
            llHotelRouteChrose.setVisibility(View.GONE);
			// Nodes are rebuilt from the current text on every click, so edits or a swap between
			// searches take effect.
			startNode = getMKPlanNode(etStart.getText().toString().trim());
			endNode = getMKPlanNode(etTo.getText().toString().trim());
            toRoute(RouteType.ROUTE_TYPE_BUS);
        } else if (v.equals(button2)) {//驾车
            llHotelRouteChrose.setVisibility(View.GONE);
			startNode = getMKPlanNode(etStart.getText().toString().trim());
            endNode = getMKPlanNode(etTo.getText().toString().trim());
            toRoute(RouteType.ROUTE_TYPE_DRIVING);
        } else if (v.equals(button3)) {//步行
            llHotelRouteChrose.setVisibility(View.GONE);
			startNode = getMKPlanNode(etStart.getText().toString().trim());
			endNode = getMKPlanNode(etTo.getText().toString().trim());
            toRoute(RouteType.ROUTE_TYPE_WALK);
        } else if (v.equals(emptyView)) {
            llHotelRouteChrose.setVisibility(View.GONE);
        } else if (v.equals(btnExchange)) {
            // Swaps the two fields; each setText fires afterTextChanged, so the buttons are
            // re-evaluated.
            String tmp = etStart.getText().toString();
            etStart.setText(etTo.getText());
            etTo.setText(tmp);
        } else if (v.equals(btnBooking)) {
            SightTicketPriceListParam param = new SightTicketPriceListParam();
            // Only the detail path sets sightDetailParam, and booking is visible only on that
            // path.
            param.id = sightDetailParam.id;
            SightPriceListActivity.startActivity(this, param, detailResult);
        }
        super.onClick(v);
    }

    @Override
    public void onBackPressed() {
        // Back closes the top-most layer first: route list, then drawn route, then route chooser,
        // and only then the activity.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if(backStackCount>0){
            FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(backStackCount-1);
            if (entry != null && "HotelDetailMapFragment".equals(entry.getName())) {
                getSupportFragmentManager().popBackStack();
                fragmentContainer.setVisibility(View.GONE);
                setTitleBar(getString(R.string.map_route_title), true, itemMap2List);
            }
        } else if(showRouteLine){
            showRouteLine = false;
            // Clearing and re-adding puts the location overlay under the category markers, in the
            // same order onCreate and updatePoisOnMap use.
            mapView.getOverlays().clear();
            mapView.getOverlays().add(getMyLocationOverlay());
            mapView.getOverlays().add(curAroundOverlays);

            curAroundOverlays.setFocus(clickItem);
            mapController.zoomToSpan(curAroundOverlays.getLatSpanE6(), curAroundOverlays.getLonSpanE6());
            mapController.setCenter(MapUtils.getOverlaysCenterPoi(curAroundOverlays.getOverlayItems()));
            mapView.invalidate();
            setTitleBar("\u666f\u70b9\u5468\u8fb9", true);

            // Route state from the base class is dropped so the list can't show a route no longer
            // drawn.
            mkRoute = null;
            busRoutes = null;
            mkTransitRoutePlan = null;
        } else if(llHotelRouteChrose.getVisibility() == View.VISIBLE){
            llHotelRouteChrose.setVisibility(View.GONE);
        } else{
            super.onBackPressed();
        }

    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
        // Results that arrive after the search was cancelled are ignored, including closing the
        // progress dialog.
        if (!isCancel) {
            onCloseProgress(getString(R.string.map_route_loading));
            popView.setVisibility(View.GONE);
            if (res == null) {
                showToast(getString(R.string.route_maybe_not_city_ercode));
                return;
            } else if (error == 4) {
                // 起终点模糊，在此结果中,Result可能为空，需要单独获取模糊起终点
                selectStartPoi(res.getAddrResult(), RouteType.ROUTE_TYPE_BUS);
                return;
            } else if (error != 0) {
                showToast(getString(R.string.route_maybe_not_city_ercode));
                return;
            }

            // Only the first plan is drawn.
            mkTransitRoutePlan = res.getPlan(0);
            TransitOverlay transitOverlay = new TransitOverlay(this, mapView);
            busRoutes = new ArrayList<>();
            // Interleaves walking segments and transit lines by index. Example: 3 segments and 2
            // lines give segment0, line0, segment1, line1, segment2, and any segment shorter than
            // 10 is skipped.
            for (int i = 0; i < mkTransitRoutePlan.getNumRoute(); i++) {
                MKRoute route = mkTransitRoutePlan.getRoute(i);
                if (route.getDistance() >= 10) {
                    busRoutes.add(new BusRoute(0, route));
                }
                if (i < mkTransitRoutePlan.getNumLines()) {
                    busRoutes.add(new BusRoute(1, mkTransitRoutePlan.getLine(i)));
                }
            }
            // Tells the route list to render bus entries; showRouteOverlay sets the other type for
            // driving and walking.
            listViewRequestType = RouteResultType.TYPE_BUS;
            showRouteLine = true;

            setTitleBar(getString(R.string.map_route_title), true, itemMap2List);

            transitOverlay.setData(mkTransitRoutePlan);
            // Route view replaces the category markers; onBackPressed puts them back.
            mapView.getOverlays().clear();//将所有覆盖物都清空
            mapView.getOverlays().add(getMyLocationOverlay());//然后只加入标注自己位置的Overlay
            mapView.getOverlays().add(transitOverlay);
            mapView.invalidate();
            mapController.setCenter(transitOverlay.getCenter());
            mapController.zoomToSpan(transitOverlay.getLatSpanE6(), transitOverlay.getLonSpanE6());
        }

    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
        if (!isCancel) {
            onCloseProgress(getString(R.string.map_route_loading));
            if (result == null) {
                showToast(getString(R.string.route_maybe_not_city_ercode));
                return;
            } else if (error == 4) {
                // 起终点模糊，在此结果中,Result可能为空，需要单独获取模糊起终点
                selectStartPoi(result.getAddrResult(), RouteType.ROUTE_TYPE_WALK);
                return;
            } else if (error != 0 ) {
                showToast(getString(R.string.route_maybe_not_city_ercode));
                return;
            }
            // Walking and driving draw only the first route of the first plan.
            mkRoute = result.getPlan(0).getRoute(0);
            showRouteOverlay();
        }
    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
        if (!isCancel) {
            onCloseProgress(getString(R.string.map_route_loading));
            if (res == null) {
                showToast(getString(R.string.route_maybe_not_city_ercode));
                return;
            } else if (error == 4) {
                // 起终点模糊，在此结果中,Result可能为空，需要单独获取模糊起终点
                selectStartPoi(res.getAddrResult(), RouteType.ROUTE_TYPE_DRIVING);
                return;
            } else if (error != 0) {
                showToast(getString(R.string.route_maybe_not_city_ercode));
                return;
            }

            mkRoute = res.getPlan(0).getRoute(0);
            showRouteOverlay();
        }

    }

    private void showRouteOverlay(){
        // Shared by walking and driving; it sets the same flag and title as the transit path so
        // back and the list toggle behave alike.
        listViewRequestType = RouteResultType.TYPE_OTHER;
        showRouteLine = true;

        popView.setVisibility(View.GONE);
        RouteOverlay routeOverlay = new RouteOverlay( this ,mapView);

        setTitleBar(getString(R.string.map_route_title), true, itemMap2List);

        routeOverlay.setData(mkRoute);
        mapView.getOverlays().clear();//将所有覆盖物都清空
        mapView.getOverlays().add(getMyLocationOverlay());//然后只加入标注自己位置的Overlay
        mapView.getOverlays().add(routeOverlay);
        mapView.invalidate();
        mapController.setCenter(routeOverlay.getCenter());
        mapController.zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
    }


    /*****************Around设置****************/
    //类型处理
    @Override
    public void onHandleListener(SightAroundHandle sightAroundHandle) {
        // Overlays are cleared first because updatePoisOnMap only adds the location and chosen
        // overlays.
        mapView.getOverlays().clear();
        if(popView!=null && popView.getVisibility() == View.VISIBLE){
            popView.setVisibility(View.GONE);
        }

        btnEnt.setSelected(false);
        btnTraffic.setSelected(false);
        btnPark.setSelected(false);
        btnRest.setSelected(false);

        // A null handle shows the sight alone and taps its marker so the pop view opens on it.
        if(sightAroundHandle==null){
            curAroundOverlays = onlySightOverlays;
            updatePoisOnMap();
            onTapClick( 0, curAroundOverlays.getItem(0) );
        }else{

            switch (sightAroundHandle.getId()){
                case R.id.btnRest:
                    btnRest.setSelected(true);
                    curAroundOverlays = restOverlays;
                    break;
                case R.id.btnEnt:
                    btnEnt.setSelected(true);
                    curAroundOverlays = entOverlays;
                    break;
                case R.id.btnPark:
                    btnPark.setSelected(true);
                    curAroundOverlays = parkOverlays;
                    break;
                case R.id.btnTraffic:
                    btnTraffic.setSelected(true);
                    curAroundOverlays = trafficOverlays;
                    break;
            }

            // A set of size 1 holds only the sight, since initPois always puts it first, so the
            // toast reports that the category has no entries.
            if(curAroundOverlays != null && curAroundOverlays.size()>0){
                updatePoisOnMap();

                if(curAroundOverlays.size()==1){
                    showToast("\u6682\u65e0\u8be5\u7c7b\u5468\u8fb9\u4fe1\u606f\uff01");
                }
            }
        }
    }

    /**
     * Last marker whose pop view was clicked; checkAdds compares text with its name and back
     * refocuses it.
     */
    private SightAroundOverlayItem clickItem;

    @Override
    public void onPopViewClick(OverlayItem item) {
        // Opens the route form prefilled: clicking the sight itself routes from the current
        // location to it, and any other marker routes from the sight to that marker.
        clickItem = ((SightAroundOverlayItem) item);
        llHotelRouteChrose.setVisibility(View.VISIBLE);
        // Slides the route box down from one own height above into place over 300 ms.
        TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f
        );
        anim.setDuration(300);
        routeBox.startAnimation(anim);

        if (clickItem.aroundInfo.name.equals(address) || clickItem.aroundInfo.name.equals(name) ) {
            etStart.setText(R.string.my_current_location);
            etTo.setText(name);
        } else {
            etTo.setText(clickItem.aroundInfo.name);
            etStart.setText(name);
        }
    }

    /**
     * 更新地图覆盖物
     */
    private void updatePoisOnMap(){
        mapView.getOverlays();
        // Showing markers ends route mode, so the title goes back and back won't try to restore
        // again.
        if(showRouteLine){
            setTitleBar("\u666f\u70b9\u5468\u8fb9", true);
            showRouteLine = false;
        }

        mapView.getOverlays().add(getMyLocationOverlay());

        mapView.getOverlays().add(curAroundOverlays);

        // Several markers are fitted in view; one marker, the sight alone, gets a fixed zoom of 15
        // instead.
        if(curAroundOverlays.size()>1){
            mapController.zoomToSpan(curAroundOverlays.getLatSpanE6(), curAroundOverlays.getLonSpanE6());
        } else{
            mapController.setZoom(15);
        }
        GeoPoint centerPoi = MapUtils.getOverlaysCenterPoi(curAroundOverlays.getOverlayItems());
        if (centerPoi != null) {
            mapController.animateTo(centerPoi);
        }
        mapView.invalidate();
    }

    /**
     * 点击标注
     */
    @Override
    public void onTapClick(int index, OverlayItem item) {
		// The same pop view object is moved when already attached to the map, and added once
		// otherwise, so only one is ever on the map.
		SightAroundOverlayItem aroundItem = (SightAroundOverlayItem) item;
        popView.setData(aroundItem);
        if(popView.getParent()!=null && popView.getParent().equals(mapView)){
            mapView.updateViewLayout(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                    MapView.LayoutParams.WRAP_CONTENT, aroundItem.geoPoint,
                    81));
        } else{
            mapView.addView(popView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                    MapView.LayoutParams.WRAP_CONTENT, aroundItem.geoPoint,
                    81));
        }
    }

    @Override
    public void onTapClick(GeoPoint pt, MapView mapView) {
        // A tap on empty map hides the marker pop view.
        if(popView.getVisibility()!=View.GONE){
            popView.setVisibility(View.GONE);
        }
    }

	/**
	 * Bundle keys shared by the startActivity helpers and onCreate, which reads these same
	 * literals.
	 */
	private static final String SIGHT_PARAM = "SightDetailParam";
	private static final String SIGHT_RESULT = "SightDetailResult";
	private static final String SIGHT_ORDER_RESULT = "SightOrderDetailResult";

    /**
     * Launches the detail path, which onCreate requires to carry both the result and the param.
     */
    public static void startActivity(final IBaseActFrag activity, final SightDetailResult result,
                                     final SightDetailParam param) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(SIGHT_RESULT, result);
        bundle.putSerializable(SIGHT_PARAM, param);
        activity.qStartActivity(SightDetailMapActivity.class, bundle);
    }

    /**
     * Launches the order path; booking stays hidden there.
     */
    public static void startActivity(final IBaseActFrag activity, final SightOrderDetailResult result) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(SIGHT_ORDER_RESULT, result );
        activity.qStartActivity(SightDetailMapActivity.class, bundle);
    }

    /**
     * Called when a route list entry is picked: the list closes and the camera centers on that
     * entry's point.
     */
    @Override
    public void onRouteItemClick(GeoPoint geoPoint) {
        getSupportFragmentManager().popBackStack();
        fragmentContainer.setVisibility(View.GONE);
        setTitleBar(getString(R.string.map_route_title), true, itemMap2List);
        mapController.setCenter(geoPoint);
        mapController.animateTo(geoPoint);
    }

    /**
     * Maps field text to a route node. The current-location text uses the GPS fix, failing with a
     * toast if none. The sight's name or address uses the sight marker at index 0 of the current
     * set, and the clicked marker's name uses its point. Any other text gets only a name, so the
     * search resolves it by name.
     */
    private MKPlanNode getMKPlanNode(String addr){
        if(checkAdds(addr) != null){
            MKPlanNode node = new MKPlanNode();
            switch ( checkAdds(addr) ){
                case MYLOCATION:
                    GeoPoint geoPoint = getMyLocationOverlay().getMyLocation();
                    if(geoPoint==null){
                        showToast(getString(R.string.mylocal_fail));
                        return null;
                    }else{
                        node.name = getString(R.string.my_current_location);
                        node.pt = geoPoint;
                        return node;
                    }
                case HOTEL:
                    node.name = name;
                    node.pt = ( (SightAroundOverlayItem) curAroundOverlays.getOverlayItems().get(0) ).geoPoint;
                    return node;
                case AROUND:
                    node.name = clickItem.aroundInfo.name;
                    node.pt = clickItem.geoPoint;
                    return node;
                case OTHER:
                    node.name = addr;
                    return node;
                default:
                    return node;
            }
        }

        return null;
    }

    /**
     * Text under two characters gives null, which makes getMKPlanNode return null and toRoute skip
     * the search. The current-location text is checked before the sight's name, and that before
     * the clicked marker's name.
     */
    private AddrType checkAdds(String addr){
        if(addr==null || addr.length()<2){
            return null;
        } else{
            if(addr.equals(getString(R.string.my_current_location))){
                return  AddrType.MYLOCATION;
            } else{
                if(addr.equals(name) || addr.equals(address)){
                    return AddrType.HOTEL;
                }else if ( addr.equals( clickItem.aroundInfo.name )){
                    return AddrType.AROUND;
                } else{
                    return AddrType.OTHER;
                }
            }
        }
    }

}
