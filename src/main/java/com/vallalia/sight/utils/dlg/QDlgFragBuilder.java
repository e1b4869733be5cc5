/*
 * Collects alert-dialog settings through a chain of setters and turns them into a QDlgFragment.
 * Each setter writes fields of the shared AlertParams P and returns the builder, so calls can be
 * chained in any order. create() hands this same builder to the fragment, which reads P when its
 * dialog is built. The static newInstance helpers cover the common title, message and two-button
 * case using the application context. Setters that take a resource id look up the text through P's
 * context at call time; the others store the given value as is.
 */
package com.vallalia.sight.utils.dlg;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.vallalia.dangdi.QunarApp;
import com.vallalia.sight.R;

import java.io.Serializable;

public class QDlgFragBuilder implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Holds every setting. The fragment reads it directly through this package-visible field, so
     * changes made to the builder before the dialog is created still reach that dialog.
     */
    final AlertController.AlertParams P;

    /**
     * This context is the one the resource-id setters use to look up text and text arrays.
     */
    public QDlgFragBuilder(final Context context) {
        P = new AlertController.AlertParams(context);
    }

    /**
     * Two-button shortcut: the labels come from the app's sure and cancel string resources, and
     * positive and negative are their listeners.
     */
    public static DialogFragment newInstance(final String title, final String msg,
            final DialogInterface.OnClickListener positive, final DialogInterface.OnClickListener negative) {
        return newInstance(title, msg, QunarApp.getContext().getString(R.string.sure), positive, QunarApp.getContext()
                .getString(R.string.cancel), negative);
    }

    /**
     * @param key
     *            which {@link DialogInterface}.OnClickListener action button
     * */
    public static DialogFragment newInstance(final String title, final String msg, final String positive,
            final DialogInterface.OnClickListener listener, final int key) {

        // Builds a one-button dialog: the text in positive labels whichever button key names, and
        // listener handles it. For example, key BUTTON_NEGATIVE yields a dialog whose only button
        // is the negative one, carrying positive's text. Any other key, such as BUTTON_NEUTRAL,
        // falls to default and returns null, so callers must check the result.
        DialogFragment frag = null;
        switch (key) {
            case DialogInterface.BUTTON_NEGATIVE:
                // null out the positive
                frag = newInstance(title, msg, null, null, positive, listener);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                frag = newInstance(title, msg, positive, listener, null, null);
                break;
            default:
                break;
        }
        return frag;
    }

    public static DialogFragment newInstance(final String title, final String msg, final String positive,
            final DialogInterface.OnClickListener clickPositive, final String negative,
            final DialogInterface.OnClickListener clickNegative) {
        // Null labels and listeners are passed straight into the setters; the one-button overload
        // relies on this to leave its unused button slot empty.
        return new QDlgFragBuilder(QunarApp.getContext()).setTitle(title).setMessage(msg)
                .setPositiveButton(positive, clickPositive).setNegativeButton(negative, clickNegative).create();
    }

    /**
     * The fragment keeps a reference to this builder rather than a snapshot, so settings changed
     * after create() but before the dialog is built still take effect.
     */
    public DialogFragment create() {
        final QDlgFragment frag = new QDlgFragment();
        frag.setBuilder(this);
        return frag;
    }

    /**
     * setAdapter, setCursor, setItems and the single-choice setters all write the same
     * mOnClickListener, so whichever of them runs last decides the item click handler.
     */
    public QDlgFragBuilder setAdapter(final ListAdapter adapter, final DialogInterface.OnClickListener listener) {
        P.mAdapter = adapter;
        P.mOnClickListener = listener;
        return this;
    }

    public QDlgFragBuilder setCancelable(final boolean cancelable) {
        P.mCancelable = cancelable;
        return this;
    }

    public QDlgFragBuilder setCursor(final Cursor cursor, final DialogInterface.OnClickListener listener,
            final String labelColumn) {
        // Unlike setAdapter, this leaves mAdapter as it was. When several of mAdapter, mCursor and
        // mItems are set, nothing here chooses between them; that is left to whatever applies P.
        P.mCursor = cursor;
        P.mLabelColumn = labelColumn;
        P.mOnClickListener = listener;
        return this;
    }

    public QDlgFragBuilder setCustomTitle(final View customTitleView) {
        P.mCustomTitleView = customTitleView;
        return this;
    }

    public QDlgFragBuilder setIcon(final int iconId) {
        P.mIconId = iconId;
        return this;
    }

    public QDlgFragBuilder setIcon(final Drawable icon) {
        P.mIcon = icon;
        return this;
    }

    public QDlgFragBuilder setInverseBackgroundForced(final boolean useInverseBackground) {
        P.mForceInverseBackground = useInverseBackground;
        return this;
    }

    public QDlgFragBuilder setItems(final int itemsId, final DialogInterface.OnClickListener listener) {
        // The text array is read through P.mContext right away, so an unknown id throws here
        // rather than when the dialog is shown.
        P.mItems = P.mContext.getResources().getTextArray(itemsId);
        P.mOnClickListener = listener;
        return this;
    }

    public QDlgFragBuilder setItems(final CharSequence[] items, final DialogInterface.OnClickListener listener) {
        P.mItems = items;
        P.mOnClickListener = listener;
        return this;
    }

    public QDlgFragBuilder setMessage(final int messageId) {
        // Resolves the string now through getText, which keeps any styling spans in the returned
        // CharSequence.
        P.mMessage = P.mContext.getText(messageId);
        return this;
    }

    public QDlgFragBuilder setMessage(final CharSequence message) {
        P.mMessage = message;
        return this;
    }

    public QDlgFragBuilder setMultiChoiceItems(final int itemsId, final boolean[] checkedItems,
            final DialogInterface.OnMultiChoiceClickListener listener) {
        P.mItems = P.mContext.getResources().getTextArray(itemsId);
        P.mOnCheckboxClickListener = listener;
        // checkedItems is stored as given, not copied, so changes the caller makes to the array
        // before the dialog is built are seen.
        P.mCheckedItems = checkedItems;
        // Nothing in this builder ever sets mIsMultiChoice or mIsSingleChoice back to false.
        // Calling a single-choice setter after a multi-choice one therefore leaves both flags
        // true.
        P.mIsMultiChoice = true;
        return this;
    }

    public QDlgFragBuilder setMultiChoiceItems(final Cursor cursor, final String isCheckedColumn,
            final String labelColumn, final DialogInterface.OnMultiChoiceClickListener listener) {
        P.mCursor = cursor;
        P.mOnCheckboxClickListener = listener;
        // Checked state comes from the column that isCheckedColumn names, and mCheckedItems keeps
        // whatever an earlier call stored.
        P.mIsCheckedColumn = isCheckedColumn;
        P.mLabelColumn = labelColumn;
        P.mIsMultiChoice = true;
        return this;
    }

    public QDlgFragBuilder setMultiChoiceItems(final CharSequence[] items, final boolean[] checkedItems,
            final DialogInterface.OnMultiChoiceClickListener listener) {
        P.mItems = items;
        P.mOnCheckboxClickListener = listener;
        P.mCheckedItems = checkedItems;
        P.mIsMultiChoice = true;
        return this;
    }

    public QDlgFragBuilder setNegativeButton(final int textId, final DialogInterface.OnClickListener listener) {
        P.mNegativeButtonText = P.mContext.getText(textId);
        P.mNegativeButtonListener = listener;
        return this;
    }

    public QDlgFragBuilder setNegativeButton(final CharSequence text, final DialogInterface.OnClickListener listener) {
        P.mNegativeButtonText = text;
        P.mNegativeButtonListener = listener;
        return this;
    }

    public QDlgFragBuilder setNeutralButton(final int textId, final DialogInterface.OnClickListener listener) {
        P.mNeutralButtonText = P.mContext.getText(textId);
        P.mNeutralButtonListener = listener;
        return this;
    }

    public QDlgFragBuilder setNeutralButton(final CharSequence text, final DialogInterface.OnClickListener listener) {
        P.mNeutralButtonText = text;
        P.mNeutralButtonListener = listener;
        return this;
    }

    public QDlgFragBuilder setOnCancelListener(final DialogInterface.OnCancelListener onCancelListener) {
        P.mOnCancelListener = onCancelListener;
        return this;
    }

    public QDlgFragBuilder setOnDismissListener(final DialogInterface.OnDismissListener onDismissListener) {
        P.mOnDismissListener = onDismissListener;
        return this;
    }

    public QDlgFragBuilder setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
        P.mOnItemSelectedListener = listener;
        return this;
    }

    public QDlgFragBuilder setOnKeyListener(final DialogInterface.OnKeyListener onKeyListener) {
        P.mOnKeyListener = onKeyListener;
        return this;
    }

    public QDlgFragBuilder setPositiveButton(final int textId, final DialogInterface.OnClickListener listener) {
        P.mPositiveButtonText = P.mContext.getText(textId);
        P.mPositiveButtonListener = listener;
        return this;
    }

    public QDlgFragBuilder setPositiveButton(final CharSequence text, final DialogInterface.OnClickListener listener) {
        P.mPositiveButtonText = text;
        P.mPositiveButtonListener = listener;
        return this;
    }

    public QDlgFragBuilder setSingleChoiceItems(final int itemsId, final int checkedItem,
            final DialogInterface.OnClickListener listener) {
        P.mItems = P.mContext.getResources().getTextArray(itemsId);
        P.mOnClickListener = listener;
        // checkedItem is an index into the items and is stored with no range check against their
        // count.
        P.mCheckedItem = checkedItem;
        P.mIsSingleChoice = true;
        return this;
    }

    public QDlgFragBuilder setSingleChoiceItems(final Cursor cursor, final int checkedItem,
            final String labelColumn, final DialogInterface.OnClickListener listener) {
        P.mCursor = cursor;
        P.mOnClickListener = listener;
        P.mCheckedItem = checkedItem;
        P.mLabelColumn = labelColumn;
        P.mIsSingleChoice = true;
        return this;
    }

    public QDlgFragBuilder setSingleChoiceItems(final ListAdapter adapter, final int checkedItem,
            final DialogInterface.OnClickListener listener) {
        P.mAdapter = adapter;
        P.mOnClickListener = listener;
        P.mCheckedItem = checkedItem;
        P.mIsSingleChoice = true;
        return this;
    }

    public QDlgFragBuilder setSingleChoiceItems(final CharSequence[] items, final int checkedItem,
            final DialogInterface.OnClickListener listener) {
        P.mItems = items;
        P.mOnClickListener = listener;
        P.mCheckedItem = checkedItem;
        P.mIsSingleChoice = true;
        return this;
    }

    public QDlgFragBuilder setTitle(final int titleId) {
        P.mTitle = P.mContext.getText(titleId);
        return this;
    }

    public QDlgFragBuilder setTitle(final CharSequence title) {
        P.mTitle = title;
        return this;
    }

    public QDlgFragBuilder setView(final View view) {
        P.mView = view;
        // Clearing the flag means this overload overrides spacing set earlier by the five-argument
        // setView, although the old spacing values stay in P.
        P.mViewSpacingSpecified = false;
        return this;
    }

    /**
     * Set a custom view to be the contents of the Dialog, specifying the
     * spacing to appear around that view.
     * 
     * @param view
     *            The view to use as the contents of the Dialog.
     * @param viewSpacingLeft
     *            Spacing between the left edge of the view and the dialog
     *            frame
     * @param viewSpacingTop
     *            Spacing between the top edge of the view and the dialog frame
     * @param viewSpacingRight
     *            Spacing between the right edge of the view and the dialog
     *            frame
     * @param viewSpacingBottom
     *            Spacing between the bottom edge of the view and the dialog
     *            frame
     */
    public QDlgFragBuilder setView(final View view, final int viewSpacingLeft, final int viewSpacingTop,
            final int viewSpacingRight, final int viewSpacingBottom) {
        P.mView = view;
        // Marks the four spacing values below as given; a later setView(View) clears the flag
        // again.
        P.mViewSpacingSpecified = true;
        P.mViewSpacingLeft = viewSpacingLeft;
        P.mViewSpacingTop = viewSpacingTop;
        P.mViewSpacingRight = viewSpacingRight;
        P.mViewSpacingBottom = viewSpacingBottom;
        return this;
    }
}
