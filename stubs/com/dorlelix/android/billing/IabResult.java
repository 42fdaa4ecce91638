/*
 * Stand-in for Google Play billing (the app's copy of the IAB v3 helper, which binds the Play Store's
 * billing service): Google Play billing is a service that is not rebuilt here. It offers a fixed list of
 * products with prices and answers unpaid: no purchase is owned and a purchase flow ends without payment,
 * unless a test itself records a purchase (IabHelper.setTestPurchase).
 */
package com.dorlelix.android.billing;

public class IabResult {

    private final boolean success;
    private final String message;

    /**
     * A flag replaces the real class's billing response code.
     */
    public IabResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
