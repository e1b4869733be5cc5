/*
 * Handles a pick in the start-point choice dialog. The selected MKPoiInfo becomes the activity's
 * start node, then the dialog closes. The activity is then asked to let the user choose an end
 * point from endPoiList, passing the route type along. The end list is carried through unchanged
 * for that second step.
 */
package com.vallalia.sight.sight;

import android.content.DialogInterface;

import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiInfo;
import com.vallalia.sight.utils.map.BaseRouteActivity;

import java.util.ArrayList;

class RouteStartPoiChoiceListener implements DialogInterface.OnClickListener {
    final SightDetailMapActivity activity;
    final BaseRouteActivity.RouteType routeType;
    final ArrayList startPoiList;
    final ArrayList endPoiList;

    RouteStartPoiChoiceListener(SightDetailMapActivity activity, ArrayList startPoiList, ArrayList endPoiList, BaseRouteActivity.RouteType routeType) {
        this.activity = activity;
        this.startPoiList = startPoiList;
        this.endPoiList = endPoiList;
        this.routeType = routeType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog index must line up with the order of startPoiList. The start node is filled
        // in before selectEndPoi runs, so it is already set when the end choice follows.
        activity.startNode = new MKPlanNode();
        activity.startNode.name = ((MKPoiInfo) startPoiList.get(which)).name;
        activity.startNode.pt = ((MKPoiInfo) startPoiList.get(which)).pt;
        dialog.dismiss();
        activity.selectEndPoi(endPoiList, routeType);
    }
}
