package com.dorlelix.android.drawer;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorlelix.android.HomeActivity;
import com.dorlelix.android.DorlelixApplication;
import com.dorlelix.android.R;
import com.dorlelix.android.custom.CustomFontTextView;
import com.dorlelix.android.custom.Switch;
import com.dorlelix.android.dialog.SkipDreamScapeDAO;
import com.dorlelix.android.dialog.SkipFocuscapeDAO;
import com.dorlelix.android.util.DorlelixConstants;
import com.dorlelix.android.util.SharedPrefsUtil;
import com.dorlelix.android.util.Util;
import com.dorlelix.android.util.VoiceScriptUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Settings screen for the nap, sleep and focus modules. Each control writes straight to shared
 * preferences. Opened with an "onTheFlySetting" argument, it shows only that module, with a close
 * button in place of the menu button.
 */
public class SettingsFragment extends Fragment {
	public ImageView menuButton, closeButton;
	public Switch napWakeUpSwitch, napVoiceWakeUpSwitch,
			sleepWakeUpSwitch, sleepVoiceWakeUpSwitch, napMuteAllSwitch,
			focusMuteAllSwitch, sleepMuteAllSwitch, focusCoolDownSwitch,sleepLockScreenSwitch,napLockScreenSwitch,focusLockScreenSwitch,napSustainedModeSwitch,
			sleepSustainedModeSwitch,focusSustainedModeSwitch,
			sleepSuggestionsSwitch,napSleepSuggestionsSwitch,
			napRatingsSwitch,sleepRatingsSwitch,focusRatingsSwitch,
			napAuroraSwitch,sleepAuroraSwitch,
			napAudioFusionSwitch,sleepAudioFusionSwitch,focusAudioFusionSwitch;
	public CustomFontTextView napMusicFadeOutText, napVoiceFadeOutText, sleepMusicFadeOutText, focusSwitchText,
			sleepVoiceFadeOutText, alarmSnoozeText, removeExcludedListText,
			excludedDreamscapeClickBox, napReminderTimeText, sleepReminderTimeText,
			napDreamscapeListText, sleepDreamscapeListText,sleepVoiceScriptListText,
			napVoiceScriptListText, napAlarmSettingsText, sleepAlarmSettingsText,
			focusAlarmSettingsText, napAlarmSettingsIndicator, sleepAlarmSettingsIndicator,
			focusAlarmSettingsIndicator,focusReminderTimeText,focusscapeListText,
			napAuroraSpeedText,sleepAuroraSpeedText,napDelayStartText,sleepDelayStartText;
	public String napReminderDescription, sleepReminderDescription,
			focusReminderDescription, dreamscapeDescription, voiceScriptDescription,
			musicFadeDescription, voiceFadeDescription, wakeUpDescription, voiceWakeUpDescription,
			muteAllDescription, auroraSpeedDescription,delayStartDescription;
	public RelativeLayout voiceWakeUpHolder,voiceSleepWakeUpHolder,napSleepSuggestionsHolder,sleepSleepSuggestionsHolder,
			excludedDreamscapeHolder, napAuroraSpeedHolder, sleepAuroraSpeedHolder;
	public int voiceWakeUpHolderHeight, voiceSleepWakeUpHolderHeight,auroraSpeedHolderHeight;
	public Realm realm;
	/**
	 * The *SettingChanged flags are set by listeners and read only by the close handler. The
	 * *ScriptHas* flags start true, so rows stay visible until a script is known to lack them.
	 */
	public boolean doNotDisturbPermNotGranted = false, lockScreenSettingChanged = false,
			suggestionsSettingChanged = false, doNotDisturbSettingChanged = false, auroraSettingChanged = false,
			voiceScriptSettingChanged = false,wakeupSettingChanged = false,sleepScriptHasWakeup = true,sleepScriptHasSuggestions = true,
			napScriptHasWakeup = true,napScriptHasSuggestions = true,voiceScriptEdited = false;
	public int originalRingerMode, animationDuration = 300;
	public Context context;
	/**
	 * An empty value means no mute-all switch has been touched yet.
	 */
	public String currentModule = "";
	public Intent lockscreenIntent;
	/**
	 * This is null until SetValue runs.
	 */
	public String focusSwitchLabel;

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
		Log.v("==TAG==", SettingsFragment.class.getName());

		context = getActivity();
		// get reference
		menuButton = (ImageView) v.findViewById(R.id.btnMenu);
		closeButton = (ImageView) v.findViewById(R.id.btnClose);

		// assign contentdescripton
		napReminderDescription = getString(R.string.txt_nap_reminder)
				+ "\n" + getString(R.string.txt_nap_reminder_description);
		sleepReminderDescription = getString(R.string.txt_sleep_reminder)
				+ "\n" + getString(R.string.txt_sleep_reminder_description);
		focusReminderDescription = getString(R.string.txt_focus_reminder)
				+ "\n" + getString(R.string.txt_focus_reminder_description);
		dreamscapeDescription = getString(R.string.txt_dreamscape_cd) + "\n"
				+ getString(R.string.txt_dreamscape_blurb_cd);
		voiceScriptDescription = getString(R.string.txt_vo_scripts) + "\n"
				+ getString(R.string.txt_vo_script_blurb_cd);
		musicFadeDescription = getString(R.string.txt_music_fade_title) + "\n"
				+ getString(R.string.txt_music_fade_blurb_cd);
		voiceFadeDescription = getString(R.string.txt_voice_fade_title) + "\n"
				+ getString(R.string.txt_voice_fade_blurb_cd);

		wakeUpDescription = getString(R.string.txt_wakeup_title) + "\n"
				+ getString(R.string.txt_wakeup_blurb_cd);

		voiceWakeUpDescription = getString(R.string.txt_voice_wakeup_title) + "\n"
				+ getString(R.string.txt_voice_wakeup_blurb_cd);

		muteAllDescription = getString(R.string.txt_mute_all_title) + "\n"
				+ getString(R.string.txt_mute_all_blurb);

		auroraSpeedDescription = getString(R.string.txt_aurora_speed_title) + "\n"
				+ getString(R.string.txt_aurora_speed_blurb);

		delayStartDescription = getString(R.string.txt_delaystart_title) + "\n"
				+ getString(R.string.txt_delaystart_blurb);

		// get reference
		napWakeUpSwitch = (Switch) v.findViewById(R.id.swNapWakeUp);
		napVoiceWakeUpSwitch = (Switch) v.findViewById(R.id.swNapVoiceWakeUp);
		sleepWakeUpSwitch = (Switch) v.findViewById(R.id.swSleepWakeUp);
		sleepVoiceWakeUpSwitch = (Switch) v.findViewById(R.id.swSleepVoiceWakeUp);
		napMuteAllSwitch = (Switch) v.findViewById(R.id.swNapMuteAll);
		focusMuteAllSwitch = (Switch) v.findViewById(R.id.swFocusMuteAll);
		sleepMuteAllSwitch = (Switch) v.findViewById(R.id.swSleepMuteAll);
		focusCoolDownSwitch = (Switch) v.findViewById(R.id.sw_focus_switch);
		napLockScreenSwitch = (Switch) v.findViewById(R.id.swNapLockScreen);
		focusLockScreenSwitch = (Switch) v.findViewById(R.id.swFocusLockScreen);
		sleepLockScreenSwitch = (Switch) v.findViewById(R.id.swSleepLockScreen);
		napSustainedModeSwitch = (Switch) v.findViewById(R.id.swNapSustainedMode);
		sleepSustainedModeSwitch = (Switch) v.findViewById(R.id.swSleepSustainedMode);
		focusSustainedModeSwitch = (Switch) v.findViewById(R.id.swFocusSustainedMode);
		sleepSuggestionsSwitch = (Switch) v.findViewById(R.id.swSleepsettingSleepSuggestions);
		napSleepSuggestionsSwitch = (Switch) v.findViewById(R.id.swNapSleepSuggestions);
		napRatingsSwitch = (Switch) v.findViewById(R.id.swNapRatings);
		sleepRatingsSwitch = (Switch) v.findViewById(R.id.swSleepRatings);
		focusRatingsSwitch = (Switch) v.findViewById(R.id.swFocusRatings);
		napAuroraSwitch = (Switch) v.findViewById(R.id.swNapAurora);
		sleepAuroraSwitch = (Switch) v.findViewById(R.id.swSleepAurora);
		napAudioFusionSwitch = (Switch) v.findViewById(R.id.swNapAudioFusion);
		sleepAudioFusionSwitch = (Switch) v.findViewById(R.id.swSleepAudioFusion);
		focusAudioFusionSwitch = (Switch) v.findViewById(R.id.swFocusAudioFusion);

