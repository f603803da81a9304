// Stand-in for the billing SDK's payment entry: no payment can be made here, so every payment is
// reported to the listener as not paid, unless a test calls setPaid(true).
package com.sdk.billing.pay.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PayManager {
    private static boolean paid;

    /** Only tests call this. */
    public static void setPaid(boolean answer) {
        paid = answer;
    }

    public static void choosePay(Context context, final PayListener listener, final int payId, final int amount,
            final int quantity) {
        final boolean result = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onPayResult(payId, amount, quantity, result);
            }
        });
    }
}
