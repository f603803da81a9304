// Stand-in for the platform (sign-in) SDK: creating it does nothing.
package com.gamesdk.platform.core;

import android.app.Activity;

public class PlatformSdk {
    public PlatformSdk(Activity activity) {
    }
}
