/*
 * Opens the detail screen for a tapped sight. The sight at the clicked position supplies the id,
 * and the point from the current list request is passed along with it.
 */
package com.vallalia.sight.sight;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.vallalia.sight.model.param.sight.SightDetailParam;
import com.vallalia.sight.model.response.sight.SightListResult.Sight;

class SightListItemClickListener implements OnItemClickListener {
    final SightListActivity activity;

    SightListItemClickListener(SightListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view's position is used directly as the index into listResult.data.list, so the
        // two must stay in step.
        Sight data = activity.listResult.data.list.get(position);
        SightDetailParam detailParam = new SightDetailParam();
        detailParam.id = data.id;
        detailParam.point = activity.listParam.point;
        SightDetailActivity.startActivity(activity, detailParam);
    }
}
