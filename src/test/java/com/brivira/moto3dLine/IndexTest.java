/*
 * Checks the offline path with no server: the splash (LogActivity) opening the main menu (index),
 * where each menu button leads, the about page's way back, and the exit confirmation closing the
 * menu. Each check builds a screen with Robolectric, clicks, and reads the class name of the
 * activity that screen started.
 */
package com.brivira.moto3dLine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brivira.moto3d.newsingle.LogActivity;
import com.brivira.moto3d.newsingle.Moto3DActivity;
import com.ytt.game.moto3d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {

    private static String next(Activity from) {
        // If nothing was started, getNextStartedActivity gives null, and the chained call fails
        // the test with a NullPointerException.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Builds a new menu for each click, so a result is always the activity started by that one
     * button.
     */
    private static String click(int button) {
        index menu = Robolectric.buildActivity(index.class).setup().get();
        menu.findViewById(button).performClick();
        return next(menu);
    }

    @Test
    public void splashOpensTheMenu() {
        LogActivity splash = Robolectric.buildActivity(LogActivity.class).setup().get();
        // Moves the main looper's clock four seconds ahead, so the splash's delayed switch to the
        // menu runs.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(index.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        // A pending count of 1 set before the single-player button must be 0 afterwards, which
        // shows that the button clears it.
        GameData.pendingCount = 1;
        assertEquals(Moto3DActivity.class.getName(), click(R.id.index_danji));
        assertEquals(0, GameData.pendingCount);
        assertEquals(about.class.getName(), click(R.id.index_foot_guanyu));
        assertEquals(help.class.getName(), click(R.id.index_foot_bangzhu));
        assertEquals(login.class.getName(), click(R.id.index_foot_shezhi));
    }

    @Test
    public void aboutReturnsToTheMenu() {
        click(R.id.index_foot_guanyu);
        about page = Robolectric.buildActivity(about.class).setup().get();
        page.findViewById(R.id.login_back).performClick();
        assertEquals(index.class.getName(), next(page));
    }

    @Test
    public void exitClosesEveryScreen() {
        index menu = Robolectric.buildActivity(index.class).setup().get();
        menu.findViewById(R.id.index_foot_tuichu).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm button, which finishes the menu.
        ShadowLooper.idleMainLooper();
        assertTrue(menu.isFinishing());
    }
}
