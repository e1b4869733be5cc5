/*
 * Appends one footer row after the wrapped adapter's rows while their count is below the known
 * total, and treats the drawing of that footer in getView as the signal to request another page.
 * The footer is one of two views built once and reused: a progress row, or a failure row with a
 * retry button. Callers report results through setTotalCount or setState, and both redraw the
 * list.
 */
package com.vallalia.sight.utils.adapterwrapper;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallalia.sight.compat.BitmapHelper;

/**
 * Pages a list: while the wrapped adapter holds fewer rows than the total, a footer row follows
 * them. Shown in state DONE, the footer asks the OnLoadMoreListener for the next page and turns
 * LOADING; setTotalCount (after a page arrived) makes it DONE again and setState(FAILED) turns
 * it into a retry row.
 */
public class LoadMoreAdapter extends AdapterWrapper {

    /**
     * Held while onLoad runs; package-visible so other classes in this package can synchronize on
     * the same object.
     */
    final Object mLockObject = new Object();
    OnLoadMoreListener mOnLoadMoreListener;

    private final Context mContext;
    private int mTotalCount;
    private LoadState mState = LoadState.DONE;
    private View mLoadingView;
    private View mFailedView;

    public LoadMoreAdapter(Context context, ListAdapter wrapped, int totalCount) {
        super(wrapped);
        mContext = context;
        mTotalCount = totalCount;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * The number of rows there are in all; a page has arrived, so the footer is ready for the
     * next one.
     */
    public void setTotalCount(int totalCount) {
        // Resetting the state here readies the footer to trigger the next request the next time it
        // is drawn.
        mTotalCount = totalCount;
        mState = LoadState.DONE;
        notifyDataSetChanged();
    }

    public void setState(LoadState state) {
        mState = state;
        notifyDataSetChanged();
    }

    private boolean hasMore() {
        // Example: 20 wrapped rows and a total of 50 give a footer at position 20 and a count of
        // 21; once the wrapped adapter holds 50 rows, or the total is 0 or below, there is no
        // footer.
        return getWrappedAdapter().getCount() < mTotalCount;
    }

    private boolean isFooter(int position) {
        return position == getWrappedAdapter().getCount() && hasMore();
    }

    @Override
    public int getCount() {
        return super.getCount() + (hasMore() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return isFooter(position) ? null : super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return isFooter(position) ? -1 : super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // IGNORE_ITEM_VIEW_TYPE keeps the list from recycling the footer into an ordinary row,
        // which matters because each footer view is a single cached instance.
        return isFooter(position) ? IGNORE_ITEM_VIEW_TYPE : super.getItemViewType(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because one row, the footer, is disabled; the list then asks isEnabled per
        // position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isFooter(position) && super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isFooter(position)) {
            return super.getView(position, convertView, parent);
        }
        switch (LoadStateOrdinalMap.loadStateOrdinals[mState.ordinal()]) {
            case 1:
                // DONE: the footer came into view, so the next page is due.
                mState = LoadState.LOADING;
                if (mOnLoadMoreListener != null) {
                    synchronized (mLockObject) {
                        // parent must be an AdapterView, or this cast throws ClassCastException.
                        mOnLoadMoreListener.onLoad((AdapterView<?>) parent);
                    }
                }
                break;
            default:
                break;
        }
        // Any state other than FAILED, LOADING included, shows the progress row; convertView is
        // never used for the footer.
        return mState == LoadState.FAILED ? getFailedView(parent) : getLoadingView();
    }

    private View getLoadingView() {
        if (mLoadingView == null) {
            LinearLayout layout = footerLayout();
            ProgressBar progress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall);
            layout.addView(progress);
            TextView text = footerText("正在加载…");
            layout.addView(text);
            mLoadingView = layout;
        }
        return mLoadingView;
    }

    private View getFailedView(ViewGroup parent) {
        if (mFailedView == null) {
            LinearLayout layout = footerLayout();
            layout.addView(footerText("加载失败"));
            Button retry = new Button(mContext);
            retry.setText("重试");
            // Both listeners keep the parent passed on the first build, since the failure view is
            // made only once.
            retry.setOnClickListener(new LoadMoreClickListener2(this, parent));
            layout.addView(retry);
            layout.setOnClickListener(new LoadMoreFooterClickListener(this, parent));
            mFailedView = layout;
        }
        return mFailedView;
    }

    private LinearLayout footerLayout() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        int padding = BitmapHelper.px(12);
        layout.setPadding(padding, padding, padding, padding);
        // AdapterView.LayoutParams is the type a list expects on its rows; the footer spans the
        // width and wraps its height.
        layout.setLayoutParams(new AdapterView.LayoutParams(AdapterView.LayoutParams.MATCH_PARENT,
                AdapterView.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private TextView footerText(String text) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextColor(Color.GRAY);
        int padding = BitmapHelper.px(8);
        textView.setPadding(padding, 0, padding, 0);
        return textView;
    }
}
