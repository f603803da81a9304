// Stand-in for the billing SDK's client: it is only created and resumed; nothing is paid through it.
package com.gamesdk.pay;

import android.app.Activity;
import android.content.Context;

public class PaySdkClient {
    public PaySdkClient(Context context, String appId, String appKey, String channelId, String appName,
            String companyName, String servicePhone) {
    }

    public static void onResume(Activity activity) {
    }
}
