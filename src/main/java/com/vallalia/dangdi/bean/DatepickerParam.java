/*
 * Serializable date-picker settings: null start and selected day, a 180 range and a default title,
 * with a fixed serialVersionUID.
 */
package com.vallalia.dangdi.bean;

import java.io.Serializable;
import java.util.Calendar;

public class DatepickerParam implements Serializable {
	public static final String TAG = "FlightDatepickerParam";

	private static final long serialVersionUID = 7966491862557163621L;

	public Calendar startDate = null;
	public int dateRange = 180;
	public Calendar selectedDay = null;
	public String title = "出发日期";

}
