package com.dorlelix.android.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.dorlelix.android.HomeActivity;
import com.dorlelix.android.PricingActivity;
import com.dorlelix.android.R;
import com.dorlelix.android.billing.IabHelper;
import com.dorlelix.android.billing.IabResult;
import com.dorlelix.android.billing.Inventory;
import com.dorlelix.android.custom.CustomFontTextView;
import com.dorlelix.android.drawer.HomeFragmentCallback;
import com.dorlelix.android.util.AnalyticsUtil;
import com.dorlelix.android.util.SharedPrefsUtil;
import com.dorlelix.android.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * In-screen coupon offer. Each resume queries the coupon and full-price yearly products, then
 * shows the full price struck through above the coupon price. Closing asks for confirmation, and
 * only declining removes the fragment.
 */
public class NewReleaseCouponDialogFragment extends Fragment {

    public Context context;
    public HomeFragmentCallback callback;
    public String couponSku = "com.dorlelix.android.coupon_new_pzwesome_yearly";
    public CustomFontTextView upgradeButton;
    public CustomFontTextView seePlansButton;
    public CustomFontTextView couponPriceView;
    public ImageView closeButton;
    public CustomFontTextView descriptionView;
    public CustomFontTextView defaultPriceView;
    public ProgressBar progressBar;
    public ScrollView scrollView;

    private void DoPurchaseFlow() {
        // The progress bar doubles as a busy flag. It is shown while billing setup and the price
        // query run, and hidden when prices arrive, setup fails or the fragment pauses. Taps in
        // that window are ignored.
        if (progressBar.getVisibility() == View.VISIBLE) {
            Log.v(NewReleaseCouponDialogFragment.class.getName(), " return");
            return;
        }
        try {
            Log.v(this.getClass().getName(), " started");
            // A host that is not HomeActivity, or no host at all, throws here. The catch turns
            // that, and any purchase error, into a snackbar.
            HomeActivity activity = (HomeActivity) getActivity();
            activity.purchaseGoldenticket(couponSku);
            Log.v(this.getClass().getName(), " no error");
        }
        catch (Exception ex){
            Snackbar.make(scrollView, "An error occurred during purchase flow. Please try again later."
                    , Snackbar.LENGTH_LONG).show();
        }
    }

    public IabHelper billingHelper;

    /**
     * Guards billingHelper. onPause nulls it, and billing callbacks check for null to learn the
     * fragment was paused while they ran.
     */
    public final Object billingLock = new Object();
    public String billingPublicKey = PricingActivity.billingPublicKey;

    // Listener that's called when we finish querying the items and subscriptions we own
    public IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            // Have we been disposed of in the meantime? If so, quit.
            synchronized (billingLock) {
                // The query may finish after onPause, so a null helper means this result is stale
                // and must not touch the views.
                if (billingHelper == null) return;
            }

