/*
 * The GLSurfaceView renderer. Each time a surface is created it resets the text renderer, sets the
 * clear colour, loads both scenes' resources and restores a race that is already under way. On
 * every frame it draws the race when GameEngine.sceneMode is 2 and the menu otherwise, and draws
 * nothing while Moto3DActivity.gameRunning is false.
 */
package com.brivira.moto3d.newsingle;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.brivira.moto3d.newsingle.core.BaseRenderer;
import com.brivira.moto3d.newsingle.core.text.TextRenderer;
import com.brivira.moto3d.newsingle.engine.GameEngine;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Loads the menu and race resources when the GL surface is made and draws the scene that
 * GameEngine.sceneMode selects each frame.
 */
public final class GameRenderer implements GLSurfaceView.Renderer {
    public GameRenderer(boolean unused, Context context, GameEngine engine) {
        // Stores the context that BaseRenderer.loadTexture uses for resource reads; the scenes
        // themselves come from GameEngine's static fields.
        BaseRenderer.engineContext = context;
    }

    /**
     * A new surface has a new GL context, so every texture is made again; a race already set up
     * gets its track and cars back through RaceScene.reloadRace.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        BaseRenderer.currentGl = gl;
        TextRenderer.clear(gl);
        gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        gl.glShadeModel(GL10.GL_SMOOTH);
        GameEngine.menuRenderer.loadResources(gl);
        GameEngine.raceScene.loadResources(gl);
        if (RaceScene.cars != null) {
            RaceScene.reloadRace(gl);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The viewport covers the whole surface, so the scenes' 800 x 480 overlay projection is
        // stretched to fit it.
        gl.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (!Moto3DActivity.gameRunning) {
            return;
        }
        if (GameEngine.sceneMode == 2) {
            GameEngine.raceScene.drawFrame(gl);
        } else {
            GameEngine.menuRenderer.drawFrame(gl);
        }
    }
}
