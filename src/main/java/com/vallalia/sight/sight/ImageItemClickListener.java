package com.vallalia.sight.sight;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a thumbnail opens the gallery at that image, titled with the sight's name.
 */
class ImageItemClickListener implements AdapterView.OnItemClickListener
{
    final SightImageListActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SightImageGalleryActivity.startSightImageGallery(activity, activity.mImageListResult.data.imgs,
                activity.mDetailResult.data.name, position);
    }

    ImageItemClickListener(SightImageListActivity activity) {
        super();
        this.activity = activity;
    }
}
