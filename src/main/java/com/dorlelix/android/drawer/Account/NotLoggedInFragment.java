package com.dorlelix.android.drawer.Account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.dorlelix.android.HomeActivity;
import com.dorlelix.android.R;
import com.dorlelix.android.api.ApiCallsLegacy;
import com.dorlelix.android.custom.CustomFontTextView;
import com.dorlelix.android.util.IntentBuilderUtil;
import com.dorlelix.android.util.Util;

import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class NotLoggedInFragment extends Fragment {

	public TextView profileNextButton;
	public Button forgotPasswordButton, customFacebookLoginButton;
	public LoginButton facebookLoginButton;
	public CallbackManager callbackManager;
	public EditText emailField, passwordField;
	public TextSwitcher signInTextSwitcher, createAccountTextSwitcher;
	public TextSwitcher descriptionTextSwitcher;
	public SpannableString[] spannedButtonTexts;
	public ProfileTracker mProfileTracker;
	public Context context;
	public Boolean premium = false;
	public boolean signInMode = false;
	public String[] buttonTitles = {"Create an account","Sign in"};
	public String[] descriptionTexts = {"To save and have access to your sleep history,\nfavorites and stats please create an account.",
											"To save and have access to your sleep history,\nfavorites and stats please sign in."};
	public OkHttpClient httpClient = new OkHttpClient();
	public AccountStateChangeListener accountStateChangeListener;
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	public MyAccount account;

	/**
	 * Only index 0 or 1 produces text; any other index returns null.
	 */
	private SpannableString GetSpannedString(int index) {
		SpannableString spannedString = null;
		switch (index) {
			case 0:
				spannedString = new SpannableString("Have an account? Sign in");
				// "Sign in" is the last 7 characters: in "Have an account? Sign in" (length 24),
				// characters 17..24 are tinted and underlined. Changing the text means changing
				// this offset.
				spannedString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(),R.color.dorlelix_yellow)),spannedString.length()-7,spannedString.length(),0);
				spannedString.setSpan(new UnderlineSpan(),spannedString.length()-7,spannedString.length(),0);
				break;
			case 1:
				spannedString = new SpannableString("Don't have an account? Create one");
				// "Create one" is the last 10 characters: in "Don't have an account? Create one"
				// (length 33), characters 23..33 are styled. The offset must track the text.
				spannedString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(),R.color.dorlelix_yellow)),spannedString.length()-10,spannedString.length(),0);
				spannedString.setSpan(new UnderlineSpan(),spannedString.length()-10,spannedString.length(),0);
				break;
		}

		return spannedString;
	}

	/**
	 * Every text array is indexed by mode: 0 is create-account and 1 is sign-in. Each click flips
	 * signInMode and swaps all three switchers plus the forgot-password button's visibility
	 * together.
	 */
	private void HandleTextSwitchAnimation() {
		signInTextSwitcher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!signInMode) {
					signInTextSwitcher.setText(spannedButtonTexts[1]);
					createAccountTextSwitcher.setText(buttonTitles[1]);
					forgotPasswordButton.setVisibility(View.VISIBLE);
					if (!premium)
					descriptionTextSwitcher.setText(descriptionTexts[1]);
					else descriptionTextSwitcher.setText("To continue using your Slumbera Pro subscription, please sign in.");
					signInMode = true;
				} else {
					signInTextSwitcher.setText(spannedButtonTexts[0]);
					createAccountTextSwitcher.setText(buttonTitles[0]);
					forgotPasswordButton.setVisibility(View.GONE);
					if (!premium)
					descriptionTextSwitcher.setText(descriptionTexts[0]);
					else
					descriptionTextSwitcher.setText("To continue using your Slumbera Pro subscription, please create an account.");
					signInMode = false;
				}
			}
		});

		signInTextSwitcher.setInAnimation(getActivity(),android.R.anim.fade_in);
		signInTextSwitcher.setOutAnimation(getActivity(),android.R.anim.fade_out);
		// ViewSwitcher calls the factory for each of its two children. Both start in
		// create-account state (index 0), which matches signInMode being false.
		signInTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView textView = new CustomFontTextView(getActivity());
				Typeface typeface = CustomFontTextView.getFont(getActivity(), "SFUIDisplay-Light.ttf");
				textView.setTypeface(typeface);
				textView.setTextSize(18);
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
				// Alpha 0x4D is 77/255, which is about 30% opaque white, so the prompt reads
				// dimmer than the titles.
				textView.setTextColor(0x4DFFFFFF);
				textView.setText(spannedButtonTexts[0]);
				return textView;
			}
		});

		createAccountTextSwitcher.setInAnimation(getActivity(),android.R.anim.fade_in);
		createAccountTextSwitcher.setOutAnimation(getActivity(),android.R.anim.fade_out);
		createAccountTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView textView = new CustomFontTextView(getActivity());
				Typeface typeface = CustomFontTextView.getFont(getActivity(), "SFUIDisplay-Medium.ttf");
				textView.setTypeface(typeface);
				textView.setTextSize(18);
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
				textView.setTextColor(0xFFFFFFFF);
				textView.setText(buttonTitles[0]);
				return textView;
			}
		});

		descriptionTextSwitcher.setInAnimation(getActivity(),android.R.anim.fade_in);
		descriptionTextSwitcher.setOutAnimation(getActivity(),android.R.anim.fade_out);
		descriptionTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView textView = new CustomFontTextView(getActivity());
				Typeface typeface = CustomFontTextView.getFont(getActivity(), "SFUIDisplay-Medium.ttf");
				textView.setTypeface(typeface);
				textView.setTextSize(14);
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
				textView.setTextColor(0xFFFFFFFF);
				if (!premium) 	textView.setText(descriptionTexts[0]);
				else {
					textView.setText("To continue using your premium Slumbera subscription, please create an account.");
				}

				return textView;
			}
		});
	}

	private void StyleEditText(View view, int color) {
		// Two equal gradient stops give a solid fill with rounded corners of 9 pixels.
		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[]{color,color});
		gradientDrawable.setCornerRadius(9);
		view.setBackground(gradientDrawable);

		// Only EditText views get the bold font; other views get just the background.
		if (view instanceof EditText) ((EditText)view).setTypeface(CustomFontTextView.getFont(getActivity(), "SFUIDisplay-Bold.ttf"));
	}

	/**
	 * Login results are forwarded to the callback manager; without this, the registered
	 * FacebookCallback never fires.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The callback manager is created here, so it exists before onViewCreated registers the
		// login callback and before any activity result arrives.
		callbackManager = CallbackManager.Factory.create();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_account_not_logged_in,container,false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the pending profile tracker so it cannot start a login after the view is gone.
		if (mProfileTracker != null) mProfileTracker.stopTracking();

		// A window token comes from the focused view, so the keyboard is hidden only when
		// something has focus.
		if (getActivity().getCurrentFocus() != null) {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context = getActivity();

		FacebookSdk.sdkInitialize(FacebookSdk.getApplicationContext());
		facebookLoginButton = (LoginButton) view.findViewById(R.id.btnFacebookLogin);
		customFacebookLoginButton = (Button) view.findViewById(R.id.btnCustomFacebookLogin);
		forgotPasswordButton = (Button) view.findViewById(R.id.btnForgotPassword);
		emailField = (EditText) view.findViewById(R.id.editTextEmail);
		passwordField = (EditText) view.findViewById(R.id.editTextPassword);
		signInTextSwitcher = (TextSwitcher) view.findViewById(R.id.signInTextSwitcher);
		createAccountTextSwitcher = (TextSwitcher) view.findViewById(R.id.createAccountTextSwitcher);
		descriptionTextSwitcher = (TextSwitcher) view.findViewById(R.id.descriptionTextSwitcher);
		profileNextButton = (TextView) view.findViewById(R.id.btnProfileNext);
		spannedButtonTexts = new SpannableString[2];

		spannedButtonTexts[0] = GetSpannedString(0);
		spannedButtonTexts[1] = GetSpannedString(1);
		customFacebookLoginButton.setTypeface(CustomFontTextView.getFont(getActivity(), "SFUIDisplay-Bold.ttf"));
		forgotPasswordButton.setTypeface(CustomFontTextView.getFont(getActivity(), "SFUIDisplay-Bold.ttf"));
		// Binding the button to this fragment sends the login activity result to this fragment's
		// onActivityResult.
		facebookLoginButton.setFragment(this);
		facebookLoginButton.setReadPermissions(Arrays.asList("public_profile","email"));

		customFacebookLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The styled button only triggers the SDK button, so the SDK's login flow and the
				// callback registered below still handle the result.
				facebookLoginButton.performClick();
			}
		});

		forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFragment dialogFragment = new ForgotPasswordDialog();
				// Not cancelable, so back presses and outside touches do not dismiss the dialog.
				dialogFragment.setCancelable(false);
				dialogFragment.show(getFragmentManager(),"forgotPasswordDialog");
			}
		});

		// This must run before HandleTextSwitchAnimation(), because setFactory builds the switcher
		// views right away and the description factory reads premium at that moment.
		if (getArguments() != null)
			if (getArguments().getBoolean("Premium"))
				premium = true;

		facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				// Create GraphRequest, from received AccessToken.
				GraphRequest graphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(final JSONObject object, GraphResponse response) {
						account.progressBar.setVisibility(View.VISIBLE);
						// A ProfileTracker starts tracking when it is constructed. The login call
						// waits for the first profile change, then the tracker stops itself.
						if (Profile.getCurrentProfile() == null) {
							// Wait for the profile to be loaded before logging in
							mProfileTracker = new ProfileTracker() {
								@Override
								public void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
									Profile profile = Profile.getCurrentProfile();
									Profile.setCurrentProfile(currentProfile);
									AccessToken token = AccessToken.getCurrentAccessToken();
									ApiCallsLegacy.loginUserWithFacebookLegacy(getActivity(), context, token.getToken(),profile,object,account.progressBar,
											IntentBuilderUtil.getActivityWithWelcomeMessageIntent(NotLoggedInFragment.this.context,HomeActivity.class,"welcome"));
									JSONObject egain = new JSONObject();
									try {
										// An empty id is used when no profile is loaded yet.
										egain.put("profileId", profile != null ? profile.getId() : "");
									} catch (JSONException ee) {}
									mProfileTracker.stopTracking();
								}
							};
						} else {
							Profile profile = Profile.getCurrentProfile();
							AccessToken token = AccessToken.getCurrentAccessToken();
							ApiCallsLegacy.loginUserWithFacebookLegacy(getActivity(), context, token.getToken(),profile,object,account.progressBar,
									IntentBuilderUtil.getActivityWithWelcomeMessageIntent(NotLoggedInFragment.this.context,HomeActivity.class,"welcome"));
						}
					}
				});

				Bundle bundle = new Bundle();
				// The Graph "me" request returns only these fields, and only those the granted
				// permissions allow.
				bundle.putString("fields", "id,name,email,gender,birthday");
				graphRequest.setParameters(bundle);
				graphRequest.executeAsync();
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onError(FacebookException error) {
				Log.v("RESULT", "ERROR " + error);
			}
		});

		StyleEditText(emailField,0x0DFFFFFF);
		StyleEditText(passwordField,0x0DFFFFFF);
		StyleEditText(facebookLoginButton,ContextCompat.getColor(getActivity(),R.color.facebook_btn_color));

		HandleTextSwitchAnimation();
		profileNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				// Checks run in order: empty email, malformed email, empty password. The first
				// failure shows a dialog and nothing is sent.
				if (emailField.length() == 0){
					builder.setMessage("Please enter your email")
							.setTitle(R.string.app_name)
							.setIcon(ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_dialog_alert))
							.setCancelable(true)
							.show();
				} else  if (!Util.isValidEmail(emailField.getText().toString())) {
					builder.setMessage("Please enter valid email address")
							.setTitle(R.string.app_name)
							.setIcon(ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_dialog_alert))
							.setCancelable(true)
							.show();
				} else if (passwordField.length() == 0){
					builder.setMessage("Please enter a password")
							.setTitle(R.string.app_name)
							.setIcon(ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_dialog_alert))
							.setCancelable(true)
							.show();
				} else if (!signInMode) {
					account.progressBar.setVisibility(View.VISIBLE);
					ApiCallsLegacy.registerUserLegacy(getActivity(), context, emailField.getText().toString().trim(),
							passwordField.getText().toString().trim(),account.progressBar,IntentBuilderUtil.getHomeActivityIntent(context));
				} else {
					account.progressBar.setVisibility(View.VISIBLE);
					ApiCallsLegacy.loginUserLegacy(getActivity(),getContext(),emailField.getText().toString().trim(),
							passwordField.getText().toString().trim(), account.progressBar,IntentBuilderUtil.getHomeActivityIntent(getContext()));
				}
			}
		});
	}

	/**
	 * Replaces any listener set earlier; only one listener is held.
	 */
	public void setOnAccountStateChange(AccountStateChangeListener listener) {
		this.accountStateChangeListener = listener;
	}
}
