/*
 * Robolectric test of in-race items: with seeded stock, touch steering and a fixed random seed, it
 * rides the first level over a boost pad, takes and uses stocked items, runs into the item
 * cooldown and buys missing missiles in the in-race shop. Stock counts are read back from
 * preferences after each tap, while RaceScene and the player's ShopItem show speed, held item and
 * race state. Thread.sleep spends real time between item taps, apart from the looper clock that
 * frames moves.
 */
package com.brivira.moto3d.newsingle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brivira.moto3d.newsingle.prefs.PrefsHelper;
import com.brivira.moto3d.newsingle.world.ShopItem;
import com.brivira.moto3d.newsingle.world.Track;
import com.brivira.moto3dLine.GameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RaceItemsTest {
    @Test
    public void padsAndStockedItemsWithTheirCooldownAndTheInRaceShop() throws Exception {
        // controlMode 1 makes steer use screen touches; one each of boost, miss and mines, and no
        // miss2.
        RuntimeEnvironment.getApplication().getSharedPreferences("Moto3DActivity", 0).edit().putInt("money", 100000)
                .putInt("car0", 5).putInt("controlMode", 1).putInt("boost_num", 1).putInt("miss_num", 1)
                .putInt("miss2_num", 0).putInt("mines_num", 1).commit();
        // Fixed seed, so ShopItem.random gives the same sequence on every run.
        ShopItem.random.setSeed(1);
        GameHost host = GameHost.start();
        // Starts level one and runs five seconds of clock before the riding begins.
        host.tap(720, 420).tap(720, 400).frames(2, 33).frames(20, 250);
        ShopItem player = RaceScene.playerCar;
        // the first boost pad, in the left lane (-1) a quarter of the way round
        float fastest = 0;
        // Rides until a quarter of the segments plus 3, aiming for lane -1: steer right below
        // -1.2, left above -0.8, straight in between.
        while (player.segmentIndex < Track.segmentCount / 4 + 3) {
            float lane = player.lane + player.heading * player.speed * 0.1F;
            host.steer(lane > -0.8F ? -1 : lane < -1.2F ? 1 : 0).frames(1, 66);
            fastest = Math.max(fastest, player.speed);
        }
        // The pad must have lifted speed more than 0.5 above stats[3].
        assertTrue(fastest > player.stats[3] + 0.5F);
        host.steer(0);

        // boost: taken from the stock into the hand, then used with the held-item button
        host.tap(750, 160);
        assertEquals(0, PrefsHelper.getInt("boost_num", -1));
        assertEquals(ShopItem.ITEM_BOOST, player.itemType);
        // The use button; one frame later speed sits at stats[3] + 1, within 0.1.
        host.tap(50, 215).frames(1, 33);
        assertEquals(player.stats[3] + 1.0F, player.speed, 0.1F);
        // the missile waits out the cooldown
        host.tap(750, 210);
        assertEquals("道具冷却时间1秒.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PrefsHelper.getInt("miss_num", -1));
        // A real sleep, not looper time, comes before the retry that succeeds.
        Thread.sleep(900);
        host.tap(750, 210);
        assertEquals(0, PrefsHelper.getInt("miss_num", -1));
        host.tap(50, 215).frames(1, 33);
        assertTrue(player.missileActive);
        Thread.sleep(900);
        // After another wait, mines move from stock into the hand.
        host.tap(750, 400);
        assertEquals(0, PrefsHelper.getInt("mines_num", -1));
        assertEquals(ShopItem.ITEM_MINE, player.itemType);

        // no double missiles: the race pauses on the buy menu; 10 bought with training points
        Thread.sleep(900);
        // With a miss2 stock of 0, its button pauses the race (state 5) and opens the item menu.
        host.tap(750, 290).frames(1, 33);
        assertEquals(5, RaceScene.state);
        assertTrue(RaceScene.itemMenuOpen);
        // Buying 10 takes 10 times bikePrices[2] from money once the dialog is confirmed.
        host.tap(540, 330);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
        assertEquals(10, PrefsHelper.getInt("miss2_num", -1));
        assertEquals(100000 - 10 * GameData.bikePrices[2], PrefsHelper.getInt("money", -1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the next touch resumes the race
        host.tap(400, 100).frames(1, 33);
        assertEquals(1, RaceScene.state);
    }
}
