package com.dorlelix.android.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.dorlelix.android.R;
import com.dorlelix.android.custom.CustomFontTextView;
import com.dorlelix.android.custom.NumberPicker;
import com.dorlelix.android.dialog.PremiumFeatureDialogFragment;

import java.io.File;
import java.util.Random;

public class Util {

    /*min and max included*/
    public static int GetRandom(int min, int max) {
        // max - min + 1 is the bound, e.g. (1, 6) gives 1 to 6. max below min makes the bound 0 or
        // less, and nextInt throws.
        return min + new Random().nextInt(max - min + 1);
    }

    public static int dp2px(Context context, float dp) {
        // The cast truncates: 1.5 dp at density 1.5 is 2.25 px and becomes 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void showWorkInProgressDialog(FragmentActivity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.txt_work_in_progress)
                .setPositiveButton(R.string.txt_ok, null)
                .show();
    }

    public static void FullScreen(Activity activity) {
        // With IMMERSIVE_STICKY, a swipe shows the bars only for a while and they hide again
        // without a listener.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /*over the whole screen; its close button removes it*/
    public static void ShowPremiumFeatureDialog(FragmentActivity activity) {
        // commit() runs after the current main-thread work. Like any commit, it throws
        // IllegalStateException once the activity's state is saved.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PremiumFeatureDialogFragment())
                .commit();
    }

    public static int sp2px(Context context, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static boolean isValidEmail(String email) {
        // Empty text does not match. A null email throws, because the matcher needs a string.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void DeleteProfileImage(Context context) {
        // The result of delete() is ignored, so a missing file is not an error.
        new File(context.getFilesDir(), DorlelixConstants.profilePicName).delete();
    }

    public static void setupHourNumberPicker(NumberPicker picker, int hour) {
        setupNumberPicker(picker, hour);
    }

    public static void setupMinuteNumberPicker(NumberPicker picker, int minute) {
        setupNumberPicker(picker, minute);
    }

    /*picked by scrolling only, no keyboard*/
    private static void setupNumberPicker(NumberPicker picker, int value) {
        // Keeps focus off the picker's text field, so no keyboard opens.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(true);
        picker.setValue(value);
    }

    /*opens a section shown collapsed (height 0 on screen) up to the given height, then lets it wrap its content; closes an open one*/
    public static void ToggleLayoutHeight(View view, int height, int duration) {
        // A height of 0 counts as closed, whatever the layout params say. The open animation ends
        // at WRAP_CONTENT so later content changes can resize it.
        if (view.getHeight() == 0) {
            AnimateLayoutHeight(view, 0, height, duration, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            ToggleLayoutHeightDown(view, height, duration);
        }
    }

    /*closes a section from its current height to 0*/
    public static void ToggleLayoutHeightDown(View view, int height, int duration) {
        // The end height 0 keeps the section closed after the animation.
        AnimateLayoutHeight(view, view.getHeight(), 0, duration, 0);
    }

    private static void AnimateLayoutHeight(final View view, int from, int to, int duration, final int endHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is an Integer because the animator was built with ofInt.
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so the final height is set either way.
                view.getLayoutParams().height = endHeight;
                view.requestLayout();
            }
        });
        animator.start();
    }

