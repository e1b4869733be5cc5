/*
 * Shows the user's current address in a tappable row and opens the sight list from it. A location
 * fix from the base fragment triggers a LOCATION request in onMyLocationChanged. The reply or
 * error moves state between fetching, failed and succeeded, and updateLoc redraws the row from
 * state. startRequestLocation also queues a check message on mHandler 30 seconds later for the
 * callback from genCallback. A tap acts on state: it opens the list with coordinates, retries or
 * asks to enable location, or opens the list without a point.
 */
package com.vallalia.sight.sight;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallalia.sight.R;
import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.param.LocationParam;
import com.vallalia.sight.model.param.sight.SightListParam;
import com.vallalia.sight.model.response.LocationResult;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.utils.BaseLocationFragment;
import com.vallalia.sight.utils.HandlerCallbacks;
import com.vallalia.sight.utils.LocationHelper;
import com.vallalia.sight.utils.dlg.QDlgFragBuilder;
import com.vallalia.sight.utils.inject.From;

import java.util.ArrayList;

public class SightNearBySearchFragment extends BaseLocationFragment {
	/**
	 * Display states held in state; STATE_PARSE_ADDRESS draws the same spinner as
	 * STATE_FETCHING_LOC.
	 */
	public static final int STATE_FETCHING_LOC = 0x01;
	public static final int STATE_FETCH_FAILED = 0x02;
	public static final int STATE_PARSE_ADDRESS = 0x03;
	public static final int STATE_ADDRESS_SUCCEEDED = 0x04;

	private static final String KEY_STATE = "state";

	private static final String KEY_LOCATION_RESULT = "locationResult";

	/**
	 * 30 * 1000 ms, so MESSAGE_CHECK_LOC is delivered 30 seconds after a fetch starts.
	 */
	private static final int DELAY_MILLIS = 30 * 1000;

	private static final int MESSAGE_CHECK_LOC = 2451;

	protected static final int REQUEST_GPS = 503;

	@From(R.id.search_container)
	private LinearLayout mSearchContainer;

	@From(R.id.loc)
	private TextView mCurrentLoc;

	@From(R.id.icon_arrow)
	private ImageView mIconArrow;

	@From(R.id.icon_fetching_location)
	private ProgressBar mProgressBar;

	public int state = STATE_FETCHING_LOC;

	private LocationResult mLocationResult;

