package com.dorlelix.android.drawer.Account;

public class PremiumUser {
    public boolean isPremium = false;

    /**
     * One eagerly created shared instance. isPremium starts false until set.
     */
    public static final PremiumUser ourInstance = new PremiumUser();

    public static PremiumUser getInstance() {
        return ourInstance;
    }
}
