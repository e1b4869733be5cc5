package com.vallalia.sight.utils.dlg;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * Builds and drives the content of an AlertDialog: a title row (icon and title, or a custom
 * title view), the message, a list of items (plain, single or multiple choice) or a custom view,
 * and up to three buttons. A button press calls its listener and then dismisses the dialog; a
 * plain item does the same, a choice item only reports the click.
 */
class AlertController {

    private final Context mContext;
    private final DialogInterface mDialogInterface;
    private final Window mWindow;

    private CharSequence mTitle;
    private CharSequence mMessage;
    private View mCustomTitleView;
    private int mIconId = -1;
    private Drawable mIcon;
    private View mView;
    private boolean mViewSpacingSpecified;
    private int mViewSpacingLeft, mViewSpacingTop, mViewSpacingRight, mViewSpacingBottom;

    private CharSequence mButtonPositiveText, mButtonNegativeText, mButtonNeutralText;
    private DialogInterface.OnClickListener mButtonPositiveListener, mButtonNegativeListener,
            mButtonNeutralListener;
    private Button mButtonPositive, mButtonNegative, mButtonNeutral;

    private ListView mListView;
    private ListAdapter mAdapter;
    private int mCheckedItem = -1;

    private TextView mTitleView;
    private TextView mMessageView;

