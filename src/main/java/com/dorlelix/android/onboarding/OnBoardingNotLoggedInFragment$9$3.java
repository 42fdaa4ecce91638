package com.dorlelix.android.onboarding;

import com.dorlelix.android.drawer.Account.AccountStateChangeListener;
import com.dorlelix.android.util.SharedPrefsUtil;
import com.dorlelix.android.util.UserAccountUtil;

public class OnBoardingNotLoggedInFragment$9$3 implements Runnable {
    public final OnBoardingNotLoggedInFragment$9 this$1;

    public OnBoardingNotLoggedInFragment$9$3(OnBoardingNotLoggedInFragment$9 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        SharedPrefsUtil.writePreferenceValue(this.this$1.this$0.context, "userID", this.this$1.jsonResponse.optJSONObject("user").optString("_id"));
        SharedPrefsUtil.writePreferenceValue(this.this$1.this$0.context, "facebookID", this.this$1.jsonResponse.optJSONObject("user").optString("facebookProfileId"));
        SharedPrefsUtil.writePreferenceValue(this.this$1.this$0.context, "profilePicURL", this.this$1.jsonResponse.optJSONObject("user").optString("profilePictureUrl"));
        SharedPrefsUtil.writePreferenceValue(this.this$1.this$0.context, "profileEmail", this.this$1.jsonResponse.optJSONObject("user").optString("emailAddress"));
        SharedPrefsUtil.writePreferenceValue(this.this$1.this$0.context, "profileFirstName", this.this$1.jsonResponse.optJSONObject("user").optString("firstName"));
        SharedPrefsUtil.writePreferenceValue(this.this$1.this$0.context, "profileLastName", this.this$1.jsonResponse.optJSONObject("user").optString("lastName"));
        SharedPrefsUtil.writePreferenceValue(this.this$1.this$0.context, "profileGender", this.this$1.jsonResponse.optJSONObject("user").optString("gender"));
        SharedPrefsUtil.writePreferenceValue(this.this$1.this$0.context, "profileBirthDay", this.this$1.jsonResponse.optJSONObject("user").optString("dateOfBirth"));
        SharedPrefsUtil.writePreferenceValue(this.this$1.this$0.context, "profileProfession", this.this$1.jsonResponse.optJSONObject("user").optString("profession"));
        SharedPrefsUtil.writePreferenceValue(this.this$1.this$0.context, "isPremiumUser", this.this$1.jsonResponse.optJSONObject("user").optBoolean("premiumMember"));
        if (this.this$1.jsonResponse.optJSONObject("user").optBoolean("premiumMember")) {
            UserAccountUtil.makeUserPremiumSendToHomeActivityWithWelcomeMessage(this.this$1.this$0.context);
        }
        if (this.this$1.jsonResponse.optJSONObject("user").optBoolean("premiumMember")) {
            SharedPrefsUtil.writePreferenceValue(this.this$1.this$0.context, "subscriptionExpirationDate", this.this$1.jsonResponse.optJSONObject("user").optString("subscriptionExpirationDate"));
            SharedPrefsUtil.writePreferenceValue(this.this$1.this$0.context, "subscriptionProductId", this.this$1.jsonResponse.optJSONObject("user").optString("subscriptionProductId"));
        } else {
            SharedPrefsUtil.writePreferenceValue(this.this$1.this$0.context, "subscriptionExpirationDate", "");
            SharedPrefsUtil.writePreferenceValue(this.this$1.this$0.context, "subscriptionProductId", "");
        }
        AccountStateChangeListener listener = this.this$1.this$0.stateChangeListener;
        if (listener != null) {
            listener.onLogin(true, this.this$1.jsonResponse.optString("message"));
        }
    }
}
