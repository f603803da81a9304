/*
 * Checks the garage and the item shop through menu taps and clicks on the alert dialogs they open,
 * reading results from PrefsHelper's stored integers. dialog() fetches the last alert Robolectric
 * recorded. press() clicks one of its buttons and then lets the host run queued work, so the
 * click's effects are in place before the next assertion.
 */
package com.brivira.moto3d.newsingle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brivira.moto3d.newsingle.engine.GameEngine;
import com.brivira.moto3d.newsingle.prefs.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopAndGarageTest {

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Idling after the click runs whatever the dialog's listener posted to the main looper;
     * without it the following asserts would read values from before that work ran.
     */
    private static void press(GameHost host, int button) {
        dialog().getButton(button).performClick();
        host.idle();
    }

    @Test
    public void garageBuysACarWithPointsOrOffersPointsForTheShortfall() {
        GameHost host = GameHost.start();
        host.tap(700, 420).frames(3, 33);
        assertEquals(4, MenuRenderer.screenId);
        host.tap(150, 430).frames(3, 33).tap(700, 400);
        assertEquals("\u8d2d\u4e70\u8d5b\u8f66", shadowOf(dialog()).getTitle());
        // Confirming the purchase leaves 15000 points and marks car1 owned; the second positive
        // press answers the dialog shown after the purchase.
        press(host, DialogInterface.BUTTON_POSITIVE);
        assertEquals(15000, PrefsHelper.getInt("money", -1));
        assertEquals(1, PrefsHelper.getInt("car1", -1));
        press(host, DialogInterface.BUTTON_POSITIVE);

        // The next car costs more than the points left, so a different title is expected;
        // declining leaves the points alone and car2 unstored, which getInt reports as the default
        // -1.
        host.tap(230, 430).tap(700, 400);
        assertEquals("\u79ef\u5206\u4e0d\u8db3", shadowOf(dialog()).getTitle());
        press(host, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(15000, PrefsHelper.getInt("money", -1));
        assertEquals(-1, PrefsHelper.getInt("car2", -1));

        // With the owned car selected, the same spot as the buy button now starts a race: scene
        // mode 2 with car index 1.
        host.tap(150, 430).tap(700, 400);
        assertEquals(2, GameEngine.sceneMode);
        assertEquals(1, RaceScene.carIndex);
    }

    @Test
    public void itemShopSellsAQuantityForPointsAndAnswersMistakes() {
        GameHost host = GameHost.start().toMainMenu();
        // Points are stored after reaching the menu and before the shop opens.
        PrefsHelper.putInt("money", 50000);
        host.tap(70, 60).frames(1, 33);
        assertEquals(88, MenuRenderer.screenId);
        host.tap(100, 120).frames(1, 33);
        // Ten taps on the left control leave the count where the buy tap draws a prompt message
        // dialog instead of a sale.
        for (int i = 0; i < 10; i++) {
            host.tap(310, 240);
        }
        host.tap(350, 300);
        assertEquals("\u8bf7\u8f93\u5165\u8d2d\u4e70\u6570\u91cf.", shadowOf(dialog()).getMessage());
        press(host, DialogInterface.BUTTON_POSITIVE);
        // Two taps on the other control then buy two boosts: 50000 − 41000 = 9000 points, 4500
        // each.
        host.tap(400, 240).tap(400, 240).tap(350, 300);
        press(host, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, PrefsHelper.getInt("boost_num", 0));
        assertEquals(41000, PrefsHelper.getInt("money", -1));
        press(host, DialogInterface.BUTTON_POSITIVE);

        // The second item's price is above the 41000 left, so the shop shows the same title as the
        // garage's shortfall dialog, and declining changes neither miss_num nor the points.
        host.tap(100, 200).frames(1, 33).tap(350, 300);
        assertEquals("\u79ef\u5206\u4e0d\u8db3", shadowOf(dialog()).getTitle());
        press(host, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, PrefsHelper.getInt("miss_num", 0));
        assertEquals(41000, PrefsHelper.getInt("money", -1));
    }
}
