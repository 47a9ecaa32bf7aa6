/*
 * init runs setupTabs, setupViewPager and setupBanner in that order, using the layout from
 * getLayoutId. Five icon-only tabs are built by hand, then the pager is filled with five fragments
 * and linked to the tab segment without auto refresh, so tab and page match by index. The three
 * view fields are filled through ButterKnife bindings.
 */
package com.ixsavo.control.iten;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.ixsavo.control.iten.base.BaseFragment;
import com.ixsavo.control.iten.ad.AdActivity;
import com.ixsavo.control.iten.common.AppConfig;
import com.ixsavo.control.iten.core.BannerManager;
import com.ixsavo.control.iten.fragment.HomeFrament;
import com.ixsavo.control.iten.fragment.SettingFragment;
import com.ixsavo.control.iten.fragment.Tab2Frament;
import com.ixsavo.control.iten.fragment.Tab3Fragment;
import com.ixsavo.control.iten.fragment.ToolsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Main screen: five tabs over a pager that cannot be swiped, plus a banner unless ads are off.
 */
public class MainActivity extends AdActivity {
    /**
     * Filled by MainActivity_ViewBinding from the matching layout ids.
     */
    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    /**
     * An index in this list is both the pager position and the tab index.
     */
    private ArrayList<BaseFragment> tabFragments;

    public MainActivity() {
        // The map is created but not kept.
        new HashMap<>();
    }

    /**
     * Serves the fragment instances held in the list rather than creating new ones per position;
     * count and order follow the list.
     */
    private class FragmentTabAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> tabFragments;

        public FragmentTabAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.tabFragments = fragments;
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }
    }

    /**
     * Fragment order must match tab1 to tab5 in setupTabs; a mismatch shows the wrong page for a
     * tab.
     */
    private void setupViewPager() {
        tabFragments = new ArrayList<>();
        tabFragments.add(new HomeFrament());
        tabFragments.add(new Tab2Frament());
        tabFragments.add(new Tab3Fragment());
        tabFragments.add(new SettingFragment());
        tabFragments.add(new ToolsFragment());

        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), tabFragments));
        // Swiping is off, so pages change only by selecting a tab or from code.
        viewPager.setSwipeable(false);
        // Passing false keeps the tabs added in setupTabs instead of rebuilding them from the
        // adapter, which supplies no page titles.
        tabSegment.setupWithViewPager(viewPager, false);
    }

    private void setupTabs() {
        // One builder is reused for all five tabs. The calls before tab1 carry over to every tab;
        // only the two drawables and the two flag calls are set again per tab.
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);

        // The selected icon is drawn at the same scale as the normal one.
        builder.setSelectedIconScale(1.0f);
        // dp2px of 0 gives 0 px in both states, so the tabs show icons only.
        builder.setTextSize(QMUIDisplayHelper.dp2px(this, 0), QMUIDisplayHelper.dp2px(this, 0));
        // Icons are shown as their normal and selected drawables, without colour tinting by state.
        builder.setDynamicChangeIconColor(false);
        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel));
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab tab1 = builder.build(this);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel));
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab tab2 = builder.build(this);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel));
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab tab3 = builder.build(this);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_sel));
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab tab4 = builder.build(this);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_sel));
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab tab5 = builder.build(this);

        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab3);
        tabSegment.addTab(tab4);
        tabSegment.addTab(tab5);

        // Called only after all five tabs are added.
        tabSegment.notifyDataChanged();
    }

    private void setupBanner() {
        // With skipAd set, nothing is loaded and showBanner is never called.
        if (AppConfig.skipAd)
            return;
        // Mode 2 loads the banner through BannerManager and hides it before showBanner; any other
        // mode calls showBanner directly.
        if (AppConfig.adMode == 2) {
            BannerManager bannerManager = BannerManager.getInstance();
            bannerManager.load(this);
            bannerManager.setVisible(false);
        }
        showBanner(bannerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // Fade animations for the transition into this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Tabs are added before the pager is linked; this works because the link is made without
        // auto refresh.
        setupTabs();
        setupViewPager();
        setupBanner();
    }
}
