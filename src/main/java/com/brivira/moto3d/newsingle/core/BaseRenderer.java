/*
 * Shared base of the game's two renderers. A frame begins with prepareFrame, which steps the frame
 * clock and clears the buffers; setupCamera then sets up the 3D scene, and setupOverlay sets up
 * the 2D layer in 800 x 480 units. Races call updateTimer to advance the static race clock. Static
 * fields hold the GL handle, the context and the sprite registry the scenes share, so currentGl
 * and engineContext must be set before loadTexture runs. intervalElapsed throttles repeated
 * actions per slot, and the number and time helpers lay out glyphs one character at a time.
 */
package com.brivira.moto3d.newsingle.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import com.brivira.moto3d.newsingle.GameState;
import com.brivira.moto3d.newsingle.Texture;
import com.brivira.moto3d.newsingle.core.text.TextRenderer;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the menu and race renderers: the frame clock, the race clock, the 800 x 480 virtual
 * screen and the shared sprite registry.
 */
public abstract class BaseRenderer {
    /**
     * One registry: the menu calls it sprites and the race hud.
     */
    public static final SpriteSheet sprites = new SpriteSheet();
    /**
     * The same object as sprites, so loading into one fills both.
     */
    public static final SpriteSheet hud = sprites;
    public static GL10 currentGl;
    /**
     * Resources and assets come from here; GameRenderer sets it.
     */
    public static Context engineContext;
    /**
     * The "general" display quality: no fog.
     */
    public static boolean lowEnd;
    /**
     * Whole race seconds; -3 to -1 is the countdown and 0 the start.
     */
    public static int raceTime;
    /**
     * Milliseconds into the current race second.
     */
    public static int secondMillis;
    public static int pausePhase;
    /**
     * 1000 / 30 in integer division is 33 ms, so frameDelta is 1.0 at 33 ms and about 1.5 at 50
     * ms.
     */
    private static final long FRAME_MS = 1000L / 30;
    /**
     * Caps a single clock step, so a long stall moves the game by at most 250 ms, about 7.6
     * frames.
     */
    private static final long MAX_STEP_MS = 250;
    /**
     * About 1 per frame at 30 frames a second.
     */
    public float frameDelta = 1.0F;
    /**
     * Milliseconds within the current second of the frame clock.
     */
    public long blinkClock;
    public int viewWidth = 800;
    public int viewHeight = 480;
    private long lastFrame;
    private long lastTick;
    private final long[] slotTimes = new long[16];

    public BaseRenderer() {
        // Long.MIN_VALUE / 2 puts every slot's last time far in the past, so the first
        // intervalElapsed on any slot is true, and halving keeps now minus it from overflowing.
        Arrays.fill(slotTimes, Long.MIN_VALUE / 2);
    }

    public abstract void drawFrame(GL10 gl);

    public abstract void loadResources(GL10 gl);

    /**
     * Starts a frame: advances the frame clock and clears the screen.
     */
    public void prepareFrame(GL10 gl) {
        currentGl = gl;
        updateClock();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    }

