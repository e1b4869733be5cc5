/*
 * Handles a click on the load-more view: if the adapter has a load listener, it calls that
 * listener with the parent list while holding the adapter's lock, then switches the adapter to
 * LOADING.
 */
package com.vallalia.sight.utils.adapterwrapper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

class LoadMoreClickListener2 implements View.OnClickListener {
    final LoadMoreAdapter adapter;
    final ViewGroup parent;

    LoadMoreClickListener2(LoadMoreAdapter adapter, ViewGroup parent) {
        this.adapter = adapter;
        this.parent = parent;
    }

    @Override
    public void onClick(View view)
    {
      if (this.adapter.mOnLoadMoreListener != null) {
        synchronized (this.adapter.mLockObject)
        {
          this.adapter.mOnLoadMoreListener.onLoad((AdapterView)this.parent);
        }
      }
      adapter.setState(LoadState.LOADING);
    }
}
