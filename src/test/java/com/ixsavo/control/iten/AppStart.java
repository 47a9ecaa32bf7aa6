/*
 * Runs the whole start-up chain under Robolectric with native graphics. StartActivity is built
 * first, and its consent dialog is accepted if one shows. Each next screen is then built by hand
 * from the intent the previous one recorded, ending at MainActivity. The main screen's visible
 * texts are walked depth-first to stdout, and its drawn decor view is written out as a PNG.
 */
package com.ixsavo.control.iten;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ajjuo.ieuuz.tti.R;
import com.ixsavo.control.iten.activity.LauncherActivity;
import com.ixsavo.control.iten.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app as a user does (README): the launcher activity of the manifest, the privacy
 * consent, the launcher talking to the backend stand-in on 127.0.0.1, then the main screen, whose
 * texts are printed and whose picture is saved as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        TestSupport.backend();
        TestSupport.storage();
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A consent dialog shows only when consent is still needed; without one, StartActivity
        // goes straight on to the launcher.
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        }
        Intent launcherIntent = shadowOf(start).getNextStartedActivity();
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, launcherIntent).setup().get();
        // The launcher starts MainActivity only after its backend call, so the test waits for that
        // start instead of reading it at once.
        TestSupport.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent mainIntent = shadowOf(launcher).getNextStartedActivity();
        // visible() attaches the window, so the decor view gets a real width and height for the
        // bitmap below.
        Activity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().visible().get();
        TestSupport.waitFor(() -> true);

        View root = main.getWindow().getDecorView();
        System.out.println("Main screen of " + main.getString(R.string.app_name) + ":");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // for the stream to open.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
    }

    /**
     * Skips a view that isn't VISIBLE together with all its children, so hidden screens print
     * nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are left out, so only labels with content are printed, in tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
