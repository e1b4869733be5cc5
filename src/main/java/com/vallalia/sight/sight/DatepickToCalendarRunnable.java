/*
 * Runnable that rebuilds the date picker calendar from the activity's price calendar result, which
 * is read when run rather than when built.
 */
package com.vallalia.sight.sight;

class DatepickToCalendarRunnable implements Runnable
{
    final SightDatepickActivity activity;

    @Override
    public void run() {
        activity.toCalendar(activity.sightPriceCalendarResult);
    }

    DatepickToCalendarRunnable(SightDatepickActivity activity) {
        super();
        this.activity = activity;
    }
}
