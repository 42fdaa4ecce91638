package com.dorlelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dorlelix.android.custom.NumberPicker;
import com.dorlelix.android.dialog.NewFeatrueDialog;
import com.dorlelix.android.drawer.HomeFragment;
import com.dorlelix.android.util.DorlelixConstants;
import com.dorlelix.android.util.SharedPrefsUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * marks the onboarding done first, or the launch would finish home and hand on to the welcome
     * pages as a first start does
     */
    private HomeActivity start() {
        SharedPrefsUtil.writePreferenceValue(RuntimeEnvironment.getApplication(), "isOnBoardingComplete", true);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // idles so the fragments and dialogs posted during setup are in place before a test looks
        // for them
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static HomeFragment timer(HomeActivity activity) {
        // the home screen's content frame holds the timer fragment at start; the cast fails if
        // another screen fills it
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static boolean showsTheNewFeatures(HomeActivity activity) {
        return activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NewFeatrueDialog);
    }

    @Test
    public void theNewFeaturesShowOnceAfterAnUpdateAndNotAfterAFirstInstall() {
        // a first install has no stored version, so nothing new is shown
        assertFalse(showsTheNewFeatures(start()));
        // one below the current version stands for an install updated from the release before
        SharedPrefsUtil.writePreferenceValue(RuntimeEnvironment.getApplication(), "lastVersionCode", DorlelixConstants.MAIN_OBB_VERSION - 1);
        assertTrue(showsTheNewFeatures(start()));
        // the same version started again must not show the dialog a second time
        assertFalse(showsTheNewFeatures(start()));
    }

    @Test
    public void napLengthIsSetThroughThePicker() {
        HomeActivity activity = start();
        HomeFragment home = timer(activity);
        // nap is picked first so the session time opens the nap length picker
        home.txtNap.performClick();
        home.txtSessionTime.performClick();
        // the picker opens through a posted step; idle before looking up its wheels
        shadowOf(Looper.getMainLooper()).idle();

        NumberPicker hour = activity.findViewById(R.id.hourPicker);
        NumberPicker minute = activity.findViewById(R.id.minutePicker);
        hour.setValue(0);
        minute.setValue(25);
        activity.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // 0 h 25 min is shown with no hour part
        assertEquals("25 min", home.txtSessionTime.getText().toString());
        // the length is kept both under the shared hour/minute keys and under the nap key
        assertEquals(0, SharedPrefsUtil.getPreferenceValue(activity, "hour", -1));
        assertEquals(25, SharedPrefsUtil.getPreferenceValue(activity, "minute", -1));
        assertEquals(25, SharedPrefsUtil.getPreferenceValue(activity, "napMinuteSessionSetting", -1));
    }

    @Test
    public void pickingAModuleStoresItAndItsAlarm() {
        HomeActivity activity = start();
        HomeFragment home = timer(activity);
        home.txtSleep.performClick();
        home.swAlarm.setChecked(false);

        assertEquals("sleepModule", SharedPrefsUtil.getPreferenceValue(activity, "currentModule", ""));
        assertEquals(false, SharedPrefsUtil.getPreferenceValue(activity, "sleepEnableAlarm", true));
        // sleep shows a wake-up time while focus shows a length
        assertEquals("7:00 AM", home.txtSessionTime.getText().toString());
        home.txtFocus.performClick();
        assertEquals("focusModule", SharedPrefsUtil.getPreferenceValue(activity, "currentModule", ""));
        assertEquals("1hr 0min", home.txtSessionTime.getText().toString());
        // the alarm switch is kept per module: focus stays on after sleep's was turned off
        assertTrue(home.swAlarm.isChecked());
    }

    @Test
    public void drawerOpensWithItsEntries() {
        HomeActivity activity = start();
        timer(activity).btnMenu.performClick();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // lets the drawer's opening animation run its time out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame Robolectric does not draw
        shadowOf(Looper.getMainLooper()).idle();

        ListView entries = activity.findViewById(R.id.drawerList);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(4, entries.getAdapter().getCount());
        assertEquals("History", entries.getAdapter().getItem(2));
    }

    @Test
    public void olderSettingsAreMigratedAtStart() {
        DorlelixApplication application = (DorlelixApplication) RuntimeEnvironment.getApplication();
        // starts from empty prefs holding only the older key, written straight to the raw prefs
        SharedPrefsUtil.clearSharedPrefs(application);
        DorlelixApplication.getPreferences(application).edit().putInt("napMinuteSessionSetting", 40).apply();
        // a second onCreate runs the migration over the older key
        application.onCreate();
        // the older value survives and the flag marks the migration done
        assertEquals(40, SharedPrefsUtil.getPreferenceValue(application, "napMinuteSessionSetting", 0));
        assertTrue(SharedPrefsUtil.getPreferenceValue(application, "isMigrationCompleted", false));
    }
}
