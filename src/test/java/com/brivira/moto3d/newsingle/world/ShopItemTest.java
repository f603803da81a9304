/*
 * Exercises ShopItem, the object CarFactory.createCar returns, on track 0: contact with boost
 * pads, side-by-side collisions, and the missile and mine items. bike() places a new object at a
 * segment and lane. ride() calls update with fixed arguments, so effects depend only on the frame
 * count. Track is static, so it is loaded before every test.
 */
package com.brivira.moto3d.newsingle.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopItemTest {
    @Before
    public void loadTrack() {
        Track.load(0, null);
    }

    private static ShopItem bike(int segment, float lane) {
        ShopItem bike = CarFactory.createCar(null, 0);
        bike.lane = lane;
        bike.placeAt(segment);
        return bike;
    }

    private static void ride(ShopItem bike, int frames) {
        for (int i = 0; i < frames; i++) {
            bike.update(0, 90f, 0f, 1f);
        }
    }

    @Test
    public void aBoostPadIsTouchedInItsLanesOnEveryLap() {
        TrackItem pad = Track.boostPads[0];
        // Adding segmentCount puts the bike one lap later on the same pad, and contact still
        // holds; moving the lane from -1 to 1 ends it.
        ShopItem bike = bike(pad.index + Track.segmentCount, -1f);
        assertTrue(bike.touches(pad));
        bike.lane = 1f;
        assertFalse(bike.touches(pad));
    }

    @Test
    public void bikesSideBySideBumpAndTheOneBehindSlows() {
        // back and front share segment 10 with lanes 0.2 apart, and far is two segments ahead.
        ShopItem back = bike(10, 0f), front = bike(10, 0.2f), far = bike(12, 0f);
        back.progress = 0.1f;
        front.progress = 0.4f;
        back.speed = 2f;
        front.speed = 1f;
        assertTrue(back.collide(front));
        // back drops from speed 2 to 0.9, and the two are pushed apart sideways past their
        // starting lanes.
        assertEquals(0.9f, back.speed, 1e-5f);
        assertTrue(back.lane < -0.2f && front.lane > 0.4f);
        assertFalse(back.collide(far));
    }

    @Test
    public void aHeldMissileGoesOffWhenUsedAndStopsTheBikeAhead() {
        ShopItem rider = bike(10, 0f), target = bike(14, 0.3f);
        rider.missile = CarFactory.createCar(null, 7);
        // The missile's stat 3 is set 1.4 above the rider's.
        rider.missile.stats[3] = 1.4f + rider.stats[3];
        rider.itemType = ShopItem.ITEM_MISSILE;
        // A use with "item" and 0 does not fire; the later call with "" and 100 clears itemType,
        // and the missile turns active on the next update.
        rider.useItem("item", 0);
        ride(rider, 1);
        assertFalse(rider.missileActive);
        rider.useItem("", 100);
        assertEquals(0, rider.itemType);
        ride(rider, 1);
        assertTrue(rider.missileActive);
        // Ten more frames bring the missile to the target four segments ahead, which stuns it at
        // speed 0 and ends the missile.
        ride(rider, 10);
        assertTrue(target.stunned);
        assertEquals(0f, target.speed, 0f);
        assertFalse(rider.missileActive);
    }

    @Test
    public void aMineThrowsTheNextBikeOverItAndIsGone() {
        ShopItem layer = bike(20, 0f), next = bike(16, 0.2f);
        layer.mine = CarFactory.createCar(null, 8);
        layer.itemType = ShopItem.ITEM_BOOST;
        // Laying the mine leaves the held boost in place and puts the mine one segment behind the
        // layer, at 19.
        layer.useItem("item", ShopItem.ITEM_MINE);
        ride(layer, 1);
        assertEquals(ShopItem.ITEM_BOOST, layer.itemType);
        assertEquals(19, layer.mine.index);
        next.speed = 1.5f;
        // The bike from segment 16 at speed 1.5 reaches the mine within 20 frames; it goes into
        // its action, and the mine is removed, with index -1 and absent from its segment's list.
        ride(next, 20);
        assertTrue(next.actionActive);
        assertEquals(-1, layer.mine.index);
        assertFalse(layer.mine.segment.items.contains(layer.mine));
    }
}
