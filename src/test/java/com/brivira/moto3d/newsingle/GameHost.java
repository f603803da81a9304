package com.brivira.moto3d.newsingle;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.brivira.moto3d.newsingle.engine.GameEngine;
import com.brivira.moto3dLine.GameData;

import gl.StubGL;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs Moto3DActivity under Robolectric as index's single-race button starts it, and plays the
 * GL host: the surface (800 x 480, gl.StubGL), the frames and the clock, touches and keys.
 */
public final class GameHost {
    public final ActivityController<Moto3DActivity> controller;
    public final Moto3DActivity activity;
    public final GameEngine view;
    public final GameRenderer renderer;
    public final StubGL gl = new StubGL();

    private GameHost() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        GameData.pendingCount = 0;
        controller = Robolectric.buildActivity(Moto3DActivity.class).setup();
        activity = controller.get();
        view = (GameEngine) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        view.layout(0, 0, 800, 480);
        renderer = new GameRenderer(false, activity.getBaseContext(), view);
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 800, 480);
        idle();
    }

    /**
     * The offline game after loading: the menu on level select (screen 10).
     */
    public static GameHost start() {
        return new GameHost();
    }

    /**
     * Draws n frames, ms apart on the clock, running the main looper between them.
     */
    public GameHost frames(int n, int ms) {
        for (int i = 0; i < n; i++) {
            ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
            renderer.onDrawFrame(gl);
        }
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

    public GameHost idle() {
        ShadowLooper.idleMainLooper();
        return this;
    }
}
