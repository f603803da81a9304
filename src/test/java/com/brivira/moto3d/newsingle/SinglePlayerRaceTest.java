/*
 * Plays whole races through GameHost: a lap race under touch control, and a chase and a survival
 * race under keys and tilt. Settings are seeded in the same preference file the game reads. Each
 * test taps through the menu and garage, pumps frames or calls host.race() to run a race to its
 * end, and checks race state, saved rewards, progress keys and where the end buttons lead.
 * Assertions read static fields of RaceScene, GameEngine, GameConfig, MenuRenderer and GameState
 * directly.
 */
package com.brivira.moto3d.newsingle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.brivira.moto3d.newsingle.config.GameConfig;
import com.brivira.moto3d.newsingle.engine.GameEngine;
import com.brivira.moto3d.newsingle.prefs.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SinglePlayerRaceTest {
    /**
     * This is the game's own preference file; writing to it before GameHost.start is how a test
     * chooses the starting settings.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Moto3DActivity", 0);
    }

    @Test
    public void aLapRaceByTouchCountsDownRunsTwoLapsAndLeadsToTheMenu() {
        prefs().edit().putInt("controlMode", 1).commit();
        GameHost host = GameHost.start();
        host.tap(720, 420).tap(720, 400).frames(2, 33);
        assertEquals(2, GameEngine.sceneMode);
        // The GL thread may draw twice before the UI thread hides the loading dialog.
        host.renderer.onDrawFrame(host.gl);
        host.renderer.onDrawFrame(host.gl);
        // Twelve frames 250 ms apart span 3 s, still inside the countdown, so raceTime stays
        // negative and the player has not moved.
        host.frames(12, 250);
        assertTrue(RaceScene.raceTime < 0);
        assertEquals(0.0F, RaceScene.playerCar.speed, 0.0F);
        // Back pauses the race; a touch resumes it
        host.key(KeyEvent.KEYCODE_BACK);
        // Back leads to state 5, the paused state, and the tap returns to state 1, the running
        // state.
        assertEquals(5, RaceScene.state);
        host.tap(400, 100);
        assertEquals(1, RaceScene.state);
        host.race();
        assertTrue(RaceScene.finished);
        // After the finish the lap counter stands at lapCount − 1.
        assertEquals(RaceScene.lapCount - 1, RaceScene.currentLap);
        // a place other than the first moves the trial counter on
        assertEquals(RaceScene.position > 1 ? 1 : 0, PrefsHelper.getInt("aodicar_shiyong", 0));
        // The result screen's button returns to scene mode 1, the menu, on screen 1.
        host.tap(240, 360).frames(1, 33);
        assertEquals(1, GameEngine.sceneMode);
        assertEquals(1, MenuRenderer.screenId);
    }

    @Test
    public void aChaseWonByKeysIsPaidAndUnlocksTheNextLevelThenSurvivalByTilt() {
        // Seeds 1000 points and no Gmoney, owns cars 0, 1 and 6, sets unlock progress 2 and
        // control mode 2, the key control this race uses.
        prefs().edit().putInt("money", 1000).putInt("Gmoney", 0).putInt("car0", 5).putInt("car1", 5).putInt("car6", 5)
                .putInt("sdunlock", 2).putInt("controlMode", 2).commit();
        GameHost host = GameHost.start();
        // Calling selectLevel on the menu renderer skips the level-select taps.
        GameEngine.menuRenderer.selectLevel(2);
        // the garage: the fastest bike, owned, instead of the level's own
        host.tap(720, 420).tap(560, 430).tap(720, 400);
        host.race();
        assertEquals(1, RaceScene.mode);
        assertEquals(3, RaceScene.state);
        // The reward is read from a fresh RewardTable at [3][10] rather than written as a number,
        // and both money and Gmoney must grow by it.
        int reward = new RewardTable().rewards[3][10];
        assertEquals(1000 + reward, PrefsHelper.getInt("money", -1));
        assertEquals(reward, PrefsHelper.getInt("Gmoney", -1));
        // A first place raised sdunlock from 2 to 3 and the free level count to 4.
        assertEquals(3, PrefsHelper.getInt("sdunlock", -1));
        assertEquals(4, GameConfig.freeLevelCount);
        // idle() lets posted UI work run, so the toast exists before it is read.
        host.idle();
        assertEquals("恭喜您本关卡取得了第一名的佳绩，下一关自动免费解锁", ShadowToast.getTextOfLatestToast());
        assertEquals(RaceScene.score, PrefsHelper.getInt("score2_0_0_1", 0));
        // The best time is stored in whole seconds, minutes × 60 + seconds, so 1 min 5 s is saved
        // as 65.
        assertEquals(GameState.minutes * 60 + GameState.seconds, PrefsHelper.getInt("mBest_2_1_0_1", -1));
        // over_btn_next: the next level, now open, selected on level select
        host.tap(540, 360).frames(1, 33);
        assertEquals(1, GameEngine.sceneMode);
        assertEquals(10, MenuRenderer.screenId);
        assertEquals(3, GameConfig.levelIndex);

        // Progress 4 is stored and reread so that level 4 can be chosen, and control mode 0, the
        // tilt control, is set directly on RaceScene.
        prefs().edit().putInt("sdunlock", 4).commit();
        GameConfig.readProgress();
        RaceScene.controlMode = 0;
        GameEngine.menuRenderer.selectLevel(4);
        host.tap(720, 420).tap(720, 400);
        host.race();
        assertEquals(2, RaceScene.mode);
        assertEquals(3, RaceScene.state);
        // In mode 2 the stored best is the points total, not a time.
        assertEquals(RaceScene.points, PrefsHelper.getInt("mBest_4_1_0_2", -1));
        // over_btn_resume: the same race again
        host.tap(390, 360).frames(3, 33);
        assertEquals(2, GameEngine.sceneMode);
        assertEquals(1, RaceScene.state);
        assertEquals(2, RaceScene.mode);
    }
}
