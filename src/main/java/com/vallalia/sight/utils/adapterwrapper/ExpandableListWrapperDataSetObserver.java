/*
 * Relays change and invalidation callbacks from an observed adapter to the held
 * ExpandableListAdapterWrapper, which then notifies its own observers in turn.
 */
package com.vallalia.sight.utils.adapterwrapper;

import android.database.DataSetObserver;

class ExpandableListWrapperDataSetObserver extends DataSetObserver {
    final ExpandableListAdapterWrapper wrapper;

    ExpandableListWrapperDataSetObserver(ExpandableListAdapterWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onChanged() {
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        wrapper.notifyDataSetInvalidated();
    }
}
