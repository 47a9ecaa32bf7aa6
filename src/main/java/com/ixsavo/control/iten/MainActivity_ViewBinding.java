package com.ixsavo.control.iten;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

/**
 * Fills the three fields in the constructor by looking up layout ids. The quoted text names the
 * field each lookup is for.
 */
public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity_ViewBinding(MainActivity target, View source) {
        target.viewPager = c_2.c(source, R.id.pager, "field 'viewPager'", QMUIViewPager.class);
        target.tabSegment = c_2.c(source, R.id.tabs, "field 'tabSegment'", QMUITabSegment.class);
        target.bannerView = c_2.c(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    }
}
