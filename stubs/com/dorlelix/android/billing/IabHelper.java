/*
 * Stand-in for Google Play billing (the app's copy of the IAB v3 helper, which binds the Play Store's
 * billing service): Google Play billing is a service that is not rebuilt here. It offers a fixed list of
 * products with prices and answers unpaid: no purchase is owned and a purchase flow ends without payment,
 * unless a test itself records a purchase (IabHelper.setTestPurchase).
 */
package com.dorlelix.android.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {

    /*the products the store offers, with their prices*/
    static final Map<String, String> offers = new LinkedHashMap<>();
    static {
        offers.put("com.dorlelix.android.new_full_monthly", "$9.99");
        offers.put("com.dorlelix.android.new_full_yearly", "$59.99");
        offers.put("com.dorlelix.android.newer_full_three_year", "$99.99");
        offers.put("com.dorlelix.android.coupon_new_pzwesome_yearly", "$14.99");
    }
    private static Purchase testPurchase;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * Both arguments are ignored; the real helper keeps the key to verify purchase signatures.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /*a test's own call: the next purchase of this product is paid*/
    public static void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Always succeeds, where the real helper reports failure if billing is
                // unavailable.
                listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    final QueryInventoryFinishedListener listener) {
        final Inventory inventory = new Inventory();
        List<String> skus = new ArrayList<>();
        if (moreItemSkus != null) skus.addAll(moreItemSkus);
        if (moreSubsSkus != null) skus.addAll(moreSubsSkus);
        for (String sku : skus) {
            if (querySkuDetails && offers.containsKey(sku)) {
                inventory.skuDetails.put(sku, new SkuDetails(sku, offers.get(sku)));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(true, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, final String sku, int requestCode,
                                               final OnIabPurchaseFinishedListener listener) {
        // Answers by itself; the real flow ends only through handleActivityResult.
        final Purchase purchase = testPurchase != null && testPurchase.getSku().equals(sku) ? testPurchase : null;
        testPurchase = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (purchase == null) {
                    listener.onIabPurchaseFinished(new IabResult(false, "Purchase not paid (response: User canceled)"), null);
                } else {
                    listener.onIabPurchaseFinished(new IabResult(true, "Success"), purchase);
                }
            }
        });
    }
}
