/*
 * Turns an activity into a tab screen, where each tab shows a view from the layout or a fragment.
 * Each setContentView overload finds the TabHost, sets it up and lets the subclass style the tab
 * bar, so the addTab methods work only after a layout holding the tabhost has been set. Fragment
 * tabs record their fragment class and arguments by tag in mTabs. Later, TabHost asks
 * FragmentTabFactory for the tab's content, and the factory calls back into attachTabFragment to
 * add the fragment under that tag.
 */
package com.vallalia.sight.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen of tabs. Its layout holds a TabHost with the platform ids (tabhost, tabs, tabcontent);
 * a tab shows either a view of that layout, or a fragment, which is added to the tab's content view
 * the first time the tab is shown.
 */
public abstract class BaseTabActivity extends BaseFlipActivity implements IBaseTab {

    /**
     * Null until setContentView runs, and it stays null when the layout has no tabhost.
     */
    protected TabHost mTabHost;
    /**
     * Tag to fragment class and arguments, for fragment tabs only; adding a tag again replaces its
     * entry.
     */
    private final Map<String, TabInfo> mTabs = new HashMap<String, TabInfo>();

    /**
     * Lets the screen style the tab bar once the TabHost is set up.
     */
    protected abstract void configureTabWidget(TabWidget tabWidget);

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is set, since findViewById needs the inflated views.
        setupTabHost();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupTabHost();
    }

    private void setupTabHost() {
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        if (mTabHost != null) {
            mTabHost.setup();
            configureTabWidget(mTabHost.getTabWidget());
        }
    }

    @Override
    public TabHost getTabHost() {
        return mTabHost;
    }

    @Override
    public void setCurrentTab(int index) {
        mTabHost.setCurrentTab(index);
    }

    @Override
    public String genDefaultTag() {
        // Based on the tabs added so far, so a third tab added without a tag gets "tab2".
        return "tab" + mTabHost.getTabWidget().getTabCount();
    }

    private TabHost.TabSpec newSpec(String tag, String label, int icon) {
        final TabHost.TabSpec spec = mTabHost.newTabSpec(tag != null ? tag : genDefaultTag());
        // An icon of 0 means the tab shows only its label.
        if (icon != 0) {
            final Drawable drawable = getResources().getDrawable(icon);
            spec.setIndicator(label, drawable);
        } else {
            spec.setIndicator(label);
        }
        return spec;
    }

    @Override
    public void addTab(String tag, String label, int icon, int content) {
        mTabHost.addTab(newSpec(tag, label, icon).setContent(content));
    }

    @Override
    public void addTab(String tag, String label, int icon, int content, Class<? extends Fragment> clss, Bundle args) {
        final TabHost.TabSpec spec = newSpec(tag, label, icon);
        // The fragment goes into the layout view with id content when the layout has it, else into
        // a new frame.
        addFragmentTab(spec.setContent(new FragmentTabFactory(this, content)), clss, args);
    }

    @Override
    public void addTab(String tag, String label, int icon, Class<? extends Fragment> clss, Bundle args) {
        final TabHost.TabSpec spec = newSpec(tag, label, icon);
        addFragmentTab(spec.setContent(new FragmentTabFactory(this, View.NO_ID)), clss, args);
    }

    @Override
    public void addTab(String tag, View indicator, int content) {
        mTabHost.addTab(mTabHost.newTabSpec(tag != null ? tag : genDefaultTag()).setIndicator(indicator)
                .setContent(content));
    }

    @Override
    public void addTab(String tag, View indicator, Class<? extends Fragment> clss, Bundle args) {
        final TabHost.TabSpec spec = mTabHost.newTabSpec(tag != null ? tag : genDefaultTag()).setIndicator(indicator);
        addFragmentTab(spec.setContent(new FragmentTabFactory(this, View.NO_ID)), clss, args);
    }

    @Override
    public void addTab(String tag, int label, int icon, Class<? extends Fragment> clss, Bundle args) {
        // Resolves the label resource to text and forwards to the variant without a content id.
        addTab(tag, getString(label), icon, clss, args);
    }

    private void addFragmentTab(TabHost.TabSpec spec, Class<? extends Fragment> clss, Bundle args) {
        final FragmentManager fm = getSupportFragmentManager();
        final Fragment kept = fm.findFragmentByTag(spec.getTag());
        // A fragment restored under this tag whose container is not in the current layout, such as
        // a frame made with a generated id, is removed so a new one is added.
        if (kept != null && findViewById(kept.getId()) == null) {
            fm.beginTransaction().remove(kept).commitAllowingStateLoss();
            // Runs the removal now; otherwise attachTabFragment would still find the old fragment
            // by tag and skip adding a new one.
            fm.executePendingTransactions();
        }
        // Stored before TabHost.addTab, because TabHost selects the first tab it gets and asks for
        // its content at once; attachTabFragment would then find no entry.
        mTabs.put(spec.getTag(), new TabInfo(spec.getTag(), clss, args));
        mTabHost.addTab(spec);
    }

    /**
     * Adds the tab's fragment, unless the fragment manager kept it from before a restore.
     */
    void attachTabFragment(String tag, int containerId) {
        final TabInfo info = mTabs.get(tag);
        if (info == null) {
            return;
        }
        final FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(tag) == null) {
            final Fragment fragment = Fragment.instantiate(this, info.fragmentClass.getName(), info.args);
            fm.beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
        }
    }

    /**
     * Makes a tab's content view: the layout's view with the given id, or a new frame, which then
     * holds the tab's fragment.
     */
    static final class FragmentTabFactory implements TabHost.TabContentFactory {
        private final BaseTabActivity mActivity;
        private final int mContentId;

        FragmentTabFactory(BaseTabActivity activity, int contentId) {
            mActivity = activity;
            mContentId = contentId;
        }

        @Override
        public View createTabContent(String tag) {
            // A content id that the layout lacks falls back to a new frame as well.
            View content = mContentId != View.NO_ID ? mActivity.findViewById(mContentId) : null;
            if (content == null) {
                final Context context = mActivity;
                content = new FrameLayout(context);
                // The fragment transaction needs an id to find its container.
                content.setId(View.generateViewId());
            }
            // Called once for each content view the factory makes; the added fragment is placed
            // when its transaction runs.
            mActivity.attachTabFragment(tag, content.getId());
            return content;
        }
    }
}
