// Stand-in for the in-app billing helper IabHelper: nothing is paid here; inventories hold and purchase flows answer paid only what a test has recorded (recordPurchase), every other flow ends unpaid.
package com.google.inapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private static final List<String> recorded = new ArrayList<>();

    private boolean setupDone;

    /** Only a test calls this: the store then holds a paid, unconsumed purchase of the sku. */
    public static void recordPurchase(String sku) {
        recorded.add(sku);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        setupDone = true;
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        checkSetupDone();
        // Calls back synchronously, while the sample helper queries on a background thread.
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), new Inventory(new ArrayList<>(recorded)));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        checkSetupDone();
        if (recorded.contains(sku)) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), new Purchase(sku));
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED), null);
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        checkSetupDone();
        if (purchase != null) {
            recorded.remove(purchase.getSku());
        }
        if (listener != null) {
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK));
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Never claims the result, while the real helper does when the request code matches its
        // flow.
        return false;
    }

    private void checkSetupDone() {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up.");
        }
    }
}
