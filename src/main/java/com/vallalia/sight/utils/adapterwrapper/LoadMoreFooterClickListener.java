/*
 * On click, calls the adapter's load listener (if set) under the adapter's lock, passing the
 * parent cast to AdapterView, and then always sets the adapter state to LOADING.
 */
package com.vallalia.sight.utils.adapterwrapper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

class LoadMoreFooterClickListener
  implements View.OnClickListener
{
    final LoadMoreAdapter adapter;
    final ViewGroup parent;

    LoadMoreFooterClickListener(LoadMoreAdapter adapter, ViewGroup parent) {
        this.adapter = adapter;
        this.parent = parent;
    }

  @Override
  public void onClick(View view)
  {
    if (adapter.mOnLoadMoreListener != null) {
      synchronized (adapter.mLockObject)
      {
        adapter.mOnLoadMoreListener.onLoad((AdapterView)parent);
      }
    }
    adapter.setState(LoadState.LOADING);
  }
}
