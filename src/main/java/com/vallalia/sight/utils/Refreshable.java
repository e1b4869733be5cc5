/*
 * Single-method contract for objects that can be told to refresh.
 */
package com.vallalia.sight.utils;

public interface Refreshable {
	/**
	 * 需要刷新时要执行的函数
	 */
	public void onRefresh();
}
