/*
 * Shows one sight's details: onCreate either takes a detail result already in myBundle or starts a
 * SIGHT_DETAIL request, and both paths end in updateData, which fills the views and switches
 * stateHelper from loading to content. A request answers in onMsgSearchComplete, which shows
 * either the data or the server's status text, or in onNetError, which shows the network-failed
 * view. Clicks on the top image, the map or the booking button open the image list, map or price
 * list screens, passing the sight id and the loaded result. onSaveInstanceState writes the param
 * and result back into myBundle so a later onCreate can skip the request.
 */
package com.vallalia.sight.sight;

import com.vallalia.sight.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.param.sight.SightDetailParam;
import com.vallalia.sight.model.param.sight.SightImageListParam;
import com.vallalia.sight.model.param.sight.SightTicketPriceListParam;
import com.vallalia.sight.model.response.sight.SightDetailResult;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.utils.BaseFlipActivity;
import com.vallalia.sight.utils.BusinessStateHelper;
import com.vallalia.sight.utils.IBaseActFrag;
import com.vallalia.sight.utils.cache.CacheHelper;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.view.DashedLine;
import com.vallalia.sight.view.QDescView;
import com.vallalia.sight.view.QTabView;
import com.vallalia.sight.view.QTabView.QTabViewData;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class SightDetailActivity extends BaseFlipActivity
{
	/**
	 * Puts only the param into the bundle, so the first onCreate finds no result and always
	 * requests it.
	 */
	public static void startActivity(IBaseActFrag base, SightDetailParam param)
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable("SightDetailParam", param);
		base.qStartActivity(SightDetailActivity.class, bundle);
	}

	@From(R.id.scrollview)
	private ScrollView scrollView;

	@From(R.id.imgTop)
	private ImageView imgTop;

	@From(R.id.txImgCount)
	private TextView txImgCount;

	@From(R.id.txCity)
	private TextView txCity;

	@From(R.id.txLevel)
	private TextView txLevel;

	@From(R.id.txMarketPrice)
	private TextView txMarketPrice;

	@From(R.id.txNoPrice)
	private TextView txNoPrice;

	@From(R.id.txRefPrice)
	private TextView txRefPrice;

	@From(R.id.txQunarPrice)
	private TextView txQunarPrice;

	@From(R.id.txOpenTime)
	private TextView txOpenTime;

	@From(R.id.txAddress)
	private TextView txAddress;

	@From(R.id.llPosition)
	private LinearLayout llPosition;

	@From(R.id.txDistance)
	private TextView txDistance;

	@From(R.id.dlPosition)
	private DashedLine dlPosition;

	@From(R.id.imgMap)
	private ImageView imgMap;

	@From(R.id.txSightIntroduce)
	TextView txSightIntroduce;

	@From(R.id.txSightIntroduceMore)
	TextView txSightIntroduceMore;

	@From(R.id.tabView)
	private QTabView tabView;

	@From(R.id.btnBooking)
	private Button btnBooking;

	/**
	 * Null until a cached result is read in onCreate or a request succeeds; onClick passes it on
	 * to the next screens.
	 */
	SightDetailResult mDetailResult;

	private BusinessStateHelper stateHelper;

	@From(R.id.llNetworkFailed)
	private View llNetworkFailed;

	@From(R.id.rlLoadingContainer)
	private View rlLoadingContainer;

	@From(R.id.btnRetry)
	private Button btnRetry;

	@From(R.id.qdvDesc)
	private QDescView qdvDesc;

	private SightDetailParam mDetailParam;

	/**
	 * If the result or its data is null, it returns before the content state is set, so the
	 * loading view stays shown. Every section is shown only when its field is non-empty, so views
	 * start hidden and stay hidden for missing data.
	 */
	private void updateData()
	{
		if (mDetailResult == null || mDetailResult.data == null)
			return;

		btnBooking.setOnClickListener(new DebouncedClickListener(this));
		this.mTitleBar.setTitle(mDetailResult.data.name);

		// The top image is a square half the screen wide, e.g. 1080 px wide gives 540×540; the
		// fetcher is built for that size before the layout params are applied.
		int dimen = (int) (getResources().getDisplayMetrics().widthPixels / 2);

		FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) imgTop.getLayoutParams();
		mImageFetcher = CacheHelper.createImageFetcher(this, dimen, 0);
		lParams.height = dimen;
		lParams.width = dimen;
		imgTop.setLayoutParams(lParams);
		mImageFetcher.loadImage(mDetailResult.data.imgURL, imgTop);

		if (!TextUtils.isEmpty(mDetailResult.data.level))
		{
			txLevel.setText("景点级别: " + mDetailResult.data.level);
			txLevel.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(mDetailResult.data.city))
		{
			txCity.setText("所在城市: " + mDetailResult.data.city);
			txCity.setVisibility(View.VISIBLE);
		}

		// The price layout depends on the type: 1 shows the market price, the second price and the
		// booking row; 2 shows a reference price; 3 and 4 show a fixed label. Any other type
		// leaves the booking row hidden as onCreate set it.
		switch (mDetailResult.data.type)
		{
		case 1:
			if (!TextUtils.isEmpty(mDetailResult.data.marketPrice))
			{
				txMarketPrice.setText("市场价: ￥" + mDetailResult.data.marketPrice);
				txMarketPrice.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(mDetailResult.data.qunarPrice))
			{
				txQunarPrice.setText("￥" + mDetailResult.data.qunarPrice);
				((LinearLayout) txQunarPrice.getParent()).setVisibility(View.VISIBLE);
			}
			((LinearLayout) btnBooking.getParent()).setVisibility(View.VISIBLE);
			break;
		case 2:
			if (!TextUtils.isEmpty(mDetailResult.data.marketPrice))
			{
				txRefPrice.setText("￥" + mDetailResult.data.marketPrice);
				((LinearLayout) txRefPrice.getParent()).setVisibility(View.VISIBLE);
			}
			((LinearLayout) btnBooking.getParent()).setVisibility(View.GONE);
			break;
		case 3:
			txNoPrice.setText("免费");
			txNoPrice.setVisibility(View.VISIBLE);
			((LinearLayout) btnBooking.getParent()).setVisibility(View.GONE);
			break;
		case 4:
			txNoPrice.setText("暂无报价");
			txNoPrice.setVisibility(View.VISIBLE);
			((LinearLayout) btnBooking.getParent()).setVisibility(View.GONE);
			break;
		}

		// The click listener is attached only when there are images, so onClick sees clicks on
		// imgTop only then.
		if (mDetailResult.data.imgCount > 0)
		{
			txImgCount.setText(mDetailResult.data.imgCount + "张");
			((LinearLayout) txImgCount.getParent()).setVisibility(View.VISIBLE);
			imgTop.setOnClickListener(new DebouncedClickListener(this));
		}

		if (!TextUtils.isEmpty(mDetailResult.data.openTime))
		{
			txOpenTime.setText(mDetailResult.data.openTime);
			((LinearLayout) txOpenTime.getParent()).setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(mDetailResult.data.address))
		{
			txAddress.setText(mDetailResult.data.address);
			txAddress.setVisibility(View.VISIBLE);
			llPosition.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(mDetailResult.data.distance))
		{
			txDistance.setText(mDetailResult.data.distance);
			txDistance.setVisibility(View.VISIBLE);
			llPosition.setVisibility(View.VISIBLE);
		}

		// The dashed divider is drawn only when both the position row and the opening time row are
		// visible.
		if (llPosition.getVisibility() == View.VISIBLE && ((LinearLayout) txOpenTime.getParent()).getVisibility() == View.VISIBLE)
		{
			dlPosition.setVisibility(View.VISIBLE);
		}

		// The map is clickable only when point is non-empty, which is the data onClick's map
		// screen relies on.
		if (!TextUtils.isEmpty(mDetailResult.data.point)) // 是否有经纬度
		{
			imgMap.setVisibility(View.VISIBLE);
			imgMap.setOnClickListener(new DebouncedClickListener(this));
		}

		if (!TextUtils.isEmpty(mDetailResult.data.introduction))
		{
			txSightIntroduce.setVisibility(View.VISIBLE);
			((LinearLayout) txSightIntroduce.getParent()).setVisibility(View.VISIBLE);

			// Long introductions are cut to 120 characters, e.g. a 300-character text shows its
			// first 120 plus "...", and a toggle view handles expanding it.
			if (mDetailResult.data.introduction.length() > 120)
			{
				txSightIntroduce.setText(mDetailResult.data.introduction.substring(0, 120) + "...");
				txSightIntroduceMore.setVisibility(View.VISIBLE);
				txSightIntroduceMore.setText("查看更多 \u25BC");
				txSightIntroduceMore.setOnClickListener(new DebouncedClickListener(new SightDetailIntroToggleListener(this)));
			}
			else
			{
				txSightIntroduce.setText(mDetailResult.data.introduction);
			}
		}

		if (mDetailResult.data.usefulInfo != null && mDetailResult.data.usefulInfo.size() > 0)
		{
			ArrayList<QTabViewData> data = new ArrayList<QTabViewData>();
			// Only the first three entries of usefulInfo become tabs; any further entries are
			// dropped.
			for (int i = 0; i < mDetailResult.data.usefulInfo.size(); ++i)
			{
				if (i == 3) // 最多三个tab
				{
					break;
				}
				QTabViewData tabViewData = new QTabViewData();
				tabViewData.title = mDetailResult.data.usefulInfo.get(i).name;
				tabViewData.content = mDetailResult.data.usefulInfo.get(i).content;
				data.add(tabViewData);
			}

			tabView.setData(data);

			((LinearLayout) tabView.getParent()).setVisibility(View.VISIBLE);
		}

		stateHelper.setViewShown(BusinessStateHelper.STATE_CONTENT);
	}

	/**
	 * super.onClick runs first so the base class handles its own views, such as the title bar.
	 * Each branch opens a screen keyed by mDetailParam.id.
	 */
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		if (v == imgTop)
		{ // 点击了景点头部图片
			SightImageListParam imageListParam = new SightImageListParam();
			imageListParam.id = this.mDetailParam.id;

			SightImageListActivity.startActivity(this, imageListParam, mDetailResult);
		}
		else if (v == imgMap)
		{ // 点击了地图
			SightDetailMapActivity.startActivity(this, mDetailResult, mDetailParam);
		}
		else if (v == btnRetry)
		{
			// Uses the same tag 0 as onCreate, which is the only ext value onMsgSearchComplete
			// handles.
			Request.startRequest(mDetailParam, 0, ServiceMap.SIGHT_DETAIL, mHandler);
		}
		else if (v == btnBooking)
		{
			SightTicketPriceListParam p = new SightTicketPriceListParam();
			p.id = mDetailParam.id;
			SightPriceListActivity.startActivity(this, p, mDetailResult);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sight_detail);
		setTitleBar("景点详情", true);

		// A result stored here lets the screen fill immediately without a network call.
		mDetailResult = (SightDetailResult) myBundle.getSerializable("SightDetailResult");
		mDetailParam = (SightDetailParam) myBundle.getSerializable("SightDetailParam");

		stateHelper = new BusinessStateHelper(this, scrollView, rlLoadingContainer, llNetworkFailed, qdvDesc, null);
		stateHelper.setViewShown(BusinessStateHelper.STATE_LOADING);
		
		((LinearLayout) btnBooking.getParent()).setVisibility(View.GONE);

		if (mDetailResult != null)
		{
			updateData();
		}
		else
		{
			Request.startRequest(mDetailParam, 0, ServiceMap.SIGHT_DETAIL, mHandler);
		}
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param)
	{
		// A nonzero bstatus code is a business failure: the description view shows the server's
		// des text instead of the content.
		switch ((ServiceMap) param.key)
		{
		case SIGHT_DETAIL:
			SightDetailResult result = (SightDetailResult) param.result;
			switch ((Integer) param.ext)
			{
			case 0:
				if (result.bstatus.code == 0)
				{
					mDetailResult = result;
					updateData();
				}
				else
				{
					stateHelper.setViewShown(BusinessStateHelper.STATE_DESC);
					qdvDesc.setData(result.bstatus.des);
				}

				break;
			}
			break;
		}
	}

	/**
	 * Any transport failure shows the network-failed view, whose retry button repeats the request.
	 */
	@Override
	public void onNetError(NetworkParam param, int errCode)
	{
		stateHelper.setViewShown(BusinessStateHelper.STATE_NETWORK_FAILED);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		TCAgent.onPause(this);
	}

	/**
	 * Reports the resume to the analytics agent, along with a fixed event id.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		TCAgent.onResume(this);
		TCAgent.onEvent(this, "187");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Both values go into myBundle before super, the bundle onCreate reads them from.
		myBundle.putSerializable("SightDetailResult", mDetailResult);
		myBundle.putSerializable("SightDetailParam", mDetailParam);
		super.onSaveInstanceState(outState);
	}
}