    AlertController(Context context, DialogInterface di, Window window) {
        mContext = context;
        mDialogInterface = di;
        mWindow = window;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    void installContent() {
        mWindow.requestFeature(Window.FEATURE_NO_TITLE);
        final LinearLayout panel = new LinearLayout(mContext);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setMinimumWidth(mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5);

        setupTitle(panel);
        setupContent(panel);
        setupButtons(panel);

        mWindow.setContentView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void setupTitle(LinearLayout panel) {
        if (mCustomTitleView != null) {
            panel.addView(mCustomTitleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            return;
        }
        if (TextUtils.isEmpty(mTitle)) {
            return;
        }
        final LinearLayout titleRow = new LinearLayout(mContext);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleRow.setPadding(dp(16), dp(14), dp(16), dp(10));
        if (mIcon != null || mIconId > 0) {
            final ImageView icon = new ImageView(mContext);
            if (mIcon != null) {
                icon.setImageDrawable(mIcon);
            } else {
                icon.setImageResource(mIconId);
            }
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = dp(8);
            titleRow.addView(icon, lp);
        }
        mTitleView = new TextView(mContext);
        mTitleView.setTextColor(0xff333333);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mTitleView.getPaint().setFakeBoldText(true);
        mTitleView.setText(mTitle);
        titleRow.addView(mTitleView);
        panel.addView(titleRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        final View divider = new View(mContext);
        divider.setBackgroundColor(0xffdddddd);
        panel.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    private void setupContent(LinearLayout panel) {
        if (!TextUtils.isEmpty(mMessage)) {
            final ScrollView scroll = new ScrollView(mContext);
            mMessageView = new TextView(mContext);
            mMessageView.setTextColor(0xff555555);
            mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mMessageView.setPadding(dp(16), dp(12), dp(16), dp(12));
            mMessageView.setText(mMessage);
            scroll.addView(mMessageView);
            panel.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        if (mListView != null && mAdapter != null) {
            mListView.setAdapter(mAdapter);
            if (mCheckedItem > -1) {
                mListView.setItemChecked(mCheckedItem, true);
                mListView.setSelection(mCheckedItem);
            }
            panel.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        if (mView != null) {
            final FrameLayout custom = new FrameLayout(mContext);
            if (mViewSpacingSpecified) {
                custom.setPadding(mViewSpacingLeft, mViewSpacingTop, mViewSpacingRight, mViewSpacingBottom);
            }
            if (mView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
            custom.addView(mView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            panel.addView(custom, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private Button makeButton(CharSequence text, final int which, final DialogInterface.OnClickListener listener) {
        final Button button = new Button(mContext);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(mDialogInterface, which);
                }
                mDialogInterface.dismiss();
            }
        });
        return button;
    }

    private void setupButtons(LinearLayout panel) {
        if (mButtonPositiveText == null && mButtonNeutralText == null && mButtonNegativeText == null) {
            return;
        }
        final LinearLayout bar = new LinearLayout(mContext);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setPadding(dp(8), dp(4), dp(8), dp(8));
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        if (mButtonPositiveText != null) {
            mButtonPositive = makeButton(mButtonPositiveText, DialogInterface.BUTTON_POSITIVE, mButtonPositiveListener);
            bar.addView(mButtonPositive, lp);
        }
        if (mButtonNeutralText != null) {
            mButtonNeutral = makeButton(mButtonNeutralText, DialogInterface.BUTTON_NEUTRAL, mButtonNeutralListener);
            bar.addView(mButtonNeutral, new LinearLayout.LayoutParams(lp));
        }
        if (mButtonNegativeText != null) {
            mButtonNegative = makeButton(mButtonNegativeText, DialogInterface.BUTTON_NEGATIVE, mButtonNegativeListener);
            bar.addView(mButtonNegative, new LinearLayout.LayoutParams(lp));
        }
        panel.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    void setTitle(CharSequence title) {
        mTitle = title;
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    void setCustomTitle(View customTitleView) {
        mCustomTitleView = customTitleView;
    }

    void setMessage(CharSequence message) {
        mMessage = message;
        if (mMessageView != null) {
            mMessageView.setText(message);
        }
    }

    void setView(View view) {
        mView = view;
        mViewSpacingSpecified = false;
    }

    void setView(View view, int left, int top, int right, int bottom) {
        mView = view;
        mViewSpacingSpecified = true;
        mViewSpacingLeft = left;
        mViewSpacingTop = top;
        mViewSpacingRight = right;
        mViewSpacingBottom = bottom;
    }

    void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                mButtonPositiveText = text;
                mButtonPositiveListener = listener;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                mButtonNegativeText = text;
                mButtonNegativeListener = listener;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                mButtonNeutralText = text;
                mButtonNeutralListener = listener;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    void setIcon(int resId) {
        mIconId = resId;
    }

    void setIcon(Drawable icon) {
        mIcon = icon;
    }

    Button getButton(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return mButtonPositive;
            case DialogInterface.BUTTON_NEGATIVE:
                return mButtonNegative;
            case DialogInterface.BUTTON_NEUTRAL:
                return mButtonNeutral;
            default:
                return null;
        }
    }

    ListView getListView() {
        return mListView;
    }

    /**
     * What the builders collect; apply hands it to a controller before the dialog is shown.
     */
    static class AlertParams {
        final Context mContext;
        int mIconId = 0;
        Drawable mIcon;
        CharSequence mTitle;
        View mCustomTitleView;
        CharSequence mMessage;
        CharSequence mPositiveButtonText;
        DialogInterface.OnClickListener mPositiveButtonListener;
        CharSequence mNegativeButtonText;
        DialogInterface.OnClickListener mNegativeButtonListener;
        CharSequence mNeutralButtonText;
        DialogInterface.OnClickListener mNeutralButtonListener;
        boolean mCancelable = true;
        DialogInterface.OnCancelListener mOnCancelListener;
        DialogInterface.OnDismissListener mOnDismissListener;
        DialogInterface.OnKeyListener mOnKeyListener;
        CharSequence[] mItems;
        ListAdapter mAdapter;
        DialogInterface.OnClickListener mOnClickListener;
        View mView;
        int mViewSpacingLeft;
        int mViewSpacingTop;
        int mViewSpacingRight;
        int mViewSpacingBottom;
        boolean mViewSpacingSpecified = false;
        boolean[] mCheckedItems;
        boolean mIsMultiChoice;
        boolean mIsSingleChoice;
        int mCheckedItem = -1;
        DialogInterface.OnMultiChoiceClickListener mOnCheckboxClickListener;
        Cursor mCursor;
        String mLabelColumn;
        String mIsCheckedColumn;
        boolean mForceInverseBackground;
        AdapterView.OnItemSelectedListener mOnItemSelectedListener;

        AlertParams(Context context) {
            mContext = context;
        }

        void apply(AlertController dialog) {
            if (mCustomTitleView != null) {
                dialog.setCustomTitle(mCustomTitleView);
            } else {
                if (mTitle != null) {
                    dialog.setTitle(mTitle);
                }
                if (mIcon != null) {
                    dialog.setIcon(mIcon);
                }
                if (mIconId > 0) {
                    dialog.setIcon(mIconId);
                }
            }
            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }
            if (mPositiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveButtonText, mPositiveButtonListener);
            }
            if (mNegativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeButtonText, mNegativeButtonListener);
            }
            if (mNeutralButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, mNeutralButtonText, mNeutralButtonListener);
            }
            if (mItems != null || mCursor != null || mAdapter != null) {
                createListView(dialog);
            }
            if (mView != null) {
                if (mViewSpacingSpecified) {
                    dialog.setView(mView, mViewSpacingLeft, mViewSpacingTop, mViewSpacingRight, mViewSpacingBottom);
                } else {
                    dialog.setView(mView);
                }
            }
        }

        private void createListView(final AlertController dialog) {
            final ListView listView = new ListView(mContext);
            // The dialog's context, which carries its theme, inflates the rows.
            final Context context = dialog.mContext;
            ListAdapter adapter;
            if (mIsMultiChoice) {
                if (mCursor == null) {
                    adapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_multiple_choice,
                            android.R.id.text1, mItems) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            final View view = super.getView(position, convertView, parent);
                            if (mCheckedItems != null && mCheckedItems[position]) {
                                listView.setItemChecked(position, true);
                            }
                            return view;
                        }
                    };
                } else {
                    adapter = new SimpleCursorAdapter(context, android.R.layout.simple_list_item_multiple_choice,
                            mCursor, new String[] { mLabelColumn }, new int[] { android.R.id.text1 }, 0) {
                        @Override
                        public void bindView(View view, Context ctx, Cursor cursor) {
                            super.bindView(view, ctx, cursor);
                            final int column = cursor.getColumnIndexOrThrow(mIsCheckedColumn);
                            listView.setItemChecked(cursor.getPosition(), cursor.getInt(column) == 1);
                        }
                    };
                }
            } else {
                final int layout = mIsSingleChoice ? android.R.layout.simple_list_item_single_choice
                        : android.R.layout.simple_list_item_1;
                if (mCursor != null) {
                    adapter = new SimpleCursorAdapter(context, layout, mCursor, new String[] { mLabelColumn },
                            new int[] { android.R.id.text1 }, 0);
                } else if (mAdapter != null) {
                    adapter = mAdapter;
                } else {
                    adapter = new ArrayAdapter<CharSequence>(context, layout, android.R.id.text1, mItems);
                }
            }
            dialog.mAdapter = adapter;
            dialog.mCheckedItem = mCheckedItem;

            if (mOnClickListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        mOnClickListener.onClick(dialog.mDialogInterface, position);
                        if (!mIsSingleChoice) {
                            dialog.mDialogInterface.dismiss();
                        }
                    }
                });
            } else if (mOnCheckboxClickListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        if (mCheckedItems != null) {
                            mCheckedItems[position] = listView.isItemChecked(position);
                        }
                        mOnCheckboxClickListener.onClick(dialog.mDialogInterface, position,
                                listView.isItemChecked(position));
                    }
                });
            }
            if (mOnItemSelectedListener != null) {
                listView.setOnItemSelectedListener(mOnItemSelectedListener);
            }
            if (mIsSingleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            } else if (mIsMultiChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }
            dialog.mListView = listView;
        }
    }
}
