/*
 * Dialog button callback that dismisses the dialog. It then hands the agent phone number from the
 * activity's loaded order detail to the activity's call routine.
 */
package com.vallalia.sight.sight;

import android.content.DialogInterface;

class AgentCallDialogListener implements DialogInterface.OnClickListener
{
    final SightOrderDetailActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.processAgentPhoneCall(activity.orderDetailResult.data.qunarPhone);
    }

    AgentCallDialogListener(SightOrderDetailActivity activity) {
        super();
        this.activity = activity;
    }
}
