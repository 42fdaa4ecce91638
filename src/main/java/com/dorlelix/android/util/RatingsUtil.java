package com.dorlelix.android.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorlelix.android.PlayScreenActivity;
import com.dorlelix.android.R;
import com.dorlelix.android.dialog.EndSessionDialogFragment;
import com.dorlelix.android.dialog.RatingDialogFragment;
import com.dorlelix.android.enums.Module;

import java.util.Map;

import static com.dorlelix.android.util.DorlelixConstants.focusShowRatingsDialog;
import static com.dorlelix.android.util.DorlelixConstants.focusShowRatingsDialogDefault;
import static com.dorlelix.android.util.DorlelixConstants.napDreamscapeNonDefault;
import static com.dorlelix.android.util.DorlelixConstants.napEnableAlarm;
import static com.dorlelix.android.util.DorlelixConstants.napShowRatingsDialog;
import static com.dorlelix.android.util.DorlelixConstants.napShowRatingsDialogDefault;
import static com.dorlelix.android.util.DorlelixConstants.napVoiceScript;
import static com.dorlelix.android.util.DorlelixConstants.sleepDreamscapeNonDefault;
import static com.dorlelix.android.util.DorlelixConstants.sleepEnableAlarm;
import static com.dorlelix.android.util.DorlelixConstants.sleepShowRatingsDialog;
import static com.dorlelix.android.util.DorlelixConstants.sleepShowRatingsDialogDefault;
import static com.dorlelix.android.util.DorlelixConstants.sleepVoiceScript;

/**
 * Ends a session on the play screen: logs the end-of-session analytics event, then shows either
 * the rating dialog or the end-session dialog.
 */
public class RatingsUtil {

    /**
     * The cleanedUp argument is not read. Cleanup always runs with false.
     */
    public static void OpenRatingDialog(PlayScreenActivity ps, FragmentManager fragmentManager, final Context context, Module module, final LinearLayout ratingsWrapper, Boolean cleanedUp, long sleepSessionTimeInMs, long napSessionTimeInMs) {

        // Cleanup runs before any preference is read or fragment is shown, so the dialog appears
        // only after the play screen has been torn down.
        ps.cleanup(false);


        Boolean isConnectedToInternet = true;

        // The inline ratings view is hidden whatever the module, so it never shows alongside the
        // dialog.
        ratingsWrapper.setVisibility(View.GONE);
        // Each module has its own preference flag deciding between the rating dialog and the
        // end-session dialog. All three default to false.
        if (module.equals(Module.sleep)) {
            boolean shouldShow = SharedPrefsUtil.getPreferenceValue(context, sleepShowRatingsDialog, sleepShowRatingsDialogDefault);
            showRatingsDialog(fragmentManager, context, Module.sleep, shouldShow, sleepSessionTimeInMs, napSessionTimeInMs);
        } else if (module.equals(Module.nap)) {
            boolean shouldShow = SharedPrefsUtil.getPreferenceValue(context, napShowRatingsDialog, napShowRatingsDialogDefault);
            showRatingsDialog(fragmentManager, context, Module.nap, shouldShow, sleepSessionTimeInMs, napSessionTimeInMs);
        } else if (module.equals(Module.focus)) {
            boolean shouldShow = SharedPrefsUtil.getPreferenceValue(context, focusShowRatingsDialog, focusShowRatingsDialogDefault);
            showRatingsDialog(fragmentManager, context, Module.focus, shouldShow, sleepSessionTimeInMs, napSessionTimeInMs);
        }
        else {
            boolean shouldShow = false;
            showRatingsDialog(fragmentManager, context, module, shouldShow, sleepSessionTimeInMs, napSessionTimeInMs);
        }
    }

    /**
     * The analytics event is always sent first, whether or not the rating dialog is shown.
     * reasonEnded is always "completed" here.
     */
    public static void showRatingsDialog(FragmentManager fragmentManager, Context context, final Module module, boolean shouldShow, long sleepSessionTimeInMs, long napSessionTimeMs) {
        Map<String, Object> map = AnalyticsUtil.getAnalyticsMap();
        if (module.equals(Module.sleep)) {
            map.put("isAlarmEnabled", SharedPrefsUtil.getPreferenceValue(context, sleepEnableAlarm, false));
            // Default 0 matches sleepDreamScapeDefaultNonPrem only by value. It is a literal, so
            // changing that constant will not update it.
            map.put("selectedSoundscape", SharedPrefsUtil.getPreferenceValue(context, sleepDreamscapeNonDefault, 0));
            map.put("selectedNarration", SharedPrefsUtil.getPreferenceValue(context, sleepVoiceScript, DorlelixConstants.sleepVoiceScriptDefault));
            map.put("reasonEnded", "completed");
            map.put("timeElapsed", DateUtil.convertMillisToHoursAndMinutes(sleepSessionTimeInMs));
        }
        else if (module.equals(Module.nap)) {
            map.put("isAlarmEnabled", SharedPrefsUtil.getPreferenceValue(context, napEnableAlarm, false));
            // Default 1 matches napDreamScrapeDefaultNonPrem only by value, as a separate literal.
            map.put("selectedSoundscape", SharedPrefsUtil.getPreferenceValue(context, napDreamscapeNonDefault, 1));
            map.put("selectedNarration", SharedPrefsUtil.getPreferenceValue(context, napVoiceScript, DorlelixConstants.napVoiceScriptDefault));
            map.put("reasonEnded", "completed");

            map.put("timeElapsed", DateUtil.convertMillisToHoursAndMinutes(napSessionTimeMs));
        }
        else if (module.equals(Module.focus)) {
            // Focus sends no selectedNarration, so its event has one key fewer than sleep and nap.
            map.put("isAlarmEnabled", SharedPrefsUtil.getPreferenceValue(context, DorlelixConstants.focusEnableAlarm, false));
            map.put("selectedSoundscape", SharedPrefsUtil.getPreferenceValue(context, DorlelixConstants.focusScapeNonDefault, DorlelixConstants.focusScapeDefaultPrem));

            map.put("reasonEnded", "completed");
            map.put("timeElapsed", DateUtil.convertMillisToHoursAndMinutes(napSessionTimeMs));
        }

        AnalyticsUtil.multiInAppEvent(context, "a_EndSession", map);
        if (shouldShow) {
            RatingDialogFragment customDialog = new RatingDialogFragment();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // The four animations are enter, exit, pop-enter and pop-exit. The pop pair only runs
            // when a back-stack entry is popped.
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
            // Replacing android.R.id.content fills the whole activity content area. With the
            // back-stack entry, Back restores the previous content. commitAllowingStateLoss lets
            // the commit go through after the state is saved, but then the change may be lost if
            // the activity is recreated.
            ft.replace(android.R.id.content, customDialog).addToBackStack(null).commitAllowingStateLoss();
        } else {
            EndSessionDialogFragment endSessionDialogFragment = new EndSessionDialogFragment();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
            // No back-stack entry here, so Back does not undo this replacement, unlike the rating
            // dialog.
            ft.replace(android.R.id.content, endSessionDialogFragment);
            ft.commitAllowingStateLoss();
        }
    }
}
