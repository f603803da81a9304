package com.brivira.moto3d.newsingle.race;

/**
 * Race counters shared with the room code.
 */
public final class RaceStats {
    /**
     * A run counter of the race; a car stopped by a room player's item sets it back to 0.
     */
    public static int combo;
}
