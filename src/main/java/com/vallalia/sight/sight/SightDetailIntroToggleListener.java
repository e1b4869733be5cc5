/*
 * Switches the sight introduction between a shortened form and the full text, keeping the state in
 * the more-button's tag, where true means the full text is showing.
 */
package com.vallalia.sight.sight;

import android.view.View;

/**
 * 点击 “查看更多”“点击收起”后 切换行为
 */
class SightDetailIntroToggleListener implements View.OnClickListener
{
    final SightDetailActivity activity;

    @Override
    public void onClick(View v) {
        // A null tag counts as collapsed, so the first click shows the full text.
        if (activity.txSightIntroduceMore.getTag() != null
                && (Boolean) activity.txSightIntroduceMore.getTag()) {
            activity.txSightIntroduceMore.setTag(false);
            activity.txSightIntroduceMore.setText("查看更多 \u25BC");
            // The collapsed form is the first 120 characters followed by an ellipsis.
            activity.txSightIntroduce.setText(
                    activity.mDetailResult.data.introduction.substring(0, 120) + "...");
        }
        else {
            activity.txSightIntroduceMore.setTag(true);
            activity.txSightIntroduceMore.setText("点击收起 \u25B2");
            activity.txSightIntroduce.setText(activity.mDetailResult.data.introduction);
        }
    }

    SightDetailIntroToggleListener(SightDetailActivity activity) {
        super();
        this.activity = activity;
    }
}
