package com.vallalia.sight.utils.dlg;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * A progress dialog kept by the fragment manager, so it can be found again by its tag. The cancel
 * listener is held only in memory; a dialog rebuilt after the process was recreated cancels
 * without telling anyone.
 */
public class QProgressDialogFragment extends DialogFragment {

    private static final String KEY_MESSAGE = "message";

    private String message;
    private DialogInterface.OnCancelListener cancelListener;

    public static QProgressDialogFragment newInstance(String message, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        final QProgressDialogFragment frag = new QProgressDialogFragment();
        final Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        frag.setArguments(args);
        frag.message = message;
        frag.cancelListener = cancelListener;
        frag.setCancelable(cancelable);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            message = savedInstanceState.getString(KEY_MESSAGE);
        } else if (message == null && getArguments() != null) {
            message = getArguments().getString(KEY_MESSAGE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_MESSAGE, message);
    }

    /**
     * Adds the dialog at once, so a findFragmentByTag right after (say, when the request ends
     * within the same message loop turn) finds it.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        try {
            manager.executePendingTransactions();
        } catch (IllegalStateException e) {
            // Already inside a transaction: it is added when that one completes.
        }
    }

    public void setMessage(String message) {
        this.message = message;
        final Dialog dialog = getDialog();
        if (dialog instanceof ProgressDialog) {
            ((ProgressDialog) dialog).setMessage(message);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void dismiss() {
        // The request may end after the screen saved its state; the dialog still has to go.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
