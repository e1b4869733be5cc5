/*
 * Confirm-button callback that clears the search history through the suggestion activity's history
 * adapter, then dismisses the dialog.
 */
package com.vallalia.sight.sight;

import android.content.DialogInterface;

class SuggestionClearDialogListener implements DialogInterface.OnClickListener
{
    final SightSuggestionActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.historyAdapter.clearHistory();
        dialog.dismiss();
    }

    SuggestionClearDialogListener(SightSuggestionActivity activity) {
        super();
        this.activity = activity;
    }
}
