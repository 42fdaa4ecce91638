package com.dorlelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorlelix.android.drawer.Account.ForgotPasswordDialog;
import com.dorlelix.android.drawer.Account.LoggedInFragment;
import com.dorlelix.android.drawer.Account.MyAccount;
import com.dorlelix.android.drawer.Account.NotLoggedInFragment;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.function.BooleanSupplier;

/*the account screens against the API server stand-in*/
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Each test signs up its own address, so accounts already on the server do not clash.
     */
    private final String email = "sleeper-" + UUID.randomUUID() + "@example.com";

    @Before
    public void startServer() {
        // Started before every test.
        DorlelixApiServer.start();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 250 × 20 ms, about 5 s. The main looper is idled each round so answers
        // the server posts back get handled.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never came true in time.
        assertTrue(condition.getAsBoolean());
    }

    static String latestDialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static HomeActivity start(Intent intent) {
        // Written before the activity is built, so it starts with onboarding marked complete.
        SharedPrefsUtil.writePreferenceValue(RuntimeEnvironment.getApplication(), "isOnBoardingComplete", true);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static MyAccount openAccount(HomeActivity activity) {
        // Drawer position 1 opens the account screen.
        shadowOf(activity.drawerList).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        return (MyAccount) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /*fills the logged-out form and presses next; signIn switches from sign-up to sign-in first*/
    static void submit(MyAccount account, boolean signIn, String email, String password) {
        NotLoggedInFragment form = account.NotLogged;
        if (signIn) {
            // Only the first submit should switch; later submits on the same form pass false and
            // stay on sign-in.
            form.signInTextSwitcher.performClick();
        }
        form.emailField.setText(email);
        form.passwordField.setText(password);
        form.profileNextButton.performClick();
    }

    /*signs up from the account screen and follows the app to the HomeActivity it starts*/
    static HomeActivity signUp(String email, String password) throws InterruptedException {
        HomeActivity activity = start(null);
        submit(openAccount(activity), false, email, password);
        // Robolectric records the started activity without launching it, so the test builds it
        // itself from the intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return start(shadowOf(activity).getNextStartedActivity());
    }

    private void signUpAndLogOut() throws InterruptedException {
        signUp(email, "secret1");
        // Logs out by the flag alone; the account stays on the server.
        SharedPrefsUtil.writePreferenceValue(RuntimeEnvironment.getApplication(), "isUserLoggedIn", false);
    }

    @Test
    public void signUpLogsInAndLogoutReturnsToTheLoggedOutScreen() throws Exception {
        HomeActivity home = signUp(email, "secret1");
        assertEquals(email, home.txtAccountName.getText().toString());

        MyAccount account = openAccount(home);
        assertTrue(account.getChildFragmentManager().findFragmentByTag("frag") instanceof LoggedInFragment);
        account.logOutButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(SharedPrefsUtil.getPreferenceValue(home, "isUserLoggedIn", true));
        assertEquals(home.getString(R.string.txt_not_logged_in), home.txtAccountName.getText().toString());
        MyAccount loggedOut = (MyAccount) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(loggedOut.getChildFragmentManager().findFragmentByTag("frag") instanceof NotLoggedInFragment);
    }

    @Test
    public void loginChecksThePasswordAndTheEmail() throws Exception {
        signUpAndLogOut();
        HomeActivity activity = start(null);
        MyAccount account = openAccount(activity);
        submit(account, true, "", "secret1");
        // The empty email is rejected without any request to the server.
        assertEquals("Please enter your email", latestDialogMessage());
        submit(account, false, "not-an-email", "secret1");
        assertEquals("Please enter valid email address", latestDialogMessage());

        submit(account, false, email, "wrong");
        // A wrong password is answered by the server, so the toast is waited for.
        waitFor(() -> activity.getString(R.string.txt_server_error_wrong_user_pass).equals(ShadowToast.getTextOfLatestToast()));

        submit(account, false, email, "secret1");
        // A successful login starts a new activity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(SharedPrefsUtil.getPreferenceValue(activity, "isUserLoggedIn", false));
    }

    static String requestPasswordReset(MyAccount account, String address) throws InterruptedException {
        account.NotLogged.forgotPasswordButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ForgotPasswordDialog dialog = (ForgotPasswordDialog) account.getChildFragmentManager().findFragmentByTag("forgotPasswordDialog");
        dialog.emailField.setText(address);
        dialog.sendButton.performClick();
        // The dialog removes itself once the answer arrives; the answer is then the latest toast.
        waitFor(() -> !dialog.isAdded());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void forgotPasswordAnswersForKnownAndUnknownAddresses() throws Exception {
        signUpAndLogOut();
        HomeActivity activity = start(null);
        MyAccount account = openAccount(activity);
        // The forgot-password button is used from the sign-in form.
        account.NotLogged.signInTextSwitcher.performClick();

        assertEquals("Password reset email sent!", requestPasswordReset(account, email));
        assertEquals(activity.getString(R.string.txt_server_error_user_not_found), requestPasswordReset(account, "nobody-" + email));
    }

    @Test
    public void deletedAccountIsGoneFromTheServer() throws Exception {
        HomeActivity home = signUp(email, "secret1");
        MyAccount account = openAccount(home);
        ((LoggedInFragment) account.getChildFragmentManager().findFragmentByTag("frag")).deleteAccountButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deletion is confirmed by the server, which also logs the user out.
        waitFor(() -> home.getString(R.string.txt_server_msg_deleted_account).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SharedPrefsUtil.getPreferenceValue(home, "isUserLoggedIn", true));

        HomeActivity activity = start(null);
        // Logging in again with the deleted account's details is refused as an unknown user.
        submit(openAccount(activity), true, email, "secret1");
        waitFor(() -> activity.getString(R.string.txt_server_error_user_not_found).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void facebookLoginNeedsTheAccountAFacebookUserHandsIn() throws Exception {
        HomeActivity activity = start(null);
        MyAccount account = openAccount(activity);
        // With no test account set, the Facebook button logs nobody in.
        account.NotLogged.customFacebookLoginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SharedPrefsUtil.getPreferenceValue(activity, "isUserLoggedIn", false));

        // The account name shown comes from the profile's first name, "Ann", not from the email.
        LoginManager.getInstance().setTestAccount(new Profile("fb-" + email, "Ann", "Lee"), new JSONObject().put("email", email));
        account.NotLogged.customFacebookLoginButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("Ann", start(shadowOf(activity).getNextStartedActivity()).txtAccountName.getText().toString());
        // Cleared so later tests start without a Facebook account.
        LoginManager.getInstance().setTestAccount(null, null);
    }
}
