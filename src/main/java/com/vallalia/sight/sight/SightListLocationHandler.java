/*
 * Handler callback for the sight list that reacts to message 2451 using the app's current
 * location. With no location, it stops the location request, switches the state view to the
 * location-failed screen and wires its retry button to LocationRequestClickListener. With a
 * location, it writes "lat,lng" into the list query's point, starts the sight list request and
 * then stops the location request.
 */
package com.vallalia.sight.sight;

import com.vallalia.sight.R;
import android.os.Handler;
import android.os.Message;

import com.vallalia.dangdi.QunarApp;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.utils.BusinessStateHelper;

class SightListLocationHandler implements Handler.Callback
{
    final SightListActivity activity;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2451:
                // With no location, stop waiting, show the location-failed view and let the retry
                // button ask again.
                if (QunarApp.getContext().location == null) {
                    activity.stopRequestLocation();
                    activity.stateHelper.setViewShown(BusinessStateHelper.STATE_LOCATION_FAILED);
                    activity.llLocationFailed.findViewById(R.id.retry_button).setOnClickListener(
                            new LocationRequestClickListener(this));
                    break;
                }
                // For example, latitude 39.9 and longitude 116.4 give the point "39.9,116.4".
                activity.listParam.point = QunarApp.getContext().location.getLatitude()
                        + "," + QunarApp.getContext().location.getLongitude();

                // The list reply is delivered to the activity's mHandler, not to this callback.
                Request.startRequest(activity.listParam, Integer.valueOf(2),
                        ServiceMap.SIGHT_LIST, activity.mHandler,
                        Request.RequestFeature.ADD_CANCELSAMET,
                        Request.RequestFeature.CANCELABLE);

                activity.stopRequestLocation();
                break;
            default:
                break;
        }
        // False is returned for every message, handled or not.
        return false;
    }

    SightListLocationHandler(SightListActivity activity) {
        super();
        this.activity = activity;
    }
}
