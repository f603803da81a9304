/*
 * Static settings read when a race is built: the menus set playMode, the level or track, and the
 * mode, car and speed factor derived from them. The per-level arrays are parallel and indexed 0 to
 * 21; the per-track arrays are indexed by track card 0 to 7.
 */
package com.brivira.moto3d.newsingle.config;

import com.brivira.moto3d.newsingle.prefs.PrefsHelper;
import com.ytt.game.moto3d.R;

/**
 * What the next race is: the career level or the free-mode track, the race mode, the car and the
 * speed factor, with the per-level and per-track tables they come from.
 */
public final class GameConfig {
    /**
     * 0 career levels, 1 free mode.
     */
    public static int playMode = 0;
    /**
     * Index into the per-level arrays, from 0 to levelCount - 1.
     */
    public static int levelIndex = 0;
    /**
     * Equal to the length of each per-level array.
     */
    public static int levelCount = 22;
    /**
     * Levels (tracks) below this count are open; see readProgress.
     */
    public static int freeLevelCount = 1;
    /**
     * Race mode per level: 0 standard, 1 chase, 2 survival.
     */
    public static int[] levelModes = {0, 0, 1, 0, 2, 0, 1, 0, 2, 0, 1, 0, 2, 0, 1, 0, 2, 0, 1, 0, 2, 0};
    /**
     * Track card (sd1 to sd7) per level.
     */
    public static int[] levelTracks = {1, 2, 3, 4, 5, 6, 7, 1, 2, 3, 4, 5, 6, 7, 1, 2, 3, 4, 5, 6, 7, 1};
    /**
     * Mode 0: the place to reach; mode 1: the lead in tens of metres; mode 2: the points to score.
     */
    public static int[] levelTargets = {3, 3, 30, 3, 1000, 2, 30, 2, 1500, 2, 30, 2, 2000, 1, 30, 1, 2500, 1, 30, 1,
            3000, 1};
    /**
     * Opponent car per level, also the car offered first in the garage.
     */
    public static int[] levelCars = {0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 5, 5, 6, 6};
    /**
     * Speed multiplier per level, rising by 0.01 a level to 1.10 at level 20 and 1.12 at the last.
     */
    public static double[] levelSpeedFactors = {0.90, 0.91, 0.92, 0.93, 0.94, 0.95, 0.96, 0.97, 0.98, 0.99, 1.00,
            1.01, 1.02, 1.03, 1.04, 1.05, 1.06, 1.07, 1.08, 1.09, 1.10, 1.12};
    /**
     * Track card chosen in free mode, from 0 to trackCount - 1.
     */
    public static int trackIndex = 0;
    public static int trackCount = 8;
    public static int freeTrackCount = 1;
    /**
     * Preview picture per track card sd0 to sd7.
     */
    public static int[] trackPreviews = {R.drawable.sd_l41, R.drawable.sd_l31, R.drawable.sd_l21, R.drawable.sd_l01,
            R.drawable.sd_l42, R.drawable.sd_l32, R.drawable.sd_l11, R.drawable.sd_l32};
    /**
     * Track model per card, for Track.load; cards 5 and 7 are the same track.
     */
    public static int[] trackModels = {0, 1, 2, 3, 4, 5, 6, 5};
    public static int raceMode = 0;
    public static int carIndex = 0;
    public static double speedFactor = 1.0;

    /**
     * Reads the open counts from the saved progress: a level or track is open up to and including
     * the index saved under "sdunlock" (levels) or "sdunlock" + raceMode (tracks).
     */
    public static void readProgress() {
        // A saved "sdunlock" of 4 opens levels 0 to 4, so freeLevelCount is 5; when the read gives
        // 0, only level 0 is open.
        freeLevelCount = PrefsHelper.getInt("sdunlock", 0) + 1;
        // Each race mode has its own track key, so mode 2 reads "sdunlock2"; raceMode must
        // therefore be set before this call.
        freeTrackCount = PrefsHelper.getInt("sdunlock" + raceMode, 0) + 1;
    }
}
