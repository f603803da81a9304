/*
 * Builds a game activity with Robolectric and then plays the GL thread's part by hand, feeding its
 * own renderer the surface calls and the draw calls against StubGL. The constructor first resets
 * static game state, because statics outlive each activity within one JVM. Every action (frames,
 * touch, key, steer) runs the main looper afterwards and returns this, so tests can chain calls
 * such as tap(...).frames(1, 33). race and toMainMenu build on these to play whole sequences by
 * coordinates on the fixed 800 x 480 surface.
 */
package com.brivira.moto3d.newsingle;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.brivira.moto3d.newsingle.config.GameConfig;
import com.brivira.moto3d.newsingle.engine.GameEngine;
import com.brivira.moto3dLine.GameData;

import gl.StubGL;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * Runs Moto3DActivity under Robolectric as index's single-race button starts it, and plays the
 * GL host: the surface (800 x 480, gl.StubGL), the frames and the clock, touches and keys.
 */
@SuppressWarnings("unchecked")
public final class GameHost {
    public final ActivityController<Moto3DActivity> controller;
    public final Moto3DActivity activity;
    /**
     * The content view's first child, cast to GameEngine; touches are dispatched straight to it.
     */
    public final GameEngine view;
    /**
     * Built here rather than taken from the activity; only frames draws with it.
     */
    public final GameRenderer renderer;
    public final StubGL gl = new StubGL();

    private GameHost(boolean online, Class<? extends Moto3DActivity> type) {
        // An hour long: a looping shadow player queues ever more completion messages each time its
        // track ends.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        if (!online) {
            // Offline runs clear the pending count; an online run keeps whatever the waiting room
            // set.
            GameData.pendingCount = 0;
        }
        // A new process: the window is 800 x 480 (or later layouts shrink the view) and nothing
        // is left from an earlier test in the same JVM.
        RuntimeEnvironment.setQualifiers("w800dp-h480dp-land-mdpi");
        // The chained assignment sets all four config statics to zero.
        GameConfig.playMode = GameConfig.levelIndex = GameConfig.trackIndex = GameConfig.raceMode = 0;
        RaceScene.carIndex = 0;
        MenuRenderer.dialogShowing = MenuRenderer.messageShowing = false;
        // setup takes the activity through create, start and resume.
        controller = (ActivityController<Moto3DActivity>) Robolectric.buildActivity(type).setup();
        activity = controller.get();
        view = (GameEngine) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // An explicit layout places the view at 800 x 480 without a real window pass, so touch
        // coordinates land as given.
        view.layout(0, 0, 800, 480);
        renderer = new GameRenderer(false, activity.getBaseContext(), view);
        // The surface is created and sized once, as a GL thread would do before the first frame;
        // the EGL config is passed as null.
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 800, 480);
        // Runs the work posted during setup before the caller acts.
        idle();
    }

    /**
     * The offline game after loading: the menu on level select (screen 10).
     */
    public static GameHost start() {
        return new GameHost(false, Moto3DActivity.class);
    }

    /**
     * The tutorial (Moto3DTeachActivity), as help's 教学 button or the GL help screen opens it.
     */
    public static GameHost tutorial() {
        return new GameHost(false, Moto3DTeachActivity.class);
    }

    /**
     * The online race as the waiting room opens it (GameData.pendingCount 1, set by wait).
     */
    public static GameHost online() {
        return new GameHost(true, Moto3DActivity.class);
    }

    /**
     * Draws n frames, ms apart on the clock, running the main looper between them.
     */
    public GameHost frames(int n, int ms) {
        for (int i = 0; i < n; i++) {
            // The looper clock advances ms before each draw, so frames(20, 250) moves five
            // seconds.
            ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
            renderer.onDrawFrame(gl);
        }
        // A final idle runs anything the last frame posted.
        idle();
        return this;
    }

    /**
     * A touch (down then up) at virtual 800 x 480 coordinates, as the view receives it.
     */
    public GameHost tap(float x, float y) {
        return touch(MotionEvent.ACTION_DOWN, x, y).touch(MotionEvent.ACTION_UP, x, y);
    }

    public GameHost touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both event times are now, with no meta state; the event is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        return idle();
    }

    /**
     * A key press and release, through the activity as the system delivers it.
     */
    public GameHost key(int keyCode) {
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        return idle();
    }

    /**
     * Steers left (-1), straight (0) or right (1) as a player does in the saved control mode:
     * tilt (0) through the accelerometer, touch (1) on a screen half, keys (2) Q and P.
     */
    public GameHost steer(int dir) {
        if (RaceScene.controlMode == 1) {
            // Touch mode: a release at the centre means straight; otherwise a press at x 200 for
            // left or 600 for right, at y 440.
            return dir == 0 ? touch(MotionEvent.ACTION_UP, 400, 440) : touch(MotionEvent.ACTION_DOWN, 400 + 200 * dir, 440);
        }
        if (RaceScene.controlMode == 2) {
            // Releases Q before pressing Q for left or P for right; straight only releases.
            activity.onKeyUp(KeyEvent.KEYCODE_Q, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_Q));
            if (dir != 0) {
                int code = dir < 0 ? KeyEvent.KEYCODE_Q : KeyEvent.KEYCODE_P;
                activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
            }
            return this;
        }
        // Tilt mode: gravity of 9.8 on z with a sideways y of 10 times dir; the timestamp is the
        // uptime in ms turned into nanoseconds.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(SystemClock.uptimeMillis() * 1000000L)
                        .setValues(new float[] {0, 10 * dir, 9.8F}).build());
        return this;
    }

    /**
     * Rides the race that is starting to its result screen, 66 ms a frame, keeping to the middle
     * of the road; returns the frames drawn.
     */
    public int race() {
        // Two short frames let the race start before steering begins.
        frames(2, 33);
        int n = 0;
        // At most 3000 frames of 66 ms, about 198 s; after that it returns even with no result
        // screen.
        for (; n < 3000 && !RaceScene.resultShown; n++) {
            // Looks ahead by a tenth of the speed: lane 0.1, heading 0.5 and speed 4 give 0.3,
            // which is above 0.2, so it steers left (-1).
            float lane = RaceScene.playerCar.lane + RaceScene.playerCar.heading * RaceScene.playerCar.speed * 0.1F;
            steer(lane > 0.2F ? -1 : lane < -0.2F ? 1 : 0);
            frames(1, 66);
        }
        return n;
    }

    /**
     * From level select: the first level's race, run to its result, whose menu button leads to
     * the main menu (screen 1).
     */
    public GameHost toMainMenu() {
        // Two taps from level select start the first level.
        tap(720, 420).tap(720, 400);
        race();
        // Taps the result's menu button and draws one frame so that the main menu shows.
        return tap(240, 360).frames(1, 33);
    }

    public GameHost idle() {
        // Runs only the tasks due now; the clock does not move.
        ShadowLooper.idleMainLooper();
        return this;
    }
}
