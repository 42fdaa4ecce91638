package com.dorlelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dorlelix.android.custom.CustomFontTextView;
import com.dorlelix.android.custom.NumberPicker;
import com.dorlelix.android.dialog.DreamscapeListDialogFragment;
import com.dorlelix.android.dialog.NarrationListDialogFragment;
import com.dorlelix.android.dialog.PremiumFeatureDialogFragment;
import com.dorlelix.android.dialog.RatingDialogFragment;
import com.dorlelix.android.dialog.SkipDreamScapeDAO;
import com.dorlelix.android.drawer.DreamscapeListFragment;
import com.dorlelix.android.drawer.ExcludedDreamscapeSettingsFragment;
import com.dorlelix.android.drawer.SettingsFragment;
import com.dorlelix.android.drawer.SubSettingsFragment;
import com.dorlelix.android.drawer.VoiceScriptListFragment;
import com.dorlelix.android.module.AlarmPickerFragment;
import com.dorlelix.android.util.SharedPrefsUtil;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/*the settings screens, opened from the drawer as a user does*/
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HomeActivity home;

    /**
     * ShadowMediaPlayer fails on a data source it has no MediaInfo for, so this provider answers
     * every source with a default info.
     */
    @Before
    public void start() {
        // the dreamscape preview plays its file
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    /**
     * Moves the main looper clock on by one second and runs what falls due, so posted work and
     * short delays finish before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * JUnit makes a new instance per test, so home is null at the start of each test. Later calls
     * reuse the same activity, and each call gives a new SettingsFragment that has to read its
     * values back from storage.
     */
    private SettingsFragment openSettings() {
        if (home == null) {
            home = AccountTest.start(null);
        }
        shadowOf(home.drawerList).performItemClick(3);
        idle();
        // If drawer row 3 is not the settings screen, this cast throws ClassCastException.
        return (SettingsFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /*the sub screen or pop-up on top*/
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T top() {
        // Sub screens and pop-ups are added to android.R.id.content, and drawer screens to
        // content_frame. The cast is unchecked, so a wrong T fails at the caller's assignment.
        return (T) home.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private boolean premiumDialogShown() {
        // Searches every fragment, not only the top one, so this stays true while the dialog is
        // added behind a later screen.
        return home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PremiumFeatureDialogFragment);
    }

    /**
     * Rows are matched by equals on the adapter item, so the adapter must hold the shown names. An
     * absent name fails the test instead of clicking nothing.
     */
    private static void clickRow(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).equals(name)) {
                shadowOf(list).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /**
     * Each idle is needed so that the next top() finds the fragment just opened: first the list,
     * then the preview dialog.
     */
    private void chooseDreamscape(CustomFontTextView row, String name) {
        row.performClick();
        idle();
        DreamscapeListFragment list = top();
        clickRow(list.dreamscapeList, name);
        DreamscapeListDialogFragment preview = top();
        preview.selectButton.performClick();
        idle();
    }

    private void premium() {
        SharedPrefsUtil.writePreferenceValue(context, "isPremiumUser", true);
    }

    @Test
    public void aPremiumUsersSleepDreamscapeIsStoredAndShown() {
        premium();
        SettingsFragment settings = openSettings();
        chooseDreamscape(settings.sleepDreamscapeListText, "Forest Rain");

        // The default -9 differs from every stored value, including -1 and -2, so a missing key
        // cannot pass.
        assertEquals(3, SharedPrefsUtil.getPreferenceValue(context, "sleepDreamscapeNonDefault", -9));
        assertEquals("Forest Rain", openSettings().sleepDreamscapeListText.getText().toString());
    }

    @Test
    public void aFreeUserChoosingAPremiumDreamscapeGetsThePremiumDialogAndNothingIsStored() {
        SettingsFragment settings = openSettings();
        chooseDreamscape(settings.sleepDreamscapeListText, "Forest Rain");

        assertTrue(premiumDialogShown());
        // contains() is used so that storing the default value would also fail.
        assertFalse(SharedPrefsUtil.getSharedPrefs(context).contains("sleepDreamscapeNonDefault"));
        assertEquals("Classic Dorlelix Sleep", settings.sleepDreamscapeListText.getText().toString());
    }

    @Test
    public void aPremiumNarrationIsStoredForAPremiumUserOnly() {
        SettingsFragment settings = openSettings();
        settings.napVoiceScriptListText.performClick();
        idle();
        VoiceScriptListFragment list = top();
        clickRow(list.voiceScriptListView, "Relax and Energize");
        NarrationListDialogFragment narration = top();
        narration.btnSelectNarration.performClick();
        idle();
        assertTrue(premiumDialogShown());
        assertFalse(SharedPrefsUtil.getSharedPrefs(context).contains("napVoiceScript"));

        // The same dialog is pressed again without reopening it, so the premium flag must be read
        // at click time.
        premium();
        narration.btnSelectNarration.performClick();
        idle();
        assertEquals("Relax and Energize", SharedPrefsUtil.getPreferenceValue(context, "napVoiceScript", ""));
        assertEquals("Relax and Energize", openSettings().napVoiceScriptListText.getText().toString());
    }

    @Test
    public void theNapWakeUpSwitchIsStoredAndFoldsItsVoiceWakeUp() {
        SettingsFragment settings = openSettings();
        settings.napWakeUpSwitch.performClick();
        idle();
        // The default is true, so only a stored false passes.
        assertFalse(SharedPrefsUtil.getPreferenceValue(context, "napWakeup", true));
        // Height 0 folds the voice wake-up row, and WRAP_CONTENT at 162 unfolds it.
        assertEquals(0, settings.voiceWakeUpHolder.getLayoutParams().height);

        settings.napWakeUpSwitch.performClick();
        idle();
        assertTrue(SharedPrefsUtil.getPreferenceValue(context, "napWakeup", false));
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, settings.voiceWakeUpHolder.getLayoutParams().height);
    }

    @Test
    public void theSleepWakeUpCannotBeTurnedOnByAFreeUser() {
        SettingsFragment settings = openSettings();
        settings.sleepWakeUpSwitch.performClick();
        settings.sleepWakeUpSwitch.performClick();
        idle();

        assertTrue(premiumDialogShown());
        assertFalse(settings.sleepWakeUpSwitch.isChecked());
        // The default is true, so the key must actually be stored as false.
        assertFalse(SharedPrefsUtil.getPreferenceValue(context, "sleepWakeup", true));
    }

    /**
     * The dialog is shown by the click itself, with no idle. It is returned unconfirmed so that
     * the caller picks the button.
     */
    private static AlertDialog pick(CustomFontTextView setting, int first, int second, int third) {
        setting.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.firstPicker)).setValue(first);
        ((NumberPicker) dialog.findViewById(R.id.secondPicker)).setValue(second);
        ((NumberPicker) dialog.findViewById(R.id.thirdPicker)).setValue(third);
        return dialog;
    }

    @Test
    public void everyTimePickerStoresWhatTheSettingsScreenReadsBack() {
        SettingsFragment settings = openSettings();
        CustomFontTextView[] pickers = {settings.napMusicFadeOutText, settings.napVoiceFadeOutText, settings.sleepMusicFadeOutText,
                settings.sleepVoiceFadeOutText, settings.focusSwitchText, settings.napAuroraSpeedText, settings.sleepAuroraSpeedText,
                settings.napDelayStartText, settings.sleepDelayStartText,
                settings.napReminderTimeText, settings.sleepReminderTimeText, settings.focusReminderTimeText};
        // Keyed by view id. Putting an id again replaces its expected text, which 207 uses.
        Map<Integer, String> shown = new LinkedHashMap<>();
        for (CustomFontTextView setting : pickers) {
            // The same pickers 2, 45, 0 read differently per setting. Fade out shows "2 hr 45
            // min", delay start "2min 45sec", aurora speed "45 sec" and reminder "3:45 AM". The
            // other texts only have to survive reopening.
            pick(setting, 2, 45, 0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            shown.put(setting.getId(), setting.getText().toString());
        }
        assertEquals("2 hr 45 min", shown.get(R.id.txtNapMusicFadeOut));
        assertEquals("2min 45sec", shown.get(R.id.txtNapDelayStart));
        assertEquals("45 sec", shown.get(R.id.txtSleepAuroraSpeed));
        assertEquals("3:45 AM", shown.get(R.id.txtFocusReminderTime));

        // the sleep voice fade is stored under sleepFadeOut
        pick(settings.sleepVoiceFadeOutText, 1, 1, 0).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        // The neutral button switches the fade off, so "Off" replaces the text recorded above.
        shown.put(R.id.txtSleepVoiceFadeOut, "Off");

        // A new fragment, so every text checked here comes from storage.
        SettingsFragment reopened = openSettings();
        for (Map.Entry<Integer, String> setting : shown.entrySet()) {
            assertEquals(setting.getValue(), ((CustomFontTextView) reopened.getView().findViewById(setting.getKey())).getText().toString());
        }
    }

    private SubSettingsFragment openAlarmSettings() {
        openSettings().napAlarmSettingsText.performClick();
        idle();
        return top();
    }

    @Test
    public void theAlarmPickerStoresTheNapAlarmSoundAndShowsIt() {
        SubSettingsFragment alarm = openAlarmSettings();
        assertEquals("Clouds", alarm.txtSelectAlarm.getText().toString());
        alarm.txtSelectAlarm.performClick();
        idle();
        AlarmPickerFragment sounds = top();
        // Choosing a sound stores the name, and the path as expansionFilePath + "/Alarms/" + name
        // + ".m4a". It then returns to the alarm screen, which 233 checks.
        clickRow(sounds.alarmList, "Morning Birds");

        assertEquals("Morning Birds", SharedPrefsUtil.getPreferenceValue(context, "napAlarmRingToneName", ""));
        assertEquals(DorlelixApplication.expansionFilePath + "/Alarms/Morning Birds.m4a",
                SharedPrefsUtil.getPreferenceValue(context, "napAlarmRingTonePath", ""));
        assertTrue(top() instanceof SubSettingsFragment);
        assertEquals("Morning Birds", alarm.txtSelectAlarm.getText().toString());
    }

    @Test
    public void turningTheAlarmBackOnOpensItsSection() {
        // Written before opening, so the section starts folded at height 0.
        SharedPrefsUtil.writePreferenceValue(context, "napEnableAlarm", false);
        SubSettingsFragment alarm = openAlarmSettings();
        assertEquals(0, alarm.alarmHolder.getLayoutParams().height);
        alarm.swEnableAlarm.performClick();
        idle();

        assertTrue(SharedPrefsUtil.getPreferenceValue(context, "napEnableAlarm", false));
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, alarm.alarmHolder.getLayoutParams().height);
    }

    @Test
    public void theSnoozePickerStoresWhatTheAlarmScreenReadsBack() {
        SubSettingsFragment alarm = openAlarmSettings();
        alarm.txtAlarmSnooze.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.firstPicker)).setValue(1);
        ((NumberPicker) dialog.findViewById(R.id.secondPicker)).setValue(10);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        String shown = alarm.txtAlarmSnooze.getText().toString();

        // The screen is left and reopened, so the text must come back from storage, not from the
        // view.
        alarm.btnBack.performClick();
        idle();
        assertEquals(shown, openAlarmSettings().txtAlarmSnooze.getText().toString());
        // The pickers 1 and 10 give "1hr 10min".
        assertEquals("1hr 10min", shown);
    }

    @Test
    public void anExcludedDreamscapeIsListedAndCanBeRemoved() {
        new SessionTest().silentAudioAndTheLockScreenService();
        PlayScreenActivity nap = SessionTest.play("nap", 0, 30);
        nap.btnThumbDown.performClick();
        nap.cleanup(true);
        Realm realm = Realm.getInstance(DorlelixApplication.GetRealmConfiguration());

        openSettings().excludedDreamscapeClickBox.performClick();
        idle();
        ExcludedDreamscapeSettingsFragment excluded = top();
        assertEquals(1, excluded.excludedList.getAdapter().getCount());
        // The dreamscape played and thumbed down is the default nap one.
        assertEquals("Classic Dorlelix Nap", excluded.excludedNames.get(0));

        shadowOf(excluded.excludedList).performItemClick(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, excluded.excludedList.getAdapter().getCount());
        // Removal must reach the Realm store as well as the list.
        assertEquals(0, realm.where(SkipDreamScapeDAO.class).findAll().size());
    }

    @Test
    public void randomAndShuffleArePremiumAndStoredAsMinusTwoAndMinusOne() {
        SettingsFragment settings = openSettings();
        settings.napDreamscapeListText.performClick();
        idle();
        DreamscapeListFragment list = top();
        list.randomHolder.performClick();
        list.shuffleHolder.performClick();
        // Both clicks run before idling, and both are refused.
        idle();
        assertTrue(premiumDialogShown());
        assertFalse(SharedPrefsUtil.getSharedPrefs(context).contains("napDreamscapeNonDefault"));

        premium();
        list.shuffleHolder.performClick();
        idle();
        // The default 0 differs from -1 and -2, so a missing key fails.
        assertEquals(-1, SharedPrefsUtil.getPreferenceValue(context, "napDreamscapeNonDefault", 0));
        assertEquals("Shuffle", settings.napDreamscapeListText.getText().toString());
    }

    @Test
    public void aChosenFocuscapeEndsRandomFocuscapes() {
        SettingsFragment settings = openSettings();
        assertEquals("Random", settings.focusscapeListText.getText().toString());
        chooseDreamscape(settings.focusscapeListText, "Library");

        // The default true means choosing one must store false. The default -2 keeps a missing id
        // from passing.
        assertFalse(SharedPrefsUtil.getPreferenceValue(context, "randomFocuscape", true));
        assertEquals(2, SharedPrefsUtil.getPreferenceValue(context, "focusScapeNonDefault", -2));
        assertEquals("Library", openSettings().focusscapeListText.getText().toString());
    }

    @Test
    public void theFocusRatingSwitchLeadsAFocusSessionToTheRatingAndLeavesTheNapOne() {
        openSettings().focusRatingsSwitch.performClick();
        idle();
        SettingsFragment reopened = openSettings();
        assertTrue(reopened.focusRatingsSwitch.isChecked());
        assertFalse(reopened.napRatingsSwitch.isChecked());

        new SessionTest().silentAudioAndTheLockScreenService();
        PlayScreenActivity focus = SessionTest.play("focus", 0, 4);
        SessionTest.pass(Duration.ofSeconds(70));
        focus.btnStop.performClick();
        SessionTest.pass(Duration.ofSeconds(1));
        assertNotNull(SessionTest.shown(focus, RatingDialogFragment.class));
    }

    @Test
    public void screensLeftWithTheSystemBackOrTheDrawerLeaveTheEventBus() {
        SettingsFragment settings = openSettings();
        settings.napDreamscapeListText.performClick();
        idle();
        DreamscapeListFragment dreamscapes = top();
        // The default EventBus keeps a subscriber until unregister, so each screen must unregister
        // when left by system back or by drawer row 0.
        home.onBackPressed();
        idle();
        settings.napVoiceScriptListText.performClick();
        idle();
        VoiceScriptListFragment narrations = top();
        home.onBackPressed();
        idle();
        shadowOf(home.drawerList).performItemClick(0);
        idle();

        assertFalse(EventBus.getDefault().isRegistered(dreamscapes));
        assertFalse(EventBus.getDefault().isRegistered(narrations));
        assertFalse(EventBus.getDefault().isRegistered(settings));
    }

    @Test
    public void closingWithMuteAllOnSilencesTheRinger() {
        // Without notification policy access, the app cannot set the ringer to silent.
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        SettingsFragment settings = openSettings();
        settings.napMuteAllSwitch.performClick();
        // There is no idle between the two clicks, so closing must read the switch's new state.
        settings.closeButton.performClick();
        idle();

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }
}
