/*
 * Checks the loaned-car flow. With the trial counter at 2, the next race lends car 2, and
 * afterwards the game offers to sell it. offerAndAccept checks the offer's title and accepts it.
 * The first acceptance, without enough points, goes to PayManager and its demo toast; the second,
 * after points are added, buys the car.
 */
package com.brivira.moto3d.newsingle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brivira.moto3d.newsingle.prefs.PrefsHelper;
import com.brivira.moto3dLine.GameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrialCarTest {

    private static void offerAndAccept(GameHost host) {
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("\u8d2d\u4e70\u8d5b\u8f66\uff01\u5927\u4f18\u60e0\uff01\uff01", shadowOf(offer).getTitle());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
    }

    @Test
    public void theLentCarIsOfferedAfterItsRaceThenBoughtWithPointsOrSentToTheDemo() {
        // Counter value 2 makes the next race lend bike 2, and finishing that race raises the
        // counter to 3.
        RuntimeEnvironment.getApplication().getSharedPreferences("Moto3DActivity", 0).edit()
                .putInt("aodicar_shiyong", 2).commit();
        GameHost host = GameHost.start();
        host.tap(700, 420).tap(700, 400).race();
        assertEquals(2, RaceScene.carIndex);
        assertTrue(ShadowToast.showedToast("\u606d\u559c\u4f60\u53ef\u4ee5\u8bd5\u7528" + GameData.bikeNames[2]));
        assertEquals(3, PrefsHelper.getInt("aodicar_shiyong", 0));

        offerAndAccept(host);
        assertTrue(ShadowToast.showedToast("Demo."));
        assertEquals(2, PayManager.payItem);
        assertEquals(-1, PrefsHelper.getInt("car2", -1));

        PrefsHelper.putInt("money", 200000);
        // Message 2 to the race handler brings the offer back; with 200000 points the purchase
        // leaves 80000, a price of 120000.
        RaceScene.handler.sendEmptyMessage(2);
        host.idle();
        offerAndAccept(host);
        assertEquals(80000, PrefsHelper.getInt("money", -1));
        assertEquals(1, PrefsHelper.getInt("car2", -1));

        // Racing again afterwards keeps car 2, now owned.
        host.tap(390, 360).frames(3, 50);
        assertEquals(2, RaceScene.carIndex);
    }
}
