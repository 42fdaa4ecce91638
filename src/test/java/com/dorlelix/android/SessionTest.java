package com.dorlelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorlelix.android.dialog.AddNewFavouriteDialogFragment;
import com.dorlelix.android.dialog.EndSessionDialogFragment;
import com.dorlelix.android.dialog.RatingDialogFragment;
import com.dorlelix.android.drawer.HistoryDAO;
import com.dorlelix.android.drawer.HomeFragment;
import com.dorlelix.android.drawer.SettingsFragment;
import com.dorlelix.android.enums.Intensity;
import com.dorlelix.android.enums.Module;
import com.dorlelix.android.mediaControl.LockscreenService;
import com.dorlelix.android.util.DorlelixConstants;
import com.dorlelix.android.util.DreamscapeUtil;
import com.dorlelix.android.util.SharedPrefsUtil;
import com.dorlelix.server.DorlelixApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void silentAudioAndTheLockScreenService() {
        // every audio file of the expansion plays as a one-second silent clip
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // the system hands the play screen the service it binds
        android.app.Application application = RuntimeEnvironment.getApplication();
        // one service per test; binding from the play screen returns this same binder
        LockscreenService service = Robolectric.setupService(LockscreenService.class);
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, LockscreenService.class),
                service.onBind(new Intent().putExtra("enable", true)));
    }

    /**
     * advances the main looper's clock and runs all that falls due; the session's timers run on it
     */
    static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /*from the timer screen: picks the module, stores its length, presses play and follows to the play screen*/
    static PlayScreenActivity play(String module, int hour, int minute) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // the length is stored per module before home starts so the timer screen reads it
        SharedPrefsUtil.writePreferenceValue(context, module + "HourSessionSetting", hour);
        SharedPrefsUtil.writePreferenceValue(context, module + "MinuteSessionSetting", minute);
        HomeActivity home = AccountTest.start(null);
        HomeFragment timer = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        (module.equals("sleep") ? timer.txtSleep : module.equals("nap") ? timer.txtNap : timer.txtFocus).performClick();
        timer.btnPlay.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        PlayScreenActivity playScreen = Robolectric.buildActivity(PlayScreenActivity.class, intent).setup().get();
        // three seconds let the play screen bind the service and start its first dreamscape
        pass(Duration.ofSeconds(3));
        return playScreen;
    }

    /**
     * the first fragment of that type, or null; tests use null to show a dialog is absent
     */
    static <T extends Fragment> T shown(PlayScreenActivity playScreen, Class<T> type) {
        for (Fragment fragment : playScreen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void eachModulePlaysWithADreamscape() {
        for (String module : new String[]{"sleep", "nap", "focus"}) {
            PlayScreenActivity playScreen = play(module, 0, 30);
            assertEquals(Module.valueOf(module), playScreen.currentModule);
            assertTrue(playScreen.engine.playing);
            assertNotNull(playScreen.currentDreamScapeNumber);
            // focus names its dreamscapes from focuscape_name, sleep and nap from
            // skip_dreamscape_name, indexed by the dreamscape number
            assertEquals(playScreen.getResources().getStringArray(module.equals("focus") ? R.array.focuscape_name : R.array.skip_dreamscape_name)
                    [Integer.parseInt(playScreen.currentDreamScapeNumber)], playScreen.dreamscapeTitle.getText().toString());
            // ends the session before the next module plays in the same test
            playScreen.cleanup(true);
        }
    }

    @Test
    public void skipPauseAndIntensityOfAFocusSession() {
        PlayScreenActivity playScreen = play("focus", 1, 0);
        String before = playScreen.currentDreamScapeNumber;
        playScreen.btnSkipRestart.performClick();
        // five seconds for the skip to bring in another dreamscape
        pass(Duration.ofSeconds(5));
        assertNotEquals(before, playScreen.currentDreamScapeNumber);
        assertEquals(playScreen.getResources().getStringArray(R.array.focuscape_name)[Integer.parseInt(playScreen.currentDreamScapeNumber)],
                playScreen.dreamscapeTitle.getText().toString());
        // the lock-screen notification follows; its play/pause control is for Pro users
        android.app.Notification playing = shadowOf((android.app.NotificationManager) playScreen.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .getNotification(LockscreenService.notificationId);
        assertEquals("Dorlelix Focus", shadowOf(playing).getContentTitle().toString());
        assertEquals("Now Playing: " + playScreen.dreamscapeTitle.getText() + " (Dreaming Section)", shadowOf(playing).getContentText().toString());
        // no play/pause action here, where the user is not Pro
        assertNull(playing.actions);

        playScreen.btnPause.performClick();
        // paused time is not counted as elapsed
        long elapsed = playScreen.napTimeElapsed;
        pass(Duration.ofSeconds(10));
        assertFalse(playScreen.engine.playing);
        assertEquals(elapsed, playScreen.napTimeElapsed);
        playScreen.btnPause.performClick();
        pass(Duration.ofSeconds(10));
        assertTrue(playScreen.engine.playing);
        // 10 s played after the resume, allowing 1 s of slack
        assertTrue(playScreen.napTimeElapsed >= elapsed + 9000);

        // a change of intensity ends as a skip: the focuscape comes back, skip and dislike with it
        String focuscape = playScreen.dreamscapeTitle.getText().toString();
        playScreen.btnHighIntensity.performClick();
        assertEquals(Intensity.high, playScreen.intensity);
        // the engine takes the intensity's ordinal
        assertEquals(Intensity.high.ordinal(), playScreen.engine.focusIntensity);
        pass(Duration.ofSeconds(30));
        // after 30 s the cross-fade back is over and the image fully shown
        assertEquals(1f, playScreen.dreamscapeImage.getAlpha(), 0f);
        assertEquals(focuscape, playScreen.dreamscapeTitle.getText().toString());
        assertTrue(playScreen.btnSkipRestart.isEnabled());
        assertTrue(playScreen.btnThumbDown.isEnabled());
    }

    @Test
    public void aOneMinuteNapRingsAndStoppingItLeadsToTheRating() {
        SharedPrefsUtil.writePreferenceValue(RuntimeEnvironment.getApplication(), "napShowRatingsDialog", true);
        PlayScreenActivity playScreen = play("nap", 0, 1);
        // a one-minute nap rings only when its minute is up
        assertNull(playScreen.alarmPlayer);
        pass(Duration.ofSeconds(60));
        assertNotNull(playScreen.alarmPlayer);
        assertEquals(View.VISIBLE, playScreen.alarmHolder.getVisibility());
        // the default alarm sound lies in the expansion files
        assertTrue(new java.io.File(DorlelixApplication.expansionFilePath + DorlelixConstants.defaultAlarmPath).exists());

        playScreen.findViewById(R.id.btnStopAlarm).performClick();
        pass(Duration.ofSeconds(1));
        assertNull(playScreen.alarmPlayer);
        // with napShowRatingsDialog set, stopping the alarm leads to the rating
        assertNotNull(shown(playScreen, RatingDialogFragment.class));
    }

    @Test
    public void anAlarmSoundThatCannotBeOpenedIsTriedOnce() throws Exception {
        String path = DorlelixApplication.expansionFilePath + "/Alarms/Removed.m4a";
        SharedPrefsUtil.writePreferenceValue(RuntimeEnvironment.getApplication(), "napAlarmRingTonePath", path);
        // makes opening that path throw, as for a sound file that was removed
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new java.io.IOException("cannot open"));
        PlayScreenActivity playScreen = play("nap", 0, 1);
        pass(Duration.ofSeconds(70));
        assertEquals(View.VISIBLE, playScreen.alarmHolder.getVisibility());
        // the alarm screen still shows and the failed sound is tried once, not again and again
        assertEquals(1, ShadowLog.getLogsForTag(PlayScreenActivity.TAG).stream().filter(log -> log.msg.startsWith("cannot play the alarm")).count());
    }

    @Test
    public void snoozeRingsAgainAfterTheSnoozeTimeAndTheSessionIsSaved() {
        PlayScreenActivity playScreen = play("nap", 0, 1);
        // a skip before the alarm gives the session two dreamscapes in its music history
        playScreen.btnSkipRestart.performClick();
        pass(Duration.ofSeconds(60));
        playScreen.findViewById(R.id.btnSnoozeAlarm).performClick();
        assertTrue(playScreen.isSnooze);
        assertNull(playScreen.alarmPlayer);
        // no ring 4 min after snoozing, a ring by 5 min 2 s
        pass(Duration.ofMinutes(4));
        assertNull(playScreen.alarmPlayer);
        pass(Duration.ofSeconds(62));
        assertNotNull(playScreen.alarmPlayer);

        playScreen.findViewById(R.id.btnStopAlarm).performClick();
        pass(Duration.ofSeconds(1));
        shown(playScreen, EndSessionDialogFragment.class).closeButton.performClick();
        pass(Duration.ofSeconds(1));
        // the session ended after the snooze is saved to history
        HistoryDAO saved = Realm.getInstance(DorlelixApplication.GetRealmConfiguration()).where(HistoryDAO.class).findFirst();
        assertEquals(2, saved.getSessionMusicHistory().size());
        assertEquals(playScreen.musicHistory.get(1), saved.getSessionMusicHistory().get(1).getFileName());
        assertEquals(playScreen.voHistory.get(0), saved.getSessionVoiceHistory().get(0).getFileName());
    }

    @Test
    public void aDelayedStartHasNothingToDislikeUntilItsFirstDreamscape() {
        SharedPrefsUtil.writePreferenceValue(RuntimeEnvironment.getApplication(), "napDelayStart", true);
        SharedPrefsUtil.writePreferenceValue(RuntimeEnvironment.getApplication(), "napDelayStartMinuteDelay", 1);
        PlayScreenActivity playScreen = play("nap", 0, 30);
        // with a one-minute delay no dreamscape plays yet, so dislike is off
        assertNull(playScreen.currentDreamScapeNumber);
        assertFalse(playScreen.btnThumbDown.isEnabled());
        pass(Duration.ofSeconds(60));
        String first = playScreen.currentDreamScapeNumber;
        playScreen.btnThumbDown.performClick();
        // a dislike excludes that dreamscape
        assertTrue(playScreen.excludedSoundscapes.contains(Integer.parseInt(first)));
    }

    @Test
    public void aNapStoppedPastAQuarterIsRatedAndSavedToHistory() {
        SharedPrefsUtil.writePreferenceValue(RuntimeEnvironment.getApplication(), "napShowRatingsDialog", true);
        // 70 s into a 4-minute nap is past its quarter of 60 s
        PlayScreenActivity playScreen = play("nap", 0, 4);
        pass(Duration.ofSeconds(70));
        playScreen.btnStop.performClick();
        pass(Duration.ofSeconds(1));
        RatingDialogFragment rating = shown(playScreen, RatingDialogFragment.class);
        rating.ratingBar.setRating(4);
        rating.submitButton.performClick();
        pass(Duration.ofSeconds(1));
        EndSessionDialogFragment end = shown(playScreen, EndSessionDialogFragment.class);
        end.closeButton.performClick();
        // the second tap must not save the session twice: the history holds one
        end.closeButton.performClick(); // a quick second tap
        pass(Duration.ofSeconds(1));

        assertTrue(playScreen.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(playScreen).getNextStartedActivity().getComponent().getClassName());
        Realm realm = Realm.getInstance(DorlelixApplication.GetRealmConfiguration());
        List<HistoryDAO> history = realm.where(HistoryDAO.class).findAll();
        assertEquals(1, history.size());
        assertEquals("Nap", history.get(0).getModuleName());
        assertEquals(4, history.get(0).getRating());
        // the alarm minute saved is the nap's length
        assertEquals(4, history.get(0).getAlarmMinute());
        assertEquals(playScreen.getResources().getStringArray(R.array.voice_scripts_nap)[0], history.get(0).getSessionVoiceHistory().get(0).getFileName());
        assertEquals(playScreen.getResources().getStringArray(R.array.dreamscape_list_folder_path)[1], history.get(0).getSessionMusicHistory().get(0).getFileName());
    }

    @Test
    public void aNapStoppedBeforeAQuarterEndsWithoutRating() {
        // 60 s into an 8-minute nap is short of its quarter of 120 s: no rating, no history
        PlayScreenActivity playScreen = play("nap", 0, 8);
        pass(Duration.ofSeconds(60));
        playScreen.btnStop.performClick();
        pass(Duration.ofSeconds(1));
        assertTrue(playScreen.isFinishing());
        assertNull(shown(playScreen, EndSessionDialogFragment.class));
        Realm realm = Realm.getInstance(DorlelixApplication.GetRealmConfiguration());
        assertEquals(0, realm.where(HistoryDAO.class).findAll().size());
    }

    @Test
    public void aFavouriteKeepsItsNameAndAnEmptyNameStillFavourites() {
        // an empty name still marks the session a favourite
        for (String name : new String[]{"Sunday nap", ""}) {
            PlayScreenActivity playScreen = play("nap", 0, 4);
            pass(Duration.ofSeconds(70));
            playScreen.btnStop.performClick();
            pass(Duration.ofSeconds(1));
            EndSessionDialogFragment end = shown(playScreen, EndSessionDialogFragment.class);
            // the app goes to the background and comes back
            android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
            // the end dialog must still favourite after the screen is stopped and started again
            instrumentation.callActivityOnStop(playScreen);
            instrumentation.callActivityOnRestart(playScreen);
            instrumentation.callActivityOnStart(playScreen);
            end.favouriteView.performClick();
            pass(Duration.ofSeconds(1));
            AddNewFavouriteDialogFragment favourite = shown(playScreen, AddNewFavouriteDialogFragment.class);
            favourite.nameField.setText(name);
            favourite.saveButton.performClick();
            pass(Duration.ofSeconds(1));
            end.closeButton.performClick();
            pass(Duration.ofSeconds(1));
        }
        Realm realm = Realm.getInstance(DorlelixApplication.GetRealmConfiguration());
        List<HistoryDAO> history = realm.where(HistoryDAO.class).findAll();
        assertTrue(history.get(0).isFavorite());
        assertEquals("Sunday nap", history.get(0).getFavoriteName());
        assertTrue(history.get(1).isFavorite());
        assertEquals("", history.get(1).getFavoriteName());
    }

    @Test
    public void aLoggedInUsersSessionIsUploadedAndDownloadedAgain() throws Exception {
        DorlelixApiServer.start();
        AccountTest.signUp("sessions-" + java.util.UUID.randomUUID() + "@example.com", "secret1");
        // the first session ends while the server cannot be reached: it goes up with the next one
        String upload = DorlelixConstants.APIUploadSession;
        // nothing listens on port 1, so the upload fails; the address is put back before the next
        // session
        DorlelixConstants.APIUploadSession = "http://127.0.0.1:1/uploadSessions";
        PlayScreenActivity offline = play("nap", 0, 4);
        pass(Duration.ofSeconds(70));
        offline.btnStop.performClick();
        pass(Duration.ofSeconds(1));
        shown(offline, EndSessionDialogFragment.class).closeButton.performClick();
        pass(Duration.ofSeconds(1));
        DorlelixConstants.APIUploadSession = upload;
        PlayScreenActivity playScreen = play("nap", 0, 4);
        pass(Duration.ofSeconds(70));
        playScreen.btnStop.performClick();
        pass(Duration.ofSeconds(1));
        shown(playScreen, EndSessionDialogFragment.class).closeButton.performClick();
        pass(Duration.ofSeconds(1));

        // the history is lost on this phone: the account brings it back
        Realm realm = Realm.getInstance(DorlelixApplication.GetRealmConfiguration());
        // the first session's key, which the download must bring back
        String key = realm.where(HistoryDAO.class).findFirst().getID();
        realm.beginTransaction();
        realm.where(HistoryDAO.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        AccountTest.openAccount(AccountTest.start(null));
        AccountTest.waitFor(() -> realm.where(HistoryDAO.class).equalTo("realmKey", key).findFirst() != null);
        // both sessions came back, so the one ended offline went up with the next
        assertEquals(2, realm.where(HistoryDAO.class).findAll().size());
        HistoryDAO downloaded = realm.where(HistoryDAO.class).findFirst();
        // the module name comes back as nap, where the phone saved Nap
        assertEquals("nap", downloaded.getModuleName());
        assertEquals(4, downloaded.getAlarmMinute());
        assertEquals(1, downloaded.getSessionMusicHistory().size());
    }

    @Test
    public void settingsReachTheNextSessionAndTheRunningOne() {
        // sleep's dreamscape is set to 5 before the session starts
        DreamscapeUtil.changeSleepDreamscape(RuntimeEnvironment.getApplication(), 5);
        PlayScreenActivity sleep = play("sleep", 0, 30);
        assertEquals(5, sleep.engine.soundscape);
        assertEquals(sleep.getResources().getStringArray(R.array.skip_dreamscape_name)[5], sleep.dreamscapeTitle.getText().toString());
        sleep.cleanup(true);

        PlayScreenActivity nap = play("nap", 0, 30);
        assertTrue(nap.engine.wakingVOEnabled);
        nap.btnSetting.performClick();
        pass(Duration.ofSeconds(1));
        // opening the settings pauses the session; closing them resumes it with the change applied
        // to the running engine
        assertTrue(nap.isPaused);
        SettingsFragment settings = shown(nap, SettingsFragment.class);
        settings.napVoiceWakeUpSwitch.setChecked(false);
        settings.closeButton.performClick();
        pass(Duration.ofSeconds(1));
        assertFalse(nap.engine.wakingVOEnabled);
        assertFalse(nap.isPaused);
    }
}
