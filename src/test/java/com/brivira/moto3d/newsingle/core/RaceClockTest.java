/*
 * Runs BaseRenderer's race clock under Robolectric's SystemClock, where sleep advances time at
 * once, through a minimal renderer subclass whose drawing methods do nothing. The clock is static
 * state in BaseRenderer and GameState, so each test sets raceTime and secondMillis before its
 * first updateTimer call.
 */
package com.brivira.moto3d.newsingle.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.brivira.moto3d.newsingle.GameState;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RaceClockTest {
    static class Scene extends BaseRenderer {
        public void drawFrame(GL10 gl) {
        }

        public void loadResources(GL10 gl) {
        }
    }

    /**
     * Runs the race clock for ms milliseconds in frames of 50 ms.
     */
    private static void run(Scene scene, int ms) {
        // Integer division drops any remainder, so ms should be a multiple of 50.
        for (int i = 0; i < ms / 50; i++) {
            SystemClock.sleep(50);
            scene.updateTimer();
        }
    }

    @Test
    public void countdownThenRaceTimeUntilTheClockStops() {
        Scene scene = new Scene();
        BaseRenderer.raceTime = -4;
        BaseRenderer.secondMillis = 0;
        GameState.stopClock();
        scene.updateTimer();
        // Counting from -4, each second adds one: 1 s gives -3, and 3 s more reach 0, where the
        // race time starts.
        run(scene, 1000);
        assertEquals(-3, BaseRenderer.raceTime);
        run(scene, 3000);
        assertEquals(0, BaseRenderer.raceTime);
        assertFalse(GameState.clockStopped);
        // 61 s of racing give raceTime 61, shown as 1 minute 1 second.
        run(scene, 61000);
        assertEquals(61, BaseRenderer.raceTime);
        assertEquals(1, GameState.minutes);
        assertEquals(1, GameState.seconds);
        // After stopClock, raceTime keeps counting (66 after 5 s more), but minutes and seconds
        // stay where they were.
        GameState.stopClock();
        run(scene, 5000);
        assertEquals(66, BaseRenderer.raceTime);
        assertEquals(1, GameState.seconds);
    }

    @Test
    public void aPauseCountsAsAQuarterSecond() {
        Scene scene = new Scene();
        BaseRenderer.raceTime = 0;
        // secondMillis holds 900 ms toward the next second; a 10 s gap between two calls counts as
        // only 250 ms, so 900 + 250 = 1150 ticks one second and leaves 150.
        BaseRenderer.secondMillis = 900;
        scene.updateTimer();
        SystemClock.sleep(10000);
        scene.updateTimer();
        assertEquals(1, BaseRenderer.raceTime);
        assertEquals(150, BaseRenderer.secondMillis);
    }

    @Test
    public void intervalElapsedLimitsEachSlotOnItsOwn() {
        Scene scene = new Scene();
        // Slot 4 passes on its first call and is still closed 499 ms later, while slot 9 has its
        // own timer; 1 ms more reaches 500, so slot 4 passes once and then closes again.
        assertTrue(scene.intervalElapsed(4, 500));
        SystemClock.sleep(499);
        assertFalse(scene.intervalElapsed(4, 500));
        assertTrue(scene.intervalElapsed(9, 100));
        SystemClock.sleep(1);
        assertTrue(scene.intervalElapsed(4, 500));
        assertFalse(scene.intervalElapsed(4, 500));
    }
}
