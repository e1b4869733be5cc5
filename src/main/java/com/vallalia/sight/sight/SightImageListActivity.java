/*
 * Shows a sight's images as a three-column grid. onCreate needs the detail result for the title
 * and finishes the screen without it; it then either uses a cached image list or requests
 * SIGHT_IMAGE_LIST. A successful answer, or the cached list, goes to updateData, which builds the
 * adapter and switches stateHelper to content; a status error shows the server's text and a
 * network error shows the retry view.
 */
package com.vallalia.sight.sight;

import com.vallalia.sight.R;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.vallalia.dangdi.QunarApp;
import com.vallalia.sight.compat.BitmapHelper;
import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.param.sight.SightImageListParam;
import com.vallalia.sight.model.response.sight.SightDetailResult;
import com.vallalia.sight.model.response.sight.SightImageListResult;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.utils.BaseFlipActivity;
import com.vallalia.sight.utils.BaseFloatActivity;
import com.vallalia.sight.utils.BusinessStateHelper;
import com.vallalia.sight.utils.IBaseActFrag;
import com.vallalia.sight.utils.cache.CacheHelper;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.view.QDescView;

public class SightImageListActivity extends BaseFlipActivity
{
	public static void startActivity(IBaseActFrag base, SightImageListParam param, SightDetailResult detail)
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable("SightImageListParam", param);
		bundle.putSerializable("SightDetailResult", detail);
		base.qStartActivity(SightImageListActivity.class, bundle);
	}

	@From(R.id.gridView)
	private GridView imgList;
	SightDetailResult mDetailResult;
	SightImageListResult mImageListResult;
	private int mItemHeight;
	private SightImageListParam mImageListParam;

	private BusinessStateHelper stateHelper;

	@From(R.id.llNetworkFailed)
	private View llNetworkFailed;

	@From(R.id.rlLoadingContainer)
	private View rlLoadingContainer;

	@From(R.id.btnRetry)
	private Button btnRetry;

	@From(R.id.qdvDesc)
	private QDescView qdvDesc;

	/**
	 * Must run only after mImageListResult is set, since it reads its image list directly.
	 */
	private void updateData()
	{
		this.stateHelper.setViewShown(BusinessStateHelper.STATE_CONTENT);
		SightImageListAdapter adapter = new SightImageListAdapter(SightImageListActivity.this, mImageFetcher, mImageListResult.data.imgs, mItemHeight);
		imgList.setAdapter(adapter);
		// A fresh adapter and click listener are set on each call, so a retry replaces the old
		// grid.
		imgList.setOnItemClickListener(new ImageItemClickListener(this));
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		if (v.equals(btnRetry))
		{
			Request.startRequest(mImageListParam, 0, ServiceMap.SIGHT_IMAGE_LIST, mHandler);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sight_image_list);
		mImageListResult = (SightImageListResult) myBundle.getSerializable("SightImageListResult");
		mDetailResult = (SightDetailResult) myBundle.getSerializable("SightDetailResult");
		mImageListParam = (SightImageListParam) myBundle.getSerializable("SightImageListParam");
		// Cell size: screen width minus the default margin and 40 dp of spacing, split in three.
		// E.g. width 1080, a 30 px margin and 40 dp = 120 px gives (1080 − 30 − 120) / 3 = 310.
		mItemHeight = (int) ((QunarApp.screenWidth - BaseFloatActivity.getDefaultMargin() - BitmapHelper.dip2px(this, 5 * 2 * 4)) / 3);

		this.stateHelper = new BusinessStateHelper(this, imgList, rlLoadingContainer, llNetworkFailed, qdvDesc, null);
		stateHelper.setViewShown(BusinessStateHelper.STATE_LOADING);
		
		// The return stops the later lines from reading the title from a null result.
		if(mDetailResult == null)
		{
			this.finish();
			return;
		}

		this.setTitleBar(mDetailResult.data.name, true);

		mImageFetcher = CacheHelper.createImageFetcher(this, (int) BitmapHelper.dip2px(this, mItemHeight), R.drawable.noimg);
		if (mImageListResult != null)
		{
			updateData();
		}
		else
		{
			Request.startRequest(mImageListParam, 0, ServiceMap.SIGHT_IMAGE_LIST, mHandler);
		}
		btnRetry.setOnClickListener(new DebouncedClickListener(this));
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param)
	{
		switch ((ServiceMap) param.key)
		{
		case SIGHT_IMAGE_LIST:

			SightImageListResult result = (SightImageListResult) param.result;
			switch ((Integer) param.ext)
			{
			// Tag 0 matches the only tag used by onCreate and the retry button.
			case 0:
				if (result.bstatus.code == 0)
				{
					mImageListResult = result;
					updateData();
				}
				else
				{
					this.stateHelper.setViewShown(BusinessStateHelper.STATE_DESC);
					qdvDesc.setData(result.bstatus.des);
				}

				break;
			}
			break;
		}
	}

	@Override
	public void onNetError(NetworkParam param, int errCode)
	{
		this.stateHelper.setViewShown(BusinessStateHelper.STATE_NETWORK_FAILED);
	}
}
