/*
 * Shows the dialog a QDlgFragBuilder describes, inside a support DialogFragment. The builder's
 * create() calls setBuilder, and onCreateDialog later applies the builder's AlertParams to a new
 * AlertDialog. Cancel and dismiss events are passed back to the builder's listeners.
 */
package com.vallalia.sight.utils.dlg;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class QDlgFragment extends DialogFragment {

    private QDlgFragBuilder builder;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The builder is not kept in the saved state, so a fragment the framework rebuilds through
        // its no-argument constructor has none and closes itself.
        if (null == builder) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog alert;
        final AlertDialog dlg = new AlertDialog(getActivity());
        if (null == builder) {
            alert = super.onCreateDialog(savedInstanceState);
        } else {
            builder.P.apply(dlg.mAlert);
            dlg.setCancelable(builder.P.mCancelable);
            if (!builder.P.mCancelable) {
                // The fragment's own flag is cleared as well, because DialogFragment copies its
                // flag onto the dialog after this method runs and would otherwise make the dialog
                // cancelable again.
                setCancelable(false);
            }
            dlg.setOnCancelListener(builder.P.mOnCancelListener);
            if (null != builder.P.mOnDismissListener) {
                dlg.setOnDismissListener(builder.P.mOnDismissListener);
            }
            if (null != builder.P.mOnKeyListener) {
                dlg.setOnKeyListener(builder.P.mOnKeyListener);
            }
            alert = dlg;
        }
        return alert;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        if (null != builder && null != builder.P.mOnCancelListener) {
            builder.P.mOnCancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != builder && null != builder.P.mOnDismissListener) {
            builder.P.mOnDismissListener.onDismiss(dialog);
        }
    }

    public void setBuilder(final QDlgFragBuilder builder) {
        this.builder = builder;
    }

}
