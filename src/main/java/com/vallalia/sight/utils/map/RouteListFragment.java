/*
 * Lists the steps of a route that the host activity has already computed; the host must be a
 * BaseRouteActivity. Once the activity exists, the fragment fills in the start and end names and
 * the total distance, then picks one of two adapters: bus mode lists the transit segments in
 * busRoutes, and every other mode lists the steps of mkRoute. Tapping a row asks the activity to
 * focus on where that segment or step begins. onActivityCreated uses the @From fields, so they
 * must be set by then.
 */
package com.vallalia.sight.utils.map;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.MKLine;
import com.baidu.mapapi.MKRoute;
import com.vallalia.dangdi.R;
import com.vallalia.sight.utils.BaseFragment;
import com.vallalia.sight.utils.inject.From;

import java.util.List;

public class RouteListFragment<T extends BaseRouteActivity>
		extends BaseFragment
		implements AdapterView.OnItemClickListener {//声明了一个点击项目的回调方法public void onItemClick(AdapterView<?> parent, View view, int position, long id)

	public final static String TAG = "HotelDetailMapFragment";

	private T activity;

	@From(android.R.id.list)
	private ListView listView;

	@From(R.id.tvDistance)
	private TextView tvDistance;

	@From(R.id.tvStart)
	private TextView tvStart;

	@From(R.id.tvTo)
	private TextView tvTo;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast erases to BaseRouteActivity, so any other host throws ClassCastException here.
		// startNode, endNode and the route data for the current mode must already be set.
		activity = (T) getActivity();//动态类型转换。返回值对应活动（也是用户打交道的最基本组件）
		tvStart.setText(activity.startNode.name);
		tvTo.setText(activity.endNode.name);
		int distance = 0;
		// equals is called on the constant, so a null request type falls to the else branch, which
		// needs mkRoute.
		if (BaseRouteActivity.RouteResultType.TYPE_BUS.equals(activity.listViewRequestType)) {
			distance = activity.mkTransitRoutePlan.getDistance();
			listView.setAdapter(new QMapRouteBusResultListAdapter(activity,
					activity.busRoutes));
		} else {
			distance = activity.mkRoute.getDistance();
			listView.setAdapter(new QMapRouteResultListAdapter(activity,
					activity.mkRoute));
		}
		// (distance + 50) / 100 rounds to whole hundreds of metres in integer math, then / 10.0
		// gives kilometres: 1234 gives 12 and then 1.2公里, 1250 gives 1.3公里. Exactly 1000 shows
		// "1000米".
		if (distance > 1000) {
			// 四舍五入到0.1公里
			tvDistance.setText((distance + 50) / 100 / 10.0
					+ "公里");
		} else {
			tvDistance.setText(distance + "米");
		}
		listView.setOnItemClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return (inflater.inflate(R.layout.qmap_route_list, container, false));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions match busRoutes or mkRoute steps directly, because each adapter shows
		// those lists in order.
		if (BaseRouteActivity.RouteResultType.TYPE_BUS.equals(activity.listViewRequestType)) {
			BusRoute item = activity.busRoutes.get(position);
			// 0为步行路段，否则为公交线路
			if (item.getType() == 0) {
				MKRoute line = (MKRoute) item.getRouteOrLine();
				activity.onRouteItemClick(line.getStart());
			} else {
				MKLine line = (MKLine) item.getRouteOrLine();
				activity.onRouteItemClick(line.getGetOnStop().pt);
			}
		} else {
			activity.onRouteItemClick(activity.mkRoute.getStep(position)
					.getPoint());
		}
	}

	/**
	 * One row per step of the walking or driving route; getItem returns the position, not the
	 * step.
	 */
	public class QMapRouteResultListAdapter extends BaseAdapter {

		private final MKRoute mkRoute;
		private final Context _context;

		public QMapRouteResultListAdapter(Context context, MKRoute mkRoute) {
			_context = context;
			this.mkRoute = mkRoute;
		}

		@Override
		public int getCount() {
			return mkRoute.getNumSteps();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(_context).inflate(
						R.layout.qmap_route_bus_item_fragment, null);
			}
			TextView tvEndStop = (TextView) convertView
					.findViewById(android.R.id.text1);
			TextView tvStartStop = (TextView) convertView
					.findViewById(android.R.id.text2);
			TextView tvIndex = (TextView) convertView
					.findViewById(android.R.id.title);
			String contentStr = mkRoute.getStep(position).getContent();
			// Content such as "A-B" puts A in text1 and B in text2, and anything after a second
			// dash is dropped; empty content leaves both text views unchanged.
			if (!TextUtils.isEmpty(contentStr)) {
				if (contentStr.contains("-")) {
					tvEndStop.setText(contentStr.split("-")[0]);
					tvStartStop.setText(contentStr.split("-")[1]);
					tvStartStop.setVisibility(View.VISIBLE);
				} else {
					tvEndStop.setText(contentStr);
					tvStartStop.setVisibility(View.GONE);
				}
			}
			// Rows are numbered from 1, with no trailing period.
			tvIndex.setText(String.valueOf(position + 1));
			return convertView;
		}

	}

	/**
	 * One row per bus-plan segment: type 1 is a transit line and type 0 a walk; any other type
	 * only gets its row number.
	 */
	public class QMapRouteBusResultListAdapter extends BaseAdapter {

		private final List<BusRoute> busRoutes;

		private final Context _context;

		public QMapRouteBusResultListAdapter(Context context, List<BusRoute> busRoutes) {
			_context = context;
			this.busRoutes = busRoutes;
		}

		@Override
		public int getCount() {
			return busRoutes.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(_context).inflate(
						R.layout.qmap_route_bus_item_fragment, null);
			}
			TextView tvEndStop = (TextView) convertView
					.findViewById(android.R.id.text1);
			TextView tvStartStop = (TextView) convertView
					.findViewById(android.R.id.text2);
			TextView tvIndex = (TextView) convertView
					.findViewById(android.R.id.title);
			BusRoute item = busRoutes.get(position);
			// 1为公交线路，0为步行路段
			if (item.getType() == 1) {
				MKLine line = (MKLine) item.getRouteOrLine();
				tvEndStop.setText("在" + line.getGetOnStop().name + "站乘坐"
						+ line.getTitle() + ",在" + line.getGetOffStop().name
						+ "站下车");
				tvStartStop.setText(line.getNumViaStops() + "站");
			} else if (item.getType() == 0) {
				MKRoute line = (MKRoute) item.getRouteOrLine();
				StringBuffer stopStr = new StringBuffer();
				stopStr.append("步行至");
				// A walk looks ahead to the next segment: if that is transit, it says to walk to
				// that segment's boarding stop, e.g. [walk, bus] gives "步行至X站" on row 0; otherwise
				// it says to walk to "终点".
				if (position < busRoutes.size() - 1
						&& busRoutes.get(position + 1).getType() == 1) {
					stopStr.append(((MKLine) busRoutes
							.get(position + 1).getRouteOrLine()).getGetOnStop().name
							+ "站");
				} else {
					stopStr.append("终点");
				}
				tvEndStop.setText(stopStr.toString());
				tvStartStop.setText(line.getDistance() + "米");
			}

			// Numbered from 1 and followed by a period, e.g. "3.".
			tvIndex.setText(position + 1 + ".");
			return convertView;
		}

	}
}
