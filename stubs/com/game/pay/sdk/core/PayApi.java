// Stand-in for the billing SDK's pay-by-code entry: it goes through the same payment as
// com.sdk.billing.pay.core.PayManager, reported to the game's pay listener (not paid by default).
package com.game.pay.sdk.core;

import android.content.Context;

import com.brivira.moto3dLine.CmccLogo;
import com.sdk.billing.pay.core.PayManager;

public class PayApi {
    public static void pay(Context context, int fen, String payCode, int payId) {
        PayManager.choosePay(context, CmccLogo.payListener, payId, fen, 1);
    }
}