    /*a settings time: hours and minutes (fade outs, focus switch), minutes and seconds (delay start) or seconds (aurora speed);
      stored under the keys SettingsFragment.SetValue reads, the text shown as it shows it*/
    public static void ShowFadeOutTimePickerDialog(final Activity activity, final CustomFontTextView textView, String title, String description) {
        // A null onKey marks an aurora speed: it has no on flag and cannot be turned off.
        final String onKey, firstKey, secondKey;
        int first, second;
        int id = textView.getId();
        if (id == R.id.txtNapMusicFadeOut) {
            onKey = "napMusicFadeOut"; firstKey = "napMusicFadeOutHour"; first = 1; secondKey = "napMusicFadeOutMinute"; second = 20;
        } else if (id == R.id.txtNapVoiceFadeOut) {
            onKey = "napVoiceFadeOut"; firstKey = "napVoiceFadeOutHour"; first = 0; secondKey = "napVoiceFadeOutMinute"; second = 20;
        } else if (id == R.id.txtSleepMusicFadeOut) {
            onKey = "sleepMusicFadeOut"; firstKey = "sleepMusicFadeOutHour"; first = 1; secondKey = "sleepMusicFadeOutMinute"; second = 20;
        } else if (id == R.id.txtSleepVoiceFadeOut) {
            onKey = "sleepFadeOut"; firstKey = "sleepVoiceFadeOutHour"; first = 1; secondKey = "sleepVoiceFadeOutMinute"; second = 20;
        } else if (id == R.id.txt_focus_switch) {
            onKey = "focusSwitch"; firstKey = "focusSwitchHour"; first = 0; secondKey = "focusSwitchMin"; second = 30;
        } else if (id == R.id.txtNapDelayStart) {
            onKey = "napDelayStart"; firstKey = "napDelayStartMinuteDelay"; first = 5; secondKey = "napDelayStartSecondDelay"; second = 0;
        } else if (id == R.id.txtSleepDelayStart) {
            onKey = "sleepDelayStart"; firstKey = "sleepDelayStartMinuteDelay"; first = 5; secondKey = "sleepDelayStartSecondDelay"; second = 0;
        } else {
            // Any other view id counts as an aurora speed; only txtNapAuroraSpeed selects the nap
            // key. The default is 18 seconds.
            onKey = null; firstKey = null; first = 0; secondKey = id == R.id.txtNapAuroraSpeed ? "napAuroraDuration" : "sleepAuroraDuration"; second = 18;
        }
        // Delay starts are told apart by their key suffix and use minutes and seconds instead of
        // hours and minutes.
        final boolean delay = firstKey != null && firstKey.endsWith("MinuteDelay");
        String[] minutes = activity.getResources().getStringArray(R.array.number_picker_minute);
        // The first wheel is hidden for aurora, shows minutes for a delay, and shows hours
        // otherwise. The second wheel always uses the minute array, for seconds too. The third
        // wheel is hidden.
        String[][] wheels = {firstKey == null ? null : delay ? minutes : activity.getResources().getStringArray(R.array.number_picker_nap_hour), minutes, null};
        // Stored values are wheel indexes and the text shows them as numbers, so it reads right
        // only where a wheel's entries count up from 0 by one. The nap music default is 1 hr 20
        // min.
        int[] picked = {firstKey == null ? 0 : SharedPrefsUtil.getPreferenceValue(activity, firstKey, first), SharedPrefsUtil.getPreferenceValue(activity, secondKey, second), 0};

        ShowWheelsDialog(activity, title, description, wheels, picked, onKey != null, new OnWheelsPicked() {
            @Override
            public void onPicked(int[] values) {
                // Only Turn off passes null, and that button exists only when onKey is set, so
                // onKey is not null here.
                if (values == null) {
                    SharedPrefsUtil.writePreferenceValue(activity, onKey, false);
                    SetTimeText(activity, textView, "Off", false);
                    return;
                }
                // An aurora speed stores only its second wheel; the on flag and first key are left
                // alone.
                if (onKey != null) {
                    SharedPrefsUtil.writePreferenceValue(activity, onKey, true);
                    SharedPrefsUtil.writePreferenceValue(activity, firstKey, values[0]);
                }
                SharedPrefsUtil.writePreferenceValue(activity, secondKey, values[1]);
                if (firstKey == null) {
                    SetTimeText(activity, textView, values[1] + " sec", true);
                } else if (delay) {
                    // e.g. 5 and 0 show as "5min 0sec".
                    SetTimeText(activity, textView, values[0] + "min " + values[1] + "sec", true);
                } else {
                    // The hour part is left out at 0: (0, 20) shows "20 min", (1, 20) shows "1 hr
                    // 20 min".
                    SetTimeText(activity, textView, (values[0] > 0 ? values[0] + " hr " : "") + values[1] + " min", true);
                }
            }
        });
    }

    /*a module's daily reminder (napReminder..., sleepReminder..., focusReminder...; AMPM 0 is AM), or off*/
    public static void ShowReminderTimePickerDialog(final Activity activity, final CustomFontTextView textView, String title, String description) {
        // Any view other than the nap or sleep reminder counts as focus.
        final String module = textView.getId() == R.id.txtNapReminderTime ? "nap" : textView.getId() == R.id.txtSleepReminderTime ? "sleep" : "focus";
        // Hours are stored from 1 to 12, and AMPM defaults to 1, i.e. PM. So the defaults are 2 PM
        // for nap, 9 PM for sleep and 1 PM for focus.
        int hour = SharedPrefsUtil.getPreferenceValue(activity, module + "ReminderHour", module.equals("nap") ? 2 : module.equals("sleep") ? 9 : 1);
        String[][] wheels = {activity.getResources().getStringArray(R.array.number_picker_reminder_hour),
                activity.getResources().getStringArray(R.array.number_picker_minute), activity.getResources().getStringArray(R.array.number_picker_am_pm)};
        // The hour wheel is 0-based, so it is shown at the stored hour minus one.
        int[] picked = {hour - 1, SharedPrefsUtil.getPreferenceValue(activity, module + "ReminderMin", 0), SharedPrefsUtil.getPreferenceValue(activity, module + "ReminderAMPM", 1)};

        ShowWheelsDialog(activity, title, description, wheels, picked, true, new OnWheelsPicked() {
            @Override
            public void onPicked(int[] values) {
                // The on flag is written before the early return, so it is stored for both
                // outcomes.
                SharedPrefsUtil.writePreferenceValue(activity, module + "Reminder", values != null);
                if (values == null) {
                    SetTimeText(activity, textView, "Off", false);
                    return;
                }
                // Back to the stored 1-based hour.
                SharedPrefsUtil.writePreferenceValue(activity, module + "ReminderHour", values[0] + 1);
                SharedPrefsUtil.writePreferenceValue(activity, module + "ReminderMin", values[1]);
                SharedPrefsUtil.writePreferenceValue(activity, module + "ReminderAMPM", values[2]);
                // e.g. indexes (8, 5, 1) save hour 9 and show "9:05 PM".
                SetTimeText(activity, textView, (values[0] + 1) + ":" + String.format("%02d", values[1]) + (values[2] == 0 ? " AM" : " PM"), true);
            }
        });
    }

