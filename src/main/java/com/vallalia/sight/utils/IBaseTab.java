/*
 * Declares tab operations for an implementer: access to its TabHost, selecting a tab by index, a
 * default tag generator, and addTab overloads that pair a tag and an indicator (label and icon, or
 * a View) with a content id, a Fragment class and arguments, or both.
 */
package com.vallalia.sight.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TabHost;

public interface IBaseTab {
	public TabHost getTabHost();

	public void setCurrentTab(int index);

	public void addTab(final String tag, final String label, final int icon, final int content);

	public void addTab(final String tag, final String label, final int icon, final int content, final Class<? extends Fragment> clss, final Bundle args);

	public void addTab(final String tag, final String label, final int icon, final Class<? extends Fragment> clss, final Bundle args);

	public void addTab(final String tag, final View indicator, final int content);

	public void addTab(final String tag, final View indicator, final Class<? extends Fragment> clss, final Bundle args);

	public void addTab(final String tag, final int label, final int icon, final Class<? extends Fragment> clss, final Bundle args);

	public String genDefaultTag();

}
