package com.velvitra.gp.utils;

import android.content.Context;

import com.ndp.paysdk.manager.GktPayManager;

public class PaymentLogicUtils {

    /**
     * True only when the pay SDK says this user has paid.
     */
    public static boolean checkPaymentLogic(Context context) {
        // The SDK is asked afresh on every call; nothing is cached here.
        return GktPayManager.isSubscribed(context);
    }
}
