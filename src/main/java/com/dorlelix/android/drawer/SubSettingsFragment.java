package com.dorlelix.android.drawer;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dorlelix.android.R;
import com.dorlelix.android.custom.CustomFontTextView;
import com.dorlelix.android.custom.Switch;
import com.dorlelix.android.module.AlarmPickerFragment;
import com.dorlelix.android.util.SharedPrefsUtil;
import com.dorlelix.android.util.Util;

import org.greenrobot.eventbus.EventBus;

/**
 * Alarm settings for one mode, chosen by the "settingsType" argument: "nap", "sleep" or "focus".
 * Each switch reads and writes a preference whose key starts with that mode name; any other value
 * loads and saves nothing.
 */
public class SubSettingsFragment extends Fragment {
    public ImageView btnBack;
    public CustomFontTextView txtAlarmSnooze;
    /**
     * Static, so it outlives the instance; onDestroyView clears it.
     */
    public static CustomFontTextView txtSelectAlarm;
    public Switch swEnableAlarm, swEnableVibration, swEnableSpeaker;
    public RelativeLayout alarmHolder;
    public int alarmHolderHeight, collapse_expandDuration = 300;
    public String settingsType, snoozeDescription;
    public Context context;
    public boolean wasAlarmEnabled;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_settings, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the static reference so the destroyed view hierarchy is not kept reachable.
        txtSelectAlarm = null;
    }


    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.v("==TAG==", SubSettingsFragment.class.getName());
        context = getActivity();
        // Built here, before SetValue, because SetValue appends it to the snooze content
        // description.
        snoozeDescription = getString(R.string.txt_alarm_snooze_title) + "\n " + getString(R.string.txt_alarm_snooze_blurb);

        btnBack = view.findViewById(R.id.btnBack);
        swEnableAlarm = view.findViewById(R.id.swEnableAlarm);
        swEnableVibration = view.findViewById(R.id.swEnableVibration);
        swEnableSpeaker = view.findViewById(R.id.swEnableSpeaker);
        alarmHolder = view.findViewById(R.id.alarmHolder);
        txtAlarmSnooze = view.findViewById(R.id.txtAlarmSnooze);
        txtSelectAlarm = view.findViewById(R.id.txtSelectAlarm);

        // Measure the full height of the alarm section once it has been laid out
        alarmHolder.post(new Runnable() {
            @Override
            public void run() {
                // Sums the children instead of reading the holder's own height, which SetValue may
                // already have set to 0 for a disabled alarm.
                for (int i = 0; i < alarmHolder.getChildCount(); i++) {
                    alarmHolderHeight += alarmHolder.getChildAt(i).getHeight();
                }
            }
        });

        // Without this argument settingsType stays null, and every switch listener below calls
        // equals on it.
        if (getArguments() != null && getArguments().containsKey("settingsType")) {
            settingsType = getArguments().getString("settingsType");
            // SetValue runs before any listener below is attached, so its setChecked calls neither
            // write preferences back nor animate the alarm section.
            SetValue(view);
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "newTime" is posted only when the alarm switch ends up different from when the
                // screen opened; toggling it on and then off again posts nothing.
                if (wasAlarmEnabled != swEnableAlarm.isChecked()) {
                    EventBus.getDefault().post("newTime");
                }
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        swEnableAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Persists the choice and then expands or collapses the section to the height
                // measured after layout.
                if (settingsType.equals("nap")) {
                    SharedPrefsUtil.writePreferenceValue(context, "napEnableAlarm", isChecked);
                    Util.ToggleLayoutHeight(alarmHolder, alarmHolderHeight, collapse_expandDuration);
                } else if (settingsType.equals("sleep")) {
                    SharedPrefsUtil.writePreferenceValue(context, "sleepEnableAlarm", isChecked);
                    Util.ToggleLayoutHeight(alarmHolder, alarmHolderHeight, collapse_expandDuration);
                } else if (settingsType.equals("focus")) {
                    SharedPrefsUtil.writePreferenceValue(context, "focusEnableAlarm", isChecked);
                    Util.ToggleLayoutHeight(alarmHolder, alarmHolderHeight, collapse_expandDuration);
                }
            }
        });

        txtSelectAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                Fragment fragment = new AlarmPickerFragment();

                Bundle bundle = new Bundle();
                bundle.putString("settingsType", settingsType);
                fragment.setArguments(bundle);

                // Added over the whole content area rather than replacing this fragment, and put
                // on the back stack so Back returns here; the picker gets the same settingsType.
                transaction.add(android.R.id.content, fragment).addToBackStack(null).commit();
            }
        });

        swEnableVibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (settingsType.equals("nap")) {
                    SharedPrefsUtil.writePreferenceValue(context, "napEnableVibration", isChecked);
                } else if (settingsType.equals("sleep")) {
                    SharedPrefsUtil.writePreferenceValue(context, "sleepEnableVibration", isChecked);
                } else if (settingsType.equals("focus")) {
                    SharedPrefsUtil.writePreferenceValue(context, "focusEnableVibration", isChecked);
                }
            }
        });

        swEnableSpeaker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (settingsType.equals("nap")) {
                    SharedPrefsUtil.writePreferenceValue(context, "napEnableSpeaker", isChecked);
                } else if (settingsType.equals("sleep")) {
                    SharedPrefsUtil.writePreferenceValue(context, "sleepEnableSpeaker", isChecked);
                } else if (settingsType.equals("focus")) {
                    SharedPrefsUtil.writePreferenceValue(context, "focusEnableSpeaker", isChecked);
                }
            }
        });

        txtAlarmSnooze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.ShowTimePickerDialog(getActivity(), txtAlarmSnooze, getResources().getString(R.string.txt_alarm_snooze_title), settingsType, snoozeDescription);

                HideNavBar();
            }
        });
    }

    private void SetValue(View view) {
        swEnableAlarm.setContentDescription("\n" + (getString(R.string.txt_enable_alarm_title)) + "\n" + getString(R.string.txt_enable_alarm_blurb_cd));
        swEnableVibration.setContentDescription("\n" + (getString(R.string.txt_enable_vibration_title)) + "\n" + getString(R.string.txt_enable_vibration_blurb_cd));
        swEnableSpeaker.setContentDescription("\n" + (getString(R.string.txt_enable_speaker_title)) + "\n" + getString(R.string.txt_enable_speaker_blurb));

        if (settingsType.equals("nap")) {
            swEnableAlarm.setChecked(SharedPrefsUtil.getPreferenceValue(context, "napEnableAlarm", true));
            swEnableVibration.setChecked(SharedPrefsUtil.getPreferenceValue(context, "napEnableVibration", false));
            swEnableSpeaker.setChecked(SharedPrefsUtil.getPreferenceValue(context, "napEnableSpeaker", false));

            // Starts the section collapsed with no animation; the default true matches the switch
            // default above.
            if (SharedPrefsUtil.getPreferenceValue(context, "napEnableAlarm", true) == false) {
                alarmHolder.getLayoutParams().height = 0;
            }

            txtSelectAlarm.setText(SharedPrefsUtil.getPreferenceValue(context, "napAlarmRingToneName", "Clouds"));

            // With no hours the label reads like "5 min"; otherwise it reads like "1hr 30min",
            // with no space before either unit.
            if (SharedPrefsUtil.getPreferenceValue(context, "napAlarmSnoozeHour", 0) == 0) {
                txtAlarmSnooze.setText(SharedPrefsUtil.getPreferenceValue(context, "napAlarmSnoozeMinute", 5) + " min");
            } else {
                txtAlarmSnooze.setText(SharedPrefsUtil.getPreferenceValue(context, "napAlarmSnoozeHour", 0) + "hr " + SharedPrefsUtil.getPreferenceValue(getContext(), "napAlarmSnoozeMinute", 5) + "min");
            }
        } else if (settingsType.equals("sleep")) {
            swEnableAlarm.setChecked(SharedPrefsUtil.getPreferenceValue(context, "sleepEnableAlarm", true));
            swEnableVibration.setChecked(SharedPrefsUtil.getPreferenceValue(context, "sleepEnableVibration", false));
            swEnableSpeaker.setChecked(SharedPrefsUtil.getPreferenceValue(context, "sleepEnableSpeaker", false));

            if (SharedPrefsUtil.getPreferenceValue(context, "sleepEnableAlarm", true) == false) {
                alarmHolder.getLayoutParams().height = 0;
            }

            txtSelectAlarm.setText(SharedPrefsUtil.getPreferenceValue(context, "sleepAlarmRingToneName", "Clouds"));

            if (SharedPrefsUtil.getPreferenceValue(context, "sleepAlarmSnoozeHour", 0) == 0) {
                txtAlarmSnooze.setText(SharedPrefsUtil.getPreferenceValue(context, "sleepAlarmSnoozeMinute", 5) + " min");
            } else {
                txtAlarmSnooze.setText(SharedPrefsUtil.getPreferenceValue(context, "sleepAlarmSnoozeHour", 0) + "hr " + SharedPrefsUtil.getPreferenceValue(getContext(), "sleepAlarmSnoozeMinute", 5) + "min");
            }
        } else if (settingsType.equals("focus")) {
            swEnableAlarm.setChecked(SharedPrefsUtil.getPreferenceValue(context, "focusEnableAlarm", true));
            swEnableVibration.setChecked(SharedPrefsUtil.getPreferenceValue(context, "focusEnableVibration", false));
            swEnableSpeaker.setChecked(SharedPrefsUtil.getPreferenceValue(context, "focusEnableSpeaker", false));

            if (SharedPrefsUtil.getPreferenceValue(context, "focusEnableAlarm", true) == false) {
                alarmHolder.getLayoutParams().height = 0;
            }

            // Focus mode has no snooze, so its snooze row and divider are hidden; its default tone
            // differs from nap and sleep.
            txtSelectAlarm.setText(SharedPrefsUtil.getPreferenceValue(context, "focusAlarmRingToneName", "Space Chime"));
            txtAlarmSnooze.setVisibility(View.GONE);
            view.findViewById(R.id.txtAlarmSnoozeTitle).setVisibility(View.GONE);
            view.findViewById(R.id.txtAlarmSnoozeDesc).setVisibility(View.GONE);
            view.findViewById(R.id.alarmSnoozeImage).setVisibility(View.GONE);
            view.findViewById(R.id.devider).setVisibility(View.GONE);
        }

        // Baseline for the back button: captured after the switches are loaded, so only a real
        // change by the user counts.
        wasAlarmEnabled = swEnableAlarm.isChecked();
        // Must follow the setText calls above, since it reads the label text just set.
        txtAlarmSnooze.setContentDescription(snoozeDescription + "\n" + txtAlarmSnooze.getText().toString());
        txtSelectAlarm.setContentDescription(getString(R.string.txt_select_alarm) + "\n" + txtSelectAlarm.getText().toString());
    }

    private void HideNavBar() {
        // One-shot timer: onTick does nothing, and onFinish applies full screen 100 ms after the
        // time picker dialog is opened.
        CountDownTimer countDownTimer = new CountDownTimer(100l, 100l) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Util.FullScreen(getActivity());
            }
        };
        countDownTimer.start();
    }
}
