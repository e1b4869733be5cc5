package com.vallalia.sight.sight;

/**
 * Runs shortly after the map screen is created: shows the sight alone, centred, with its pop view.
 */
class DelayedInitRunnable implements Runnable
{
    final SightDetailMapActivity activity;

    @Override
    public void run() {
        // A null handle selects no category, which shows only the sight's overlay set.
        activity.onHandleListener(null);
    }

    DelayedInitRunnable(SightDetailMapActivity activity) {
        super();
        this.activity = activity;
    }
}
