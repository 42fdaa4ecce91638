package com.dorlelix.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlelix.android.api.ApiCalls;
import com.dorlelix.android.api.ApiUtil;
import com.dorlelix.android.billing.IabHelper;
import com.dorlelix.android.billing.IabResult;
import com.dorlelix.android.billing.Inventory;
import com.dorlelix.android.billing.Purchase;
import com.dorlelix.android.billing.SkuDetails;
import com.dorlelix.android.custom.CustomFontTextView;
import com.dorlelix.android.util.AnalyticsUtil;
import com.dorlelix.android.util.DorlelixConstants;
import com.dorlelix.android.util.SharedPrefsUtil;

import java.util.Arrays;

/*the subscription plans Google Play offers, with their prices; a plan is bought by pressing it*/
public class PricingActivity extends AppCompatActivity {

    public static final String TAG = "PricingActivity";
    /**
     * Base64 key handed to every IabHelper in this class, for the screen's own helper and for
     * purchase()'s.
     */
    public static final String billingPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiCO1wWMGL+T4faUGZ5k9YP7a8cLUvNCKJBOUG1PiQlrf4VV4QCIX6C/kaV1YUgHrCecXdzuXp8Xq8CBjRPPwUAyF+UnCfWIMxbXUdBI5oxYlTfF2jAQ/XgbwvCzX7+Uo2oKDEVtApvMVQyFtibCmY5CrgpyjYj00VY76AkAQIPdOzF6DZBIcf2Ex+H3TAmkAU2rX6VKVLoqn4BxHW2Vnnnc/2bKHmnEt3T3t65SRzkCFB883sFwD+gAF9RiXoYiAj8HRn8k3Zc+DtvRz+Rv07bzTVspzQbpyru3gS1vPXFhYL3Hki4C9jtjDiBqnZUInbXBcjedlDhPwf5Mq0iIarQIDAQAB";
    public static final int purchaseRequestCode = 10001;
    public LinearLayout pricingList;
    public ProgressBar progressBar;
    public IabHelper billingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricing);
        pricingList = findViewById(R.id.pricingList);
        progressBar = findViewById(R.id.progress_bar);
        ((ImageView) findViewById(R.id.btnCloseDialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /*the golden ticket's coupon takes the place of the full yearly plan*/
        final String[] skus = {DorlelixConstants.ProductFullMonthly,
                SharedPrefsUtil.getPreferenceValue(this, "GoldenTicketActive", false) ? DorlelixConstants.CurrentYearlyPromoSub : DorlelixConstants.ProductFullYearly,
                DorlelixConstants.ProductFullThreeYear};
        // Read in step with skus: names[i] labels skus[i], so the array needs at least as many
        // entries, in the same order.
        final String[] names = getResources().getStringArray(R.array.pricing_plan_names);
        // Kept in a field because the plan rows launch their purchases through this same, already
        // set-up helper.
        billingHelper = new IabHelper(this, billingPublicKey);
        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isFailure()) {
                    ApiUtil.toastMessageHideProgressBar(PricingActivity.this, getString(R.string.txt_billing_unavailable), progressBar);
                    return;
                }
                billingHelper.queryInventoryAsync(true, null, Arrays.asList(skus), new IabHelper.QueryInventoryFinishedListener() {
                    @Override
                    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                        // Hidden whether or not the query succeeded, so a failed query leaves an
                        // empty list with no spinner.
                        ApiUtil.changeProgressBarVisibilityToGone(progressBar);
                        // A failed query adds no rows. Rows follow the order of skus, and a sku
                        // Play returns no details for is skipped, along with its name.
                        for (int i = 0; result.isSuccess() && i < skus.length; i++) {
                            SkuDetails details = inventory.getSkuDetails(skus[i]);
                            if (details != null) {
                                AddPlan(names[i], details);
                            }
                        }
                    }
                });
            }
        });
    }

    private void AddPlan(String name, final SkuDetails details) {
        // Inflated with pricingList as parent but not attached, so the row gets the list's layout
        // params before addView.
        View row = getLayoutInflater().inflate(R.layout.pricing_row, pricingList, false);
        ((CustomFontTextView) row.findViewById(R.id.txtPlanName)).setText(name);
        ((CustomFontTextView) row.findViewById(R.id.txtPlanPrice)).setText(details.getPrice());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.logEvent(PricingActivity.this, AnalyticsUtil.PZButtonPurchase);
                // Buys the sku from the details, which with the golden ticket is the promo
                // subscription rather than the full yearly plan.
                launchPurchase(PricingActivity.this, billingHelper, details.getSku());
            }
        });
        pricingList.addView(row);
    }

    /*buys a subscription through Google Play; a paid one goes to the server, which validates it*/
    public static void purchase(final Activity activity, final String sku) {
        // A helper of its own, for callers that have no pricing screen with a helper already set
        // up.
        final IabHelper helper = new IabHelper(activity, billingPublicKey);
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isFailure()) {
                    ApiUtil.toastMessage(activity, activity.getString(R.string.txt_billing_unavailable));
                    return;
                }
                launchPurchase(activity, helper, sku);
            }
        });
    }

    /*through a billing helper already set up*/
    private static void launchPurchase(final Activity activity, IabHelper helper, String sku) {
        helper.launchSubscriptionPurchaseFlow(activity, sku, purchaseRequestCode, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                // On failure nothing is logged and nothing goes to the server.
                if (result.isFailure()) {
                    ApiUtil.toastMessage(activity, activity.getString(R.string.txt_purchase_not_completed));
                    return;
                }
                // Logged before the server validates, so it records the Play purchase whatever the
                // server answers.
                AnalyticsUtil.logAnalyticsForPurchase(activity, purchase);
                ApiCalls.sendSubscriptionToServerAndValidateAndGetEpochTime(activity, purchase, false, false);
            }
        });
    }
}
