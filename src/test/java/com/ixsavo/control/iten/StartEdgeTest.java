/*
 * Runs the first-start screens under Robolectric for three less common cases: the user refuses the
 * terms, the server port has nothing listening, and a local HTTP server decides whether the splash
 * ad is requested. Each test builds StartActivity and clicks a view in the latest dialog. Where
 * the terms are agreed, it then builds LauncherActivity from the intent StartActivity started and
 * runs the main looper through TestSupport.waitFor until the launcher starts its next screen. The
 * tests that change the "app.server" property rerun SdkInitializer.init after setting it, then
 * restore the property and rerun init in finally, so later tests see the earlier base URL.
 */
package com.ixsavo.control.iten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import android.content.Intent;

import com.ajjuo.ieuuz.tti.R;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.ixsavo.control.iten.activity.LauncherActivity;
import com.ixsavo.control.iten.activity.StartActivity;
import com.ixsavo.control.iten.common.AppConfig;
import com.ixsavo.control.iten.sdk.SdkInitializer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

/** First-start paths StartFlowTest leaves out: refusing the terms, and a backend that is down. */
@RunWith(RobolectricTestRunner.class)
public class StartEdgeTest {
    @Before
    public void storage() {
        // Re-enables the static click guard and adds shared storage before every test, so the
        // dialog's views respond to clicks.
        TestSupport.storage();
    }

    @Test
    public void disagreeingClosesTheApp() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The terms dialog is the latest dialog shown, and clicking its disagree view must finish
        // the activity without starting another one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
        // nothing was agreed, so the next start asks again
        Robolectric.buildActivity(StartActivity.class).setup();
        // The second StartActivity shows the dialog again, which proves the refusal stored no
        // consent.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backendDownTriesThreeTimesThenOpensMain() throws Exception {
        String saved = System.getProperty("app.server");
        int port;
        // Binding port 0 on loopback lets the system pick a free port; the socket closes when the
        // try block ends, so requests to that port are refused rather than answered.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        // RxHttp takes its base url from the setting when the app starts (SdkInitializer in
        // App.onCreate), so a change made inside a test needs that step again
        System.setProperty("app.server", "http://127.0.0.1:" + port + "/");
        SdkInitializer.init(RuntimeEnvironment.getApplication());
        try {
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            // Agreeing stores consent and starts the launcher, whose intent is read on the next
            // line.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
            Intent next = shadowOf(start).getNextStartedActivity();
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
            // The launcher's retries run off the main thread, so waitFor keeps running the main
            // looper until the launcher has started something, and fails after 20 s.
            TestSupport.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(),
                    shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
            assertTrue(launcher.isFinishing());
            // three requests: the count starts at 1 and the launcher gives up once it is past 2
            Field tries = LauncherActivity.class.getDeclaredField("retryCount");
            // setAccessible lets the test read retryCount whatever access it is declared with.
            tries.setAccessible(true);
            assertEquals(3, tries.getInt(launcher));
        } finally {
            // A null saved value means the property was unset before, and System.setProperty
            // rejects a null value, so the property is cleared instead.
            if (saved == null) {
                System.clearProperty("app.server");
            } else {
                System.setProperty("app.server", saved);
            }
            // Rerunning init makes the app take the restored base URL, just as it took the test
            // URL above.
            SdkInitializer.init(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    @Config(shadows = CountingAdManager.class, instrumentedPackages = "com.bytedance.sdk.openadsdk")
    public void adsOnLauncherRequestsTheSplashOnlyWhenTheServerSaysSoAndOpensMain() throws Exception {
        // A one-element array lets the loop change the value that the handler lambda reads on the
        // server's thread, which a captured local int could not allow.
        int[] showSplash = new int[1];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Every path gets the same body, and only isShowSplashAd varies, with the value the
            // current pass of the loop set.
            byte[] body = ("{\"code\":200,\"status\":1,\"closeAd\":0,\"xiaomi\":\"1.0\",\"splashCodeId\":\"887\","
                    + "\"isShowSplashAd\":" + showSplash[0] + ",\"isShowVideoAd\":1}").getBytes(StandardCharsets.UTF_8);
            // The declared length equals the body's byte count, so the client reads exactly this
            // body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String saved = System.getProperty("app.server");
        System.setProperty("app.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        SdkInitializer.init(RuntimeEnvironment.getApplication());
        try {
            // the launcher asks the ad SDK for a loader only to load the splash
            for (int show : new int[]{1, 0}) {
                // The first pass asks for the splash (1) and must agree to the terms; the second
                // pass (0) reuses that consent.
                showSplash[0] = show;
                // The counter is static and so outlives a pass; it is reset so each pass counts
                // only its own loaders.
                CountingAdManager.loaders = 0;
                StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
                if (show == 1) { // the terms are agreed once; the next start opens the launcher at once
                    ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
                }
                LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
                        shadowOf(start).getNextStartedActivity()).setup().get();
                TestSupport.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
                assertEquals(MainActivity.class.getName(),
                        shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
                // With the splash asked for, exactly one loader is created; without it, none is.
                assertEquals(show, CountingAdManager.loaders);
                // the ad SDK started either way (a failed start would switch ads off)
                assertFalse(AppConfig.skipAd);
            }
        } finally {
            if (saved == null) {
                System.clearProperty("app.server");
            } else {
                System.setProperty("app.server", saved);
            }
            SdkInitializer.init(RuntimeEnvironment.getApplication());
            // stop(0) closes the server without waiting for open exchanges; it runs after init so
            // the app no longer points at it.
            server.stop(0);
        }
    }

    /** The Pangle stand-in's manager, counting the ad loaders handed out. */
    @Implements(TTAdManager.class)
    public static class CountingAdManager {
        /**
         * The count is static because Robolectric creates one shadow per TTAdManager instance, and
         * the test reads the count without holding any instance.
         */
        static int loaders;
        @RealObject
        private TTAdManager real;

        /**
         * The shadow replaces createAdNative on every TTAdManager; it counts the call, then
         * forwards it to the real method so the SDK still hands out a working loader.
         */
        @Implementation
        protected TTAdNative createAdNative(Context context) {
            loaders++;
            return reflector(Real.class, real).createAdNative(context);
        }

        @ForType(TTAdManager.class)
        interface Real {
            @Direct
            TTAdNative createAdNative(Context context);
        }
    }
}
