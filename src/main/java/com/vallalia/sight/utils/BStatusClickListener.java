/*
 * Dialog button handler for a BStatus: it closes the dialog first, then stores the status in a new
 * Bundle under the key "bstatus" and branches on its action's pageto.
 */
package com.vallalia.sight.utils;

import android.content.DialogInterface;
import android.os.Bundle;

import com.vallalia.sight.model.response.BStatus;

final class BStatusClickListener implements DialogInterface.OnClickListener {

    final BStatus mStatus;

    BStatusClickListener(final BStatus status) {
        mStatus = status;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();

        final Bundle b = new Bundle();
        b.putSerializable("bstatus", mStatus);
        switch (mStatus.action.pageto) {

        }
    }
}
