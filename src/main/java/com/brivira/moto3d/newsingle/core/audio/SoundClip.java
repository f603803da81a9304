package com.brivira.moto3d.newsingle.core.audio;

import android.media.SoundPool;

/**
 * One loaded sound.
 */
public final class SoundClip {
    final SoundPool pool;
    final int soundId;

    SoundClip(SoundPool pool, int soundId) {
        this.pool = pool;
        this.soundId = soundId;
    }

    public void play(float left, float right) {
        if (!SoundManager.isMuted()) {
            pool.play(soundId, left, right, 1, 0, 1.0F);
        }
    }

    public void playVolume(float volume) {
        play(volume, volume);
    }
}
