// Stand-in for the billing SDK's result listener: told of each payment's outcome.
package com.sdk.billing.pay.core;

public interface PayListener {
    void onPayResult(int payId, int amount, int quantity, boolean paid);
}
