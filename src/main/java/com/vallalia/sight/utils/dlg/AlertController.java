package com.vallalia.sight.utils.dlg;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.sight.R;

/**
 * Fills an AlertDialog's layout (alert_dialog) from the settings a builder collected. A button
 * calls its listener and then closes the dialog; picking a list item only calls the item
 * listener, which closes the dialog itself.
 */
class AlertController implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final AlertDialog dialog;

    /**
     * Handed over by AlertParams.apply before the dialog is first shown.
     */
    private AlertParams params;

    AlertController(final AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Called once, when the dialog is first shown.
     */
    void fillLayout() {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        showText(android.R.id.title, params.mTitle);
        showText(android.R.id.message, params.mMessage);
        showButton(android.R.id.button1, DialogInterface.BUTTON_POSITIVE, params.mPositiveButtonText);
        showButton(android.R.id.button2, DialogInterface.BUTTON_NEGATIVE, params.mNegativeButtonText);
        if (null != params.mView) {
            ((ViewGroup) dialog.findViewById(android.R.id.custom)).addView(params.mView);
        }
        if (null != params.mItems) {
            final ListView list = (ListView) dialog.findViewById(android.R.id.list);
            list.setAdapter(new ArrayAdapter<CharSequence>(dialog.getContext(),
                    android.R.layout.simple_list_item_single_choice, params.mItems));
            list.setItemChecked(params.mCheckedItem, true);
            list.setOnItemClickListener(this);
        }
    }

    /**
     * An empty text hides its view.
     */
    private View showText(final int id, final CharSequence text) {
        final TextView view = (TextView) dialog.findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return view;
    }

    private void showButton(final int id, final int which, final CharSequence text) {
        final View button = showText(id, text);
        // The tag tells onClick which button this is.
        button.setTag(which);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        final int which = (Integer) v.getTag();
        final DialogInterface.OnClickListener listener = DialogInterface.BUTTON_POSITIVE == which
                ? params.mPositiveButtonListener : params.mNegativeButtonListener;
        if (null != listener) {
            listener.onClick(dialog, which);
        }
        dialog.dismiss();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        params.mOnClickListener.onClick(dialog, position);
    }

    /**
     * What QDlgFragBuilder and AlertDialog.Builder collect. The fields after the cancel and key
     * listeners are only written by QDlgFragBuilder's setters: no dialog of the app sets them, so
     * nothing shows them (and every item list here is a one-choice list).
     */
    static class AlertParams {
        final Context mContext;
        CharSequence mTitle;
        CharSequence mMessage;
        View mView;
        CharSequence mPositiveButtonText;
        DialogInterface.OnClickListener mPositiveButtonListener;
        CharSequence mNegativeButtonText;
        DialogInterface.OnClickListener mNegativeButtonListener;
        CharSequence[] mItems;
        int mCheckedItem = -1;
        DialogInterface.OnClickListener mOnClickListener;
        /** Read by QDlgFragment; a dialog can be cancelled unless the builder says otherwise. */
        boolean mCancelable = true;
        DialogInterface.OnCancelListener mOnCancelListener;
        DialogInterface.OnDismissListener mOnDismissListener;
        DialogInterface.OnKeyListener mOnKeyListener;

        View mCustomTitleView;
        int mIconId;
        Drawable mIcon;
        CharSequence mNeutralButtonText;
        DialogInterface.OnClickListener mNeutralButtonListener;
        ListAdapter mAdapter;
        Cursor mCursor;
        String mLabelColumn;
        String mIsCheckedColumn;
        boolean[] mCheckedItems;
        boolean mIsMultiChoice;
        boolean mIsSingleChoice;
        DialogInterface.OnMultiChoiceClickListener mOnCheckboxClickListener;
        AdapterView.OnItemSelectedListener mOnItemSelectedListener;
        boolean mForceInverseBackground;
        boolean mViewSpacingSpecified;
        int mViewSpacingLeft;
        int mViewSpacingTop;
        int mViewSpacingRight;
        int mViewSpacingBottom;

        AlertParams(final Context context) {
            mContext = context;
        }

        /**
         * The controller keeps these settings, not a copy; they are read when the dialog is
         * first shown.
         */
        void apply(final AlertController alert) {
            alert.params = this;
        }
    }
}
