package com.vallalia.sight.utils;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.vallalia.sight.R;

/**
 * Switches a screen between its content and the state views around it. Any view may be null; a
 * state whose view is missing only hides the others.
 * <ul>
 * <li>1 the content</li>
 * <li>2 the description view (business error or empty result; the caller sets its text)</li>
 * <li>3 the network-failed view</li>
 * <li>4 a network failure while the content already shows rows: the content stays, with a toast</li>
 * <li>5 the loading view instead of the content</li>
 * <li>6 loading over rows already shown (the small loading view, else the loading view)</li>
 * <li>7 the login-error view</li>
 * <li>8 the location-failed view</li>
 * </ul>
 */
public class BusinessStateHelper {

    public static final int STATE_CONTENT = 1;
    public static final int STATE_DESC = 2;
    public static final int STATE_NETWORK_FAILED = 3;
    public static final int STATE_NETWORK_FAILED_HAS_LIST = 4;
    public static final int STATE_LOADING = 5;
    public static final int STATE_LOADING_HAS_LIST = 6;
    public static final int STATE_LOGIN_ERROR = 7;
    public static final int STATE_LOCATION_FAILED = 8;

    private final Activity mActivity;
    private final View mContent;
    private final View mLoading;
    private final View mNetworkFailed;
    private final View mDesc;
    private final View mLoadingHasList;
    private final View mLoginError;
    private final View mLocationFailed;

    public BusinessStateHelper(Activity activity, View content, View loading, View networkFailed, View desc) {
        this(activity, content, loading, networkFailed, desc, null, null, null);
    }

    public BusinessStateHelper(Activity activity, View content, View loading, View networkFailed, View desc,
            View loadingHasList) {
        this(activity, content, loading, networkFailed, desc, loadingHasList, null, null);
    }

    public BusinessStateHelper(Activity activity, View content, View loading, View networkFailed, View desc,
            View loadingHasList, View loginError, View locationFailed) {
        mActivity = activity;
        mContent = content;
        mLoading = loading;
        mNetworkFailed = networkFailed;
        mDesc = desc;
        mLoadingHasList = loadingHasList;
        mLoginError = loginError;
        mLocationFailed = locationFailed;
    }

    public void setViewShown(int state) {
        switch (state) {
            case STATE_CONTENT:
                show(mContent);
                break;
            case STATE_DESC:
                show(mDesc);
                break;
            case STATE_NETWORK_FAILED:
                show(mNetworkFailed);
                break;
            case STATE_NETWORK_FAILED_HAS_LIST:
                show(mContent);
                Toast.makeText(mActivity, R.string.base_net_error, Toast.LENGTH_SHORT).show();
                break;
            case STATE_LOADING:
                show(mLoading);
                break;
            case STATE_LOADING_HAS_LIST:
                show(mContent, mLoadingHasList != null ? mLoadingHasList : mLoading);
                break;
            case STATE_LOGIN_ERROR:
                show(mLoginError);
                break;
            case STATE_LOCATION_FAILED:
                show(mLocationFailed);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the given views and hides every other one.
     */
    private void show(View... shown) {
        final View[] all = { mContent, mLoading, mNetworkFailed, mDesc, mLoadingHasList, mLoginError, mLocationFailed };
        for (View v : all) {
            if (v == null) {
                continue;
            }
            boolean visible = false;
            for (View s : shown) {
                if (s == v) {
                    visible = true;
                    break;
                }
            }
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
