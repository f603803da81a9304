package com.brivira.moto3d.newsingle.core.audio;

/**
 * A sound looped for as long as the engine runs, its pitch following the car's speed.
 */
public final class EngineLoop {
    private final SoundClip clip;
    private final int streamId;

    public EngineLoop(SoundClip clip) {
        this.clip = clip;
        streamId = SoundManager.isMuted() ? 0 : clip.pool.play(clip.soundId, 1.0F, 1.0F, 1, -1, 1.0F);
    }

    /**
     * The playback rate, kept within 0.5 to 2.
     */
    public void setRate(float rate) {
        clip.pool.setRate(streamId, Math.max(0.5F, Math.min(2.0F, rate)));
    }

    public void stop() {
        clip.pool.stop(streamId);
    }
}
