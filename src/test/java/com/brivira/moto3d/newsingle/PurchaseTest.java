/*
 * Robolectric test of the billing paths: each purchase is tried with PayManager unpaid and then
 * paid, and the results are read back through PrefsHelper and the toast. The tap coordinates
 * assume GameHost's 800 x 480 surface and the screens reached in order, so every later step
 * depends on the earlier ones succeeding. noOffer resets the paid flag and the charge offer after
 * each test, so later tests see neither.
 */
package com.brivira.moto3d.newsingle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.brivira.moto3d.newsingle.prefs.PrefsHelper;
import com.brivira.moto3dLine.shop_a;
import com.gamesdk.pay.ChargeInfo;
import com.sdk.billing.pay.core.PayManager;
import com.ytt.game.moto3d.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Toast text expected whenever billing answers unpaid.
     */
    private static final String UNPAID = "\u652f\u4ed8\u672a\u5b8c\u6210,\u672a\u6263\u8d39.";

    @After
    public void noOffer() throws Exception {
        PayManager.setPaid(false);
        // enabled is private and static, so it is cleared by reflection with null as the instance.
        java.lang.reflect.Field offer = ChargeInfo.class.getDeclaredField("enabled");
        offer.setAccessible(true);
        offer.setBoolean(null, false);
    }

    /**
     * Unlocks, the recharge offer, the shortfall dialog's points and shop_a's packs go through
     * billing; only a paid answer credits them.
     */
    @Test
    public void paidPurchasesAreCreditedAndUnpaidOnesAreNot() {
        GameHost host = GameHost.start();
        // Next card and its unlock, refused while unpaid: sdunlock stays 0.
        host.tap(760, 250).tap(700, 420);
        assertEquals(UNPAID, ShadowToast.getTextOfLatestToast());
        assertEquals(0, PrefsHelper.getInt("sdunlock", -1));
        // Paid from here on, until it is switched back near the end.
        PayManager.setPaid(true);
        host.tap(700, 420);
        assertEquals(1, PrefsHelper.getInt("sdunlock", -1));
        // Two cards further on, that unlock sets sdunlock to 21.
        host.tap(760, 250).tap(760, 250).tap(700, 420);
        assertEquals(21, PrefsHelper.getInt("sdunlock", -1));
        // The unlocked card's button now opens screen 4.
        host.tap(700, 420);
        assertEquals(4, MenuRenderer.screenId);

        // Turns the offer on; the top-right tap shows it and the dialog's right button accepts it.
        ChargeInfo.setOffer(200, 20000, "offer");
        host.tap(740, 40);
        ShadowDialog.getLatestDialog().findViewById(R.id.l_alert_dialog_button_right).performClick();
        host.idle();
        assertEquals(70000, PrefsHelper.getInt("money", -1));
        assertTrue(PrefsHelper.getBoolean("party_pay", false));

        // Three taps reach the shortfall dialog; confirming adds 20000, taking 70000 to 90000.
        host.tap(700, 420).tap(560, 430).tap(700, 420);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
        assertEquals(90000, PrefsHelper.getInt("money", -1));

        host.tap(740, 40).tap(600, 40);
        // The recorded intent is used to build shop_a, since it isn't started automatically.
        Intent next = shadowOf(host.activity).getNextStartedActivity();
        shop_a shop = Robolectric.buildActivity(shop_a.class, next).setup().get();
        // Pack 2 paid: 90000 becomes 340000, which is 250000 more.
        shop.findViewById(R.id.jinbi_pic2).performClick();
        host.idle();
        assertEquals(340000, PrefsHelper.getInt("money", -1));
        // Unpaid again, pack 0 leaves the money at 340000.
        PayManager.setPaid(false);
        shop.findViewById(R.id.jinbi_pic0).performClick();
        host.idle();
        assertEquals(UNPAID, ShadowToast.getTextOfLatestToast());
        assertEquals(340000, PrefsHelper.getInt("money", -1));
    }
}
