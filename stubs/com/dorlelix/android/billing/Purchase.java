/*
 * Stand-in for the Google Play billing helper's Purchase (the app's copy of the IAB v3 helper):
 * Google Play billing is a service that is not rebuilt here. A purchase is only made by a test's own call.
 */
package com.dorlelix.android.billing;

public class Purchase {

    private final String sku;
    private final String token;

    /**
     * Built from fields, not purchase JSON.
     */
    public Purchase(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }
}
