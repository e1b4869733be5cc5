/*
 * Plain holder for one sight list row's image view and seven text views, with no logic of its own.
 */
package com.vallalia.sight.sight;

import android.widget.TextView;

import com.vallalia.sight.view.RoundCornerImageView;

class SightListItemHolder
{
    RoundCornerImageView image;
    TextView title;
    TextView subtitle;
    TextView tag;
    TextView distance;
    TextView rating;
    TextView price;
    TextView extra;

    SightListItemHolder() {
    }
}
