package com.brivira.moto3d.newsingle.core.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.brivira.moto3d.newsingle.core.BaseRenderer;

import java.io.IOException;

/**
 * Background music from assets/, one track at a time. play only loads a track; prepare and then
 * getPlayer().start() (or playNow) make it heard.
 */
public final class MusicManager {
    public static boolean musicOn = true;
    private static MediaPlayer player;
    private static boolean prepared;
    private static boolean paused;

    public static void play(String asset, boolean loop) {
        stop();
        player = new MediaPlayer();
        try {
            AssetFileDescriptor fd = BaseRenderer.engineContext.getAssets().openFd(asset);
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        player.setLooping(loop);
    }

    public static void prepare() {
        if (player != null && !prepared) {
            try {
                player.prepare();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            prepared = true;
        }
    }

    public static MediaPlayer getPlayer() {
        return player;
    }

    public static void playNow(String asset, boolean loop) {
        play(asset, loop);
        prepare();
        player.start();
    }

    public static void stop() {
        if (player != null) {
            if (prepared) {
                player.stop();
            }
            player.release();
        }
        player = null;
        prepared = false;
        paused = false;
    }

    public static void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    /**
     * Music paused by pause or a lost focus starts again, if music is on.
     */
    public static void onFocusGained() {
        if (paused && musicOn) {
            player.start();
        }
        paused = false;
    }

    public static void onFocusLost() {
        pause();
    }
}
