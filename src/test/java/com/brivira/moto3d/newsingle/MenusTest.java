/*
 * Robolectric tests that walk the GL menus by tapping screen coordinates through GameHost,
 * checking MenuRenderer.screenId, GameConfig and GameEngine statics after each step. The first
 * test seeds saved progress in preferences and shows that locked levels, modes and tracks stay
 * shut, with their unlock taps ending in the unpaid toast, until progress allows them. The second
 * covers the GL screens, the exit confirm and the hand-offs between game, tutorial activity and
 * help page, checking each next started activity. ok confirms whichever alert dialog is newest and
 * lets the looper act on it.
 */
package com.brivira.moto3d.newsingle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.brivira.moto3d.newsingle.config.GameConfig;
import com.brivira.moto3d.newsingle.engine.GameEngine;
import com.brivira.moto3dLine.help;
import com.brivira.moto3dLine.index;
import com.ytt.game.moto3d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    /**
     * Presses the newest dialog's positive button; the looper then runs what the click set off.
     */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void locksFollowTheSavedProgressAndLockedCardsOfferTheirUnlock() {
        // Seeds money 50000, car0 at 5 and sdunlock 1 before the activity reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("Moto3DActivity", 0).edit().putInt("money", 50000)
                .putInt("car0", 5).putInt("sdunlock", 1).putInt("sdunlock1", 0).commit();
        GameHost host = GameHost.start().frames(1, 33);
        // An offline start lands on level select (10), with two free levels under these prefs.
        assertEquals(10, MenuRenderer.screenId);
        assertEquals(2, GameConfig.freeLevelCount);
        // the middle card is level 2, past the saved progress: its unlock goes to billing, unpaid
        host.tap(400, 240).frames(1, 33);
        assertEquals(2, GameConfig.levelIndex);
        // An unlock while billing is unpaid gives only a toast and leaves the screen on level
        // select.
        host.tap(720, 420);
        assertEquals("支付未完成,未扣费.", ShadowToast.getTextOfLatestToast());
        assertEquals(10, MenuRenderer.screenId);
        // Two taps at the left edge step back from level 2 to level 0.
        host.tap(30, 250).tap(30, 250).frames(1, 33);
        assertEquals(0, GameConfig.levelIndex);

        // mode select, from the main menu: closed below sdunlock 22
        host.toMainMenu().tap(60, 430).frames(1, 33);
        assertEquals(7, MenuRenderer.screenId);
        // The middle mode card is refused while sdunlock is 1; a dialog shows and the screen
        // doesn't change.
        host.tap(400, 200);
        assertEquals("请在普通模式中挑战完成所有关卡任务，才能开启该模式。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ok();
        assertEquals(7, MenuRenderer.screenId);
        // Raised to 22 straight in preferences; the next tap reads it and the mode opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("Moto3DActivity", 0).edit().putInt("sdunlock", 22).commit();
        host.tap(400, 200).frames(1, 33);
        assertEquals(4, MenuRenderer.screenId);
        assertEquals(1, GameConfig.raceMode);
        // On to track select (2), where only one track is free.
        host.tap(720, 400).frames(1, 33);
        assertEquals(2, MenuRenderer.screenId);
        assertEquals(1, GameConfig.freeTrackCount);
        // The unlock for track 2 is refused while unpaid, so no race starts and sceneMode stays 1.
        host.tap(400, 240).frames(1, 33).tap(100, 440);
        assertEquals(2, GameConfig.trackIndex);
        assertEquals("支付未完成,未扣费.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, GameEngine.sceneMode);
        // Back two tracks and start; after three frames the race runs (sceneMode 2) in mode 1.
        host.tap(10, 250).tap(10, 250).frames(1, 33).tap(100, 440).frames(3, 33);
        assertEquals(2, GameEngine.sceneMode);
        assertEquals(1, RaceScene.mode);
    }

    @Test
    public void aboutHelpTheTutorialAndExitFromTheGlMenus() {
        GameHost host = GameHost.start().toMainMenu();
        // Screen 5 from the main menu; then two taps reach 55 and one more returns to 1.
        host.tap(600, 430).frames(2, 33);
        assertEquals(5, MenuRenderer.screenId);
        host.tap(700, 450).tap(330, 430).frames(2, 33);
        assertEquals(55, MenuRenderer.screenId);
        host.tap(700, 450).frames(1, 33);
        assertEquals(1, MenuRenderer.screenId);
        // The exit tap asks first, and confirming finishes the activity.
        host.tap(700, 430);
        ok();
        assertTrue(host.activity.isFinishing());

        // the tutorial from the GL help screen: this game closes a second later
        host = GameHost.start().toMainMenu().tap(330, 430).frames(1, 33).tap(200, 450);
        Intent next = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Moto3DTeachActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent, so the test builds the tutorial itself.
        GameHost teach = GameHost.tutorial();
        // The delayed close needs looper time, not frames.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(host.activity.isFinishing());
        // The finished game is destroyed before the tutorial runs on its own.
        host.controller.pause().stop().destroy();
        // Two short frames, then 20 of 250 ms: five seconds into the tutorial race.
        teach.frames(2, 33).frames(20, 250);
        assertEquals(2, GameEngine.sceneMode);
        assertTrue(RaceScene.raceTime >= 0);
        // Back from the tutorial starts help and finishes the tutorial.
        teach.key(KeyEvent.KEYCODE_BACK);
        assertEquals(help.class.getName(), shadowOf(teach.activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(teach.activity.isFinishing());

        // help's 教学 button, and help's back to index
        help page = Robolectric.buildActivity(help.class).setup().get();
        page.findViewById(R.id.tech).performClick();
        assertEquals(Moto3DTeachActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page = Robolectric.buildActivity(help.class).setup().get();
        page.findViewById(R.id.login_back).performClick();
        assertEquals(index.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // No dialog flag may be left set after these flows.
        assertFalse(MenuRenderer.dialogShowing);
    }
}
