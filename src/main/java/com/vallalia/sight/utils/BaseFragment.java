package com.vallalia.sight.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.vallalia.sight.R;
import com.vallalia.sight.net.NetworkListener;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.utils.dlg.AlertDialog;
import com.vallalia.sight.utils.dlg.QProgressDialogFragment;
import com.vallalia.sight.utils.inject.Injector;
import com.vallalia.sight.view.TitleBar;
import com.vallalia.sight.view.TitleBarItem;

/**
 * Base of the sight fragments; the counterpart of BaseActivity. myBundle holds the arguments, or
 * the saved state after a restore, and is saved with the state. Network results arrive on
 * mHandler through HandlerCallbacks.FragmentCallback. The host activity must be a BaseActivity.
 */
public abstract class BaseFragment extends Fragment implements IBaseActFrag, NetworkListener, View.OnClickListener {

    public static final String TAG_PROGRESS_DIALOG = "tag_progress_dialog";

    public Bundle myBundle;
    public Handler mHandler;
    protected TitleBar mTitleBar;
    /**
     * The progress dialog of the last blocking request, found again by TAG_PROGRESS_DIALOG.
     */
    protected QProgressDialogFragment progressDialog;

    private HandlerCallbacks.FragmentCallback mCallback;
    private final BackButtonFragmentListener mBackListener = new BackButtonFragmentListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            myBundle = savedInstanceState;
        } else if (getArguments() != null) {
            myBundle = new Bundle(getArguments());
        } else {
            myBundle = new Bundle();
        }
        mCallback = new HandlerCallbacks.FragmentCallback(this, genCallback());
        mHandler = new Handler(mCallback);
    }

    /**
     * Handles the messages that are not network results; null when the fragment has none.
     */
    protected Handler.Callback genCallback() {
        return null;
    }

    /**
     * Saves myBundle with the state. It goes in first, so that the framework's own entries (which
     * myBundle also holds after a restore) are written fresh over the old ones.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (myBundle != null && myBundle != outState) {
            outState.putAll(myBundle);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        if (mCallback != null) {
            mCallback.removeListener();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /** Fills the @From fields of a fragment that inflates its own view in onCreateView. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Injector.inject(this, view, false);
    }

    /**
     * Inflates the layout under a title bar (hidden until setTitleBar) and injects the @From
     * fields from it.
     */
    protected View onCreateViewWithTitleBar(LayoutInflater inflater, ViewGroup container, int layoutId) {
        final LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(getResources().getColor(R.color.base_page_background));
        // Clicks must not fall through to a fragment underneath in the same container.
        root.setClickable(true);
        mTitleBar = new TitleBar(inflater.getContext());
        mTitleBar.setVisibility(View.GONE);
        root.addView(mTitleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        final View content = inflater.inflate(layoutId, root, false);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Injector.inject(this, root, true);
        return root;
    }

    public void setTitleBar(String title, boolean hasBackBtn, TitleBarItem... items) {
        if (mTitleBar == null) {
            return;
        }
        mTitleBar.setTitleBar(mBackListener, hasBackBtn, title, null, null, items);
        mTitleBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // A screen that passes itself as the title bar's listener gets the back button here.
        if (v != null && v.getId() == R.id.ll_titlebar) {
            mBackListener.onClick(v);
        }
    }

    // ------------------------------------------------------------------ IBaseActFrag

    @Override
    public BaseActivity getContext() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void qStartActivity(Class<? extends Activity> cls) {
        qStartActivity(cls, null);
    }

    @Override
    public void qStartActivity(Class<? extends Activity> cls, Bundle bundle) {
        final Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * The result comes back to this fragment's onActivityResult.
     */
    @Override
    public void qStartActivityForResult(Class<? extends Activity> cls, Bundle bundle, int requestCode) {
        final Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Ends the hosting screen with this result.
     */
    @Override
    public void qBackForResult(int resultCode, Bundle bundle) {
        final BaseActivity activity = getContext();
        if (activity != null) {
            activity.qBackForResult(resultCode, bundle);
        }
    }

    public void qOpenWebView(String url) {
        final BaseActivity activity = getContext();
        if (activity != null) {
            activity.qOpenWebView(url);
        }
    }

    // ------------------------------------------------------------------ messages

    public void qShowAlertMessage(int titleRes, String message) {
        qShowAlertMessage(getString(titleRes), message);
    }

    public void qShowAlertMessage(String title, String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.sure, new DismissFragmentOnClickListener(this)).show();
    }

    public void showToast(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tells what is wrong with an input; closing the message puts the cursor back into the field
     * (when it is an EditText) and opens the keyboard.
     */
    public void showErrorTip(View view, String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        final EditText editText = view instanceof EditText ? (EditText) view : null;
        new AlertDialog.Builder(getActivity()).setTitle(R.string.notice).setMessage(message)
                .setPositiveButton(R.string.sure, new ShowKeyboardFragmentListener(this, editText)).show();
    }

    // ------------------------------------------------------------------ progress

    public void onCloseProgress(NetworkParam param) {
        if (getFragmentManager() == null) {
            return;
        }
        progressDialog = (QProgressDialogFragment) getFragmentManager().findFragmentByTag(TAG_PROGRESS_DIALOG);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    // ------------------------------------------------------------------ NetworkListener

    /**
     * A blocking request shows a progress dialog; cancelling it cancels the request. A dialog
     * still open from an earlier request only gets the new message.
     */
    @Override
    public void onNetStart(NetworkParam param) {
        if (!param.block || getFragmentManager() == null) {
            return;
        }
        progressDialog = (QProgressDialogFragment) getFragmentManager().findFragmentByTag(TAG_PROGRESS_DIALOG);
        if (progressDialog == null) {
            progressDialog = QProgressDialogFragment.newInstance(param.progressMessage, param.cancelAble,
                    new CancelRequestFragmentListener(this, param));
            progressDialog.show(getFragmentManager(), TAG_PROGRESS_DIALOG);
        } else {
            progressDialog.setMessage(param.progressMessage);
            progressDialog.setCancelable(param.cancelAble);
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
        if (!param.block || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        onCloseProgress(param);
        new AlertDialog.Builder(getActivity()).setTitle(R.string.notice).setMessage(R.string.base_net_error)
                .setPositiveButton(R.string.base_retry, new RetryRequestFragmentListener(this, param))
                .setNegativeButton(R.string.cancel, new DismissFragmentOnClickListener(this)).show();
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
    }

    @Override
    public void onNetCancel() {
    }
}
