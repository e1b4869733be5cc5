/*
 * Turns the location activity into a map activity. genhelper swaps in a MapHelper, whose
 * myLocationOverlay is reached through a getter and a setter. Both setContentView variants
 * initialise the map with the manager from QMapManager, and the layout-id variant also looks up
 * the MapView. Every MKSearchListener and QMapGeneralListener callback here is empty, so
 * subclasses override the ones they need.
 */
package com.vallalia.sight.utils;

import com.vallalia.sight.R;
import android.view.View;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.vallalia.sight.utils.map.QMapGeneralListener;
import com.vallalia.sight.utils.map.QMapManager;

public abstract class BaseMapActivity extends BaseLocationActivity implements MKSearchListener,
        QMapGeneralListener {

    protected MapView mapView;

    @SuppressWarnings("unchecked")
    @Override
    protected <T extends LocationHelper> T genhelper() {
        return (T) new MapHelper(this, myBundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            // Only when the MapView was found, which happens in the layout-id setContentView.
            mapView.destroyDrawingCache();
        }
    }

    public MyLocationOverlay getMyLocationOverlay() {
        // The cast holds only while genhelper still returns a MapHelper.
        return ((MapHelper) mLocationHelper).myLocationOverlay;
    }

    /**
     * This and the following search callbacks do nothing by default.
     */
    @Override
    public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {
    }

    @Override
    public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
    }

    @Override
    public void onGetAddrResult(MKAddrInfo arg0, int arg1) {

    }

    @Override
    public void onGetPoiDetailSearchResult(int arg0, int arg1) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        super.initMapActivity(QMapManager.getInstence().getMapManager());
        // The View variant below never assigns mapView, so it stays null there unless a subclass
        // sets it.
        mapView = (MapView) findViewById(R.id.bmapView);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        super.initMapActivity(QMapManager.getInstence().getMapManager());
    }

    /**
     * Writes straight into the helper's field and relies on the same MapHelper cast as the getter.
     */
    public void setMyLocationOverlay(MyLocationOverlay myLocationOverlay) {
        ((MapHelper) mLocationHelper).myLocationOverlay = myLocationOverlay;
    }

    @Override
    public void onGetNetworkState(int arg0) {

    }

    @Override
    public void onGetPermissionState(int arg0) {

    }

    @Override
    public void onGetRGCShareUrlResult(String arg0, int arg1) {

    }

    @Override
    public void onGetSuggestionResult(MKSuggestionResult mkSuggestionResult, int i) {

    }
}
