/*
 * Feeds the gallery's ViewPager with pages made only when the pager asks for them; because the
 * image travels in the fragment's arguments rather than a field, a page the state adapter destroys
 * and later restores still finds it.
 */
package com.vallalia.sight.sight;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.vallalia.sight.model.response.sight.SightImageListResult;

import java.util.ArrayList;

/**
 * One SightImageFragment per image; each page gets its image under "image" in its arguments.
 */
class ImagePagerAdapter extends FragmentStatePagerAdapter
{
    final ArrayList<SightImageListResult.SightImage> images;

    @Override
    public int getCount() {
        // A null list gives an empty pager rather than a crash.
        return images == null ? 0 : images.size();
    }

    @Override
    public Fragment getItem(int position) {
        SightImageGalleryActivity.SightImageFragment fragment = new SightImageGalleryActivity.SightImageFragment();
        Bundle args = new Bundle();
        args.putSerializable("image", images.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    ImagePagerAdapter(FragmentManager fm, ArrayList<SightImageListResult.SightImage> images) {
        super(fm);
        this.images = images;
    }
}
