/*
 * Full-screen, swipeable gallery of sight images with pinch zoom. startSightImageGallery passes
 * the image list, a title and a start position; onCreate builds one shared image fetcher sized to
 * the screen height, fills the pager and moves it to that position. Each page is a
 * SightImageFragment that pulls its image, the fetcher and the pager from the hosting activity, so
 * it only works inside this activity. onPageSelected keeps the "n/total" indicator in step with
 * the pager.
 */
package com.vallalia.sight.sight;

import com.vallalia.sight.R;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.sight.model.response.sight.SightImageListResult;
import com.vallalia.sight.utils.BaseActivity;
import com.vallalia.sight.utils.BaseFragment;
import com.vallalia.sight.utils.IBaseActFrag;
import com.vallalia.sight.utils.cache.CacheHelper;
import com.vallalia.sight.utils.cache.ImageFetcher;
import com.vallalia.sight.utils.cache.ImageWorker;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.view.sight.SightImageViewPager;
import com.vallalia.sight.view.zoom.ImageZoomView;
import com.vallalia.sight.view.zoom.ZoomControl;
import com.vallalia.sight.view.zoom.ZoomMultiPointListener;

import java.util.ArrayList;

public class SightImageGalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{
	public static void startSightImageGallery(IBaseActFrag i, ArrayList<SightImageListResult.SightImage> imgs, String destName, int position)
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable("images", imgs);
		bundle.putString("title", destName);
		bundle.putInt("position", position);
		i.qStartActivity(SightImageGalleryActivity.class, bundle);
	}

	private ArrayList<SightImageListResult.SightImage> mImages;

	@From(R.id.viewPager)
	private SightImageViewPager pager;

	/**
	 * Shared by every page fragment so all pages use one fetcher and its cache.
	 */
	ImageFetcher getImageFetcher()
	{
		return mImageFetcher;
	}

	public SightImageViewPager getPager()
	{
		return pager;
	}

	@From(R.id.txIndicator)
	private TextView txIndicator;

	private String title;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sight_image_gallery);
		title = myBundle.getString("title");
		position = myBundle.getInt("position");
		mImages = (ArrayList<SightImageListResult.SightImage>) myBundle.getSerializable("images");
		setTitleBar(title, true);
		// Sized to the screen height because each page shows one large image; fade-in is off so
		// swipes show images at once.
		mImageFetcher = CacheHelper.createImageFetcher(this, getResources().getDisplayMetrics().heightPixels, 0);
		mImageFetcher.setImageFadeIn(false);

		getPager().setOnPageChangeListener(this);
		getPager().setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), mImages));
		getPager().setCurrentItem(position);
		// The indicator is one-based, e.g. position 0 of 12 images shows "1/12".
		txIndicator.setText(position + 1 + "/" + mImages.size());
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{

	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{

	}

	@Override
	public void onPageSelected(int arg0)
	{
		txIndicator.setText(arg0 + 1 + "/" + mImages.size());
	}

	/**
	 * One pager page: reads its image from myBundle under "image", loads the big version and wires
	 * a zoom listener and control to the image view.
	 */
	public static class SightImageFragment extends BaseFragment
	{
		@From(R.id.imageView)
		private ImageZoomView imageView;
		SightImageViewPager outerPager;

		private ImageFetcher mImageFetcher;

		/**
		 * Controller used for handling zooming events
		 */
		private ZoomControl mZoomControl;

		private ZoomMultiPointListener mZoomListener;

		private SightImageListResult.SightImage mImg;

		@Override
		public void onActivityCreated(Bundle savedInstanceState)
		{
			super.onActivityCreated(savedInstanceState);
			mImg = (SightImageListResult.SightImage) myBundle.getSerializable("image");
			// The cast means this fragment must be hosted by SightImageGalleryActivity.
			outerPager = ((SightImageGalleryActivity) getActivity()).getPager();

			mImageFetcher = ((SightImageGalleryActivity) getActivity()).getImageFetcher();

			mImageFetcher.loadImage(mImg.big, imageView, true);

			// Turns off user drag on the activity's pager when this page is set up.
			outerPager.setUserTouchDrag(false);
			mZoomControl = new ZoomControl(new SightImagePanEdgeListener(this));

			mZoomListener = new ZoomMultiPointListener(getActivity());
			mZoomListener.setZoomControl(mZoomControl);
			imageView.setZoomState(mZoomControl.getZoomState());
			imageView.setOnTouchListener(mZoomListener);
			// The aspect quotient must come from the view before resetZoomState, so the reset
			// centers the image for its real shape.
			mZoomControl.setAspectQuotient(imageView.getAspectQuotient());
			resetZoomState();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			return inflater.inflate(R.layout.fragment_sight_image, container, false);
		}

		@Override
		public void onDestroy()
		{
			super.onDestroy();

			// Cancelling pending loads and clearing the drawable keeps a destroyed page from
			// receiving a late bitmap.
			if (imageView != null)
			{
				// Cancel any pending image work
				ImageWorker.cancelWork(imageView);
				imageView.setImageDrawable(null);
			}
		}

		@Override
		public void onSaveInstanceState(Bundle outState)
		{
			myBundle.putSerializable("image", mImg);
			super.onSaveInstanceState(outState);
		}

		/**
		 * Centers the image and resets the zoom level to 1.
		 */
		private void resetZoomState()
		{
			mZoomControl.getZoomState().setPanX(0.5f);
			mZoomControl.getZoomState().setPanY(0.5f);
			mZoomControl.getZoomState().setZoom(1.0f);
			// Observers such as the image view only redraw after this notify, so setting pan and
			// zoom alone changes nothing on screen.
			mZoomControl.getZoomState().notifyObservers();
		}
	}

}
