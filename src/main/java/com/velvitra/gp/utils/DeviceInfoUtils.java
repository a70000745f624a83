/*
 * Each method gets TelephonyManager from the context and calls its getter twice, once to test for
 * null and once for the value. A SecurityException, which Android throws when the phone-state
 * permission is missing, is caught instead of reaching the caller.
 */
package com.velvitra.gp.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device ids from the telephony service; "" where there is none or it may not be read.
 */
public class DeviceInfoUtils {

    public static String getDeviceId(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null || manager.getDeviceId() == null ? "" : manager.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null || manager.getSubscriberId() == null ? "" : manager.getSubscriberId();
        } catch (SecurityException e) {
            return "";
        }
    }
}
