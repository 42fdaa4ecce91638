package com.dorlelix.android.util;

import android.content.Context;
import android.content.Intent;

import com.dorlelix.android.HomeActivity;
import com.dorlelix.android.tutorial.WelcomeScreenActivity;

public class IntentBuilderUtil {

    /**
     * The extra's key; the value is read only when a message was given.
     */
    public static final String welcomeMessage = "welcomeMessage";

    /*a fresh task, so that the account change shows on every screen*/
    public static Intent getActivityWithWelcomeMessageIntent(Context context, Class<?> activity, String message) {
        Intent intent = new Intent(context, activity);
        // CLEAR_TASK takes effect only together with NEW_TASK; the old task's activities are
        // dropped, so Back cannot return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A null message adds no extra at all, as on the plain home and onboarding starts.
        if (message != null) {
            intent.putExtra(welcomeMessage, message);
        }
        return intent;
    }

    public static Intent getHomeActivityIntent(Context context) {
        return getActivityWithWelcomeMessageIntent(context, HomeActivity.class, null);
    }

    /*the onboarding: the welcome pages, the trial, sign-up and login*/
    public static Intent getTrialOnBoardingActivityIntent(Context context) {
        return getActivityWithWelcomeMessageIntent(context, WelcomeScreenActivity.class, null);
    }

    public static void toHomeActivity(Context context) {
        context.startActivity(getHomeActivityIntent(context));
    }

    public static void toHomeActivityWithWelcomeMessage(Context context) {
        context.startActivity(getActivityWithWelcomeMessageIntent(context, HomeActivity.class, "welcome"));
    }
}
