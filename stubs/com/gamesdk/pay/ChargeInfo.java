// Stand-in for the billing platform's recharge offer: there is no platform to fetch it from, so
// nothing is offered unless a test sets an offer.
package com.gamesdk.pay;

import android.content.Context;

public class ChargeInfo {
    private static boolean enabled;
    private static int amount;
    private static int bonus;
    private static String text = "";

    public ChargeInfo(Context context, String appId, int versionCode, String imei) {
    }

    public void submit() {
    }

    /** Only tests call this. */
    public static void setOffer(int offerAmount, int offerBonus, String offerText) {
        enabled = true;
        amount = offerAmount;
        bonus = offerBonus;
        text = offerText;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static int getAmount() {
        return amount;
    }

    public static int getBonus() {
        return bonus;
    }

    public static String getText() {
        return text;
    }
}