		// get reference
		voiceWakeUpHolder = (RelativeLayout) v.findViewById(R.id.voiceWakeUpHolder);
		napAuroraSpeedHolder = (RelativeLayout) v.findViewById(R.id.auroraSpeedHolder);
		voiceSleepWakeUpHolder = (RelativeLayout) v.findViewById(R.id.voiceSleepWakeUpHolder);
		sleepAuroraSpeedHolder = (RelativeLayout) v.findViewById(R.id.sleepAuroraSpeedHolder);
		napSleepSuggestionsHolder = (RelativeLayout) v.findViewById(R.id.napSleepSuggestionsHolder);
		sleepSleepSuggestionsHolder = (RelativeLayout) v.findViewById(R.id.sleepSleepSuggestionsHolder);
		napAlarmSettingsIndicator = (CustomFontTextView) v.findViewById(R.id.txtNapAlarmSettingsIndicator);
		sleepAlarmSettingsIndicator = (CustomFontTextView) v.findViewById(R.id.txtSleepAlarmSettingsIndicator);
		focusAlarmSettingsIndicator = (CustomFontTextView) v.findViewById(R.id.txtFocusAlarmSettingsIndicator);
		napAlarmSettingsText = (CustomFontTextView) v.findViewById(R.id.txtNapAlarmSettings);
		sleepAlarmSettingsText = (CustomFontTextView) v.findViewById(R.id.txtSleepAlarmSettings);
		focusAlarmSettingsText = (CustomFontTextView) v.findViewById(R.id.txtFocusAlarmSettings);
		napMusicFadeOutText = (CustomFontTextView) v.findViewById(R.id.txtNapMusicFadeOut);
		napVoiceFadeOutText = (CustomFontTextView) v.findViewById(R.id.txtNapVoiceFadeOut);
		sleepMusicFadeOutText = (CustomFontTextView) v.findViewById(R.id.txtSleepMusicFadeOut);
		focusSwitchText = (CustomFontTextView) v.findViewById(R.id.txt_focus_switch);
		sleepVoiceFadeOutText = (CustomFontTextView) v.findViewById(R.id.txtSleepVoiceFadeOut);
		alarmSnoozeText = (CustomFontTextView) v.findViewById(R.id.txtAlarmSnooze);
		removeExcludedListText = (CustomFontTextView) v.findViewById(R.id.removeExcludedList);
		excludedDreamscapeHolder = (RelativeLayout) v.findViewById(R.id.excludedDreamscapeHolder);
		napReminderTimeText = (CustomFontTextView) v.findViewById(R.id.txtNapReminderTime);
		sleepReminderTimeText = (CustomFontTextView) v.findViewById(R.id.txtSleepReminderTime);
		focusReminderTimeText = (CustomFontTextView) v.findViewById(R.id.txtFocusReminderTime);
		napDreamscapeListText = (CustomFontTextView) v.findViewById(R.id.txtNapDreamscapeList);
		sleepDreamscapeListText = (CustomFontTextView) v.findViewById(R.id.txtSleepDreamscapeList);
		focusscapeListText = (CustomFontTextView) v.findViewById(R.id.txt_focusscape_list);
		sleepVoiceScriptListText = (CustomFontTextView) v.findViewById(R.id.txtSleepVoiceScriptList);
		napVoiceScriptListText = (CustomFontTextView) v.findViewById(R.id.txtNapVoiceScriptList);
		napAuroraSpeedText = (CustomFontTextView) v.findViewById(R.id.txtNapAuroraSpeed);
		sleepAuroraSpeedText = (CustomFontTextView) v.findViewById(R.id.txtSleepAuroraSpeed);
		napDelayStartText = (CustomFontTextView) v.findViewById(R.id.txtNapDelayStart);
		sleepDelayStartText = (CustomFontTextView) v.findViewById(R.id.txtSleepDelayStart);
		excludedDreamscapeClickBox = (CustomFontTextView) v.findViewById(R.id.excludedDreamscape_clickable_box);

		// clear for now
		removeExcludedListText.setVisibility(View.GONE);

		//on first time, turn wakeup on and pick voice scripts if premium or on trial
		if(SharedPrefsUtil.getPreferenceValue(context, "firstTimeInSettings", true)){
			// Runs only on the first visit to this screen, and writes the wakeup defaults only for
			// premium users or users with TrialActive.
			if(SharedPrefsUtil.getPreferenceValue(context, "isPremiumUser", false) || SharedPrefsUtil.getPreferenceValue(context, "TrialActive", false)){
				SharedPrefsUtil.writePreferenceValue(context, "sleepWakeup", true);
				SharedPrefsUtil.writePreferenceValue(context, "sleepVoiceWakeup", true);
				SharedPrefsUtil.writePreferenceValue(context, "napWakeup", true);
				SharedPrefsUtil.writePreferenceValue(context, "napVoiceScript", "Relax and Energize");
				SharedPrefsUtil.writePreferenceValue(context, "sleepVoiceScript", "Relax into Sleep");
			}
			// The flag is cleared whether or not the user was premium or on trial. A user who
			// upgrades later never gets these wakeup and voice script defaults from this block.
			SharedPrefsUtil.writePreferenceValue(context, "firstTimeInSettings", false);
		}

		// hide the excluded list when nothing has been skipped
		realm = Realm.getInstance(DorlelixApplication.GetRealmConfiguration());

		// Only the on-the-fly layout hides an empty excluded holder; from the drawer it stays
		// visible. "focus" checks SkipFocuscapeDAO and any other value checks SkipDreamScapeDAO.
		// When the key is present its string must be non-null, because equals is called on it. A
		// synchronous findAll result is already loaded, so the isLoaded test passes.
		if (getArguments() != null) {
			if (getArguments().containsKey("onTheFlySetting")) {
				if(getArguments().getString("onTheFlySetting").equals("focus")){
					RealmResults<SkipFocuscapeDAO> focuscapes;
					focuscapes = realm.where(SkipFocuscapeDAO.class).findAll();
					if(focuscapes.isLoaded()){
						if(focuscapes.size() <= 0){
							excludedDreamscapeHolder.setVisibility(View.GONE);
						}
					}
				} else {
					RealmResults<SkipDreamScapeDAO> skipDreamScapeDOA;
					skipDreamScapeDOA = realm.where(SkipDreamScapeDAO.class).findAll();
					if (skipDreamScapeDOA.isLoaded()) {
						if (skipDreamScapeDOA.size() <= 0) {
							excludedDreamscapeHolder.setVisibility(View.GONE);
						}
					}
				}
			}
		}

