package com.brivira.moto3d.newsingle.engine;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brivira.moto3d.newsingle.MenuRenderer;
import com.brivira.moto3d.newsingle.RaceScene;
import com.brivira.moto3dLine.GameData;

/**
 * The game's view. Touches (scaled to the 800 x 480 virtual screen), keys and tilt go to the menu
 * when sceneMode is 1 and to the race when it is 2.
 */
public class GameEngine extends GLSurfaceView implements SensorEventListener {
    public static RaceScene raceScene;
    public static MenuRenderer menuRenderer;
    /**
     * 1 the menu, 2 the race.
     */
    public static int sceneMode = 1;
    private final Activity activity;

    public GameEngine(Activity activity, int width, int height) {
        super(activity);
        this.activity = activity;
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = getWidth() > 0 ? event.getX() * 800.0F / getWidth() : event.getX();
        float y = getHeight() > 0 ? event.getY() * 480.0F / getHeight() : event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (sceneMode == 2) {
                RaceScene.onTouchDown(x, y, activity);
            } else {
                menuRenderer.onTouchDown(x, y, activity);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (sceneMode == 2) {
                raceScene.onTouchUp(x, y, activity);
            } else {
                menuRenderer.onTouchUp(x, y, activity);
            }
        }
        return true;
    }

    /**
     * Back goes up one menu level. In the race with keyboard control, Q, A and left steer left, P,
     * W, Z and right steer right, and Enter or Space uses the held item.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (sceneMode != 2) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                MenuRenderer.onBackPressed();
                return true;
            }
            return false;
        }
        if (RaceScene.controlMode == 2) {
            int steer = steering(keyCode);
            if (steer != 0) {
                RaceScene.steerTarget = steer;
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SPACE) {
                raceScene.onTouchUp(50.0F, 215.0F, activity);
                return true;
            }
        }
        // Back pauses an offline race as a lost surface does (state 5); a touch resumes it.
        if (keyCode == KeyEvent.KEYCODE_BACK && RaceScene.state == 1 && GameData.pendingCount == 0) {
            RaceScene.state = 5;
        }
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (sceneMode == 2 && RaceScene.controlMode == 2 && steering(keyCode) != 0) {
            RaceScene.steerTarget = 0.0F;
            return true;
        }
        return false;
    }

    private static int steering(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_Q:
            case KeyEvent.KEYCODE_A:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return -30;
            case KeyEvent.KEYCODE_P:
            case KeyEvent.KEYCODE_W:
            case KeyEvent.KEYCODE_Z:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return 30;
            default:
                return 0;
        }
    }

    /**
     * Tilt control (controlMode 0): the sideways tilt of the landscape screen steers, at most +-30.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (RaceScene.controlMode == 0 && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            RaceScene.steerAngle = Math.max(-30.0F, Math.min(30.0F, event.values[1] * 3.0F));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
