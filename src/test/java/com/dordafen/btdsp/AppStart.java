/*
 * Starts the home screen under Robolectric with the stubs' paired classic DSP, BLE DSP and songs
 * set up. It can tap the home button named by the tap system property and start the screen that
 * tap asks for. After a pause and settle it prints the visible texts of the current screen and of
 * any showing dialog. It then renders the window into a PNG under target/screens named after the
 * activity class.
 */
package com.dordafen.btdsp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on Robolectric (README): `mvn -q test -Dtest=AppStart [-Dtap=btn_btdsp|btn_ezdsp]`.
 * Launches HomeActivity with the stand-in DSPs and songs in reach, taps the named home button,
 * prints the texts on screen and writes target/screens/&lt;screen&gt;.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = stubs.Media.VisualizerShadow.class)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Activity shown = startHome();
        stubs.ClassicDsp.bonded();
        stubs.BleDsp.start();
        stubs.Media.addSongs(shown);
        // An unset or empty tap keeps the home screen; otherwise it is a view id resource name,
        // looked up in the app's package.
        String tap = System.getProperty("tap");
        if (tap != null && !tap.isEmpty()) {
            settle();
            shown.findViewById(shown.getResources().getIdentifier(tap, "id", shown.getPackageName())).performClick();
            // Robolectric only records the intent a click starts, so the next screen is built and
            // set up from that intent here.
            Intent intent = shadowOf(shown).getNextStartedActivity();
            shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        }
        // The sleep gives the app's background threads time to post their work before settle
        // drains the main looper.
        Thread.sleep(1000);
        settle();

        String name = shown.getClass().getSimpleName();
        System.out.println("== " + name);
        View decor = shown.getWindow().getDecorView();
        printTexts(decor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView());
        }

        // Native graphics mode makes draw produce real pixels; the bitmap takes the window's
        // laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The file name is the activity's simple name, so each run overwrites that screen's
        // earlier image.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // A hidden view is skipped with its whole subtree. Non-empty TextView texts, buttons
        // included, print depth-first in child order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
