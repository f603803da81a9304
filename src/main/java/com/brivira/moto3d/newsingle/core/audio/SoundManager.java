package com.brivira.moto3d.newsingle.core.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.brivira.moto3d.newsingle.core.BaseRenderer;

import java.io.IOException;

/**
 * Short sounds from assets/ on one SoundPool. While muted, clips play nothing.
 */
public final class SoundManager {
    public static SoundManager instance;
    private static boolean muted;
    final SoundPool pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);

    public SoundClip load(String asset) {
        try {
            AssetFileDescriptor fd = BaseRenderer.engineContext.getAssets().openFd(asset);
            int id = pool.load(fd, 1);
            fd.close();
            return new SoundClip(pool, id);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void pauseAll() {
        if (instance != null) {
            instance.pool.autoPause();
        }
    }

    public static void resumeAll() {
        if (instance != null) {
            instance.pool.autoResume();
        }
    }

    public static boolean isMuted() {
        return muted;
    }

    public static void mute() {
        muted = true;
    }

    public static void unmute() {
        muted = false;
    }
}
