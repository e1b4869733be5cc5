/*
 * Static screen for the sight ticket purchase notice; it only inflates ac_sight_user_info and sets
 * the title bar text.
 */
package com.vallalia.sight.sight;

import com.vallalia.sight.R;
import android.os.Bundle;

import com.vallalia.sight.utils.BaseFlipActivity;

public class SightUserInfoActivity extends BaseFlipActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_sight_user_info);
        setTitleBar("景点购票须知", true);
    }
}
