/*
 * Relays change and invalidation callbacks from the adapter it observes to the held
 * AdapterWrapper, so the wrapper then notifies its own observers.
 */
package com.vallalia.sight.utils.adapterwrapper;

import android.database.DataSetObserver;

class AdapterWrapperDataSetObserver extends DataSetObserver
{
  final AdapterWrapper wrapper;

  AdapterWrapperDataSetObserver(AdapterWrapper wrapper)
  {
    this.wrapper = wrapper;
  }

  @Override
  public void onChanged()
  {
    wrapper.notifyDataSetChanged();
  }

  @Override
  public void onInvalidated()
  {
    wrapper.notifyDataSetInvalidated();
  }
}
