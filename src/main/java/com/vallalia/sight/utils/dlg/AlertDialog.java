package com.vallalia.sight.utils.dlg;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

/**
 * The sight module's alert: a title, a message, a custom view or a list to pick one item from,
 * and a positive and a negative button. QDlgFragment shows it inside a fragment, Builder on its
 * own; mAlert lays it out when it is first shown.
 */
public class AlertDialog extends Dialog {

    final AlertController mAlert = new AlertController(this);

    public AlertDialog(final Context context) {
        super(context);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAlert.fillLayout();
    }

    /**
     * Collects the same settings as QDlgFragBuilder, for a dialog shown without a fragment.
     */
    public static class Builder {

        private final QDlgFragBuilder settings;

        public Builder(final Context context) {
            settings = new QDlgFragBuilder(context);
        }

        public Builder setTitle(final int titleId) {
            settings.setTitle(titleId);
            return this;
        }

        public Builder setTitle(final CharSequence title) {
            settings.setTitle(title);
            return this;
        }

        public Builder setMessage(final int messageId) {
            settings.setMessage(messageId);
            return this;
        }

        public Builder setMessage(final CharSequence message) {
            settings.setMessage(message);
            return this;
        }

        public Builder setView(final View view) {
            settings.setView(view);
            return this;
        }

        /**
         * The listener gets the picked index; it closes the dialog itself.
         */
        public Builder setSingleChoiceItems(final CharSequence[] items, final int checkedItem,
                final DialogInterface.OnClickListener listener) {
            settings.setSingleChoiceItems(items, checkedItem, listener);
            return this;
        }

        public Builder setPositiveButton(final int textId, final DialogInterface.OnClickListener listener) {
            settings.setPositiveButton(textId, listener);
            return this;
        }

        public Builder setPositiveButton(final CharSequence text, final DialogInterface.OnClickListener listener) {
            settings.setPositiveButton(text, listener);
            return this;
        }

        /**
         * A null listener still closes the dialog.
         */
        public Builder setNegativeButton(final int textId, final DialogInterface.OnClickListener listener) {
            settings.setNegativeButton(textId, listener);
            return this;
        }

        public AlertDialog create() {
            final AlertDialog dialog = new AlertDialog(settings.P.mContext);
            settings.P.apply(dialog.mAlert);
            return dialog;
        }

        public AlertDialog show() {
            final AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
