/*
 * Wraps one nearby place from a hotel's surroundings as a Baidu map overlay item, keeping the
 * place data and its category so each item can show a category-specific marker. The place's name
 * becomes the item title and its distance the snippet.
 */
package com.vallalia.sight.utils.map;

import com.vallalia.sight.R;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.OverlayItem;
import com.vallalia.dangdi.QunarApp;
import com.vallalia.sight.model.response.hotel.HotelDetailResult.AroundInfo;
import com.vallalia.sight.utils.map.BaseRouteActivity.AroundType;

public class SightAroundOverlayItem extends OverlayItem {
    
    public GeoPoint geoPoint;
    public AroundInfo aroundInfo;
    public AroundType type;

    private SightAroundOverlayItem( GeoPoint point, String title, String snippet ) {
        super( point, title, snippet );
    }

    public SightAroundOverlayItem( AroundInfo aroundInfo, GeoPoint geoPoint, AroundType type ) {
        // aroundInfo must be non-null, because its name and distance are read in the super call
        // before any field is assigned.
        super( geoPoint, aroundInfo.name, aroundInfo.distance );
        this.geoPoint = geoPoint;
        this.aroundInfo = aroundInfo;
        this.type = type;
    }

    /**
     * Returns a freshly loaded drawable for one of the five listed categories, or null when type
     * is null or matches none of them; SightAroundOverlays calls this once per item and hands the
     * result to setMarker.
     */
    public Drawable getMarker() {
        Drawable drawable = null;
        if( type != null ) {
            switch( type ) {
                case AROUND_PARK:
                    drawable = QunarApp.getContext().getResources().getDrawable( R.drawable.gfsight_map_hotel_park );
                    break;
                case AROUND_TRAFFIC:
                    drawable = QunarApp.getContext().getResources().getDrawable( R.drawable.gfsight_map_hotel_traffic );
                    break;
                case AROUND_ENT:
                    drawable = QunarApp.getContext().getResources().getDrawable( R.drawable.gfsight_map_hotel_ent );
                    break;
                case AROUND_REST:
                    drawable = QunarApp.getContext().getResources().getDrawable( R.drawable.gfsight_map_hotel_rest );
                    break;
                case AROUND_SIGHT:
                    drawable = QunarApp.getContext().getResources().getDrawable( R.drawable.gfsight_map_hotel_sight );
                    break;
                default:
                    break;
            }
            if( drawable != null ) {
                // Bounds span the image's own size from the top-left corner; SightAroundOverlays
                // later re-anchors them with boundCenterBottom so the marker's bottom centre sits
                // on the point.
                drawable.setBounds( 0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() );
            }
        }
        return drawable;
    }
}
