/*
 * Follows the normal first start under Robolectric, with the local backend from TestSupport
 * started once for the class. Agreeing to the terms leads from StartActivity to LauncherActivity,
 * which loads its config from the backend, shows the record number and opens MainActivity. A later
 * start skips the dialog and goes straight to the launcher. The second test selects each of
 * MainActivity's five tabs and checks the pager page and the fragment class behind it.
 */
package com.ixsavo.control.iten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ajjuo.ieuuz.tti.R;
import com.ixsavo.control.iten.activity.LauncherActivity;
import com.ixsavo.control.iten.activity.StartActivity;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    @BeforeClass
    public static void backend() throws Exception {
        // Starts the server once per JVM and sets "app.server" before any activity is built, so
        // the launcher's request reaches it.
        TestSupport.backend();
    }

    @Before
    public void storage() {
        TestSupport.storage();
    }

    @Test
    public void agreeingOpensLauncherWhichFetchesConfigAndOpensMain() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.tv_agree).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // The controller is kept so that the same launcher can be queried after the looper has
        // run.
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup();
        // The record number comes from the backend's answer, so it is checked only once the
        // launcher has moved on to MainActivity.
        TestSupport.waitFor(() -> shadowOf(launcher.get()).peekNextStartedActivity() != null);
        assertEquals("ICP备案号：本地测试服务",
                ((TextView) launcher.get().findViewById(R.id.tvRecordNumber)).getText().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(launcher.get()).getNextStartedActivity().getComponent().getClassName());

        // a second start skips the dialog
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Consent from the first start is stored, so the new StartActivity starts the launcher
        // during setup without waiting for a click.
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainShowsFiveTabsEachWithItsFragment() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(main.getActionBar()); // the theme is QMUI's NoActionBar: the tabs' top bars are the only bars
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        QMUIViewPager pager = main.findViewById(R.id.pager);
        assertEquals(5, tabs.getTabCount());
        String[] fragments = {"HomeFrament", "Tab2Frament", "Tab3Fragment", "SettingFragment", "ToolsFragment"};
        for (int i = 0; i < 5; i++) {
            // Selecting tab i must move the pager to page i and leave that page's fragment added.
            tabs.selectTab(i, true, true);
            TestSupport.waitFor(() -> true);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(fragments[i], ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter())
                    .getItem(i).getClass().getSimpleName());
            assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).isAdded());
        }
    }
}