    /**
     * Perspective projection for the 3D scene, with an identity model view.
     */
    public void setupCamera(GL10 gl) {
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        float near = 0.1F;
        // tan 30 degrees gives a 60-degree vertical field of view; right widens it by the aspect
        // ratio, 800 / 480 making it about 1.667 times top.
        float top = near * (float) Math.tan(Math.toRadians(30));
        float right = top * viewWidth / viewHeight;
        gl.glFrustumf(-right, right, -top, top, near, 100.0F);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    /**
     * Orthographic 800 x 480 projection with y pointing down and the origin at the top left.
     */
    public void setupOverlay(GL10 gl) {
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Passing viewHeight as bottom and 0 as top flips y, so y grows downward as in screen
        // coordinates.
        gl.glOrthof(0, viewWidth, viewHeight, 0, -1, 1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // The depth test is off so 2D drawing ignores the 3D depth buffer, and alpha blending lets
        // transparent sprite edges show through.
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * The frame clock: frameDelta is the time since the last call in 30 fps frames (at most 250
     * ms worth), and blinkClock the milliseconds within the current second.
     */
    public void updateClock() {
        long now = SystemClock.uptimeMillis();
        // The first call has no previous frame and counts as exactly one frame.
        long step = lastFrame == 0 ? FRAME_MS : Math.min(now - lastFrame, MAX_STEP_MS);
        lastFrame = now;
        // For example, 66 ms since the last frame gives frameDelta 2.0, so movement scaled by it
        // keeps the same speed per second at 15 fps.
        frameDelta = (float) step / FRAME_MS;
        // Uptime modulo 1000, so the value wraps back to 0 every second.
        blinkClock = now % 1000L;
    }

    /**
     * The race clock. A gap of more than 250 ms since the last call (a pause) counts as 250 ms.
     * GameState.minutes and seconds follow raceTime from 0 until GameState.stopClock().
     */
    public void updateTimer() {
        long now = SystemClock.uptimeMillis();
        // The first call only records the time and adds nothing.
        long step = lastTick == 0 ? 0 : Math.min(now - lastTick, MAX_STEP_MS);
        lastTick = now;
        secondMillis += (int) step;
        // Carries whole seconds into raceTime: 1230 ms gives raceTime + 1 and leaves secondMillis
        // at 230.
        while (secondMillis >= 1000) {
            secondMillis -= 1000;
            raceTime++;
        }
        // While the countdown runs, clockStopped is cleared, so the displayed clock runs again
        // once the race starts.
        if (raceTime < 0) {
            GameState.clockStopped = false;
        } else if (!GameState.clockStopped) {
            GameState.minutes = raceTime / 60;
            GameState.seconds = raceTime % 60;
        }
    }

    /**
     * True when at least ms have passed since the last true answer for this slot (or never).
     */
    public boolean intervalElapsed(int slot, int ms) {
        long now = SystemClock.uptimeMillis();
        // With ms 500 and a true answer at time t, calls at t + 300 and t + 600 give false and
        // then true.
        if (now - slotTimes[slot] < ms) {
            return false;
        }
        // Only a true answer restarts the interval, so false answers never push the next true one
        // later.
        slotTimes[slot] = now;
        return true;
    }

    /**
     * Draws value with at most digits digits, one cached glyph each.
     */
    public void drawNumberField(int value, int digits, int x, int y, int size, int color, int align) {
        String text = String.valueOf(value);
        // Keeps the last digits: 12345 with 3 digits draws "345", and a minus sign counts as a
        // character, so -5 with 1 digit draws "5".
        if (text.length() > digits) {
            text = text.substring(text.length() - digits);
        }
        drawGlyphs(text, x, y, size, color, align);
    }

    /**
     * Draws m:ss, with .t (tenths % 10) after it when showTenths is 1.
     */
    public void drawTimeDisplay(int minutes, int seconds, int tenths, int x, int y, int size, int color, int align,
            int showTenths) {
        // Seconds are zero-padded but minutes are not: 1, 5 and 7 with tenths on draw "1:05.7".
        String text = minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
        if (showTenths == 1) {
            // abs keeps a negative tenths value from drawing a minus sign: -13 gives 3.
            text = text + "." + Math.abs(tenths % 10);
        }
        drawGlyphs(text, x, y, size, color, align);
    }

    private void drawGlyphs(String text, int x, int y, int size, int color, int align) {
        GL10 gl = currentGl;
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            // The first pass only adds up glyph widths, so the text can be placed according to
            // align.
            width += TextRenderer.width(gl, text.substring(i, i + 1), size, color);
        }
        // align 2 ends the text at x, 1 centres it on x, and any other value starts it at x: 60 px
        // wide, centred at x 400, starts at 370.
        int left = x - (align == 2 ? width : align == 1 ? width / 2 : 0);
        for (int i = 0; i < text.length(); i++) {
            String glyph = text.substring(i, i + 1);
            TextRenderer.drawText(gl, glyph, left, y, size, color);
            // Advances by the same width that was measured, so the drawn text spans exactly the
            // width used to place it.
            left += TextRenderer.width(gl, glyph, size, color);
        }
    }

    /**
     * Decodes the drawable and uploads it with currentGl; returns the texture name.
     */
    public static int loadTexture(int drawableId) {
        // Needs engineContext for the resources and currentGl for the upload; onSurfaceCreated and
        // prepareFrame set currentGl.
        Bitmap bitmap = BitmapFactory.decodeResource(engineContext.getResources(), drawableId);
        int name = Texture.upload(currentGl, bitmap);
        bitmap.recycle();
        return name;
    }
}
