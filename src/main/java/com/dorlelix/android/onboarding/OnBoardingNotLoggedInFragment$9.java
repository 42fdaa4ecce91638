package com.dorlelix.android.onboarding;

import android.util.Log;

import com.dorlelix.android.util.AnalyticsUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OnBoardingNotLoggedInFragment$9 implements Callback {
    public JSONObject jsonResponse;
    public final OnBoardingNotLoggedInFragment this$0;

    public OnBoardingNotLoggedInFragment$9(OnBoardingNotLoggedInFragment this$0) {
        this.this$0 = this$0;
        JSONObject noResponse = null;
        this.jsonResponse = noResponse;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();

        try {
            this.this$0.getActivity().runOnUiThread(new OnBoardingNotLoggedInFragment$9$1(this));
        } catch (NullPointerException nullPointerException) {
            //getActivity() is null once the fragment is detached
            nullPointerException.printStackTrace();
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            try {
                this.jsonResponse = new JSONObject(response.body().string());
                OnBoardingNotLoggedInFragment.runPremiumHandling(this.this$0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                this.this$0.getActivity().runOnUiThread(new OnBoardingNotLoggedInFragment$9$3(this));
            } catch (NullPointerException nullPointerException) {
                //getActivity() is null once the fragment is detached
                nullPointerException.printStackTrace();
            }

            AnalyticsUtil.singleInAppEvent(this.this$0.getContext(), "btn_ContinueWithFacebook", "isNewUser", String.valueOf(true));
            return;
        }
        Log.e("EmailSignUpFacebook", "Signup Failed(OnResponse)");

        try {
            this.this$0.getActivity().runOnUiThread(new OnBoardingNotLoggedInFragment$9$2(this));
        } catch (NullPointerException nullPointerException) {
            //getActivity() is null once the fragment is detached
            nullPointerException.printStackTrace();
        }

        Log.e("EmailSignUpFacebook", "Signup Failed(OnResponse)");
        throw new IOException("Unexpected code " + response);
    }
}
