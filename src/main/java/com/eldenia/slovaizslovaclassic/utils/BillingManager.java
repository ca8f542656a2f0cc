/*
 * Tracks which one-time in-app products the player owns and applies them to the game. Ownership
 * flags live in static booleans mirrored in secure preferences, so other classes such as the ad
 * code can read them; the constructor loads them and then connects to Play Billing. Once setup
 * succeeds, product details are cached for launchPurchaseFlow and already owned purchases are
 * restored. New purchases arrive through the update listener into handlePurchase, which persists
 * flags, credits tip packs once per purchase token, reports revenue to Appodeal, and then consumes
 * or acknowledges the purchase.
 */
package com.eldenia.slovaizslovaclassic.utils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.appodeal.ads.Appodeal;
import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.utils.securedprefs.SecurePreferences;
import com.eldenia.slovaizslovaclassic.utils.securedprefs.SecurePrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.game.Scene;

public class BillingManager {

    private MainActivity activity;
    private BillingClient billingClient;
    /**
     * Product id to ProductDetails, filled asynchronously after billing setup; it stays empty
     * until that query answers, so launchPurchaseFlow can find nothing before then.
     */
    public Map productDetails = new HashMap();
    /**
     * Product id to owning Purchase, written only by restorePurchases; a purchase holding several
     * products appears under each of its ids.
     */
    public Map purchases = new HashMap();
    /**
     * Static, so one BillingManager's state is visible app-wide; every constructor call reloads
     * all four flags from preferences (s43, s60, s62 and s61 respectively) and overwrites them.
     */
    public static boolean bonusLevelsUnlocked;
    public static boolean allLevelsUnlocked;
    public static boolean hintsAcceleratorOwned;
    public static boolean adsDisabled;

