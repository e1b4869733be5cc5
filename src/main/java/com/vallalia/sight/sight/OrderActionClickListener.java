/*
 * Debounced handler for one order action button on the order detail screen, branching on the
 * action's act code. Code "1" shows the action message in a notice whose single button just closes
 * it. Code "2" shows a confirm/cancel notice whose confirm button sends the operation request
 * through OrderOperatorDialogListener. Code "3" and any other value do nothing.
 */
package com.vallalia.sight.sight;

import com.vallalia.sight.R;
import android.view.View;

import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.response.OrderAction;
import com.vallalia.sight.utils.dlg.AlertDialog;

class OrderActionClickListener extends DebouncedClickListener
{
    /**
     * Both fields are read back by OrderOperatorDialogListener, which is given only this listener.
     */
    final SightOrderDetailActivity activity;
    final OrderAction action;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Comparing against the literal first means a null act falls through every branch instead
        // of throwing.
        if ("1".equals(action.act)) {
            new AlertDialog.Builder(activity
                    .getContext()).setTitle(
                    R.string.notice).setMessage(
                    action.msg)
                    .setPositiveButton(
                            R.string.confirm_cancel,
                            new ActionDialogDismissListener(
                                    this))
                    .show();
        }
        else if ("2".equals(action.act)) {
            new AlertDialog.Builder(
                    activity.getContext())
                    .setTitle(
                            R.string.notice)
                    .setMessage(
                            action.msg)
                    .setPositiveButton(
                            R.string.confirm_cancel,
                            new OrderOperatorDialogListener(
                                    this))
                    .setNegativeButton(
                            R.string.cancel,
                            null)
                    .show();
        }
        else if ("3".equals(action.act)) {
        }
    }

    OrderActionClickListener(SightOrderDetailActivity activity, OrderAction action) {
        super();
        this.activity = activity;
        this.action = action;
    }
}
