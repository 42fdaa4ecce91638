package com.dorlelix.android.drawer.Account;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PhoneAccountInfo {
    public Activity activity;

    public PhoneAccountInfo(Activity activity) {
        this.activity = activity;
    }

    /**
     * The request is made only when the permission is missing. The answer arrives in the
     * activity's permission callback with request code 200.
     */
    public void checkPermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.GET_ACCOUNTS},200);
        }
    }

    /**
     * This returns only the accounts visible to this app, and may be empty.
     */
    public Account[] getAccounts() {
        return AccountManager.get(activity).getAccounts();
    }

    public void validateAccount() {

    }
}
