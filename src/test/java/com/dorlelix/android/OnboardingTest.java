package com.dorlelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorlelix.android.drawer.Account.ForgotPasswordDialog;
import com.dorlelix.android.onboarding.OnBoardingNotLoggedInFragment;
import com.dorlelix.android.onboarding.OnBoardingPage1;
import com.dorlelix.android.onboarding.OnBoardingPage5;
import com.dorlelix.android.onboarding.OnBoardingValidationFragment;
import com.dorlelix.android.tutorial.WelcomeScreenActivity;
import com.dorlelix.android.util.SharedPrefsUtil;
import com.dorlelix.server.DorlelixApiServer;
import com.facebook.Profile;
import com.facebook.login.LoginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.UUID;

/*the first start: the welcome pages, the trial, sign-up and login, from the launcher as a user goes*/
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * a new address each run, so sign-up never meets an account left on the server by another test
     */
    private final String email = "sleeper-" + UUID.randomUUID() + "@example.com";

    @Before
    public void startServer() {
        // sign-up and login go to the local server started for each test
        DorlelixApiServer.start();
    }

    private static <T extends Activity> T build(Class<T> screen, Intent intent) {
        // a hand-off to the wrong screen fails here instead of building a screen the intent did
        // not name
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private HomeActivity launch() {
        // the launcher intent, as a tap on the app icon
        return build(HomeActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /*the launcher hands a first start on to the onboarding*/
    private WelcomeScreenActivity firstStart() {
        HomeActivity home = launch();
        // on a first start home finishes and starts the welcome pages
        assertTrue(home.isFinishing());
        return build(WelcomeScreenActivity.class, shadowOf(home).getNextStartedActivity());
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shownPage(WelcomeScreenActivity welcome) {
        for (Fragment fragment : welcome.getSupportFragmentManager().getFragments()) {
            // the shown page is the resumed fragment whose view sits in the pager; fragments over
            // the pages are skipped
            if (fragment.isResumed() && fragment.getView().getParent() == welcome.viewPager) {
                return fragment;
            }
        }
        // null when no page is resumed
        return null;
    }

    private static Fragment overThePages(WelcomeScreenActivity welcome) {
        return welcome.getSupportFragmentManager().findFragmentById(R.id.onBoardingFrame);
    }

    private static OnBoardingValidationFragment toTheTrialOffer(WelcomeScreenActivity welcome) {
        // four presses reach page 5 and the fifth opens the trial offer over the pages
        for (int page = 0; page < 5; page++) {
            click(welcome.nextButton);
        }
        return (OnBoardingValidationFragment) overThePages(welcome);
    }

    private static OnBoardingNotLoggedInFragment open(WelcomeScreenActivity welcome, View button) {
        click(button);
        return (OnBoardingNotLoggedInFragment) overThePages(welcome);
    }

    private static void submit(OnBoardingNotLoggedInFragment form, String email, String password) {
        form.emailField.setText(email);
        form.passwordField.setText(password);
        click(form.nextButton);
    }

    /*signs up from the onboarding; returns the intent it hands on to*/
    private Intent signUp(WelcomeScreenActivity welcome) throws InterruptedException {
        submit(open(welcome, welcome.signUpButton), email, "secret1");
        // sign-up answers from the server off the main thread; peek waits without taking the
        // intent that the next line takes
        AccountTest.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void aFirstStartShowsTheWelcomePagesThenTheTrialOffer() {
        WelcomeScreenActivity welcome = firstStart();
        assertTrue(shownPage(welcome) instanceof OnBoardingPage1);
        for (int page = 0; page < 4; page++) {
            click(welcome.nextButton);
        }
        assertTrue(shownPage(welcome) instanceof OnBoardingPage5);

        click(welcome.nextButton);
        OnBoardingValidationFragment offer = (OnBoardingValidationFragment) overThePages(welcome);
        click(offer.backButton);
        // back removes the offer and page 5 stays
        assertNull(overThePages(welcome));
        assertTrue(shownPage(welcome) instanceof OnBoardingPage5);
        // left unfinished, the onboarding comes again at the next start
        assertTrue(launch().isFinishing());
    }

    @Test
    public void theTrialLandsOnHomeWithTheTrialActiveAndTheNextStartGoesStraightHome() {
        WelcomeScreenActivity welcome = firstStart();
        click(toTheTrialOffer(welcome).startTrialButton);
        // starting the trial sets the trial and premium flags and goes home
        assertTrue(welcome.isFinishing());
        HomeActivity home = build(HomeActivity.class, shadowOf(welcome).getNextStartedActivity());
        assertFalse(home.isFinishing());
        assertTrue(SharedPrefsUtil.getPreferenceValue(app, "TrialActive", false));
        assertTrue(SharedPrefsUtil.getPreferenceValue(app, "isPremiumUser", false));
        // the seven days count from the trial file written at this start
        File trialFile = new File(Environment.getExternalStorageDirectory(), ".SystemConfig-ccqsakzeAmx6kPK");
        // the trial file lies in external storage, apart from the prefs
        assertTrue(trialFile.exists());

        HomeActivity again = launch();
        assertFalse(again.isFinishing());
        // the second start stays home and starts nothing
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(SharedPrefsUtil.getPreferenceValue(app, "TrialActive", false));
        // removed so later tests start without a trial
        trialFile.delete();
    }

    @Test
    public void goingPremiumFromTheTrialOfferOpensThePlansAndGrantsNothing() {
        WelcomeScreenActivity welcome = firstStart();
        click(toTheTrialOffer(welcome).goPremiumButton);
        // only the plans open: no flag is set and the onboarding stays unfinished
        assertEquals(PricingActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SharedPrefsUtil.getPreferenceValue(app, "isPremiumUser", false));
        assertFalse(SharedPrefsUtil.getPreferenceValue(app, "TrialActive", false));
        assertFalse(SharedPrefsUtil.getPreferenceValue(app, "isOnBoardingComplete", false));
    }

    @Test
    public void signUpFromTheOnboardingLogsInAndLeadsOnToTheTrialOffer() throws Exception {
        Intent next = signUp(firstStart());
        build(WelcomeScreenActivity.class, next);
        assertTrue(SharedPrefsUtil.getPreferenceValue(app, "isUserLoggedIn", false));
        assertEquals(email, SharedPrefsUtil.getPreferenceValue(app, "profileEmail", ""));
        // signing up alone grants no premium
        assertFalse(SharedPrefsUtil.getPreferenceValue(app, "isPremiumUser", false));
    }

    @Test
    public void loginFromTheOnboardingWantsAnEmailAndAPasswordAndLogsIn() throws Exception {
        WelcomeScreenActivity welcome = build(WelcomeScreenActivity.class, signUp(firstStart()));
        // logged out by hand; the account made at sign-up stays on the server
        SharedPrefsUtil.writePreferenceValue(app, "isUserLoggedIn", false);

        OnBoardingNotLoggedInFragment form = open(welcome, welcome.loginButton);
        submit(form, "", "secret1");
        // an empty field is refused with a dialog before any request
        assertEquals("Please enter your email", AccountTest.latestDialogMessage());
        submit(form, email, "");
        assertEquals("Please enter a password", AccountTest.latestDialogMessage());

        submit(form, email, "secret1");
        AccountTest.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        // login hands back to the welcome screen, as sign-up does
        assertEquals(WelcomeScreenActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharedPrefsUtil.getPreferenceValue(app, "isUserLoggedIn", false));
    }

    @Test
    public void facebookLoginFromTheOnboardingLogsInAndLeavesPremiumToTheServer() throws Exception {
        // a premium flag that no subscription on the server backs
        SharedPrefsUtil.writePreferenceValue(app, "isPremiumUser", true);
        WelcomeScreenActivity welcome = firstStart();
        OnBoardingNotLoggedInFragment form = open(welcome, welcome.loginButton);

        // the Facebook login returns this profile and email instead of opening a login screen
        LoginManager.getInstance().setTestAccount(new Profile("fb-" + email, "Ann", "Lee"), new JSONObject().put("email", email));
        click(form.customFacebookLoginButton);
        // waits for both the server's answer clearing premium and the hand-off
        AccountTest.waitFor(() -> !SharedPrefsUtil.getPreferenceValue(app, "isPremiumUser", true) && shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(WelcomeScreenActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharedPrefsUtil.getPreferenceValue(app, "isUserLoggedIn", false));
        // cleared so no other test logs in through Facebook
        LoginManager.getInstance().setTestAccount(null, null);

        HomeActivity home = launch();
        assertFalse(home.isFinishing());
        // the first name of the Facebook profile is shown at home
        assertEquals("Ann", home.txtAccountName.getText().toString());
        assertFalse(SharedPrefsUtil.getPreferenceValue(app, "isPremiumUser", true));
    }

    @Test
    public void forgotPasswordOpensFromTheOnboardingLogin() {
        WelcomeScreenActivity welcome = firstStart();
        click(open(welcome, welcome.loginButton).forgotPasswordButton);
        assertTrue(welcome.getSupportFragmentManager().findFragmentByTag("forgotPasswordDialog") instanceof ForgotPasswordDialog);
    }

    @Test
    public void theTutorialOpenedFromAScreenOfTheAppReturnsThereAfterThePages() {
        // opened with a calling-activity extra, the pages end by finishing, with no trial offer
        // over them
        WelcomeScreenActivity tutorial = build(WelcomeScreenActivity.class, new Intent(app, WelcomeScreenActivity.class).putExtra("calling-activity", 1001));
        for (int page = 0; page < 5; page++) {
            click(tutorial.nextButton);
        }
        assertTrue(tutorial.isFinishing());
        assertNull(overThePages(tutorial));
    }
}
