/*
 * Holds, in final fields, one tab's tag, the fragment class to show and its argument Bundle.
 */
package com.vallalia.sight.utils;

import android.os.Bundle;

final class TabInfo {

	final Class<?> fragmentClass;
	final String tag;
	final Bundle args;

	TabInfo(String tag, Class<?> fragmentClass, Bundle args) {
		this.tag = tag;
		this.fragmentClass = fragmentClass;
		this.args = args;
	}
}
