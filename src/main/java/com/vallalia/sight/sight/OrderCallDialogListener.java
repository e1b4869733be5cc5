/*
 * Dialog button callback that dismisses the dialog, then tries to place a phone call to the
 * supplier number from the loaded order detail.
 */
package com.vallalia.sight.sight;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.vallalia.sight.utils.BusinessUtils;

class OrderCallDialogListener implements DialogInterface.OnClickListener
{
    final SightOrderDetailActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            // The number is formatted with its extension ignored before it is parsed into a URI.
            // Any exception from building or starting the call intent shows a short toast instead
            // of failing.
            Intent intent = new Intent("android.intent.action.CALL", Uri.parse(BusinessUtils
                    .formatPhoneNumberIgnoreExtension(activity.orderDetailResult.data.suplierPhone)));
            activity.startActivity(intent);
        } catch (Exception e)
        {
            Toast.makeText(activity, "无法拨打该电话", Toast.LENGTH_SHORT).show();
        }
    }

    OrderCallDialogListener(SightOrderDetailActivity activity) {
        super();
        this.activity = activity;
    }
}
