/*
 * Launches the app as the Android launcher would and follows the chain of activities it starts,
 * saving an 800×480 PNG of each screen. Each pass of the loop runs the main looper long enough for
 * delayed work, draws the current screen, and then turns its next started intent into a new
 * activity. The loop ends when a screen starts none.
 */
package com.brivira.moto3d.newsingle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the program under Robolectric as the launcher would: the splash, then each screen it
 * opens, saving a picture of each in target/screens. Run with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(LogActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        for (int n = 1; screen != null; n++) {
            // The first 2.5 s of delayed main-thread work runs before the picture is taken; the 2
            // s afterwards let the timers that open the next screen fire.
            ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
            save(screen, n);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Intent next = shadowOf(screen).getNextStartedActivity();
            // The next class is resolved by name from the intent's component and built with that
            // same intent, so any extras it carries reach the new activity.
            screen = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void save(Activity screen, int n) throws Exception {
        View view = screen.getWindow().getDecorView();
        // EXACTLY specs fix the size at 800×480 whatever display Robolectric configures; measure
        // and layout must both run, or draw would render an unsized view.
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 480);
        Bitmap picture = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Names begin with the step number, so the pictures sort in the order the screens
        // appeared.
        File file = new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
