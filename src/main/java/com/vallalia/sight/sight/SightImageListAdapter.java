/*
 * Adapter that shows each image of a sight's list as one grid cell of a fixed height. newView
 * inflates the cell layout and caches its image view in the tag, and bindView reuses that view,
 * applies the shared height and starts an asynchronous load of the small image through the fetcher
 * passed in.
 */
package com.vallalia.sight.sight;

import com.vallalia.sight.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallalia.sight.model.response.sight.SightImageListResult;
import com.vallalia.sight.utils.QSimpleAdapter;
import com.vallalia.sight.utils.cache.ImageFetcher;

import java.util.List;

public class SightImageListAdapter extends QSimpleAdapter<SightImageListResult.SightImage>
{
	private final ImageFetcher mImageFetcher;

	/**
	 * One params object shared by every cell, since all cells have the same fill-width,
	 * fixed-height size.
	 */
	private final LinearLayout.LayoutParams mImageViewLayoutParams;
	private final int mItemHeight;

	public SightImageListAdapter(Context context, ImageFetcher fetcher, List<SightImageListResult.SightImage> imgs, int itemHeight)
	{
		super(context, imgs);
		mImageFetcher = fetcher;
		mItemHeight = itemHeight;
		mImageViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, mItemHeight);
	}

	@Override
	protected void bindView(View view, Context context, SightImageListResult.SightImage data, int position)
	{
		ImageView image = (ImageView) getViewFromTag(view, R.id.imgSight);
		image.setLayoutParams(mImageViewLayoutParams);
		// The minimum height keeps the cell at full size while its image is still loading.
		image.setMinimumHeight(mItemHeight);

		mImageFetcher.loadImage(data.small, image);
	}

	@Override
	protected View newView(Context context, ViewGroup parent)
	{
		View view = inflate(R.layout.list_item_sight_image, parent, false);
		setIdToTag(view, R.id.imgSight);
		return view;
	}

}
