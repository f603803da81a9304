package com.brivira.moto3d.newsingle.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

/**
 * The game's saved values, in the SharedPreferences file "Moto3DActivity" whatever Activity calls
 * init.
 */
public final class PrefsHelper {
    public static boolean vibrateOn = true;
    private static SharedPreferences prefs;
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
        prefs = ctx.getSharedPreferences("Moto3DActivity", 0);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    /**
     * Finishes the Activity last given to init after ms milliseconds.
     */
    public static void exitAfter(long ms) {
        final Context target = context;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                if (target instanceof Activity) {
                    ((Activity) target).finish();
                }
            }
        }, ms);
    }

    /**
     * A collision with the player: a short vibration when vibration is on.
     */
    public static void onCrash() {
        if (vibrateOn) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100L);
        }
    }
}
