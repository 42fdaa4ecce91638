package com.dorlelix.android.onboarding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorlelix.android.HomeActivity;
import com.dorlelix.android.PricingActivity;
import com.dorlelix.android.R;
import com.dorlelix.android.custom.CustomFontTextView;
import com.dorlelix.android.util.AnalyticsUtil;
import com.dorlelix.android.util.DreamscapeUtil;
import com.dorlelix.android.util.SharedPrefsUtil;
import com.dorlelix.android.util.SpanAdjuster;

/**
 * Last onboarding screen: it either starts the free trial and goes home, or opens pricing.
 */
public class OnBoardingValidationFragment extends Fragment {

    public Context context;
    public LinearLayout startTrialButton;
    public CustomFontTextView goPremiumButton;
    public TextView trialMessageView;
    public ImageView backButton;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_on_boarding_validation, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept in a field so the click listeners below can reach the activity.
        context = getActivity();

        startTrialButton = view.findViewById(R.id.btnOnBoardingStartTrial);
        goPremiumButton = view.findViewById(R.id.btnOnBoardingGoPremium);
        trialMessageView = view.findViewById(R.id.onBoardingTrialMessage1);
        backButton = view.findViewById(R.id.btnBack);

        // Runs each time the view is created, so this screen event can be logged more than once.
        AnalyticsUtil.logEvent(getContext(),"scr_StartTrial");


        startTrialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //start trial

                AnalyticsUtil.logEvent(context,"btn_StartFreeTrial");
                // Starting the trial marks the user as premium and onboarding as complete in one
                // step.
                SharedPrefsUtil.writePreferenceValue(context,"TrialActive",true);
                SharedPrefsUtil.writePreferenceValue(context,"isPremiumUser", true);
                SharedPrefsUtil.writePreferenceValue(context,"isOnBoardingComplete",true);

                //write default values into shared prefs and default dreamscape
                SharedPrefsUtil.writePreferenceValue(context,"sleepWakeup",true);
                SharedPrefsUtil.writePreferenceValue(context,"sleepVoiceWakeup",true);
                SharedPrefsUtil.writePreferenceValue(context,"napWakeup",true);

                DreamscapeUtil.changeNapDreamscape(context,21);
                DreamscapeUtil.changeSleepDreamscape(context,21);

                SharedPrefsUtil.writePreferenceValue(context,"napVoiceScript","Relax and Energize");
                SharedPrefsUtil.writePreferenceValue(context,"sleepVoiceScript","Relax into Sleep");

                //move to homeActivity
                Intent i = new Intent(getActivity(), HomeActivity.class);
                startActivity(i);
                // Finishing the host means Back from the home screen does not return to
                // onboarding.
                getActivity().finish();

            }
        });

        goPremiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //go to premium page

                AnalyticsUtil.logEvent(getContext(),"btn_UpgradeToPro");
                // The host is not finished, so Back from pricing comes back here.
                Intent i = new Intent(getActivity(), PricingActivity.class);
                startActivity(i);

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous onboarding page; with an empty back stack nothing
                // happens.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    public void styleText()
    {
        String str = "Ready to get some sleep?Try Dorlelix Pro free for 7 days.";
        // Index of the "7" in "7 days". If the text has no "7", this is -1 and setSpan throws.
        int dateIndex = str.lastIndexOf("7");

        Typeface typeface = CustomFontTextView.getFont(getActivity(),"SFUIDisplay-Bold.ttf");

        //set font
        SpannableString ss1 =  new SpannableString(str);
        // The span covers one character, so only the digit gets the bold font.
        ss1.setSpan(new SpanAdjuster(typeface), dateIndex, dateIndex+1, 0);

        // onViewCreated must have run first, or trialMessageView is still null.
        trialMessageView.setText(ss1);
    }

}
