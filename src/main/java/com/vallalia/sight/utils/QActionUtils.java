package com.vallalia.sight.utils;

import android.app.AlertDialog;

import com.vallalia.dangdi.R;
import com.vallalia.sight.model.response.BStatus;

/**
 * Decides from a response status whether to show a blocking error dialog, and tells the caller
 * whether it did.
 */
public class QActionUtils {

	public static boolean dealErrorJump(final BaseActivity activity,
			BStatus bStatus) {
		if (bStatus != null && bStatus.action != null) {
			// For pageto 0 or 21 to 25, it shows a dialog that cannot be cancelled, with
			// bStatus.des and an OK button handled by BStatusClickListener, then returns true. A
			// null status, null action or any other pageto returns false and shows nothing.
			if (bStatus.action.pageto == 0 || bStatus.action.pageto == 21
					|| bStatus.action.pageto == 22
					|| bStatus.action.pageto == 23
					|| bStatus.action.pageto == 24
					|| bStatus.action.pageto == 25) {
				new AlertDialog.Builder(activity)
						.setTitle(R.string.suggest)
						.setMessage(bStatus.des)
						.setCancelable(false)
						.setPositiveButton(
								activity.getString(R.string.read_ok),
								new BStatusClickListener(bStatus)).create()
						.show();
				return true;
			}
		}
		return false;
	}
}