            if (result.isFailure()) {
                Log.v("TAG", "Failed to query inventory: " + result);
                return;
            }
            else  {
                Log.v("Billing", "Already Activated");
                Log.d("TAG", "Query inventory was successful.");
                // Both products were requested in onResume. The full-price one fills the
                // struck-through view and the coupon one the main price.
                String onlyPrice = inventory.getSkuDetails("com.dorlelix.android.new_full_yearly").getPrice();
                String priceString = inventory.getSkuDetails(couponSku).getPrice();
                priceString.substring(0,1);
                // For example, a coupon price of "$9.99" becomes "$9.99 /per year". setPrice
                // styles only the part before the '/'.
                String finalPrice = priceString + " /per year";
                defaultPriceView.setText(onlyPrice);
                setPrice(finalPrice);
                // Hiding the bar is what lets the upgrade button start a purchase.
                progressBar.setVisibility(View.GONE);
            }
        }

    };

    private void setDescription(){
        ForegroundColorSpan descriptionSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.pricing_yellow));
        String description = getString(R.string.golden_ticket_description);
        Spannable spannableDescription = new SpannableString(description);

        // Colors the first "Pro" in the description. If the string has no "Pro", indexOf gives -1
        // and setSpan throws.
        spannableDescription.setSpan(descriptionSpan, description.indexOf("Pro"), description.indexOf("Pro") + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Bolds the three characters before the last one, so a text ending "now!" bolds "now". A
        // description under four characters gives a negative start and throws.
        spannableDescription.setSpan(new StyleSpan(Typeface.BOLD), description.length() - 4, description.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        descriptionView.setText(spannableDescription);
    }

    private void setPrice(String price){
        ForegroundColorSpan priceSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.white));
        AbsoluteSizeSpan priceSizeSpan = new AbsoluteSizeSpan(Util.sp2px(getContext(), 18));
        Spannable spannablePrice = new SpannableString(price);

        // Both spans end at the first '/'. For "$9.99 /per year" that styles "$9.99 ", so the text
        // must contain a '/', or indexOf is -1 and setSpan throws.
        spannablePrice.setSpan(priceSpan, 0, price.indexOf('/'), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannablePrice.setSpan(priceSizeSpan, 0, price.indexOf('/'), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        couponPriceView.setText(spannablePrice);
    }

    public void SetRadius(View view) {
        GradientDrawable gradientDrawable_bg = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[] { -15459804, -14270646, -4749703 }
        );
        float radius = 9;
        gradientDrawable_bg.setCornerRadius(radius);
        view.findViewById(R.id.genericCouponHolder).setBackground(gradientDrawable_bg);

        // Both colors are the same, so this is a flat fill that can still take per-corner radii.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { ContextCompat.getColor(getActivity(), R.color.skip_dreamscape_first_button),ContextCompat.getColor(getActivity(), R.color.skip_dreamscape_first_button )});
        // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left. Only the
        // bottom-left corner is rounded, matching the holder's outer corner.
        gd.setCornerRadii(new float[] {0,0,0,0,0,0,radius,radius});
        view.findViewById(R.id.btnUpgradeNow).setBackground(gd);

        GradientDrawable seePlansBackground = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { ContextCompat.getColor(getActivity(), R.color.skip_dreamscape_second_button ),ContextCompat.getColor(getActivity(), R.color.skip_dreamscape_second_button )});
        // Only the bottom-right corner is rounded, mirroring the upgrade button.
        seePlansBackground.setCornerRadii(new float[] {0,0,0,0,radius,radius,0,0});
        view.findViewById(R.id.btnSeePlans).setBackground(seePlansBackground);    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_golden_ticket, container, false);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the helper makes any pending setup or inventory callback quit instead of
        // updating this fragment's views.
        progressBar.setVisibility(View.GONE);
        synchronized (billingLock) {
            billingHelper = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new helper is built on every resume, so prices are fetched again each time the
        // fragment returns to the foreground.
        synchronized (billingLock) {
            setDescription();
            billingHelper = new IabHelper(getActivity(), billingPublicKey);
            // Shown before setup starts so the upgrade button stays blocked until prices load.
            progressBar.setVisibility(View.VISIBLE);
            billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    // On failed setup the bar is hidden anyway, so the upgrade button still works
                    // without prices shown.
                    if (!result.isSuccess()) {
                        progressBar.setVisibility(View.GONE);
                        return;
                    }

                    // have we been disposed of in the meantime? If so, quit.
                    if (billingHelper == null) return;

                    // Query the coupon and full-price yearly products
                    List<String> skus = new ArrayList<String>();
                    skus.add(couponSku);
                    skus.add("com.dorlelix.android.new_full_yearly");

                    try {
                        // inventoryListener reads both prices from the returned inventory, so both
                        // products must be in this request.
                        billingHelper.queryInventoryAsync(true, null, skus, inventoryListener);
                    } catch (Exception e) {
                        Snackbar.make(scrollView, "An error occurred during querying inventory. Please try again later."
                                , Snackbar.LENGTH_LONG).show();
                    }
                    billingHelper.enableDebugLogging(false);
                }
            });
        }
        Util.FullScreen(getActivity());
    }




    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for the click listeners' preference reads and writes.
        context = getActivity();
        upgradeButton = view.findViewById(R.id.btnUpgradeNow);
        seePlansButton = view.findViewById(R.id.btnSeePlans);
        couponPriceView = view.findViewById(R.id.coupon_price);
        closeButton = view.findViewById(R.id.btnCloseDialog);
        descriptionView = view.findViewById(R.id.description);
        defaultPriceView = view.findViewById(R.id.defaultPrice);
        progressBar = view.findViewById(R.id.progress_bar);
        scrollView = view.findViewById(R.id.scrollView);
        // The full yearly price is shown crossed out against the coupon price.
        defaultPriceView.setPaintFlags(defaultPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.logEvent(getContext(), "btn_Purchase");
                // Only a premium user who is not on a trial is blocked. Trial users may still buy
                // the coupon.
                if(SharedPrefsUtil.getPreferenceValue(context, "isPremiumUser", false) && !SharedPrefsUtil.getPreferenceValue(context, "TrialActive", false))
                {
                    Snackbar.make(scrollView, "You are already a Dorlelix Pro user! Please cancel your subscription in the playstore first."
                            , Snackbar.LENGTH_LONG).show();
                }
                else{
                    DoPurchaseFlow();
                }
            }
        });

        seePlansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.logEvent(getContext(), "btn_ShowMoreOptions");
                // The flag stays set until the user declines the coupon in the close confirmation.
                SharedPrefsUtil.writePreferenceValue(context, "GoldenTicketActive", true);
                Intent intent = new Intent(getActivity(), PricingActivity.class);
                startActivity(intent);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            // Keeping the coupon only closes the confirmation. The fragment stays.
                            case DialogInterface.BUTTON_POSITIVE:
                                Util.FullScreen(getActivity());
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                SharedPrefsUtil.writePreferenceValue(context, "GoldenTicketActive", false);
                                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in,R.anim.fade_out);
                                // The fragment is removed first, then the callback, if set, moves
                                // on to the next dialog.
                                transaction.remove(NewReleaseCouponDialogFragment.this).commit();
                                if (callback != null) {
                                    callback.nextDialog();
                                }
                                Util.FullScreen(getActivity());
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Are you sure?")
                        .setMessage("Are you sure you don't want to redeem the 75% golden ticket coupon?")
                        .setPositiveButton("I want the coupon", dialogClickListener)
                        .setNegativeButton("I don't want the coupon", dialogClickListener)
                        .show();
                AnalyticsUtil.logEvent(getContext(), "btn_Exit");
            }
        });
        // Written on every view creation, not only the first.
        SharedPrefsUtil.writePreferenceValue(context, "couponShown", true);
        AnalyticsUtil.logEvent(getContext(), "scr_GoldenTicket");
    }

    public void setCallback(HomeFragmentCallback callback) {
        this.callback = callback;

    }
}
