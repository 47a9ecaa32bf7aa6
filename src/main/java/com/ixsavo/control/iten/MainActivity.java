package com.ixsavo.control.iten;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qmuiteam.qmui.widget.tab.c_2;
import com.ixsavo.control.iten.base.BaseFragment;
import com.ixsavo.control.iten.core.AppConfig;
import com.ixsavo.control.iten.core.BannerManager;
import com.ixsavo.control.iten.core.BaseActivity;
import com.ixsavo.control.iten.fragment.HomeFrament;
import com.ixsavo.control.iten.fragment.SettingFragment;
import com.ixsavo.control.iten.fragment.Tab2Frament;
import com.ixsavo.control.iten.fragment.Tab3Fragment;

import common.ui.kit.util.DimenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Main screen: four tabs over a pager that cannot be swiped, plus a banner unless ads are off.
 */
public class MainActivity extends BaseActivity {
    @BindView
    QMUIViewPager viewPager;
    @BindView
    QMUITabSegment tabSegment;
    @BindView
    FrameLayout bannerView;

    private ArrayList<BaseFragment> tabFragments;

    public MainActivity() {
        // The map is created but not kept.
        new HashMap<>();
    }

    /**
     * Page position maps straight to list index, so the list order must match the tab order.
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
     * Fragment order must match tab1 to tab4 in setupTabs; a mismatch shows the wrong page for a
     * tab.
     */
    private void setupViewPager() {
        tabFragments = new ArrayList<>();
        tabFragments.add(new HomeFrament());
        tabFragments.add(new Tab2Frament());
        tabFragments.add(new Tab3Fragment());
        tabFragments.add(new SettingFragment());

        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), tabFragments));
        // With swiping off, pages change only by tapping tabs.
        viewPager.setSwipeable(false);
        tabSegment.M(viewPager, false);
    }

    private void setupTabs() {
        // One builder is reused for all four tabs. The calls before tab1 carry over to every tab;
        // only the two drawables and the two flag calls are set again per tab.
        c_2 builder = tabSegment.G();
        builder.j(null, Typeface.DEFAULT_BOLD);

        builder.g(1.0f);
        builder.i(DimenUtils.toPx(this, 0), DimenUtils.toPx(this, 0));
        builder.b(false);
        builder.e(ContextCompat.getDrawable(this, R.mipmap.tab1_nor));
        builder.f(ContextCompat.getDrawable(this, R.mipmap.tab1_sel));
        builder.b(false);
        builder.k(false);
        com.qmuiteam.qmui.widget.tab.a tab1 = builder.a(this);

        builder.e(ContextCompat.getDrawable(this, R.mipmap.tab2_nor));
        builder.f(ContextCompat.getDrawable(this, R.mipmap.tab2_sel));
        builder.b(false);
        builder.k(false);
        com.qmuiteam.qmui.widget.tab.a tab2 = builder.a(this);

        builder.e(ContextCompat.getDrawable(this, R.mipmap.tab3_nor));
        builder.f(ContextCompat.getDrawable(this, R.mipmap.tab3_sel));
        builder.b(false);
        builder.k(false);
        com.qmuiteam.qmui.widget.tab.a tab3 = builder.a(this);

        builder.e(ContextCompat.getDrawable(this, R.mipmap.tab4_nor));
        builder.f(ContextCompat.getDrawable(this, R.mipmap.tab4_sel));
        builder.b(false);
        builder.k(false);
        com.qmuiteam.qmui.widget.tab.a tab4 = builder.a(this);

        // Tabs are added in order, and that order must match the fragment list.
        tabSegment.n(tab1);
        tabSegment.n(tab2);
        tabSegment.n(tab3);
        tabSegment.n(tab4);

        // Called only after all four tabs are added.
        tabSegment.A();
    }

    private void setupBanner() {
        // With noAds set, nothing is loaded and showBanner is never called.
        if (AppConfig.noAds)
            return;
        // In mode 2 the banner is loaded and hidden before showBanner runs.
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

    /**
     * Adds nothing beyond the parent.
     */
    @Override
    protected void onPostCreate() {
        super.onPostCreate();
    }

    @Override
    protected void init() {
        // Tabs are built before the pager is set up and linked, and the banner comes last.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setupTabs();
        setupViewPager();
        setupBanner();
    }
}
