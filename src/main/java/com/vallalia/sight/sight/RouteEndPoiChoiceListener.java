/*
 * Handles a pick in the end-point choice dialog. The chosen MKPoiInfo becomes the activity's new
 * end node, the dialog closes, and route planning starts with the route type given at
 * construction.
 */
package com.vallalia.sight.sight;

import android.content.DialogInterface;

import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiInfo;
import com.vallalia.sight.utils.map.BaseRouteActivity;

import java.util.ArrayList;

class RouteEndPoiChoiceListener implements DialogInterface.OnClickListener {
    final SightDetailMapActivity activity;
    final BaseRouteActivity.RouteType routeType;
    final ArrayList poiList;

    RouteEndPoiChoiceListener(SightDetailMapActivity activity, ArrayList list, BaseRouteActivity.RouteType routeType) {
        this.activity = activity;
        poiList = list;
        this.routeType = routeType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new node is built on each pick. The index which comes from the dialog and must match
        // the order of poiList, or get throws IndexOutOfBoundsException.
        activity.endNode = new MKPlanNode();
        activity.endNode.name = ((MKPoiInfo) poiList.get(which)).name;
        activity.endNode.pt = ((MKPoiInfo) poiList.get(which)).pt;
        dialog.dismiss();
        activity.toRoute(routeType);
    }
}
