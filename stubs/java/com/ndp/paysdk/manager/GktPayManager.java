/*
 * Stand-in for the pay SDK's manager (billing; not served). It bills nothing and answers unpaid:
 * only a test's own call to setSubscribed changes that.
 */
package com.ndp.paysdk.manager;

import android.content.Context;
import android.util.Log;

public class GktPayManager {

    private static final String TAG = "GktPayManager";

    /** Whether the app ships the Facebook SDK, which the pay SDK then reports to. */
    public static boolean hasFacebook = true;

    private static boolean subscribed;

    public static void registerSdk(Context context, boolean withFacebook) {
        Log.i(TAG, "registered " + context.getPackageName() + (withFacebook ? " with Facebook" : ""));
    }

    /** Whether this user has paid for the subscription. */
    public static boolean isSubscribed(Context context) {
        return subscribed;
    }

    /** For tests only. */
    public static void setSubscribed(boolean paid) {
        subscribed = paid;
    }
}
