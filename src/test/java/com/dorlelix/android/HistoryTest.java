package com.dorlelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dorlelix.android.dialog.AddNewFavouriteDialogFragment;
import com.dorlelix.android.dialog.EndSessionDialogFragment;
import com.dorlelix.android.dialog.RatingDialogFragment;
import com.dorlelix.android.drawer.DorlelixHistoryFragment;
import com.dorlelix.android.drawer.HistoryDAO;
import com.dorlelix.android.drawer.HomeFragment;
import com.dorlelix.android.enums.Module;
import com.dorlelix.android.util.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private HomeActivity home;

    @Before
    public void sessions() {
        // Reuses SessionTest's setup for audio and the lock-screen service.
        new SessionTest().silentAudioAndTheLockScreenService();
        // The rating dialog is turned on for nap and focus, since rate() expects it.
        SharedPrefsUtil.writePreferenceValue(RuntimeEnvironment.getApplication(), "napShowRatingsDialog", true);
        SharedPrefsUtil.writePreferenceValue(RuntimeEnvironment.getApplication(), "focusShowRatingsDialog", true);
    }

    /*a session played past a quarter, rated, then closed from the end-of-session screen*/
    private static PlayScreenActivity playAndRate(String module, int minutes, Duration played, int stars) {
        return rate(SessionTest.play(module, 0, minutes), played, stars);
    }

    private static PlayScreenActivity rate(PlayScreenActivity playScreen, Duration played, int stars) {
        SessionTest.pass(played);
        // Order matters: stop, then rate, then close the end-of-session screen.
        playScreen.btnStop.performClick();
        SessionTest.pass(Duration.ofSeconds(1));
        RatingDialogFragment rating = SessionTest.shown(playScreen, RatingDialogFragment.class);
        rating.ratingBar.setRating(stars);
        rating.submitButton.performClick();
        SessionTest.pass(Duration.ofSeconds(1));
        SessionTest.shown(playScreen, EndSessionDialogFragment.class).closeButton.performClick();
        SessionTest.pass(Duration.ofSeconds(1));
        return playScreen;
    }

    private DorlelixHistoryFragment openHistory() {
        home = AccountTest.start(null);
        // Drawer position 2 opens History.
        shadowOf(home.drawerList).performItemClick(2);
        SessionTest.pass(Duration.ofSeconds(1));
        return (DorlelixHistoryFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static StickyListHeadersAdapter rows(DorlelixHistoryFragment history) {
        return history.historyListView.getAdapter();
    }

    private static String text(StickyListHeadersAdapter adapter, int position, int id) {
        return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
    }

    @Test
    public void sessionsAreListedUnderTheirDateWithTheirRatings() {
        // A fresh install shows no rows.
        assertEquals(0, rows(openHistory()).getCount());

        playAndRate("nap", 4, Duration.ofSeconds(70), 4);
        playAndRate("focus", 4, Duration.ofSeconds(70), 2);
        DorlelixHistoryFragment history = openHistory();
        // Newest first: the focus session, played second, is row 0.
        assertEquals(2, rows(history).getCount());
        assertEquals("Focus", text(rows(history), 0, R.id.txtHistoryModuleName));
        // Two of five stars filled.
        assertEquals("\u2605\u2605\u2606\u2606\u2606", text(rows(history), 0, R.id.historyRatingView));
        assertEquals("Nap", text(rows(history), 1, R.id.txtHistoryModuleName));
        // The trailing space is part of the shown text.
        assertEquals("for 4 min ", text(rows(history), 1, R.id.txtHistoryAlarmTime));
        // Sessions on the same day share a header.
        assertEquals(rows(history).getHeaderId(0), rows(history).getHeaderId(1));
        assertEquals("TODAY", ((TextView) rows(history).getHeaderView(0, null, null).findViewById(R.id.txtHistoryDate)).getText().toString());
    }

    @Test
    public void aDownloadedDatesHeaderIsItsDate() {
        Realm realm = Realm.getInstance(DorlelixApplication.GetRealmConfiguration());
        realm.beginTransaction();
        for (String date : new String[]{"2026-10-15", "2026-11-15"}) {
            HistoryDAO downloaded = realm.createObject(HistoryDAO.class);
            downloaded.setDate(date);
            downloaded.setModuleName("sleep");
        }
        realm.commitTransaction();
        DorlelixHistoryFragment history = openHistory();
        // For a yyyy-MM-dd date, the header id is its digits as one number, and later dates list
        // first.
        assertEquals(20261115, rows(history).getHeaderId(0));
        assertEquals(20261015, rows(history).getHeaderId(1));
    }

    @Test
    public void aSessionOnTodaysDayOfAnEarlierMonthIsNotToday() {
        Calendar earlier = Calendar.getInstance();
        earlier.set(Calendar.YEAR, 2000);
        // Today's day and month, moved to an earlier year, in the uppercase form saved dates use.
        String date = new SimpleDateFormat("EEEE MMM dd yyyy").format(earlier.getTime()).toUpperCase();
        Realm realm = Realm.getInstance(DorlelixApplication.GetRealmConfiguration());
        realm.beginTransaction();
        HistoryDAO saved = realm.createObject(HistoryDAO.class);
        saved.setDate(date);
        saved.setModuleName("Nap");
        realm.commitTransaction();
        playAndRate("nap", 4, Duration.ofSeconds(70), 4);
        DorlelixHistoryFragment history = openHistory();
        // Day and month match today, yet the row gets its own header because the year differs.
        assertNotEquals(rows(history).getHeaderId(0), rows(history).getHeaderId(1));
        // The header drops the last five characters, the space and the year.
        assertEquals(date.substring(0, date.length() - 5), ((TextView) rows(history).getHeaderView(1, null, null).findViewById(R.id.txtHistoryDate)).getText().toString());
    }

    @Test
    public void aRowIsFavouritedWithANameUnfavouritedAndAllIsDeleted() {
        playAndRate("nap", 4, Duration.ofSeconds(70), 3);
        DorlelixHistoryFragment history = openHistory();
        // the user leaves the app and comes back
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Rows must still respond after the activity is paused and brought back.
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnStop(home);
        instrumentation.callActivityOnRestart(home);
        instrumentation.callActivityOnStart(home);
        instrumentation.callActivityOnResume(home);
        rows(history).getView(0, null, null).findViewById(R.id.imgHistoryFavourite).performClick();
        SessionTest.pass(Duration.ofSeconds(1));
        // The name dialog is added over android.R.id.content, not the drawer's frame.
        AddNewFavouriteDialogFragment favourite = (AddNewFavouriteDialogFragment) home.getSupportFragmentManager().findFragmentById(android.R.id.content);
        favourite.nameField.setText("Lunch nap");
        favourite.saveButton.performClick();
        SessionTest.pass(Duration.ofSeconds(1));
        assertEquals("Lunch nap", text(rows(history), 0, R.id.txtHistoryModuleName));
        assertTrue(((HistoryDAO) rows(history).getItem(0)).isFavorite());

        rows(history).getView(0, null, null).findViewById(R.id.imgHistoryFavourite).performClick();
        assertFalse(((HistoryDAO) rows(history).getItem(0)).isFavorite());
        // Unfavouriting brings back the module name in place of the chosen one.
        assertEquals("Nap", text(rows(history), 0, R.id.txtHistoryModuleName));

        history.deleteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SessionTest.pass(Duration.ofSeconds(1));
        assertEquals(0, rows(history).getCount());
        // The rows are gone from Realm too, not only from the list.
        assertEquals(0, Realm.getInstance(DorlelixApplication.GetRealmConfiguration()).where(HistoryDAO.class).findAll().size());
    }

    @Test
    public void aNapEntryReplaysItsMusicThenItsWakingMusic() {
        // a 12-minute nap wakes up 191 s before its end: played to past that, it has a waking section
        PlayScreenActivity recorded = playAndRate("nap", 12, Duration.ofSeconds(560), 5);
        assertTrue(recorded.wakeupSection);
        // The current module is set to sleep, so the replay has to take its module from the row.
        SharedPrefsUtil.writePreferenceValue(RuntimeEnvironment.getApplication(), "currentModule", "sleepModule");

        PlayScreenActivity replay = replayFirstRow();
        assertEquals(Module.nap, replay.currentModule);
        assertTrue(replay.fromFav);
        assertEquals(recorded.musicHistory.get(0), replay.musicHistory.get(0));
        assertEquals(1, replay.engine.soundscape);

        // Played as long as the recording, the replay reaches its waking section too.
        SessionTest.pass(Duration.ofSeconds(560));
        assertTrue(replay.wakeupSection);
        assertEquals(recorded.musicHistoryWaking, replay.musicHistoryWaking);
        assertEquals(recorded.voHistoryWaking, replay.voHistoryWaking);
    }

    @Test
    public void aFocusReplayShowsTheFocuscapeThatPlays() {
        PlayScreenActivity recorded = SessionTest.play("focus", 0, 4);
        String first = recorded.dreamscapeTitle.getText().toString();
        SessionTest.pass(Duration.ofSeconds(35));
        // After 35 s the skip moves on to a second focuscape, which the replay must follow.
        recorded.btnSkipRestart.performClick();
        rate(recorded, Duration.ofSeconds(35), 4);
        String second = recorded.dreamscapeTitle.getText().toString();

        PlayScreenActivity replay = replayFirstRow();
        assertEquals(first, replay.dreamscapeTitle.getText().toString());
        // paused, the replay waits with its next focuscape
        replay.btnPause.performClick();
        SessionTest.pass(Duration.ofSeconds(40));
        assertFalse(replay.engine.playing);
        assertEquals(first, replay.dreamscapeTitle.getText().toString());
        replay.btnPause.performClick();
        SessionTest.pass(Duration.ofSeconds(40));
        // Once resumed, the replay moves to the recorded next focuscape.
        assertEquals(recorded.currentDreamScapeNumber, replay.currentDreamScapeNumber);
        assertEquals(second, replay.dreamscapeTitle.getText().toString());
    }

    /*History's first row, back on the timer screen with its module, played again*/
    private PlayScreenActivity replayFirstRow() {
        DorlelixHistoryFragment history = openHistory();
        // The click goes to the wrapped list, the one holding the item click listener.
        shadowOf(history.historyListView.getWrappedList()).performItemClick(0);
        SessionTest.pass(Duration.ofSeconds(1));
        HomeFragment timer = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The row's module name, lowercased, is what the timer screen takes as its module.
        assertEquals(((HistoryDAO) rows(history).getItem(0)).getModuleName().toLowerCase(), timer.module);
        timer.btnPlay.performClick();
        // Robolectric does not launch it, so the play screen is built from the recorded intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        PlayScreenActivity replay = Robolectric.buildActivity(PlayScreenActivity.class, intent).setup().get();
        SessionTest.pass(Duration.ofSeconds(3));
        return replay;
    }
}
