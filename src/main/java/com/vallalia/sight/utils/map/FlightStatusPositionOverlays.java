/*
 * Draws a flight between two cities on the map. It draws a blue line between the cities and places
 * the plane bitmap a set fraction along that line, rotated to the line's direction. Each city gets
 * a colored marker and a title. The constructor picks top or bottom markers by latitude, and draw
 * recomputes all screen positions each frame. The plane's box from the last draw is what the
 * GeoPoint tap handler hit-tests, so plane taps and other map taps reach the listener separately.
 */
package com.vallalia.sight.utils.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.vallalia.dangdi.QunarApp;
import com.vallalia.sight.R;
import com.vallalia.sight.compat.BitmapHelper;
import com.vallalia.sight.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class FlightStatusPositionOverlays extends ItemizedOverlay<OverlayItem> {

	private final List<FlightStatusCityOverlayItem> overlayItems;
	private final OnTapClickListener listener;
	private  final Paint mPaint ;
	private final Resources resurces=QunarApp.getContext().getResources();
	/**
	 * Plane box from the last draw. It starts empty, so it matches no touch until the plane has
	 * been drawn once.
	 */
	private Rect flightRect = null;
	private Bitmap mapFlight = null;
	/**
	 * Fraction of the way from the first city to the second: 0 puts the plane on the first city, 1
	 * on the second.
	 */
	private double flightLocal = 0d;

	public FlightStatusPositionOverlays(Drawable marker,
			ArrayList<FlightStatusCityOverlayItem> overlays,
			OnTapClickListener listener, double flightPositionLocal) {
		super(marker);
		this.overlayItems = overlays;
		// The list needs at least two items. The more northern city (larger latitude) gets the top
		// marker, drawn above its point; the other gets the bottom marker, drawn below.
		FlightStatusCityOverlayItem overlayItem = overlayItems.get(0);
		FlightStatusCityOverlayItem overlayItem2 = overlayItems.get(1);
		if (overlayItem.getPoint().getLatitudeE6() > overlayItem2.getPoint().getLatitudeE6()) {
			overlayItem.resId=R.drawable.map_flight_city_top;
			overlayItem2.resId=R.drawable.map_flight_city_bottom;
		}else {
			overlayItem.resId=R.drawable.map_flight_city_bottom;
			overlayItem2.resId=R.drawable.map_flight_city_top;
		}
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(3);
		mPaint.setTextAlign(Align.CENTER);
		mPaint.setTextSize(BitmapHelper.dip2px(QunarApp.getContext(),
				13f));
		
		flightRect = new Rect();
		this.listener = listener;
        this.flightLocal = flightPositionLocal;
		// Called only after the list is stored, because createItem and size read it.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return overlayItems.get(i);
	}

	@Override
	public void draw(android.graphics.Canvas canvas, MapView mapView,
			boolean shadow) {
		super.draw(canvas, mapView, shadow);
		final Projection pj = mapView.getProjection();  
		// The array has two slots, so the list must hold exactly two items.
		Point [] points = new Point[2];
		for (int i=overlayItems.size()-1;i>=0;i--) {
			points[i] = pj.toPixels(getItem(i).getPoint(), null);
		}
		
		double angle = 0;
		angle = getAngle(points[0], points[1]);
		Point drawThePoint=new Point();
		//画图
		if (points[0].y<points[1].y) {
			drawThePoint.y=(int) (points[0].y+(points[1].y-points[0].y)*flightLocal);
		}else {
			drawThePoint.y=(int) (points[1].y+(points[0].y-points[1].y)*(1-flightLocal));
		}
		if (points[0].x<points[1].x) {
			drawThePoint.x=(int) (points[0].x+(points[1].x-points[0].x)*flightLocal);
		}else {
			drawThePoint.x=(int) (points[1].x+(points[0].x-points[1].x)*(1-flightLocal));
		}
		mapFlight = BitmapFactory.decodeResource(resurces, R.drawable.map_flight);
		mPaint.setColor(Color.BLUE);
		canvas.drawLine(points[0].x, points[0].y, points[1].x, points[1].y, mPaint);
		// The box has the unrotated bitmap's size and is centered on the interpolated point.
		flightRect.set(drawThePoint.x - mapFlight.getWidth() / 2, drawThePoint.y
				- mapFlight.getHeight() / 2, drawThePoint.x - mapFlight.getWidth() / 2
				+ mapFlight.getWidth(), drawThePoint.y + mapFlight.getHeight() / 2);
		// The angle is in radians; multiplying by 57.3 gives roughly degrees, and 90 is then
		// subtracted. A line heading down-right at π/4 gives 45 - 90 = -45.
		Bitmap temp = ImageUtils.rotate(mapFlight, (int)(57.3*angle)-90);
		canvas.drawBitmap(temp, flightRect.left,  flightRect.top, null);
		for (int i=overlayItems.size()-1;i>=0;i--) {
			FlightStatusCityOverlayItem overlay=overlayItems.get(i);
			// The snippet holds a color int as text. The city item's default "-1" parses to opaque
			// white.
			mPaint.setColor(Integer.parseInt(overlay.getSnippet()));
			Bitmap mapMark = BitmapFactory.decodeResource(QunarApp.getContext().getResources(),overlay.resId);
			// Top markers sit with their bottom edge on the point and the title at mid-height.
			// Bottom markers hang below the point with the title baseline at 0.75 of their height.
			if (overlay.resId == R.drawable.map_flight_city_top) {
				canvas.drawBitmap(mapMark, points[i].x - mapMark.getWidth() / 2, points[i].y
						- mapMark.getHeight(), mPaint);
				canvas.drawText(overlay.getTitle(), points[i].x, points[i].y-mapMark.getHeight()/2, mPaint);
			}else if (overlay.resId == R.drawable.map_flight_city_bottom) {
				canvas.drawBitmap(mapMark, points[i].x - mapMark.getWidth() / 2, points[i].y, mPaint);
				canvas.drawText(overlay.getTitle(), points[i].x, points[i].y+ 0.75f*mapMark.getHeight(), mPaint);
			}
        }
	}
	 /**
	  * Returns the screen-space direction from pinTo to pinFrom in radians. Because y grows
	  * downward, angles turn clockwise on screen. atan is shifted by π or 2π per quadrant. For
	  * example, dx=10, dy=10 gives π/4, and dx=-10, dy=10 gives -π/4+π = 3π/4. Coincident points
	  * give 0.
	  */
	 double getAngle(Point pinTo,Point pinFrom) {  
	        double angle = 0;  
	        double dx_AB = pinFrom.x - pinTo.x;  
	        double dy_AB = pinFrom.y - pinTo.y;  
	        if (dx_AB == 0.0 && dy_AB == 0.0) {  
	            angle = 0;  
	        }  
	        else if (dx_AB == 0 && dy_AB > 0) {  
	            angle = Math.PI/2;  
	        }  
	        else if (dx_AB == 0 && dy_AB < 0) {  
	            angle = Math.PI*3/2;  
	        }  
	        else {  
	            angle = Math.atan(dy_AB/dx_AB);  
	            if(angle<=0&&dx_AB<0){
	            	angle += Math.PI;  
	            }else if (angle<=0&&dx_AB>0) {
	            	angle += Math.PI*2;  
	            }else if(angle>0&&dy_AB<0){
	            	angle += Math.PI;  
	            }
	        }  
	        return angle;  
	    } 
	
	@Override
	protected boolean onTap(int i) {
		setFocus(overlayItems.get(i));
		if (listener != null) {
			listener.onTapClick(i);
		}
		return true;
	}

	@Override
	public boolean onTap(GeoPoint geoPoint, MapView mapView) {
		boolean result = false;
		final Projection pj = mapView.getProjection();
		Point touchPoint = pj.toPixels(geoPoint, null);
		// A touch inside the plane box fires onFlightClick and returns true. Any other touch is
		// forwarded to the listener, and false is returned.
		if (flightRect != null && flightRect.contains(touchPoint.x, touchPoint.y)) {
			result = true;
			if (listener != null) {
				listener.onFlightClick();
			}
		} else{
			if (listener != null) {
				listener.onTapClick(geoPoint, mapView);
			}
		}
			
		return result;
	}

	/**
	 * Programmatic selection that focuses the item and notifies the listener exactly as a tap
	 * would.
	 */
	public void setFocus(int pos) {
		FlightStatusCityOverlayItem item=overlayItems.get(pos);
		setFocus(item);
		if (listener != null) {
			listener.onTapClick(pos);
		}
	}
	
	@Override
	public int size() {
		return overlayItems.size();
	}
	public static interface OnTapClickListener {
		/** 点击某个Item */
		void onTapClick(int index);
		void onTapClick(GeoPoint geoPoint, MapView mapView);
		/** 航班位置 */
		void onFlightClick();

	}
	
	public static class FlightStatusCityOverlayItem extends OverlayItem {
		public int resId;
		/**
		 * Snippet "-1" is the default text color, read back through Integer.parseInt in draw.
		 */
		public FlightStatusCityOverlayItem(GeoPoint point, String title) {
			super(point, title, String.valueOf(-1));
		}
	}

}
