/*
 * Robolectric tests for the settings tab, page 3 of MainActivity's pager, and the screens its rows
 * open. Every check builds a fresh MainActivity; open() clicks a row, confirms which screen was
 * started and builds it from that intent. The class-wide backend from TestSupport.backend() serves
 * the policy pages, and one test points the app at a local HttpServer by changing the app.server
 * property and rerunning SdkInitializer.init, restoring both afterwards. Results are read from
 * stored preferences, toasts, dialogs, icons and the URL a WebView last loaded.
 */
package com.ixsavo.control.iten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;

import com.ajjuo.ieuuz.tti.R;
import com.ixsavo.control.iten.activity.AboutActivity;
import com.ixsavo.control.iten.activity.FeedbackActivity;
import com.ixsavo.control.iten.activity.PrivacyActivity;
import com.ixsavo.control.iten.sdk.SdkInitializer;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** The settings tab (4th tab of MainActivity) and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @BeforeClass
    public static void backend() throws Exception {
        // Started once for the class; the backend-pages test reads its port through another
        // backend() call and expects the app to be pointed there.
        TestSupport.backend();
    }

    @Before
    public void storage() {
        TestSupport.storage();
    }

    /** ButterKnife's click debounce re-enables clicks from a posted task; run it before the looper is reset. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens MainActivity on the settings tab and returns that tab's view. */
    private static View settings(MainActivity main) {
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(3, true, true);
        // The condition holds at once, so any pause comes from waitFor itself before page 3 is
        // read.
        TestSupport.waitFor(() -> true);
        QMUIViewPager pager = main.findViewById(R.id.pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
    }

    /** Clicks a settings row and builds the screen it starts. */
    private static <T extends Activity> T open(int row, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settings(main).findViewById(row).performClick();
        // Read without waiting, so the row must start its screen during the click.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static boolean shows(ImageView view, int icon) {
        // Same-resource drawables share a ConstantState, so this detects the shown icon.
        return view.getDrawable().getConstantState().equals(view.getContext().getDrawable(icon).getConstantState());
    }

    private static String loadedUrl(PrivacyActivity privacy) {
        WebView web = privacy.findViewById(R.id.webView);
        // Pages can load after setup returns, so this waits until the WebView records a URL.
        TestSupport.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void recommendationToggleFlipsIconAndStoredValue() {
        // Preferences file and key that the toggle writes.
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("ad_settings", Context.MODE_PRIVATE);
        ImageView toggle = settings(Robolectric.buildActivity(MainActivity.class).setup().get())
                .findViewById(R.id.qib_user_notice);
        assertEquals(View.VISIBLE, toggle.getVisibility()); // channel xiaomi
        assertTrue(shows(toggle, R.mipmap.icon_set_notice_open));

        toggle.performClick();
        assertTrue(shows(toggle, R.mipmap.icon_set_notice_close));
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        // The default passed is the opposite of the expected value, so only a stored false passes.
        assertFalse(stored.getBoolean("personalized_recommend", true));

        // a new start shows the stored choice; a second tap turns it back on
        ImageView again = settings(Robolectric.buildActivity(MainActivity.class).setup().get())
                .findViewById(R.id.qib_user_notice);
        // A new MainActivity must read the stored false and show the closed icon.
        assertTrue(shows(again, R.mipmap.icon_set_notice_close));
        again.performClick();
        assertTrue(shows(again, R.mipmap.icon_set_notice_open));
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());
        // Default false this time, so only a stored true passes.
        assertTrue(stored.getBoolean("personalized_recommend", false));
    }

    @Test
    public void feedbackIsSubmitted() {
        FeedbackActivity feedback = open(R.id.feedback, FeedbackActivity.class);
        EditText content = feedback.findViewById(R.id.etContent);
        content.setText("投屏时偶尔断开");
        // Submitting with text must show one dialog holding the success text, clear the field and
        // finish the screen.
        feedback.findViewById(R.id.btnSubmit).performClick();
        ArrayList<View> tip = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(tip, "提交成功", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tip.size());
        assertEquals("", content.getText().toString());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void policyAndAgreementLoadTheBackendsPages() throws Exception {
        // Both rows open PrivacyActivity; the page loaded depends on the row clicked, under the
        // backend's /m/ path.
        String pages = "http://127.0.0.1:" + TestSupport.backend().getPort() + "/m/";
        assertEquals(pages + "privacy_policy.html", loadedUrl(open(R.id.layoutPrivacy, PrivacyActivity.class)));
        assertEquals(pages + "user_agreement.html", loadedUrl(open(R.id.policy, PrivacyActivity.class)));
    }

    @Test
    public void policyFallsBackToBundledPageWhenBackendAnswersOtherwiseOrIsDown() throws Exception {
        // Bound to loopback on port 0, so the system picks a free port.
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", exchange -> {
            // Every path answers HTTP 200 with a code of 500 in the body; the app must treat that
            // as a refusal and load the bundled page.
            byte[] body = "{\"code\":500}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        // Kept so the finally block can restore it.
        String saved = System.getProperty("app.server");
        System.setProperty("app.server", "http://127.0.0.1:" + refusing.getAddress().getPort() + "/");
        SdkInitializer.init(RuntimeEnvironment.getApplication()); // RxHttp's base url is set at app start
        try {
            assertEquals("file:///android_asset/privacy_policy.html",
                    loadedUrl(open(R.id.layoutPrivacy, PrivacyActivity.class)));
            assertEquals("file:///android_asset/user_agreement.html", loadedUrl(open(R.id.policy, PrivacyActivity.class)));
            // a backend that is down: the bundled page, and the loading tip goes away
            refusing.stop(0);
            assertEquals("file:///android_asset/privacy_policy.html",
                    loadedUrl(open(R.id.layoutPrivacy, PrivacyActivity.class)));
            // The loading dialog must be gone after the failure.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            for (String page : new String[]{"privacy_policy.html", "user_agreement.html"}) {
                // read() returns the first byte, or -1 for an empty file, so each bundled page
                // must exist and have content.
                assertTrue(RuntimeEnvironment.getApplication().getAssets().open(page).read() > 0);
            }
        } finally {
            // Restores the address and reruns init so later tests talk to the class backend again.
            System.setProperty("app.server", saved);
            SdkInitializer.init(RuntimeEnvironment.getApplication());
            refusing.stop(0);
        }
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = open(R.id.layoutAbout, AboutActivity.class);
        assertEquals("V5.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }
}
