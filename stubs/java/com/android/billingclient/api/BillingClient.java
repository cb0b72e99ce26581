// Stand-in for Google Play billing, which cannot be had here: a purchase answers unpaid, so nothing
// is charged or credited. Only a test's own call to setPaidForTest makes purchases answer paid.
package com.android.billingclient.api;

import android.app.Activity;

public class BillingClient {

    public interface PurchaseListener {
        void onPurchaseResult(String productKey, boolean paid);
    }

    private static boolean paid;

    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    public static void launchPurchase(Activity activity, String productKey, PurchaseListener listener) {
        listener.onPurchaseResult(productKey, paid);
    }
}
