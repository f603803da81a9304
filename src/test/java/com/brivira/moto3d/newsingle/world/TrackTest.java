/*
 * Checks that Track.segment wraps any index, whether negative or several laps below zero, to the
 * same segment object; for example, 7 − 3n maps back to 7.
 */
package com.brivira.moto3d.newsingle.world;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class TrackTest {
    @Test
    public void segmentIndicesWrapBothWays() {
        Track.load(2, null);
        int n = Track.segmentCount;
        assertSame(Track.segment(n - 1), Track.segment(-1));
        assertSame(Track.segment(0), Track.segment(n));
        assertSame(Track.segment(7), Track.segment(7 - 3 * n));
    }
}
