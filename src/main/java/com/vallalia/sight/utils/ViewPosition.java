package com.vallalia.sight.utils;

/**
 * 表示一个Item在进行显示时的位置.
 */
public enum ViewPosition {
	/**
	 * 表示该项处于一系列相同类型的Item的顶部
	 */
	TOP,
	/**
	 * 表示该项处于一系列不同类型的Item中间
	 */
	CENTER,
	/**
	 * 表示该项处于一系列不同类型的Item的底部
	 */
	BOTTOM,
	/**
	 * 表示该项处于在整个Item数据中既开始也结尾的Item位置
	 */
	SINGLE
	;
}
