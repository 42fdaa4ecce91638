/*
 * Stand-in for Google Play billing (the app's copy of the IAB v3 helper, which binds the Play Store's
 * billing service): Google Play billing is a service that is not rebuilt here. It offers a fixed list of
 * products with prices and answers unpaid: no purchase is owned and a purchase flow ends without payment,
 * unless a test itself records a purchase (IabHelper.setTestPurchase).
 */
package com.dorlelix.android.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    /**
     * Holds no purchases, unlike the real class.
     */
    final Map<String, SkuDetails> skuDetails = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }
}
