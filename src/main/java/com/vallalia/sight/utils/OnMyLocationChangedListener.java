package com.vallalia.sight.utils;

import android.location.Location;

import java.util.ArrayList;

/**
 * Callback that receives a Location together with a list of Integers.
 */
public interface OnMyLocationChangedListener {
    public void onMyLocationChanged(Location location, ArrayList<Integer> arg1);
}
