/*
 * Starts the local server on port 8000, launches the launcher activity under Robolectric and
 * follows it to whichever screen stays open, then prints that screen's texts and saves a picture
 * of it. Each activity that finishes after starting another is replaced by a new activity built
 * from that intent. The last one is laid out at 480 by 800, walked for visible texts, drawn into a
 * bitmap of the same size and written to target/start.png. The server is stopped in the finally
 * block even when a launch or the file write throws.
 */
package com.branovo.hysteria_android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branovo.hysteria_android.ui.activity.UmengPushSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import server.AppServer;

/**
 * The start: `mvn -q test -Dtest=StartApp`. Starts the server replacement on this machine at the app's default
 * address, launches the launcher activity under Robolectric, follows the activities it hands on to, prints the
 * texts the screen shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server starts before any activity, so that requests made during the launcher's setup
        // already get an answer.
        AppServer server = AppServer.start(8000);
        try {
            Activity activity = Robolectric.buildActivity(UmengPushSplashActivity.class).setup().get();
            Intent next;
            // The loop follows a chain such as a splash screen handing on to the next screen. It
            // stops at the first activity that is not finishing or that started nothing.
            while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
                // The started intent is passed back into the builder so that its extras reach the
                // new activity. The class comes from the intent's component name, so an intent
                // without a component would throw here.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                // Work posted during the new activity's setup runs now, before isFinishing is
                // checked again.
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = activity.getWindow().getDecorView();
            // Both the measure specs and the layout use the same 480 by 800 size as the bitmap, so
            // the drawing fills the picture exactly.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            System.out.println("[start] " + activity.getClass().getSimpleName() + " shows:");
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[start] screenshot: target/start.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first. It returns at once for any view that is not shown, so
     * nothing under a hidden parent is printed. Buttons and edit fields are TextView subclasses,
     * so their texts print too; empty texts are left out.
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