    public BillingManager(MainActivity activity) {
        SecurePreferences prefs = SecurePrefs.getPreferences(activity);
        // Loaded before the client is built so stored entitlements apply immediately, even offline
        // or when billing setup fails.
        bonusLevelsUnlocked = prefs.getBoolean("s43", false);
        allLevelsUnlocked = prefs.getBoolean("s60", false);
        hintsAcceleratorOwned = prefs.getBoolean("s62", false);
        adsDisabled = prefs.getBoolean("s61", false);
        this.activity = activity;
        // Pending one-time purchases are allowed; handlePurchase skips them while they are still
        // pending.
        PendingPurchasesParams pendingParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases(pendingParams).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List list) {
                String msg = null;
                // Only a successful result carries purchases; a null list is skipped, and each
                // purchase in the list is handled on its own.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (list != null) {
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            Purchase purchase = (Purchase) it.next();
                            handlePurchase(purchase);
                        }
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    msg = Strings.inAppUnavailable;
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                    msg = Strings.noInternet;
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                    msg = Strings.cannotConnectPlay;
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.NETWORK_ERROR) {
                    msg = Strings.playNetworkError;
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
                    msg = Strings.playFatalError;
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                    msg = Strings.playDeveloperError;
                }
                // Response codes without a mapped message, such as a user cancellation, produce no
                // toast.
                if (msg != null) {
                    activity.showToast(msg, 2000, (byte) 2);
                }
            }
        }).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Both follow-up queries run only after a successful setup; on failure no details
                // are cached and nothing is restored.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProductDetails();
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult br, List purchases) {
                            if (purchases != null) {
                                // The result code is not checked here, so any non-null list is
                                // restored.
                                restorePurchases(purchases);
                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Applies one purchase: each contained product id is checked separately, so a purchase listing
     * several ids grants all of them and sums their tips. Nothing happens unless the purchase is
     * in the purchased state.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            int consumedTips = 0;
            boolean hasConsumables = false;
            // All preference writes go through one editor and are committed together before any
            // hints are credited.
            SecurePreferences prefs = SecurePrefs.getPreferences(activity);
            SecurePreferences.Editor editor = prefs.edit();
            List products = purchase.getProducts();
            if (products.contains("all_levels_unlock")) {
                editor.putBoolean("s60", true);
                allLevelsUnlocked = true;
                // The visible field is refreshed so newly unlocked levels show without leaving the
                // scene.
                Scene scene = activity.getCurrentScene();
                if (scene != null) {
                    scene.refreshField();
                }
                // Revenue is reported as a fixed amount per product, not the localized price Play
                // charged.
                Appodeal.trackInAppPurchase(activity, 4.99, "USD");
            }
            if (products.contains("bonus_levels_unlock")) {
                editor.putBoolean("s43", true);
                bonusLevelsUnlocked = true;
                Appodeal.trackInAppPurchase(activity, 1.99, "USD");
            }
            // Either ad-removal product sets the same flag; each one reports its own amount.
            if (products.contains("disable_ad") || products.contains("disable_ad_discount")) {
                editor.putBoolean("s61", true);
                adsDisabled = true;
                if (products.contains("disable_ad")) {
                    Appodeal.trackInAppPurchase(activity, 2.49, "USD");
                }
                if (products.contains("disable_ad_discount")) {
                    Appodeal.trackInAppPurchase(activity, 1.99, "USD");
                }
            }
            if (products.contains("hints_accelerator")) {
                editor.putBoolean("s62", true);
                hintsAcceleratorOwned = true;
                Appodeal.trackInAppPurchase(activity, 1.49, "USD");
            }
            if (products.contains("disable_ads_plus_hints_accelerator")) {
                editor.putBoolean("s61", true);
                editor.putBoolean("s62", true);
                adsDisabled = true;
                hintsAcceleratorOwned = true;
                Appodeal.trackInAppPurchase(activity, 2.99, "USD");
            }
            if (products.contains("disable_ads_plus_hints_accelerator_plus_100_tips")) {
                editor.putBoolean("s61", true);
                editor.putBoolean("s62", true);
                adsDisabled = true;
                hintsAcceleratorOwned = true;
                // This bundle counts as a non-consumable for acknowledgment (hasConsumables stays
                // false), but its 100 tips are still credited only when its token differs from the
                // one stored under s63.
                String token = purchase.getPurchaseToken();
                if (!token.equals(prefs.getString("s63", null))) {
                    consumedTips += 100;
                    Appodeal.trackInAppPurchase(activity, 3.99, "USD");
                }
                // The token is stored whether or not tips were added, so a repeat delivery of the
                // same purchase matches it and adds nothing.
                editor.putString("s63", token);
            }
            // Tip packs are credited once per purchase token
            if (products.contains("buy_tips_20")) {
                // Marks the purchase for consumption below instead of acknowledgment.
                hasConsumables = true;
                String token = purchase.getPurchaseToken();
                // Example: a first buy_tips_20 with token T finds s64 empty, adds 20 and stores T;
                // if T arrives again, the match adds 0. Only the latest token per product is kept.
                if (!token.equals(prefs.getString("s64", null))) {
                    consumedTips += 20;
                    Appodeal.trackInAppPurchase(activity, 0.99, "USD");
                }
                editor.putString("s64", token);
            }
            if (products.contains("buy_tips_50")) {
                hasConsumables = true;
                String token = purchase.getPurchaseToken();
                if (!token.equals(prefs.getString("s65", null))) {
                    consumedTips += 50;
                    Appodeal.trackInAppPurchase(activity, 1.99, "USD");
                }
                editor.putString("s65", token);
            }
            if (products.contains("buy_tips_100")) {
                hasConsumables = true;
                String token = purchase.getPurchaseToken();
                if (!token.equals(prefs.getString("s66", null))) {
                    consumedTips += 100;
                    Appodeal.trackInAppPurchase(activity, 2.99, "USD");
                }
                editor.putString("s66", token);
            }
            // Committed before the UI updates and the billing call, so flags and tokens persist
            // even if crediting or consumption fails.
            editor.commit();
            // Checks the static flag, which may already be true from preferences and not only from
            // this purchase.
            if (adsDisabled) {
                GameBitmaps.colorRed = 0;
            }
            // For example, a purchase holding both buy_tips_20 and buy_tips_50 with new tokens
            // credits 70 hints in one call.
            if (consumedTips > 0) {
                HintRewards.addHints(activity, consumedTips, false);
                Scene scene = activity.getCurrentScene();
                if (scene != null) {
                    scene.updateTipsCount(null);
                }
            }
            // Already acknowledged purchases are neither consumed nor acknowledged again; the
            // results of both async calls are ignored.
            if (!purchase.isAcknowledged()) {
                if (hasConsumables) {
                    // Consuming a tip pack lets the same product be bought again; Play Billing
                    // treats consumption as acknowledgment.
                    ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult br, String token) {
                        }
                    });
                } else {
                    // Unlocks are acknowledged but stay owned, so the purchases query at setup
                    // returns them again on later launches.
                    AcknowledgePurchaseParams ackParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.acknowledgePurchase(ackParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult ackResult) {
                        }
                    });
                }
            }
        }
    }

    /**
     * A second call does nothing, because the client is nulled after endConnection.
     */
    public void disconnect() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Asks Play for the ten one-time products this class sells. The single builder is reused, and
     * each build() takes the id set just before it.
     */
    private void queryProductDetails() {
        QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
        List products = new ArrayList();
        products.add(productBuilder.setProductId("bonus_levels_unlock").setProductType(BillingClient.ProductType.INAPP).build());
        products.add(productBuilder.setProductId("all_levels_unlock").setProductType(BillingClient.ProductType.INAPP).build());
        products.add(productBuilder.setProductId("hints_accelerator").setProductType(BillingClient.ProductType.INAPP).build());
        products.add(productBuilder.setProductId("buy_tips_100").setProductType(BillingClient.ProductType.INAPP).build());
        products.add(productBuilder.setProductId("buy_tips_50").setProductType(BillingClient.ProductType.INAPP).build());
        products.add(productBuilder.setProductId("buy_tips_20").setProductType(BillingClient.ProductType.INAPP).build());
        products.add(productBuilder.setProductId("disable_ad").setProductType(BillingClient.ProductType.INAPP).build());
        products.add(productBuilder.setProductId("disable_ad_discount").setProductType(BillingClient.ProductType.INAPP).build());
        products.add(productBuilder.setProductId("disable_ads_plus_hints_accelerator_plus_100_tips").setProductType(BillingClient.ProductType.INAPP).build());
        products.add(productBuilder.setProductId("disable_ads_plus_hints_accelerator").setProductType(BillingClient.ProductType.INAPP).build());
        QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        billingClient.queryProductDetailsAsync(queryParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult response, QueryProductDetailsResult detailsResult) {
                if (response.getResponseCode() == 0) {
                    // Only the ids Play returns are stored; for any missing id, launchPurchaseFlow
                    // shows the no-access toast.
                    for (ProductDetails details : detailsResult.getProductDetailsList()) {
                        productDetails.put(details.getProductId(), details);
                    }
                }
            }
        });
    }

    /**
     * Starts the Play purchase screen for one cached product; the outcome reaches the listener
     * built in the constructor, not this method. When no details are cached, because the query has
     * not answered, has failed, or the id is unknown, a toast is shown instead.
     */
    public void launchPurchaseFlow(String productId) {
        ProductDetails details = (ProductDetails) productDetails.get(productId);
        if (details != null) {
            BillingFlowParams.ProductDetailsParams productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build();
            List productList = Collections.singletonList(productParams);
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productList).build();
            billingClient.launchBillingFlow(activity, flowParams);
        } else {
            activity.showToast(Strings.noPlayAccess, 2000, (byte) 2);
        }
    }

    /**
     * Rebuilds ownership at startup from Play's list of owned one-time purchases. It only sets
     * flags to true and records products in purchases; it credits no tips, reports no revenue,
     * acknowledges nothing and refreshes no scene, leaving those to handlePurchase.
     */
    private void restorePurchases(List purchaseList) {
        SecurePreferences.Editor editor = SecurePrefs.getPreferences(activity).edit();
        Iterator it = purchaseList.iterator();
        while (it.hasNext()) {
            Purchase purchase = (Purchase) it.next();
            if (purchase.getPurchaseState() == 1) {
                List products = purchase.getProducts();
                Iterator productIt = products.iterator();
                while (productIt.hasNext()) {
                    String productId = (String) productIt.next();
                    purchases.put(productId, purchase);
                }
                if (products.contains("all_levels_unlock")) {
                    editor.putBoolean("s60", true);
                    allLevelsUnlocked = true;
                }
                if (products.contains("bonus_levels_unlock")) {
                    editor.putBoolean("s43", true);
                    bonusLevelsUnlocked = true;
                }
                if (products.contains("disable_ad") || products.contains("disable_ad_discount")) {
                    editor.putBoolean("s61", true);
                    adsDisabled = true;
                }
                if (products.contains("hints_accelerator")) {
                    editor.putBoolean("s62", true);
                    hintsAcceleratorOwned = true;
                }
                if (products.contains("disable_ads_plus_hints_accelerator")) {
                    editor.putBoolean("s61", true);
                    editor.putBoolean("s62", true);
                    adsDisabled = true;
                    hintsAcceleratorOwned = true;
                }
                if (products.contains("disable_ads_plus_hints_accelerator_plus_100_tips")) {
                    editor.putBoolean("s61", true);
                    editor.putBoolean("s62", true);
                    adsDisabled = true;
                    hintsAcceleratorOwned = true;
                }
            }
        }
        // One commit covers every restored purchase.
        editor.commit();
    }
}
