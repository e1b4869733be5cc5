/*
 * Confirm-button callback for the location notice. It dismisses the dialog and starts the system
 * location settings screen for a result with request code 1, reaching the activity through the
 * outer listener's holder.
 */
package com.vallalia.sight.sight;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsClickListener implements DialogInterface.OnClickListener
{
    final LocationRequestClickListener dialogListener;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialogListener.holder.activity.startActivityForResult(
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
    }

    LocationSettingsClickListener(LocationRequestClickListener dialogListener) {
        super();
        this.dialogListener = dialogListener;
    }
}
