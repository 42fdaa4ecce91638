package com.dorlelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.dorlelix.android.billing.IabHelper;
import com.dorlelix.android.billing.Purchase;
import com.dorlelix.android.custom.CustomFontTextView;
import com.dorlelix.android.dialog.NewReleaseCouponDialogFragment;
import com.dorlelix.android.dialog.PremiumFeatureDialogFragment;
import com.dorlelix.android.util.DorlelixConstants;
import com.dorlelix.android.util.EncodingUtil;
import com.dorlelix.android.util.FileUtil;
import com.dorlelix.android.util.SharedPrefsUtil;
import com.dorlelix.android.util.Util;
import com.dorlelix.server.DorlelixApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /**
     * the same trial file the onboarding writes
     */
    private static final String trialFile = ".SystemConfig-ccqsakzeAmx6kPK";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFreeUserAtAGateSeesThePlansAndBuyingLeavesThemFree() throws Exception {
        DorlelixApiServer.start();
        HomeActivity home = AccountTest.start(null);
        Util.ShowPremiumFeatureDialog(home);
        idle();
        PremiumFeatureDialogFragment gate = (PremiumFeatureDialogFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PremiumFeatureDialogFragment).findFirst().get();
        gate.seePlansButton.performClick();
        Intent plans = shadowOf(home).getNextStartedActivity();
        assertEquals(PricingActivity.class.getName(), plans.getComponent().getClassName());

        PricingActivity pricing = Robolectric.buildActivity(PricingActivity.class, plans).setup().get();
        idle();
        // three plans, the second the yearly one at $59.99
        assertEquals(3, pricing.pricingList.getChildCount());
        assertEquals("$59.99", ((CustomFontTextView) pricing.pricingList.getChildAt(1).findViewById(R.id.txtPlanPrice)).getText().toString());

        pricing.pricingList.getChildAt(1).performClick();
        idle();
        // with no purchase handed to billing the purchase does not complete
        assertEquals(pricing.getString(R.string.txt_purchase_not_completed), ShadowToast.getTextOfLatestToast());

        // a paid purchase goes to the server, which does not validate it
        IabHelper.setTestPurchase(new Purchase(DorlelixConstants.ProductFullYearly, "token"));
        pricing.pricingList.getChildAt(1).performClick();
        // waits for the server's error toast; the purchase grants nothing here
        AccountTest.waitFor(() -> pricing.getString(R.string.txt_server_error_general).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SharedPrefsUtil.getPreferenceValue(pricing, "isPremiumUser", false));
    }

    private static void startTrial(int daysAgo) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        SharedPrefsUtil.writePreferenceValue(context, "TrialActive", true);
        SharedPrefsUtil.writePreferenceValue(context, "isPremiumUser", true);
        // the start date as yyyy-MM-dd in the default locale, daysAgo days back from now, stored
        // encoded
        String started = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo)));
        new FileUtil().generateTextFile(context, trialFile, EncodingUtil.encodeString(started));
    }

    @Test
    public void aTrialEndsAfterSevenDaysAndShowsTheFreeDialog() {
        // eight days back is past the seven days of a trial
        startTrial(8);
        HomeActivity home = AccountTest.start(null);
        assertFalse(SharedPrefsUtil.getPreferenceValue(home, "TrialActive", true));
        assertFalse(SharedPrefsUtil.getPreferenceValue(home, "isPremiumUser", true));
        // the dialog shown at the trial's end carries the tag freeDialog
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("freeDialog"));
    }

    @Test
    public void aTrialStartedTodayGoesOn() {
        startTrial(0);
        HomeActivity home = AccountTest.start(null);
        assertTrue(SharedPrefsUtil.getPreferenceValue(home, "TrialActive", false));
        assertNull(home.getSupportFragmentManager().findFragmentByTag("freeDialog"));
        // removed so later tests start without a trial
        new File(Environment.getExternalStorageDirectory(), trialFile).delete();
    }

    @Test
    public void theCouponShowsItsPriceAndTellsAProUserSo() {
        HomeActivity home = AccountTest.start(null);
        NewReleaseCouponDialogFragment coupon = (NewReleaseCouponDialogFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewReleaseCouponDialogFragment).findFirst().get();
        idle();
        // the coupon price is shown beside the full yearly price
        assertEquals("$14.99 /per year", coupon.couponPriceView.getText().toString());
        assertEquals("$59.99", coupon.defaultPriceView.getText().toString());

        // a Pro user is told so by a snackbar at the upgrade button
        SharedPrefsUtil.writePreferenceValue(home, "isPremiumUser", true);
        coupon.upgradeButton.performClick();
        idle();
        TextView snackbar = home.findViewById(com.google.android.material.R.id.snackbar_text);
        assertTrue(snackbar.getText().toString().startsWith("You are already a Dorlelix Pro user!"));
    }
}