	public Location getCurLocation() {
		return mHelper.location;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_search_near_by, container, false);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mSearchContainer.setOnClickListener(new DebouncedClickListener(this));
		// State comes from myBundle, while the address result comes from savedInstanceState under
		// KEY_LOCATION_RESULT.
		state = myBundle.getInt(KEY_STATE, STATE_FETCHING_LOC);
		if (savedInstanceState != null) {
			mLocationResult = (LocationResult) savedInstanceState.getSerializable(KEY_LOCATION_RESULT);
		}
		// A new fix is requested only when there is neither a saved address nor a known location;
		// otherwise the row is redrawn from the restored state, and the succeeded state needs
		// mLocationResult.
		if (mLocationResult == null && mHelper.location == null) {
			startRequestLocation();
		} else {
			updateLoc();
		}
	}

	@Override
	protected Handler.Callback genCallback() {
		return new NearByLocationCallback(this);
	}

	@Override
	protected void startRequestLocation() {
		// Any running request is stopped first, then the spinner is shown before the base class
		// starts listening.
		stopRequestLocation();
		state = STATE_FETCHING_LOC;
		mHandler.sendEmptyMessageDelayed(MESSAGE_CHECK_LOC, DELAY_MILLIS);
		updateLoc();
		super.startRequestLocation();

	}

	@Override
	protected void stopRequestLocation() {
		super.stopRequestLocation();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_STATE, state);
		outState.putSerializable(KEY_LOCATION_RESULT, mLocationResult);
	}

	/** 刷新地点 */
	final void updateLoc() {
		switch (state) {
		case STATE_FETCHING_LOC:
		case STATE_PARSE_ADDRESS:
			mCurrentLoc.setText(null);
			mIconArrow.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
			break;
		case STATE_FETCH_FAILED:
			mProgressBar.setVisibility(View.GONE);
			mIconArrow.setVisibility(View.VISIBLE);
			if (!LocationHelper.isLocationEnabled(getContext())) {
				mCurrentLoc.setText("获取当前位置失败，请重试");
			} else {
				mCurrentLoc.setText("获取当前位置失败，请重试");
			}
			break;
		case STATE_ADDRESS_SUCCEEDED:
			// Reached after a reply with code 0 stored mLocationResult, so its data is read
			// without a null check.
			mCurrentLoc.setText(mLocationResult.data.address);
			mIconArrow.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onMyLocationChanged(final Location location, final ArrayList<Integer> results) {
		final LocationParam param = new LocationParam();
		param.latitude = String.valueOf(location.getLatitude());
		param.longitude = String.valueOf(location.getLongitude());
		// The fix is sent as latitude and longitude strings; the address arrives in
		// onMsgSearchComplete, or a failure in onNetError.
		Request.startRequest(param, ServiceMap.LOCATION, mHandler);
	}

	@Override
	public void onNetStart(final NetworkParam param) {

	}

	@Override
	public void onNetEnd(final NetworkParam param) {

	}

	@Override
	public void onNetError(final NetworkParam param, final int errCode) {
		// Only LOCATION requests are handled; a null key is ignored.
		if (param.key != null) {
			switch ((ServiceMap) param.key) {
			case LOCATION:
				state = STATE_FETCH_FAILED;
				stopRequestLocation();
				updateLoc();
				break;
			}
		}
	}

	@Override
	public void onNetCancel() {
	}

	@Override
	public void onMsgSearchComplete(final NetworkParam param) {
		switch ((ServiceMap) param.key) {
		case LOCATION:
			mLocationResult = (LocationResult) param.result;
			// Code 0 means success; any other code goes through the same failure path as a network
			// error.
			if (mLocationResult.bstatus.code == 0) {
				state = STATE_ADDRESS_SUCCEEDED;
				updateLoc();
			} else {
				onNetError(param, HandlerCallbacks.MESSAGE_ERROR);
			}
			break;

		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.search_container:
			switch (state) {
			case STATE_ADDRESS_SUCCEEDED:
				final SightListParam param = new SightListParam();
				if (mHelper.location != null)// 传入坐标
					param.point = mHelper.location.getLatitude() + "," + mHelper.location.getLongitude();
				SightListActivity.startActivity(getContext(), param);
				break;
			case STATE_FETCH_FAILED:
				// With location on, a tap retries; with it off, a dialog offers the settings
				// screen instead.
				if (LocationHelper.isLocationEnabled(getContext()))
					startRequestLocation();
				else {
					final QDlgFragBuilder b = new QDlgFragBuilder(getContext());
					b.setTitle(getString(R.string.choose_city)).setMessage("定位服务尚未开启，请到“设置”中开启相关选项").setPositiveButton(R.string.settings, new GpsSettingsDialogListener(this))
							.setNegativeButton(R.string.cancel, null).create().show(getFragmentManager(), "gps");
				}
				break;
			case STATE_FETCHING_LOC:
				// A tap during the fetch gives up on the fix and opens the list with an empty
				// param, so no point is sent.
				stopRequestLocation();
				SightListActivity.startActivity(getContext(), new SightListParam());
				break;
			}
			break;
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		switch (requestCode) {
		case REQUEST_GPS:
			// Any result for REQUEST_GPS restarts the fetch, whatever resultCode the settings
			// screen returned.
			startRequestLocation();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Location updates stop when the fragment is destroyed.
		stopRequestLocation();
	}

}
