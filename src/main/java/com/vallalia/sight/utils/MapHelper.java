/*
 * Extends LocationHelper and serves as the map event listener registered with QMapManager. It
 * passes each search result on to the listener given to the constructor, but only when that
 * listener implements the matching callback interface. For certain error codes it also shows a
 * toast. The my-location overlay's location and compass updates are switched on in onResume and
 * off in onPause.
 */
package com.vallalia.sight.utils;

import android.os.Bundle;
import android.widget.Toast;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MyLocationOverlay;
import com.vallalia.dangdi.QunarApp;
import com.vallalia.dangdi.R;
import com.vallalia.sight.utils.map.QMapGeneralListener;
import com.vallalia.sight.utils.map.QMapManager;

/**
 * 对基本地图服务的封装
 */
public class MapHelper extends LocationHelper implements MKSearchListener, QMapGeneralListener {

    /**
     * The overlay is public and may be null; the lifecycle methods check for null before using it.
     */
    public MyLocationOverlay myLocationOverlay;

    public MapHelper(OnMyLocationChangedListener listener, Bundle savedInstanceState) {
        super(listener, savedInstanceState);
        // The helper registers itself as soon as it is built, so map events reach it before the
        // first onResume; onResume registers it again.
        QMapManager.getInstence().setListener(this);
    }

    @Override
    public void onGetAddrResult(MKAddrInfo addrInfo, int arg1) {
        // Each search callback uses this same pattern. A listener that only implements
        // OnMyLocationChangedListener gets no search results, and a null listener fails
        // instanceof, so the result is dropped with no exception.
        if (mListener instanceof MKSearchListener) {
            ((MKSearchListener) mListener).onGetAddrResult(addrInfo, arg1);
        }
    }

    @Override
    public void onGetBusDetailResult(MKBusLineResult busLineResult, int arg1) {
        if (mListener instanceof MKSearchListener) {
            ((MKSearchListener) mListener).onGetBusDetailResult(busLineResult, arg1);
        }
    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult routeResult, int arg1) {
        if (mListener instanceof MKSearchListener) {
            ((MKSearchListener) mListener).onGetDrivingRouteResult(routeResult, arg1);
        }
    }

    @Override
    public void onGetNetworkState(int iError) {
        // An iError of 2 shows a short network-error toast on the application context. The code is
        // still passed on to the listener afterwards.
        if (iError == 2) {
            Toast.makeText(QunarApp.getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
        }
        if (mListener instanceof QMapGeneralListener) {
            ((QMapGeneralListener) mListener).onGetNetworkState(iError);
        }
    }

    @Override
    public void onGetPermissionState(int iError) {
        // An iError of 300 shows a short key-error toast before the code is passed on.
        if (iError == 300) {
            Toast.makeText(QunarApp.getContext(), R.string.key_error, Toast.LENGTH_SHORT).show();
        }
        if (mListener instanceof QMapGeneralListener) {
            ((QMapGeneralListener) mListener).onGetPermissionState(iError);
        }
    }

    @Override
    public void onGetPoiDetailSearchResult(int arg0, int arg1) {
        if (mListener instanceof MKSearchListener) {
            ((MKSearchListener) mListener).onGetPoiDetailSearchResult(arg0, arg1);
        }
    }

    @Override
    public void onGetPoiResult(MKPoiResult poiResult, int arg1, int arg2) {
        if (mListener instanceof MKSearchListener) {
            ((MKSearchListener) mListener).onGetPoiResult(poiResult, arg1, arg2);
        }
    }

    @Override
    public void onGetRGCShareUrlResult(String arg0, int arg1) {
        if (mListener instanceof MKSearchListener) {
            ((MKSearchListener) mListener).onGetRGCShareUrlResult(arg0, arg1);
        }
    }

    @Override
    public void onGetSuggestionResult(MKSuggestionResult suggestionResult, int arg1) {
        if (mListener instanceof MKSearchListener) {
            ((MKSearchListener) mListener).onGetSuggestionResult(suggestionResult, arg1);
        }
    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult routeResult, int arg1) {
        if (mListener instanceof MKSearchListener) {
            ((MKSearchListener) mListener).onGetTransitRouteResult(routeResult, arg1);
        }
    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
        if (mListener instanceof MKSearchListener) {
            ((MKSearchListener) mListener).onGetWalkingRouteResult(arg0, arg1);
        }
    }

    @Override
    public void onPause() {
        // Location and compass updates are switched off before the base class pauses, and switched
        // on again in onResume.
        if (myLocationOverlay != null) {
            myLocationOverlay.disableMyLocation();
            myLocationOverlay.disableCompass();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Registering again here makes this helper QMapManager's listener each time it resumes.
        QMapManager.getInstence().setListener(this);
        if (myLocationOverlay != null) {
            myLocationOverlay.enableMyLocation();
            myLocationOverlay.enableCompass();
        }
        super.onResume();
    }

    @Override
    protected boolean stopAfterLocationChanged() {
        // Always false, for every location change.
        return false;
    }

}
