package com.vallalia.sight.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.vallalia.sight.R;
import com.vallalia.sight.WebActivity;
import com.vallalia.sight.compat.BitmapHelper;
import com.vallalia.sight.net.NetworkListener;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.utils.cache.ImageFetcher;
import com.vallalia.sight.utils.dlg.AlertDialog;
import com.vallalia.sight.utils.inject.Injector;
import com.vallalia.sight.view.TitleBar;
import com.vallalia.sight.view.TitleBarItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the sight screens. The content set with setContentView sits under a title bar (hidden
 * until setTitleBar is called) in mRoot, and its @From fields are injected. Network results
 * arrive on mHandler through HandlerCallbacks.ActivityCallback. myBundle holds the intent extras,
 * or the saved state after a restore; what a screen puts into it is saved with the state.
 */
public abstract class BaseActivity extends FragmentActivity implements IBaseActFrag, NetworkListener,
        View.OnClickListener, AdapterView.OnItemClickListener {

    public Bundle myBundle;
    public Handler mHandler;
    public TitleBar mTitleBar;
    public ImageFetcher mImageFetcher;
    /**
     * The content root: the title bar above the screen's own layout.
     */
    protected ViewGroup mRoot;
    /**
     * True when onCreate got a saved state.
     */
    protected boolean fromRestore;

    /**
     * The map manager bound by initMapActivity.
     */
    protected BMapManager mMapManager;

    private HandlerCallbacks.ActivityCallback mCallback;
    private final BackButtonActivityListener mBackListener = new BackButtonActivityListener(this);
    /**
     * Open progress dialogs by their message.
     */
    private final Map<String, ProgressDialog> mProgressDialogs = new HashMap<String, ProgressDialog>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromRestore = savedInstanceState != null;
        if (savedInstanceState != null) {
            myBundle = savedInstanceState;
        } else if (getIntent() != null && getIntent().getExtras() != null) {
            myBundle = getIntent().getExtras();
        } else {
            myBundle = new Bundle();
        }
        mCallback = new HandlerCallbacks.ActivityCallback(this, genCallback());
        mHandler = new Handler(mCallback);
    }

    /**
     * Handles the messages that are not network results; null when the screen has none.
     */
    protected Handler.Callback genCallback() {
        return null;
    }

    /**
     * Saves myBundle with the state. It goes in first, so that the framework's own entries (which
     * myBundle also holds after a restore) are written fresh over the old ones.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (myBundle != null && myBundle != outState) {
            outState.putAll(myBundle);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mImageFetcher != null) {
            mImageFetcher.setExitTasksEarly(false);
        }
    }

    /**
     * Images already fetched are written to the shared disk cache; the cache itself stays open
     * for the other screens.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mImageFetcher != null) {
            mImageFetcher.setPauseWork(false);
            mImageFetcher.flushCache();
        }
    }

    @Override
    protected void onDestroy() {
        if (mImageFetcher != null) {
            mImageFetcher.setExitTasksEarly(true);
        }
        for (ProgressDialog dialog : mProgressDialogs.values()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        mProgressDialogs.clear();
        if (mCallback != null) {
            mCallback.removeListener();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    // ------------------------------------------------------------------ content and title bar

    private ViewGroup ensureRoot() {
        if (mRoot == null) {
            final LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(getResources().getColor(R.color.base_page_background));
            mTitleBar = new TitleBar(this);
            mTitleBar.setVisibility(View.GONE);
            root.addView(mTitleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            mRoot = root;
        }
        return mRoot;
    }

    private void installContent(View content) {
        final ViewGroup root = ensureRoot();
        // A second setContentView replaces the screen's layout and keeps the title bar.
        while (root.getChildCount() > 1) {
            root.removeViewAt(1);
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (root.getParent() == null) {
            super.setContentView(root);
        }
        Injector.inject(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        installContent(getLayoutInflater().inflate(layoutResID, ensureRoot(), false));
    }

    @Override
    public void setContentView(View view) {
        installContent(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        installContent(view);
    }

    public void setTitleBar(String title, boolean hasBackBtn, TitleBarItem... items) {
        ensureRoot();
        mTitleBar.setTitleBar(mBackListener, hasBackBtn, title, null, null, items);
        mTitleBar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the search box in the title bar. The listener gets the back, search and delete
     * clicks; passing the screen itself works, since onClick here handles the back button.
     */
    public Button setTitleBarForSearch(View.OnClickListener listener, boolean hasBackBtn, boolean showSearchBtn) {
        ensureRoot();
        final Button button = mTitleBar.setTitleBarForSearch(listener, hasBackBtn, showSearchBtn);
        mTitleBar.setVisibility(View.VISIBLE);
        return button;
    }

    public void setTitleBarBackgroundColor(int color) {
        ensureRoot();
        mTitleBar.setBackgroundColor(color);
    }

    @Override
    public void onClick(View v) {
        // A screen that passes itself as the title bar's listener gets the back button here.
        if (v != null && v.getId() == R.id.ll_titlebar) {
            mBackListener.onClick(v);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    // ------------------------------------------------------------------ IBaseActFrag

    @Override
    public BaseActivity getContext() {
        return this;
    }

    @Override
    public void qStartActivity(Class<? extends Activity> cls) {
        qStartActivity(cls, null);
    }

    @Override
    public void qStartActivity(Class<? extends Activity> cls, Bundle bundle) {
        final Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void qStartActivityForResult(Class<? extends Activity> cls, Bundle bundle, int requestCode) {
        final Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void qBackForResult(int resultCode, Bundle bundle) {
        final Intent data = new Intent();
        if (bundle != null) {
            data.putExtras(bundle);
        }
        setResult(resultCode, data);
        finish();
    }

    /**
     * Opens the url in the sight web page.
     */
    public void qOpenWebView(String url) {
        final Bundle bundle = new Bundle();
        bundle.putString("url", url);
        qStartActivity(WebActivity.class, bundle);
    }

    /**
     * Binds the map manager to this screen before a MapView is shown in it (BaseMapActivity
     * calls it after setContentView). Returns false without a manager.
     */
    public boolean initMapActivity(BMapManager mapManager) {
        mMapManager = mapManager;
        return mapManager != null;
    }

    // ------------------------------------------------------------------ tabs

    /**
     * A tab indicator: the icon above a white caption.
     */
    public View genWhileTabIcon(String text, int iconRes) {
        final LinearLayout tab = new LinearLayout(this);
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        final int padding = (int) BitmapHelper.dip2px(this, 4);
        tab.setPadding(padding, padding, padding, padding);
        tab.setBackgroundResource(R.drawable.base_tab_indicator_background);
        final ImageView icon = new ImageView(this);
        icon.setId(android.R.id.icon);
        tab.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        final TextView label = new TextView(this);
        label.setId(android.R.id.title);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        label.setGravity(Gravity.CENTER);
        label.setSingleLine(true);
        tab.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setTabIcon(tab, text, iconRes);
        return tab;
    }

    /**
     * Changes the caption and icon of a view made by genWhileTabIcon.
     */
    public void setTabIcon(View tab, String text, int iconRes) {
        final ImageView icon = (ImageView) tab.findViewById(android.R.id.icon);
        final TextView label = (TextView) tab.findViewById(android.R.id.title);
        if (icon != null) {
            icon.setImageResource(iconRes);
        }
        if (label != null) {
            label.setText(text);
        }
    }

    // ------------------------------------------------------------------ messages

    public void qShowAlertMessage(int titleRes, String message) {
        qShowAlertMessage(getString(titleRes), message);
    }

    public void qShowAlertMessage(String title, String message) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.sure, new DismissOnClickListener(this)).show();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Tells what is wrong with an input; closing the message puts the cursor back into the field
     * (when it is an EditText) and opens the keyboard.
     */
    public void showErrorTip(View view, String message) {
        if (isFinishing()) {
            return;
        }
        final EditText editText = view instanceof EditText ? (EditText) view : null;
        new AlertDialog.Builder(this).setTitle(R.string.notice).setMessage(message)
                .setPositiveButton(R.string.sure, new ShowKeyboardOnClickListener(this, editText)).show();
    }

    public void showTipText(String message) {
        showTipText(null, message);
    }

    /**
     * A tip over the middle of the screen that goes away at the next touch.
     */
    public void showTipText(String title, String message) {
        if (isFinishing()) {
            return;
        }
        final LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xdd333333);
        final int padding = (int) BitmapHelper.dip2px(this, 15);
        content.setPadding(padding, padding, padding, padding);
        if (!TextUtils.isEmpty(title)) {
            final TextView tvTitle = new TextView(this);
            tvTitle.setText(title);
            tvTitle.setTextColor(Color.WHITE);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            tvTitle.getPaint().setFakeBoldText(true);
            content.addView(tvTitle);
        }
        final TextView tvMessage = new TextView(this);
        tvMessage.setText(message);
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        content.addView(tvMessage);

        final int width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        final PopupWindow popup = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setOutsideTouchable(true);
        popup.setTouchInterceptor(new DismissPopupOnTouchListener(this, popup));
        content.setOnTouchListener(new DismissPopupOnTouchListener(this, popup));
        // The window must be attached before a popup can be anchored on it.
        getWindow().getDecorView().post(new ShowPopupRunnable(this, popup));
    }

    public void hideSoftInput() {
        final View focus = getCurrentFocus();
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken()
                    : getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    // ------------------------------------------------------------------ progress

    /**
     * Shows a progress dialog for the message; onCloseProgress with the same message closes it.
     */
    public void onShowProgress(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        if (isFinishing()) {
            return;
        }
        final String key = message == null ? "" : message;
        ProgressDialog dialog = mProgressDialogs.get(key);
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            mProgressDialogs.put(key, dialog);
        }
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void onCloseProgress(String message) {
        final ProgressDialog dialog = mProgressDialogs.remove(message == null ? "" : message);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void onCloseProgress(NetworkParam param) {
        onCloseProgress(param.progressMessage);
    }

    // ------------------------------------------------------------------ NetworkListener

    /**
     * A blocking request shows a progress dialog; cancelling it cancels the request.
     */
    @Override
    public void onNetStart(NetworkParam param) {
        if (param.block) {
            onShowProgress(param.progressMessage, param.cancelAble, new CancelRequestOnCancelListener(this, param));
        }
    }

    @Override
    public void onNetEnd(NetworkParam param) {
        if (param.block) {
            onCloseProgress(param);
        }
    }

    /**
     * A blocking request that failed offers to send it again.
     */
    @Override
    public void onNetError(NetworkParam param, int errorCode) {
        if (param.block && !isFinishing()) {
            onCloseProgress(param);
            new AlertDialog.Builder(this).setTitle(R.string.notice).setMessage(R.string.base_net_error)
                    .setPositiveButton(R.string.base_retry, new RetryRequestOnClickListener(this, param))
                    .setNegativeButton(R.string.cancel, new DismissOnClickListener(this)).show();
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
    }

    @Override
    public void onNetCancel() {
    }
}
