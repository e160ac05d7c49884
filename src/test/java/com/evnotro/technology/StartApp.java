/*
 * Builds the splash screen from a launcher intent at a fixed 360×640 dp xhdpi size with native
 * drawing, then runs the main looper until the screen settles. It then prints the visible texts of
 * the window and of any dialog over it, and draws both into one bitmap, dimming the screen behind
 * a centred dialog.
 */
package com.evnotro.technology;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start (README): launches SplashActivity as Android's launcher would, against the backend
 * replacement, prints what the first screen shows and saves a screenshot to target/start-screen.png.
 * Run with `mvn -B test -Dtest=StartApp`; the normal test run leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws IOException, InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Fifty rounds of idle() with a 20 ms sleep between them give work on other threads about
        // a second of real time to post back, and each idle() runs whatever has been posted by
        // then.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View screen = splash.getWindow().getDecorView();
        System.out.println("== " + splash.getClass().getSimpleName() + " shows:");
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size; a window that measured zero wide or
        // high would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // The latest dialog may be one already dismissed, so only a dialog still showing is
        // printed and drawn.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("== dialog shows:");
            printTexts(window);
            // Alpha 0x99 is 153 of 255, about 60% black over the screen already drawn.
            canvas.drawColor(0x99000000);
            // Centres the dialog: at w360dp xhdpi the bitmap is 720 px wide, so a 600 px wide
            // dialog is shifted by (720 - 600) / 2 = 60 px.
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/start-screen.png");
    }

    /**
     * Walks the tree depth first in child order, and skips any subtree whose view or ancestor is
     * not shown; empty texts print nothing.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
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
