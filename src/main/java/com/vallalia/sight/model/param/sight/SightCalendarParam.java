/*
 * Holds the state for a ticket date picker: a start day, a day range, the chosen day and the
 * per-day price items. Unlike the request params, it implements Serializable directly.
 */
package com.vallalia.sight.model.param.sight;

import com.vallalia.sight.model.response.sight.SightPriceCalendarResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class SightCalendarParam implements Serializable {
	/**
	 * This is a fixed value; changing it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = -1189181664137289914L;
	/**
	 * getSimpleName resolves this to "SightCalendarParam", so it follows a rename of the class.
	 */
	public static final String TAG = SightCalendarParam.class.getSimpleName();

	/**
	 * 起始日期
	 */
	public Calendar startDate = null;

	/**
	 * 日历天数范围,从0开始
	 */
	public int dateRange = 0;

	/**
	 * 选中的日期
	 */
	public Calendar selectedDay = null;

	/**
	 * 门票日历数据{@link SightPriceCalendarResult.SightPriceCalendarItem}
	 */
	public ArrayList<SightPriceCalendarResult.SightPriceCalendarItem> datePrices = null;

}