    /*the alarm's snooze time of a module (napAlarmSnoozeHour/Minute, sleepAlarmSnoozeHour/Minute)*/
    public static void ShowTimePickerDialog(final Activity activity, final CustomFontTextView textView, String title, final String settingsType, String description) {
        // A snooze time has no Turn off, and its third wheel is hidden. The default is 0 hr 5 min.
        String[][] wheels = {activity.getResources().getStringArray(R.array.number_picker_nap_hour), activity.getResources().getStringArray(R.array.number_picker_minute), null};
        int[] picked = {SharedPrefsUtil.getPreferenceValue(activity, settingsType + "AlarmSnoozeHour", 0), SharedPrefsUtil.getPreferenceValue(activity, settingsType + "AlarmSnoozeMinute", 5), 0};

        ShowWheelsDialog(activity, title, description, wheels, picked, false, new OnWheelsPicked() {
            @Override
            public void onPicked(int[] values) {
                SharedPrefsUtil.writePreferenceValue(activity, settingsType + "AlarmSnoozeHour", values[0]);
                SharedPrefsUtil.writePreferenceValue(activity, settingsType + "AlarmSnoozeMinute", values[1]);
                // Only the text changes here, not its colour: (0, 5) shows "5 min", (1, 5) shows
                // "1hr 5min".
                textView.setText(values[0] == 0 ? values[1] + " min" : values[0] + "hr " + values[1] + "min");
            }
        });
    }

    private interface OnWheelsPicked {
        /*the picked index of each shown wheel, or null when the setting was turned off*/
        void onPicked(int[] values);
    }

    /*a dialog of the pickers' wheels (null values: wheel hidden); OK picks, Turn off (if it can) turns the setting off*/
    private static void ShowWheelsDialog(Activity activity, String title, String description, String[][] wheels, int[] picked, boolean canTurnOff, final OnWheelsPicked onPicked) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_time_picker, null);
        // wheels and picked are read for all three pickers, so both must have length 3.
        final NumberPicker[] pickers = {view.findViewById(R.id.firstPicker), view.findViewById(R.id.secondPicker), view.findViewById(R.id.thirdPicker)};
        for (int i = 0; i < pickers.length; i++) {
            // A hidden picker is still read on OK. Every caller ignores those slots.
            if (wheels[i] == null) {
                pickers[i].setVisibility(View.GONE);
            } else {
                // The displayed values go in before setValue, so the picked index falls inside the
                // new range.
                pickers[i].setDisplayedValuesAndPickedIndex(wheels[i], picked[i], false);
                setupNumberPicker(pickers[i], picked[i]);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(description)
                .setView(view)
                .setNegativeButton(R.string.txt_cancel, null)
                .setPositiveButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int[] values = new int[pickers.length];
                        for (int i = 0; i < pickers.length; i++) {
                            // A wheel still flinging would otherwise report a value in passing,
                            // not the one it settles on.
                            pickers[i].stopScrollingAndCorrectPosition();
                            values[i] = pickers[i].getValue();
                        }
                        onPicked.onPicked(values);
                    }
                });
        if (canTurnOff) {
            builder.setNeutralButton(R.string.txt_turn_off, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onPicked.onPicked(null);
                }
            });
        }
        // The dialog is not cancelled by the callbacks; both buttons close it as AlertDialog
        // buttons do.
        builder.show();
    }

    private static void SetTimeText(Context context, CustomFontTextView textView, String text, boolean on) {
        textView.setText(text);
        // Yellow means the setting is on, grey means off.
        textView.setTextColor(ContextCompat.getColor(context, on ? R.color.dorlelix_yellow : R.color.dorlelix_gray_off_btn));
    }
}