		// check if on the fly
		if (getArguments() != null) {
			if (getArguments().containsKey("onTheFlySetting")) {
				closeButton.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.GONE);
				CustomFontTextView txtTitle = (CustomFontTextView) excludedDreamscapeHolder.findViewById(R.id.txt_excludedDreamscape);
				txtTitle.setText(getString(R.string.txt_excluded_dreamscape));
				CustomFontTextView description = (CustomFontTextView) excludedDreamscapeHolder.findViewById(R.id.txt_excludedDreamscape_description);
				description.setText(getString(R.string.txt_excluded_dreamscape_description));
				// check if nap, hide sleep and focus settings
				if (getArguments().getString("onTheFlySetting").equals("nap")) {
					v.findViewById(R.id.sleepSettingsHolder).setVisibility(View.GONE);
					v.findViewById(R.id.dailySleepReminderHolder).setVisibility(View.GONE);
					v.findViewById(R.id.dailyFocusReminderHolder).setVisibility(View.GONE);
					v.findViewById(R.id.focusSettingsHolder).setVisibility(View.GONE);
					v.findViewById(R.id.sleepMuteAllHolder).setVisibility(View.GONE);
					v.findViewById(R.id.focusMuteAllHolder).setVisibility(View.GONE);
					v.findViewById(R.id.sleepAlarmSettingsHolder).setVisibility(View.GONE);
					v.findViewById(R.id.focusAlarmSettingsHolder).setVisibility(View.GONE);
					if(!SharedPrefsUtil.getPreferenceValue(context, "napVoiceScript", "Classic Dorlelix Nap").equals("Random")){
						napScriptHasWakeup = VoiceScriptUtil.doesVOScriptHaveWakeup(context, "nap", VoiceScriptUtil.getVOScriptIdentifier(context, "nap", SharedPrefsUtil.getPreferenceValue(context, "napVoiceScript", "Classic Dorlelix Nap")));
						napScriptHasSuggestions = VoiceScriptUtil.doesVOScriptHaveSuggestions(context, "nap", VoiceScriptUtil.getVOScriptIdentifier(context, "nap", SharedPrefsUtil.getPreferenceValue(context, "napVoiceScript", "Classic Dorlelix Nap")));
					} else {
						napScriptHasWakeup = true;
						napScriptHasSuggestions = true;
					}
				}

				// check if sleep, hide nap and focus settings
				else if (getArguments().getString("onTheFlySetting").equals("sleep")) {
					v.findViewById(R.id.napSettingsHolder).setVisibility(View.GONE);
					v.findViewById(R.id.dailyNapReminderHolder).setVisibility(View.GONE);
					v.findViewById(R.id.dailyFocusReminderHolder).setVisibility(View.GONE);
					v.findViewById(R.id.napMuteAllHolder).setVisibility(View.GONE);
					v.findViewById(R.id.focusMuteAllHolder).setVisibility(View.GONE);
					v.findViewById(R.id.napAlarmSettingsHolder).setVisibility(View.GONE);
					v.findViewById(R.id.focusAlarmSettingsHolder).setVisibility(View.GONE);
					v.findViewById(R.id.focusSettingsHolder).setVisibility(View.GONE);
					if(!SharedPrefsUtil.getPreferenceValue(context, "sleepVoiceScript", "Classic Dorlelix Sleep").equals("Random")){
						sleepScriptHasWakeup = VoiceScriptUtil.doesVOScriptHaveWakeup(context, "sleep", VoiceScriptUtil.getVOScriptIdentifier(context, "sleep", SharedPrefsUtil.getPreferenceValue(context, "sleepVoiceScript", "Classic Dorlelix Sleep")));
						sleepScriptHasSuggestions = VoiceScriptUtil.doesVOScriptHaveSuggestions(context, "sleep", VoiceScriptUtil.getVOScriptIdentifier(context, "sleep", SharedPrefsUtil.getPreferenceValue(context, "sleepVoiceScript", "Classic Dorlelix Sleep")));
					} else {
						sleepScriptHasWakeup = true;
						sleepScriptHasSuggestions = true;
					}
				}
				else if (getArguments().getString("onTheFlySetting").equals("focus")) {
					v.findViewById(R.id.napSettingsHolder).setVisibility(View.GONE);
					v.findViewById(R.id.sleepSettingsHolder).setVisibility(View.GONE);
					v.findViewById(R.id.dailyNapReminderHolder).setVisibility(View.GONE);
					v.findViewById(R.id.dailySleepReminderHolder).setVisibility(View.GONE);
					v.findViewById(R.id.napMuteAllHolder).setVisibility(View.GONE);
					v.findViewById(R.id.napAlarmSettingsHolder).setVisibility(View.GONE);
					v.findViewById(R.id.sleepMuteAllHolder).setVisibility(View.GONE);
					v.findViewById(R.id.sleepAlarmSettingsHolder).setVisibility(View.GONE);
					// The focus layout retitles the excluded holder to focuscapes, replacing the
					// dreamscape texts set just above.
					txtTitle.setText(getString(R.string.txt_excluded_focuscape));
					description.setText(getString(R.string.txt_excluded_focuscape_description));
				}
			}
		}

		menuButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 ((HomeActivity)getActivity()).OpenDrawer();

			}
		});
		// Close is used only in the on-the-fly layout. Each *SettingChanged flag gathered while
		// the screen was open becomes one EventBus string event here, and only here, so a change
		// made on this screen is reported on close, not as it happens.
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				//if the focus switch time changed, fire off newSwitchTime before cancel
				if(!focusSwitchLabel.equals(focusSwitchText.getText().toString())){
					// "newSwitchTime" is posted before "cancel" so receivers handle the new switch
					// time before the cancel. focusSwitchLabel is assigned only in SetValue, so
					// this comparison relies on SetValue having run in onViewCreated.
					EventBus.getDefault().post("newSwitchTime");
					//also cancel
					EventBus.getDefault().post("cancel");
				} else {
					EventBus.getDefault().post("cancel");
				}

				//checking if lockscreen setting has changed - sending back up if it has
				if(lockScreenSettingChanged){
					EventBus.getDefault().post("lockScreenSettingChange");
				}
				
				if(suggestionsSettingChanged){
					EventBus.getDefault().post("suggestionsSettingChange");
				}

				Log.d("DND","doNotDisturbSettingCHange="+doNotDisturbSettingChanged);
				// On M and above, the mute change is forwarded only when notification policy
				// access is granted. Without access, the mute-all pref and switch of the
				// last-touched module are turned back off. Below M, the change is always
				// forwarded.
				if(doNotDisturbSettingChanged){
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //wont apply for kitkat or lower
						NotificationManager notificationManager = (NotificationManager) getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
						if(notificationManager.isNotificationPolicyAccessGranted()){
							// This fragment is registered on the same bus. A @Subscribe method
							// with the default POSTING mode runs inside post(), so
							// switchMuteSetting runs here, before the back stack is popped below.
							EventBus.getDefault().post("muteSettingChange");
						}else{
							// The order matters: doNotDisturbPermNotGranted goes true before
							// setChecked(false). If that switch was on, setChecked runs its
							// listener, which writes the same pref, sets
							// doNotDisturbSettingChanged back to true and resets currentModule,
							// but skips requestDoNotDisturbPerms because of this flag.
							doNotDisturbPermNotGranted = true;
							doNotDisturbSettingChanged = false;
							if(currentModule.equals("sleep")){
								SharedPrefsUtil.writePreferenceValue(context, "sleepMuteAll", false);
								sleepMuteAllSwitch.setChecked(false);
							} else if(currentModule.equals("nap")) {
								SharedPrefsUtil.writePreferenceValue(context, "napMuteAll", false);
								napMuteAllSwitch.setChecked(false);
							} else if(currentModule.equals("focus")) {
								SharedPrefsUtil.writePreferenceValue(context, "focusMuteAll", false);
								focusMuteAllSwitch.setChecked(false);
							}
						}
					}else{
						EventBus.getDefault().post("muteSettingChange");
					}
				}

				if(auroraSettingChanged){
					EventBus.getDefault().post("auroraSettingChange");
				}

				if(voiceScriptSettingChanged){
					EventBus.getDefault().post("voiceScriptSettingChange");
				}

				if(wakeupSettingChanged){
					EventBus.getDefault().post("wakeupSettingChange");
				}

				Util.FullScreen(getActivity());
				getActivity().getSupportFragmentManager().popBackStack();

				Log.v("playscreen", "close clicked");

				// The preference listeners are unregistered only on this path. Both stores were
				// registered with the same listener instance in onViewCreated.
				try {
					// deregister both shared preferences
					SharedPrefsUtil.getSharedPrefs(context).unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
					DorlelixApplication.getPreferences(context).unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// calculate stuff
		CalculateAuroraSpeedHeight();
		CalculateVoiceWakeUpHeight();
		CalculateVoiceSleepWakeUpHeight();

		Log.d("SF","SettingsFragment(isAdded)=" +isAdded());

		FragmentActivity activity = getActivity();
		// Listeners and registrations happen only while attached. Otherwise the views keep their
		// layout defaults, and focusSwitchLabel stays null.
		if(this.isAdded() && activity != null) {

			Log.d("SF","SettingsFragment activity != null");

			// update all setting values and content descriptions
			SetValue();

			// SetValue ran before any listener below is attached, so its setChecked calls write
			// nothing back and set no change flags. Later SetValue calls, from
			// preferenceChangeListener or a view rebuild, do run these listeners for any switch
			// whose state actually changes.
			napAlarmSettingsText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GoToSubSettings("nap");
				}
			});
			napDreamscapeListText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GoToDreamScapeList("nap");
				}
			});
			napVoiceScriptListText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This flag is set when the list is opened, not when a script is picked. Close
					// therefore posts voiceScriptSettingChange whenever the list was visited.
					voiceScriptSettingChanged = true;
					voiceScriptEdited = true;
					GoToVoiceScriptList("nap");
				}
			});
			napMusicFadeOutText.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					Util.ShowFadeOutTimePickerDialog(getActivity(), napMusicFadeOutText, getResources().getString(R.string.txt_music_fade_title), musicFadeDescription);
					HideNavBar();
				}
			});
			napVoiceFadeOutText.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					Util.ShowFadeOutTimePickerDialog(getActivity(), napVoiceFadeOutText, getResources().getString(R.string.txt_voice_fade_title), voiceFadeDescription);
					HideNavBar();
				}
			});
			napReminderTimeText.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					Util.ShowReminderTimePickerDialog(getActivity(), napReminderTimeText, getResources().getString(R.string.txt_daily_nap_reminder), napReminderDescription);
					HideNavBar();
				}
			});
			sleepReminderTimeText.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					Util.ShowReminderTimePickerDialog(getActivity(), sleepReminderTimeText, getResources().getString(R.string.txt_daily_sleep_reminder), sleepReminderDescription);
					HideNavBar();
				}
			});
			focusReminderTimeText.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					Util.ShowReminderTimePickerDialog(getActivity(), focusReminderTimeText, getResources().getString(R.string.txt_daily_focus_reminder), focusReminderDescription);
					HideNavBar();
				}
			});
			excludedDreamscapeClickBox.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					GoToExcludedDreamScape();
				}
			});

			sleepVoiceScriptListText.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					voiceScriptSettingChanged = true;
					voiceScriptEdited = true;
					GoToVoiceScriptList("sleep");
				}
			});

			sleepAlarmSettingsText.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					GoToSubSettings("sleep");
				}
			});

			focusAlarmSettingsText.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					GoToSubSettings("focus");
				}
			});

			sleepDreamscapeListText.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					GoToDreamScapeList("sleep");
				}
			});

			focusscapeListText.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					GoToDreamScapeList("focus");
				}
			});

			napWakeUpSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					wakeupSettingChanged = true;
					SharedPrefsUtil.writePreferenceValue(context, "napWakeup", isChecked);
					Log.d("NA", "voiceWakeUpHolderHeight=" + voiceWakeUpHolderHeight);
					// The voice wakeup row is only animated when the chosen nap script has a
					// wakeup; otherwise SetValue keeps its height at 0. voiceWakeUpHolderHeight is
					// the height measured in onViewCreated.
					if (isChecked) {
						if(napScriptHasWakeup)
						Util.ToggleLayoutHeight(voiceWakeUpHolder, voiceWakeUpHolderHeight, animationDuration);
					} else {
						if(napScriptHasWakeup)
						Util.ToggleLayoutHeightDown(voiceWakeUpHolder, voiceWakeUpHolderHeight, animationDuration);
					}
				}
			});
			napAuroraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Log.d("NA", "napAurora being clicked");
					Log.d("NA", "auroraSpeedHolderHeight=" + auroraSpeedHolderHeight);
					SharedPrefsUtil.writePreferenceValue(context, "napAuroraEnabled", isChecked);
					Util.ToggleLayoutHeight(napAuroraSpeedHolder, auroraSpeedHolderHeight, animationDuration);
					auroraSettingChanged = true;
				}
			});
			sleepAuroraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Log.d("SA", "sleepAurora being clicked");
					Log.d("SA", "auroraSpeedHolderHeight=" + auroraSpeedHolderHeight);
					SharedPrefsUtil.writePreferenceValue(context, "sleepAuroraEnabled", isChecked);
					Util.ToggleLayoutHeight(sleepAuroraSpeedHolder, auroraSpeedHolderHeight, animationDuration);
					auroraSettingChanged = true;
				}
			});
			napAuroraSpeedText.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					Log.d("AS", "napAuroraSpeed is being clicked");
					Util.ShowFadeOutTimePickerDialog(getActivity(), napAuroraSpeedText, getResources().getString(R.string.txt_aurora_title), auroraSpeedDescription);
					auroraSettingChanged = true;
				}
			});
			sleepAuroraSpeedText.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					Log.d("SA", "sleepAuroraSpeed is being clicked");
					Util.ShowFadeOutTimePickerDialog(getActivity(), sleepAuroraSpeedText, getResources().getString(R.string.txt_aurora_title), auroraSpeedDescription);
					auroraSettingChanged = true;
				}
			});
			// napVoiceWakeup is stored as an int, 1 for on and 0 for off, and SetValue reads it
			// with an int default of 1. sleepVoiceWakeup is stored as a boolean. Keep each key's
			// type when changing either side.
			napVoiceWakeUpSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					wakeupSettingChanged = true;
					if (isChecked) {
						SharedPrefsUtil.writePreferenceValue(context, "napVoiceWakeup", 1);
					} else {
						SharedPrefsUtil.writePreferenceValue(context, "napVoiceWakeup", 0);
					}
				}
			});
			sleepMusicFadeOutText.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					Util.ShowFadeOutTimePickerDialog(getActivity(), sleepMusicFadeOutText, getResources().getString(R.string.txt_music_fade_title), musicFadeDescription);

					HideNavBar();
				}
			});

			focusSwitchText.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					Util.ShowFadeOutTimePickerDialog(getActivity(), focusSwitchText, getResources().getString(R.string.txt_switch), getResources().getString(R.string.txt_switch) + getResources().getString(R.string.txt_switch_blurb));
					HideNavBar();
				}
			});


			sleepVoiceFadeOutText.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					Util.ShowFadeOutTimePickerDialog(getActivity(), sleepVoiceFadeOutText, getResources().getString(R.string.txt_voice_fade_title), voiceFadeDescription);
					HideNavBar();
				}
			});
			napDelayStartText.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					Util.ShowFadeOutTimePickerDialog(getActivity(), napDelayStartText, getResources().getString(R.string.txt_delaystart_nap_session), delayStartDescription);
					HideNavBar();
				}
			});
			sleepDelayStartText.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					Util.ShowFadeOutTimePickerDialog(getActivity(), sleepDelayStartText, getResources().getString(R.string.txt_delaystart_sleep_session), delayStartDescription);
					HideNavBar();
				}
			});
			sleepWakeUpSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					wakeupSettingChanged = true;
					// Only isPremiumUser is checked here; TrialActive is not, unlike the
					// first-visit defaults. Forcing the switch off runs this listener again with
					// isChecked false. That pass takes the else branch, collapses the voice wakeup
					// row if the script has a wakeup and writes sleepWakeup=false.
					if (isChecked && !SharedPrefsUtil.getPreferenceValue(context, "isPremiumUser", false)) {
						Util.ShowPremiumFeatureDialog(getActivity());
						sleepWakeUpSwitch.setChecked(false);
					} else {
						if (isChecked) {
							if(sleepScriptHasWakeup)
							Util.ToggleLayoutHeight(voiceSleepWakeUpHolder, voiceSleepWakeUpHolderHeight, animationDuration);
						} else {
							if(sleepScriptHasWakeup)
							Util.ToggleLayoutHeightDown(voiceSleepWakeUpHolder, voiceSleepWakeUpHolderHeight, animationDuration);
						}
						SharedPrefsUtil.writePreferenceValue(context, "sleepWakeup", isChecked);
					}
				}
			});

			sleepVoiceWakeUpSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					wakeupSettingChanged = true;
					SharedPrefsUtil.writePreferenceValue(context, "sleepVoiceWakeup", isChecked);
				}
			});

			// currentModule records the last mute-all switch touched. The close handler,
			// onActivityResult and switchMuteSetting use it to pick which pref to act on. Access
			// is requested on both on and off, unless a previous request in this session was
			// refused.
			napMuteAllSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPrefsUtil.writePreferenceValue(context, "napMuteAll", isChecked);
					doNotDisturbSettingChanged = true;
					currentModule = "nap";
					// Below M no access request is needed; the ringer is changed directly in
					// muteAllSound.
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //wont apply for kitkat or lower
						if (!doNotDisturbPermNotGranted) {
							requestDoNotDisturbPerms();
						}
					}
				}
			});

			focusMuteAllSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPrefsUtil.writePreferenceValue(context, "focusMuteAll", isChecked);
					doNotDisturbSettingChanged = true;
					currentModule = "focus";
					Log.d("DND","dndPermNotGranted="+doNotDisturbPermNotGranted);
					Log.d("DND","getActivity"+getActivity().getLocalClassName());
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //wont apply for kitkat or lower
						if (!doNotDisturbPermNotGranted) {
							requestDoNotDisturbPerms();
						}
					}
				}
			});

			sleepMuteAllSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPrefsUtil.writePreferenceValue(context, "sleepMuteAll", isChecked);
					doNotDisturbSettingChanged = true;
					currentModule = "sleep";
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //wont apply for kitkat or lower
						if (!doNotDisturbPermNotGranted) {
							requestDoNotDisturbPerms();
						}
					}
				}
			});

			napLockScreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPrefsUtil.writePreferenceValue(context, "napLockScreenControl", isChecked);
					lockScreenSettingChanged = true;
				}
			});

			focusLockScreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPrefsUtil.writePreferenceValue(context, "focusLockScreen", isChecked);
					lockScreenSettingChanged = true;
				}
			});

			napSustainedModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPrefsUtil.writePreferenceValue(context, "napSustainedMode", isChecked);
				}
			});

			sleepSustainedModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPrefsUtil.writePreferenceValue(context, "sleepSustainedMode", isChecked);
				}
			});

			focusSustainedModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPrefsUtil.writePreferenceValue(context, "focusSustainedMode", isChecked);
				}
			});

			sleepLockScreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPrefsUtil.writePreferenceValue(context, "sleepLockScreenControl", isChecked);
					lockScreenSettingChanged = true;
				}
			});

			focusCoolDownSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPrefsUtil.writePreferenceValue(context, "focusCoolDown", isChecked);
				}
			});

			// suggestionsSettingChanged is reported only by close, like the lock-screen flag.
			napSleepSuggestionsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPrefsUtil.writePreferenceValue(context, "napSleepSuggestion", isChecked);
					suggestionsSettingChanged = true;
				}
			});

			sleepSuggestionsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPrefsUtil.writePreferenceValue(context, "sleepSleepSuggestion", isChecked);
					suggestionsSettingChanged = true;
				}
			});

			napRatingsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPrefsUtil.writePreferenceValue(context, "napShowRatingsDialog", isChecked);
				}
			});

			sleepRatingsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPrefsUtil.writePreferenceValue(context, "sleepShowRatingsDialog", isChecked);
				}
			});

			focusRatingsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPrefsUtil.writePreferenceValue(context, "focusShowRatingsDialog", isChecked);
				}
			});

			napAudioFusionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPrefsUtil.writePreferenceValue(context, "napAudioFusion", isChecked);
				}
			});

			sleepAudioFusionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPrefsUtil.writePreferenceValue(context, "sleepAudioFusion", isChecked);
				}
			});

			focusAudioFusionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPrefsUtil.writePreferenceValue(context, "focusAudioFusion", isChecked);
				}
			});


			// onclick remove excluded dreamscape
			removeExcludedListText.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View showView) {
					AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
					alertDialog.setTitle("Reset excluded dreamscapes?");
					alertDialog.setMessage("This will allow any dreamscapes you've skipped to play again.");
					alertDialog.setCancelable(true);
					alertDialog.setCanceledOnTouchOutside(true);
					// Reset runs the asynchronous delete; dismissing the dialog does not wait for
					// it.
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Reset", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DeleteAllDreamScapeFromDB();;
							dialog.dismiss();
						}
					});
					alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							return;
						}
					});
					alertDialog.show();
				}
			});

			SharedPrefsUtil.getSharedPrefs(context).registerOnSharedPreferenceChangeListener(preferenceChangeListener);
			DorlelixApplication.getPreferences(context).registerOnSharedPreferenceChangeListener(preferenceChangeListener);

			try {
				if (!EventBus.getDefault().isRegistered(this)) {
	                EventBus.getDefault().register(this);
	            }
			}catch (Exception e) {
                e.printStackTrace();
            }
																																 
		} else {
			Log.d("SF","SettingsFragment activity == null");
																							 
		}

	}

	/**
	 * Stores the holder's measured height. The aurora switch listeners use it as the target for
	 * ToggleLayoutHeight.
	 */
	private void CalculateAuroraSpeedHeight() {
		auroraSpeedHolderHeight = 0;
		napAuroraSpeedHolder.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		auroraSpeedHolderHeight = napAuroraSpeedHolder.getMeasuredHeight();
		Log.d("NA", "auroraSpeedHolderHeight(inCalc)=" + auroraSpeedHolderHeight);
	}

	/**
	 * The sleep wakeup switch animates to this height.
	 */
	private void CalculateVoiceSleepWakeUpHeight() {
		voiceSleepWakeUpHolderHeight = 0;
		voiceSleepWakeUpHolder.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		voiceSleepWakeUpHolderHeight = voiceSleepWakeUpHolder.getMeasuredHeight();
		Log.d("NA", "voiceSleepWakeUpHolderHeight(inCalc)=" + voiceSleepWakeUpHolderHeight);
	}

	/**
	 * The nap wakeup switch animates to this height.
	 */
	private void CalculateVoiceWakeUpHeight() {
		voiceWakeUpHolderHeight = 0;
		voiceWakeUpHolder.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		voiceWakeUpHolderHeight = voiceWakeUpHolder.getMeasuredHeight();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_settings, container, false);
		return v;
	}

	
	@Override
	public void onResume() {
		// Reapplies full screen on every resume, including the return from the policy access
		// screen.
		Util.FullScreen(getActivity());
		super.onResume();
	}

	/**
	 * Deletes on a background Realm. An on-the-fly "focus" clears SkipFocuscapeDAO and any other
	 * on-the-fly value clears SkipDreamScapeDAO. Without an "onTheFlySetting" argument nothing is
	 * deleted, yet onSuccess still shows its toast. Realm rolls back the transaction if execute
	 * throws.
	 */
	private void DeleteAllDreamScapeFromDB() {
		realm.executeTransactionAsync(new Realm.Transaction() {
			@Override
			public void execute(Realm bgRealm) {
				if(getArguments() != null) {
					if (getArguments().containsKey("onTheFlySetting")) {
						if (getArguments().getString("onTheFlySetting").equals("focus")) {
							RealmResults<SkipFocuscapeDAO> focuscapesToDelete;
							focuscapesToDelete = bgRealm.where(SkipFocuscapeDAO.class).findAll();
							focuscapesToDelete.deleteAllFromRealm();
						} else {
							RealmResults<SkipDreamScapeDAO> dreamScapesToDelete;
							dreamScapesToDelete = bgRealm.where(SkipDreamScapeDAO.class).findAll();
							dreamScapesToDelete.deleteAllFromRealm();
						}
					}
				}
			}
		}, new Realm.Transaction.OnSuccess() {
			@Override
			public void onSuccess() {
				Toast.makeText(getActivity(), "Removed dreamscapes from exclusion list", Toast.LENGTH_SHORT)
						.show();

				// Fades the remove link out over 1000 ms before removing it from layout.
				removeExcludedListText.animate().alpha(0.0f).setDuration(1000).withEndAction(new Runnable() {
					public void run() {
						removeExcludedListText.setVisibility(View.GONE);
					}
				});

			}
		}, new Realm.Transaction.OnError() {
			@Override
			public void onError(Throwable error) {
				// transaction is automatically rolled-back, do any cleanup here
				Toast.makeText(getActivity(), "Error occurred while removing exclusion list", Toast.LENGTH_SHORT)
						.show();
			}
		});

	}
	
	private void GoToExcludedDreamScape() {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		ExcludedDreamscapeSettingsFragment fragment = new ExcludedDreamscapeSettingsFragment();
		// The "focus" boolean is passed only when opened on the fly for focus; otherwise the
		// fragment gets no arguments.
		if(getArguments() != null) {
			if (getArguments().containsKey("onTheFlySetting")) {
				if (getArguments().getString("onTheFlySetting").equals("focus")) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("focus", true);
					fragment.setArguments(bundle);
				}
			}
		}

		fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
				R.anim.slide_in_left, R.anim.slide_out_right);

		// This replaces whatever sits in android.R.id.content and adds to the back stack, so Back
		// returns there. If this fragment is the one in that container, its onDestroyView runs and
		// onViewCreated runs again on return. The same applies to the other GoTo methods.
		fragmentTransaction.replace(android.R.id.content, fragment).addToBackStack(null).commit();
	}

	// Go to sub settings fragment
	private void GoToSubSettings(String module) {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		Bundle bundle = new Bundle();
		// The module string "nap", "sleep" or "focus" reaches the sub screen as "settingsType".
		bundle.putString("settingsType", module);
		SubSettingsFragment fragment = new SubSettingsFragment();
		fragment.setArguments(bundle);

		fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
				R.anim.slide_in_left, R.anim.slide_out_right);

		fragmentTransaction.replace(android.R.id.content, fragment).addToBackStack(null).commit();
	}

	private void GoToDreamScapeList(String module) {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		Bundle bundle = new Bundle();
		bundle.putString("settingsType", module);
		DreamscapeListFragment fragment = new DreamscapeListFragment();
		// The back reference is set as a field, not in the bundle. It is not restored if the
		// system recreates DreamscapeListFragment.
		fragment.settingsFragment = this;
		fragment.setArguments(bundle);

		fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
				R.anim.slide_in_left, R.anim.slide_out_right);

		fragmentTransaction.replace(android.R.id.content, fragment).addToBackStack(null).commit();
	}

	private void GoToVoiceScriptList(String module) {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		Bundle bundle = new Bundle();
		bundle.putString("settingsType", module);
		VoiceScriptListFragment fragment = new VoiceScriptListFragment();
		fragment.setArguments(bundle);

		fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
				R.anim.slide_in_left, R.anim.slide_out_right);

		fragmentTransaction.replace(android.R.id.content, fragment).addToBackStack(null).commit();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// realm is opened in onViewCreated and closed here, so every view rebuild pairs one open
		// with one close. DeleteAllDreamScapeFromDB starts its transaction on this instance, so it
		// needs the view to be alive.
		EventBus.getDefault().unregister(this);
		realm.close();
	}

	/**
	 * Reloads every displayed value and content description from the preferences. It dereferences
	 * the views found in onViewCreated, so it needs the view to exist. It is also the only place
	 * focusSwitchLabel is set.
	 */
	@SuppressLint("SetTextI18n")
	public void SetValue() {

		// update all setting values
		// voicescript wakeup, voicescript suggestions, cooling down, etc

		napWakeUpSwitch.setChecked(SharedPrefsUtil.getPreferenceValue(context, "napWakeup", true));
		napWakeUpSwitch.setContentDescription("\n" + getString(R.string.txt_wakeup_title) + "\n" + getString(R.string.txt_wakeup_blurb_cd));
		sleepWakeUpSwitch.setChecked(SharedPrefsUtil.getPreferenceValue(context, "sleepWakeup", true));
		sleepWakeUpSwitch.setContentDescription("\n" + getString(R.string.txt_wakeup_title) + "\n" + getString(R.string.txt_wakeup_blurb_cd));

		sleepMuteAllSwitch.setChecked(SharedPrefsUtil.getPreferenceValue(context, "sleepMuteAll", false));
		sleepMuteAllSwitch.setContentDescription("\n" + getString(R.string.txt_mute_all_title) + "\n" + getString(R.string.txt_mute_all_blurb));
		focusCoolDownSwitch.setChecked(SharedPrefsUtil.getPreferenceValue(context, "focusCoolDown", true));
		focusCoolDownSwitch.setContentDescription("\n" + getString(R.string.txt_cool_down) + "\n" + getString(R.string.txt_cool_down_blurb));
		napMuteAllSwitch.setChecked(SharedPrefsUtil.getPreferenceValue(context, "napMuteAll", false));
		napMuteAllSwitch.setContentDescription("\n" + getString(R.string.txt_mute_all_title) + "\n" + getString(R.string.txt_mute_all_blurb));
		focusMuteAllSwitch.setChecked(SharedPrefsUtil.getPreferenceValue(context, "focusMuteAll", false));
		focusMuteAllSwitch.setContentDescription("\n" + getString(R.string.txt_mute_all_title) + "\n" + getString(R.string.txt_mute_all_blurb));
		sleepLockScreenSwitch.setChecked(SharedPrefsUtil.getPreferenceValue(context, "sleepLockScreenControl", false));
		sleepLockScreenSwitch.setContentDescription("\n" + getString(R.string.txt_lock_screen_title) + "\n" + getString(R.string.txt_lock_screen_blurb));
		napLockScreenSwitch.setChecked(SharedPrefsUtil.getPreferenceValue(context, "napLockScreenControl", false));
		napLockScreenSwitch.setContentDescription("\n" + getString(R.string.txt_lock_screen_title) + "\n" + getString(R.string.txt_lock_screen_blurb));
		focusLockScreenSwitch.setChecked(SharedPrefsUtil.getPreferenceValue(context, "focusLockScreen", false));
		focusLockScreenSwitch.setContentDescription("\n" + getString(R.string.txt_lock_screen_title) + "\n" + getString(R.string.txt_lock_screen_blurb));
		napSustainedModeSwitch.setChecked(SharedPrefsUtil.getPreferenceValue(context, "napSustainedMode", false));
		napSustainedModeSwitch.setContentDescription("\n" + getString(R.string.txt_sustained_mode_title) + "\n" + getString(R.string.txt_sustained_mode_blurb));
		sleepSustainedModeSwitch.setChecked(SharedPrefsUtil.getPreferenceValue(context, "sleepSustainedMode", false));
		sleepSustainedModeSwitch.setContentDescription("\n" + getString(R.string.txt_sustained_mode_title) + "\n" + getString(R.string.txt_sustained_mode_blurb));
		focusSustainedModeSwitch.setChecked(SharedPrefsUtil.getPreferenceValue(context, "focusSustainedMode", false));
		focusSustainedModeSwitch.setContentDescription("\n" + getString(R.string.txt_sustained_mode_title) + "\n" + getString(R.string.txt_sustained_mode_blurb));
		sleepSuggestionsSwitch.setChecked(SharedPrefsUtil.getPreferenceValue(context, "sleepSleepSuggestion", DorlelixConstants.sleepSuggestionsDefault.booleanValue()));
		sleepSuggestionsSwitch.setContentDescription("\n" + getString(R.string.txt_sleep_suggestion_title) + "\n" + getString(R.string.txt_sleep_suggestion_blurb_cd));
		napSleepSuggestionsSwitch.setChecked(SharedPrefsUtil.getPreferenceValue(context, "napSleepSuggestion", true));
		napSleepSuggestionsSwitch.setContentDescription("\n" + getString(R.string.txt_sleep_suggestion_title) + "\n" + getString(R.string.txt_sleep_suggestion_blurb_cd));
		napRatingsSwitch.setChecked(SharedPrefsUtil.getPreferenceValue(context, "napShowRatingsDialog", false));
		napRatingsSwitch.setContentDescription("\n" + getString(R.string.txt_rating_title) + "\n" + getString(R.string.txt_rating_blurb));
		sleepRatingsSwitch.setChecked(SharedPrefsUtil.getPreferenceValue(context, "sleepShowRatingsDialog", false));
		sleepRatingsSwitch.setContentDescription("\n" + getString(R.string.txt_rating_title) + "\n" + getString(R.string.txt_rating_blurb));
		focusRatingsSwitch.setChecked(SharedPrefsUtil.getPreferenceValue(context, "focusShowRatingsDialog", false));
		focusRatingsSwitch.setContentDescription("\n" + getString(R.string.txt_rating_title) + "\n" + getString(R.string.txt_rating_blurb));
		napAudioFusionSwitch.setChecked(SharedPrefsUtil.getPreferenceValue(context, "napAudioFusion", false));
		napAudioFusionSwitch.setContentDescription("\n" + getString(R.string.txt_audio_fusion_title) + "\n" + getString(R.string.txt_audio_fusion_blurb));
		sleepAudioFusionSwitch.setChecked(SharedPrefsUtil.getPreferenceValue(context, "sleepAudioFusion", false));
		sleepAudioFusionSwitch.setContentDescription("\n" + getString(R.string.txt_audio_fusion_title) + "\n" + getString(R.string.txt_audio_fusion_blurb));
		focusAudioFusionSwitch.setChecked(SharedPrefsUtil.getPreferenceValue(context, "focusAudioFusion", false));
		focusAudioFusionSwitch.setContentDescription("\n" + getString(R.string.txt_audio_fusion_title) + "\n" + getString(R.string.txt_audio_fusion_blurb));

		int offBtnColor = ContextCompat.getColor(getActivity(), R.color.dorlelix_gray_off_btn);
		int onBtnColor = ContextCompat.getColor(getActivity(), R.color.dorlelix_yellow);

		// voice script list
		napVoiceScriptListText.setText(SharedPrefsUtil.getPreferenceValue(context, "napVoiceScript", "Classic Dorlelix Nap"));
		napVoiceScriptListText.setContentDescription(voiceScriptDescription + "\n" + SharedPrefsUtil.getPreferenceValue(context, "napVoiceScript", "Classic Dorlelix Nap"));
		sleepVoiceScriptListText.setText(SharedPrefsUtil.getPreferenceValue(context, "sleepVoiceScript", "Classic Dorlelix Sleep"));
		sleepVoiceScriptListText.setContentDescription(voiceScriptDescription + "\n" + SharedPrefsUtil.getPreferenceValue(context, "sleepVoiceScript", "Classic Dorlelix Sleep"));

		// set the text as the selected dreamscape name or random
		int dreamscapeIndex = SharedPrefsUtil.getPreferenceValue(context, "napDreamscapeNonDefault", 1);
		// -2 shows "Random", -1 shows "Shuffle", and any other value is used as an index into
		// skip_dreamscape_name. That value must be within the array, or the lookup throws. The nap
		// default is 1 and the sleep default is 0.
		if (dreamscapeIndex == -2) {
			napDreamscapeListText.setText("Random");
		} else if (dreamscapeIndex == -1) {
			napDreamscapeListText.setText("Shuffle");
		} else {
			String[] listOfDreamscapes = getResources().getStringArray(R.array.skip_dreamscape_name);
			napDreamscapeListText.setText(listOfDreamscapes[dreamscapeIndex]);
		}
		napDreamscapeListText.setContentDescription(dreamscapeDescription+ "\n " + napDreamscapeListText.getText().toString());
		int sleepdreamscapeIndex = SharedPrefsUtil.getPreferenceValue(context, "sleepDreamscapeNonDefault", 0);
		if (sleepdreamscapeIndex == -2) {
			sleepDreamscapeListText.setText("Random");
		} else if (sleepdreamscapeIndex == -1) {
			sleepDreamscapeListText.setText("Shuffle");
		} else {
			String[] listOfDreamscapes = getResources().getStringArray(R.array.skip_dreamscape_name);
			sleepDreamscapeListText.setText(listOfDreamscapes[sleepdreamscapeIndex]);
		}
		sleepDreamscapeListText.setContentDescription(dreamscapeDescription+ "\n " + sleepDreamscapeListText.getText().toString());

		// A focuscape name is shown only when randomFocuscape is false and the index is not -2.
		// Both defaults lead to "Random". The index must be within focuscape_name.
		if(!SharedPrefsUtil.getPreferenceValue(context, "randomFocuscape", true) && SharedPrefsUtil.getPreferenceValue(context, "focusScapeNonDefault", -2) != -2) {
			int focuscapeIndex = SharedPrefsUtil.getPreferenceValue(context, "focusScapeNonDefault", -2);
			String[] listOfFocuscapes = getResources().getStringArray(R.array.focuscape_name);
			focusscapeListText.setText(listOfFocuscapes[focuscapeIndex]);
		} else {
			focusscapeListText.setText("Random");
		}
		focusscapeListText.setContentDescription(getString(R.string.txt_focuscape)
				+ "\n " + getString(R.string.txt_focuscape_blurb)
				+ "\n " + focusscapeListText.getText().toString());

		// set the reminder texts - on or off
		if (!SharedPrefsUtil.getPreferenceValue(context, "napReminder", false)) {
			napReminderTimeText.setTextColor(offBtnColor);
			napReminderTimeText.setText("Off");
			napReminderTimeText.setContentDescription(napReminderDescription + "\n off");
		} else {
			// The hour is shown as stored, on a 12-hour face. An AMPM value of 0 gives AM and any
			// other value gives PM. Example: hour 9, min 5, AMPM 1 gives "9:05 PM". If only the
			// reminder flag is set, the nap reminder shows "2:00 PM".
			int hour = SharedPrefsUtil.getPreferenceValue(context, "napReminderHour", 2);
			int min = SharedPrefsUtil.getPreferenceValue(context, "napReminderMin", 0);
			int AMPM = SharedPrefsUtil.getPreferenceValue(context, "napReminderAMPM", 1);

			String text = hour + ":" + String.format("%02d", min) + (AMPM == 0 ? " AM" :" PM");
			napReminderTimeText.setText(text);
			napReminderTimeText.setTextColor(onBtnColor);
			napReminderTimeText.setContentDescription(napReminderDescription + "\n " + text);
		}
		if (!SharedPrefsUtil.getPreferenceValue(context, "sleepReminder", false)) {
			sleepReminderTimeText.setText("Off");
			sleepReminderTimeText.setContentDescription(sleepReminderDescription + "\n off");
			sleepReminderTimeText.setTextColor(offBtnColor);
		} else {
			int hour = SharedPrefsUtil.getPreferenceValue(context, "sleepReminderHour", 9);
			int min = SharedPrefsUtil.getPreferenceValue(context, "sleepReminderMin", 0);
			int AMPM = SharedPrefsUtil.getPreferenceValue(context, "sleepReminderAMPM", 1);

			String text = hour + ":" + String.format("%02d", min) + (AMPM == 0 ? " AM" :" PM");
			sleepReminderTimeText.setText(text);
			sleepReminderTimeText.setTextColor(onBtnColor);
			sleepReminderTimeText.setContentDescription(sleepReminderDescription + "\n " + text);
		}
		if (!SharedPrefsUtil.getPreferenceValue(context, "focusReminder", false)) {
			focusReminderTimeText.setText("Off");
			focusReminderTimeText.setContentDescription(focusReminderDescription + "\n off");
			focusReminderTimeText.setTextColor(offBtnColor);
		} else {
			int hour = SharedPrefsUtil.getPreferenceValue(context, "focusReminderHour", 1);
			int min = SharedPrefsUtil.getPreferenceValue(context, "focusReminderMin", 0);
			int AMPM = SharedPrefsUtil.getPreferenceValue(context, "focusReminderAMPM", 1);

			String text = hour + ":" + String.format("%02d", min) + (AMPM == 0 ? " AM" :" PM");
			focusReminderTimeText.setText(text);
			focusReminderTimeText.setTextColor(onBtnColor);
			focusReminderTimeText.setContentDescription(focusReminderDescription + "\n " + text);
		}


		// update alarm on or off
		if (SharedPrefsUtil.getPreferenceValue(context, "napEnableAlarm", true)) {
			napAlarmSettingsIndicator.setText("On");
			napAlarmSettingsText.setContentDescription(napAlarmSettingsText.getText().toString() + "\n on");
			napAlarmSettingsIndicator.setTextColor(onBtnColor);
		} else {
			napAlarmSettingsIndicator.setText("Off");
			napAlarmSettingsText.setContentDescription(napAlarmSettingsText.getText().toString() + "\n off");
			napAlarmSettingsIndicator.setTextColor(offBtnColor);
		}
        if (SharedPrefsUtil.getPreferenceValue(context, "sleepEnableAlarm", true)) {
            sleepAlarmSettingsIndicator.setText("On");
            sleepAlarmSettingsIndicator.setTextColor(onBtnColor);
        } else {
            sleepAlarmSettingsIndicator.setText("Off");
            sleepAlarmSettingsIndicator.setTextColor(offBtnColor);
        }
        if (SharedPrefsUtil.getPreferenceValue(context, "focusEnableAlarm", true)) {
            focusAlarmSettingsIndicator.setText("On");
            focusAlarmSettingsIndicator.setTextColor(onBtnColor);
        } else {
            focusAlarmSettingsIndicator.setText("Off");
            focusAlarmSettingsIndicator.setTextColor(offBtnColor);
        }
		sleepAlarmSettingsText.setContentDescription(sleepAlarmSettingsText.getText().toString() + "\n" + sleepAlarmSettingsIndicator.getText().toString());
		focusAlarmSettingsText.setContentDescription(focusAlarmSettingsText.getText().toString() + "\n" + focusAlarmSettingsIndicator.getText().toString());

		// set the visuals for nap fade out
		if (SharedPrefsUtil.getPreferenceValue(context, "napMusicFadeOut", false)) {
			// An hour above 0 shows "H hr M min", otherwise just "M min". Example: hour 1, minute
			// 20 gives "1 hr 20 min". The minute default is 20 in the hour branch and 30 in the
			// minute-only branch.
			if (SharedPrefsUtil.getPreferenceValue(context, "napMusicFadeOutHour", 1) > 0) {
				napMusicFadeOutText.setText(SharedPrefsUtil.getPreferenceValue(context, "napMusicFadeOutHour", 1) + " hr " + SharedPrefsUtil.getPreferenceValue(context, "napMusicFadeOutMinute", 20) + " min");
			} else {
				napMusicFadeOutText.setText(SharedPrefsUtil.getPreferenceValue(context, "napMusicFadeOutMinute", 30) + " min");
			}
			napMusicFadeOutText.setTextColor(onBtnColor);
		} else {
			napMusicFadeOutText.setText("Off");
			napMusicFadeOutText.setTextColor(offBtnColor);
		}
		napMusicFadeOutText.setContentDescription(musicFadeDescription + "\n " + napMusicFadeOutText.getText().toString());

		if (SharedPrefsUtil.getPreferenceValue(context, "napVoiceFadeOut", false)) {
			// The voice fade tests for hour == 0 instead of hour > 0. Example: hour 0, minute 20
			// gives "20 min". With a stored hour and no stored minute, the minute default is 45.
			if (SharedPrefsUtil.getPreferenceValue(context, "napVoiceFadeOutHour", 0) == 0) {
				napVoiceFadeOutText.setText(SharedPrefsUtil.getPreferenceValue(context, "napVoiceFadeOutMinute", 20) + " min");
			} else {
				napVoiceFadeOutText
						.setText(SharedPrefsUtil.getPreferenceValue(context, "napVoiceFadeOutHour", 0) + " hr "
								+ SharedPrefsUtil.getPreferenceValue(context, "napVoiceFadeOutMinute", 45) + " min");
			}
			napVoiceFadeOutText.setTextColor(onBtnColor);
		} else {
			napVoiceFadeOutText.setText("Off");
			napVoiceFadeOutText.setTextColor(offBtnColor);
		}
		napVoiceFadeOutText.setContentDescription(voiceFadeDescription + "\n " + napVoiceFadeOutText.getText().toString());
		if (SharedPrefsUtil.getPreferenceValue(context, "sleepMusicFadeOut", true)) {
			// Sleep music fade counts as on when the key is missing. With no stored values it
			// shows "1 hr 20 min".
			if (SharedPrefsUtil.getPreferenceValue(context, "sleepMusicFadeOutHour", 1) > 0) {
				sleepMusicFadeOutText.setText(SharedPrefsUtil.getPreferenceValue(context, "sleepMusicFadeOutHour", 1) + " hr " + SharedPrefsUtil.getPreferenceValue(context, "sleepMusicFadeOutMinute", 20) + " min");
			} else {
				sleepMusicFadeOutText.setText(SharedPrefsUtil.getPreferenceValue(context, "sleepMusicFadeOutMinute", 45) + " min");
			}
			sleepMusicFadeOutText.setTextColor(onBtnColor);
		} else {
			sleepMusicFadeOutText.setText("Off");
			sleepMusicFadeOutText.setTextColor(offBtnColor);
		}

		sleepMusicFadeOutText.setContentDescription(musicFadeDescription + "\n " + sleepMusicFadeOutText.getText().toString());

		//Focus switch value
		if (SharedPrefsUtil.getPreferenceValue(context, "focusSwitch", true)) {
			// Focus switch counts as on when the key is missing and then shows "30 min".
			if (SharedPrefsUtil.getPreferenceValue(context, "focusSwitchHour", 0) > 0){
				focusSwitchText.setText(SharedPrefsUtil.getPreferenceValue(context, "focusSwitchHour", 0) + " hr " + SharedPrefsUtil.getPreferenceValue(context, "focusSwitchMin", 30) + " min");
			} else {
				focusSwitchText.setText(SharedPrefsUtil.getPreferenceValue(context, "focusSwitchMin", 30)  + " min");
			}
			focusSwitchText.setTextColor(onBtnColor);
		} else {
			focusSwitchText.setText("Off");
			focusSwitchText.setTextColor(offBtnColor);
		}

		// The close handler compares the label against this snapshot to decide whether to post
		// "newSwitchTime".
		focusSwitchLabel = focusSwitchText.getText().toString();

		focusSwitchText.setContentDescription(getString(R.string.txt_switch)
				+ "\n " + getString(R.string.txt_switch_blurb)
				+ "\n " + focusSwitchText.getText().toString());

		// The on/off key for the sleep voice fade is "sleepFadeOut". The time keys are
		// sleepVoiceFadeOutHour and sleepVoiceFadeOutMinute, and their defaults give "1 hr 20
		// min".
		if (SharedPrefsUtil.getPreferenceValue(context, "sleepFadeOut", true)) {

			if (SharedPrefsUtil.getPreferenceValue(context, "sleepVoiceFadeOutHour", 1) == 0) {
				sleepVoiceFadeOutText.setText(SharedPrefsUtil.getPreferenceValue(context, "sleepVoiceFadeOutMinute", 20) + " min");
			} else {
				sleepVoiceFadeOutText
						.setText(SharedPrefsUtil.getPreferenceValue(context, "sleepVoiceFadeOutHour", 1) + " hr "
								+ SharedPrefsUtil.getPreferenceValue(context, "sleepVoiceFadeOutMinute", 20) + " min");
			}
			sleepVoiceFadeOutText.setTextColor(onBtnColor);
		} else {
			sleepVoiceFadeOutText.setText("Off");
			sleepVoiceFadeOutText.setTextColor(offBtnColor);
		}

		sleepVoiceFadeOutText.setContentDescription(voiceFadeDescription + "\n" + sleepVoiceFadeOutText.getText().toString());


		// The script flags are recomputed on each SetValue, so a script picked in
		// VoiceScriptListFragment takes effect once its pref write triggers a refresh. The wakeup
		// switch listeners read these flags.
		if(!SharedPrefsUtil.getPreferenceValue(context, "napVoiceScript", "Classic Dorlelix Nap").equals("Random")) {
			napScriptHasWakeup = VoiceScriptUtil.doesVOScriptHaveWakeup(context, "nap", VoiceScriptUtil.getVOScriptIdentifier(context, "nap", SharedPrefsUtil.getPreferenceValue(context, "napVoiceScript", "Classic Dorlelix Nap")));
			napScriptHasSuggestions = VoiceScriptUtil.doesVOScriptHaveSuggestions(context, "nap", VoiceScriptUtil.getVOScriptIdentifier(context, "nap", SharedPrefsUtil.getPreferenceValue(context, "napVoiceScript", "Classic Dorlelix Nap")));
		} else {
			napScriptHasWakeup = true;
			napScriptHasSuggestions = true;
		}

		// The row has height 0 when wakeup is off or the script has no wakeup, and WRAP_CONTENT
		// otherwise. The switch listeners animate from these starting heights.
		if (!SharedPrefsUtil.getPreferenceValue(context, "napWakeup", true)) {
			voiceWakeUpHolder.getLayoutParams().height = 0;
		} else {
			Log.d("SettingsFrag", "doesNapScriptHaveWakeup=" + napScriptHasWakeup);
			if(napScriptHasWakeup) {
				voiceWakeUpHolder.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				voiceWakeUpHolder.getLayoutParams().height = 0;
			}
		}

		if(SharedPrefsUtil.getPreferenceValue(context, "napVoiceWakeup", 1) ==1){
			napVoiceWakeUpSwitch.setChecked(true);
		} else {
			napVoiceWakeUpSwitch.setChecked(false);
		}

		napVoiceWakeUpSwitch.setContentDescription("\n" + getString(R.string.txt_voice_wakeup_title) + "\n" + getString(R.string.txt_voice_wakeup_blurb_cd));

		Log.d("SettingsFrag", "doesNapScriptHaveSuggestion=" + napScriptHasSuggestions);

		// Suggestions are hidden for scripts without them, whatever the napSleepSuggestion pref
		// holds.
		if(napScriptHasSuggestions) {
			napSleepSuggestionsHolder.setVisibility(View.VISIBLE);
		} else {
			napSleepSuggestionsHolder.setVisibility(View.GONE);
		}

		if(!SharedPrefsUtil.getPreferenceValue(context, "sleepVoiceScript", "Classic Dorlelix Sleep").equals("Random")) {
			sleepScriptHasWakeup = VoiceScriptUtil.doesVOScriptHaveWakeup(context, "sleep", VoiceScriptUtil.getVOScriptIdentifier(context, "sleep", SharedPrefsUtil.getPreferenceValue(context, "sleepVoiceScript", "Classic Dorlelix Sleep")));
			sleepScriptHasSuggestions = VoiceScriptUtil.doesVOScriptHaveSuggestions(context, "sleep", VoiceScriptUtil.getVOScriptIdentifier(context, "sleep", SharedPrefsUtil.getPreferenceValue(context, "sleepVoiceScript", "Classic Dorlelix Sleep")));
		} else {
			sleepScriptHasWakeup = true;
			sleepScriptHasSuggestions = true;
		}


		if (!SharedPrefsUtil.getPreferenceValue(context, "sleepWakeup", true)) {
			voiceSleepWakeUpHolder.getLayoutParams().height = 0;
		} else {
			Log.d("SettingsFrag", "doesSleepScriptHaveWakeup=" + sleepScriptHasWakeup);
			if(sleepScriptHasWakeup) {
				voiceSleepWakeUpHolder.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				Log.d("Wakeup","insideDoesSleepScriptWakeup-true");
			} else {
				Log.d("Wakeup","insideDoesSleepScriptWakeup-false");
				voiceSleepWakeUpHolder.getLayoutParams().height = 0;
			}
		}

		// sleepVoiceWakeup is read as a boolean, defaulting to on.
		if(SharedPrefsUtil.getPreferenceValue(context, "sleepVoiceWakeup", true) ==true){
			sleepVoiceWakeUpSwitch.setChecked(true);
		} else {
			sleepVoiceWakeUpSwitch.setChecked(false);
		}

		sleepVoiceWakeUpSwitch.setContentDescription("\n" + getString(R.string.txt_voice_wakeup_title) + "\n" + getString(R.string.txt_voice_wakeup_blurb_cd));

		Log.d("SettingsFrag", "doesSleepScriptHaveSuggestion=" + sleepScriptHasSuggestions);

		if(sleepScriptHasSuggestions) {
			sleepSleepSuggestionsHolder.setVisibility(View.VISIBLE);
		} else {
			sleepSleepSuggestionsHolder.setVisibility(View.GONE);
		}

		// The aurora speed rows start collapsed unless aurora is enabled. The aurora switches
		// later toggle them using auroraSpeedHolderHeight.
		if(!SharedPrefsUtil.getPreferenceValue(context, "napAuroraEnabled", false)) {
			napAuroraSwitch.setChecked(false);
			napAuroraSpeedHolder.getLayoutParams().height = 0;
		} else {
			napAuroraSwitch.setChecked(true);
			napAuroraSpeedHolder.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		napAuroraSwitch.setContentDescription("\n2131624269\n2131624266");

		Log.d("SF", "aurora duration=" + SharedPrefsUtil.getPreferenceValue(context, "napAuroraDuration", 18));
		if(SharedPrefsUtil.getPreferenceValue(context, "napAuroraDuration", 18) != 18) {
			napAuroraSpeedText.setText(SharedPrefsUtil.getPreferenceValue(context, "napAuroraDuration", 18) + " sec");
			napAuroraSpeedText.setTextColor(onBtnColor);
		} else {
			napAuroraSpeedText.setText(SharedPrefsUtil.getPreferenceValue(context, "napAuroraDuration", 18) + " sec");
			napAuroraSpeedText.setTextColor(onBtnColor);
		}

		if(!SharedPrefsUtil.getPreferenceValue(context, "sleepAuroraEnabled", false)) {
			sleepAuroraSwitch.setChecked(false);
			sleepAuroraSpeedHolder.getLayoutParams().height = 0;
		} else {
			sleepAuroraSwitch.setChecked(true);
			sleepAuroraSpeedHolder.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		sleepAuroraSwitch.setContentDescription("\n2131624269\n2131624266");

		Log.d("SF", "aurora duration=" + SharedPrefsUtil.getPreferenceValue(context, "sleepAuroraDuration", 18));
		if(SharedPrefsUtil.getPreferenceValue(context, "sleepAuroraDuration", 18) != 18) {
			sleepAuroraSpeedText.setText(SharedPrefsUtil.getPreferenceValue(context, "sleepAuroraDuration", 18) + " sec");
			sleepAuroraSpeedText.setTextColor(onBtnColor);
		} else {
			sleepAuroraSpeedText.setText(SharedPrefsUtil.getPreferenceValue(context, "sleepAuroraDuration", 18) + " sec");
			sleepAuroraSpeedText.setTextColor(onBtnColor);
		}

		// Shown as "Nmin Nsec". Defaults give "5min 0sec".
		if (SharedPrefsUtil.getPreferenceValue(context, "napDelayStart", false)) {
			napDelayStartText.setText(SharedPrefsUtil.getPreferenceValue(context, "napDelayStartMinuteDelay", 5)+ "min " + SharedPrefsUtil.getPreferenceValue(context, "napDelayStartSecondDelay", 0) + "sec");
			napDelayStartText.setTextColor(onBtnColor);
		} else {
			napDelayStartText.setText("Off");
			napDelayStartText.setTextColor(offBtnColor);
		}

		if (SharedPrefsUtil.getPreferenceValue(context, "sleepDelayStart", false)) {
			sleepDelayStartText.setText(SharedPrefsUtil.getPreferenceValue(context, "sleepDelayStartMinuteDelay", 5)+ "min " + SharedPrefsUtil.getPreferenceValue(context, "sleepDelayStartSecondDelay", 0) + "sec");
			sleepDelayStartText.setTextColor(onBtnColor);
		} else {
			sleepDelayStartText.setText("Off");
			sleepDelayStartText.setTextColor(offBtnColor);
		}


	}

	public SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			// The filter is a case-sensitive substring test. It matches keys such as
			// napDreamscapeNonDefault and focusScapeNonDefault ("scape"), napVoiceScript
			// ("VoiceScript") and napWakeup or sleepVoiceWakeup ("Wakeup"). Reminder, fade-out,
			// aurora and delay-start keys do not match, so writes to them do not refresh the
			// screen here. A switch's own write of a matching key, such as napWakeup, also ends up
			// here. SetValue then sets that switch to the state it already has, so its listener
			// does not fire again.
			Log.d("OSPC", "key="+key);

			// only refresh for keys shown on this screen
			if(key.contains("scape")||key.contains("alarm")||(key.contains("Alarm"))||(key.contains("VoiceScript"))||(key.contains("Wakeup"))) {
					FragmentActivity activity = getActivity();
					if(SettingsFragment.this.isAdded() && activity != null) {
						Log.d("SF", "SettingsFragment activity != null");
						SetValue();
					} else {
						Log.d("SF", "SettingsFragment activity == null");
					}
			}
		}
	};




	/**
	 * Defers FullScreen by about 100 ms, until after the dialog opened by the caller. onTick does
	 * nothing; only onFinish matters.
	 */
	private void HideNavBar() {
		new CountDownTimer(100, 100) {

			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				Util.FullScreen(getActivity());
			}
		}.start();
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("DND","got into DND on activity result");
		// Request code 1 comes from both requestDoNotDisturbPerms overloads. Only policy access is
		// checked; resultCode is not used.
		if (requestCode == 1) {
			NotificationManager notificationManager = (NotificationManager) this.getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			Log.d("DND", "DNDPERM=" + notificationManager.isNotificationPolicyAccessGranted());
			Log.d("DND", "currentModule=" + currentModule);
			if (notificationManager.isNotificationPolicyAccessGranted() == false) {
				Toast.makeText(context, "Permission not granted", Toast.LENGTH_LONG).show();
				Log.d("DND", "Permission not granted");

				// The refused case turns off the mute-all pref and switch of currentModule only.
				// An empty currentModule leaves every switch as it is.
				doNotDisturbPermNotGranted = true;
				doNotDisturbSettingChanged = false;
				if(currentModule.equals("sleep")){
					SharedPrefsUtil.writePreferenceValue(context, "sleepMuteAll", false);
					sleepMuteAllSwitch.setChecked(false);
				} else if(currentModule.equals("nap")) {
					SharedPrefsUtil.writePreferenceValue(context, "napMuteAll", false);
					napMuteAllSwitch.setChecked(false);
				} else if(currentModule.equals("focus")) {
					SharedPrefsUtil.writePreferenceValue(context, "focusMuteAll", false);
					focusMuteAllSwitch.setChecked(false);
				}
			} else {
				Log.d("DND","Permission granted");

			}
			// Whichever branch ran above, this leaves doNotDisturbPermNotGranted false, so the
			// next mute-all toggle opens the access screen again. In the refused branch it is set
			// to true first, so the setChecked(false) calls there run the switch listener without
			// that listener requesting access again; it is only cleared here.
			doNotDisturbPermNotGranted = false;

			Log.d("DND", "Past function");
		}
	}


	@Subscribe
	public void onMessageEvent(String event) {
		// "muteSettingChange" comes from this fragment's own close handler. "refreshNeeded"
		// rebuilds the view. Any other string is ignored.
		if (event.equals("muteSettingChange")) switchMuteSetting();
		if (event.equals("refreshNeeded")) {
			Log.d("SF","Refreshing");

			try {
				if(getActivity() != null && getActivity().getLocalClassName() != null && getActivity().getLocalClassName().equals("HomeActivity")) {
					Log.d("SettingFrag", "settingsFrag is added");
					// detach/attach rebuilds the view. onDestroyView unregisters from EventBus and
					// closes realm, then onCreateView/onViewCreated reopen realm, register again
					// and rerun SetValue. getLocalClassName returns the class name without the
					// application package prefix, and that is what is compared to "HomeActivity".
					getFragmentManager().beginTransaction().detach(this).attach(this).commit();
				} else {
					Log.d("SettingsFrag", "settingsFrag is NOT added");
					// Outside HomeActivity the detach is committed at once and the attach is
					// queued afterwards. Both calls allow state loss, so they do not throw after
					// the activity state is saved.
					getActivity().getSupportFragmentManager().beginTransaction().detach(this).commitNowAllowingStateLoss();
					getActivity().getSupportFragmentManager().beginTransaction().attach(this).commitAllowingStateLoss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		}
	}

	/**
	 * Acts on the module named in currentModule and reads its pref, not the switch. With an empty
	 * currentModule it only logs.
	 */
	public void switchMuteSetting(){
		Log.d("DND","DND is being triggered from OnEvent");
		Log.d("DND","currentmodule="+currentModule);
		if(currentModule.equals("sleep")) {
			if(SharedPrefsUtil.getPreferenceValue(context, "sleepMuteAll", false)) {
				Log.d("DND","Mute");
				muteAllSound();
			} else {
				Log.d("DND","UnMute");
				unMuteAllSound();
			}
		} else if(currentModule.equals("nap")) {
			if(SharedPrefsUtil.getPreferenceValue(context, "napMuteAll", false)) {
				Log.d("DND","Mute");
				muteAllSound();
			} else {
				Log.d("DND","UnMute");
				unMuteAllSound();
			}
		} else if(currentModule.equals("focus")) {
			if(SharedPrefsUtil.getPreferenceValue(context, "focusMuteAll", false)) {
				Log.d("DND","Mute");
				muteAllSound();
			} else {
				Log.d("DND","UnMute");
				unMuteAllSound();
			}
		}else {
			Log.d("DND","you should not be here!");
		}
	}

	private void muteAllSound() {

		Log.d("DND","mute is being called");

		try {
			// Below M the ringer is set directly, and the previous mode is kept in
			// originalRingerMode first. On M and above the change goes through
			// requestDoNotDisturbPerms, which touches the ringer only with policy access.
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				AudioManager manager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

				originalRingerMode = manager.getRingerMode();
				Log.v("DND", "originalRingerMode = " + originalRingerMode);
				manager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				Log.i("RINGER_MODE_SILENT", "Set to true");
			}else if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				requestDoNotDisturbPerms("mute");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Sets the ringer mode once Do Not Disturb access is granted, otherwise asks for that access
	@SuppressLint("NewApi")
	private void requestDoNotDisturbPerms(String muteState) {
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
		try{
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //wont apply for kitkat or lower
				NotificationManager notificationManager = (NotificationManager) getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
				if (notificationManager.isNotificationPolicyAccessGranted()) {
					AudioManager audioManager = (AudioManager) this.getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
					if(muteState.equals("mute")){ //mute
						audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					}else if(muteState.equals("unmute")){ //unmute
						audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					}else{
						Log.e("DND","Should not be here, ERROR");
					}
					Log.d("DND","ringerMode="+audioManager.getRingerMode());
				} else {
					Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
					startActivityForResult(intent, 1);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	private void requestDoNotDisturbPerms() {
		Log.d("DND","requestDoNotDisturbPerms");
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
		try{
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //wont apply for kitkat or lower
				NotificationManager notificationManager = (NotificationManager) getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
				if (notificationManager.isNotificationPolicyAccessGranted()) {
					Log.d("DND","Permission Approved");
				} else {
					Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
					startActivityForResult(intent, 1);
				}
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}

    private void unMuteAllSound() {
		Log.d("DND","unmute is being called");

		try {

			// Below M this sets RINGER_MODE_NORMAL, whatever mode was recorded in
			// originalRingerMode.
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				Log.v(getClass().getName(), "unmuting");
				AudioManager manager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
				manager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				Log.i(".RINGER_MODE_NORMAL", "Set to false");
			}else if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				requestDoNotDisturbPerms("unmute");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// This sits outside the try, so notification 8081 is cancelled even if the ringer change
		// above threw.
		NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(8081);

    }



}
