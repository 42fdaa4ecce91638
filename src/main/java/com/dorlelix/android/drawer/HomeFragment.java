package com.dorlelix.android.drawer;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorlelix.android.HomeActivity;
import com.dorlelix.android.PlayScreenActivity;
import com.dorlelix.android.R;
import com.dorlelix.android.custom.CustomFontTextView;
import com.dorlelix.android.custom.Switch;
import com.dorlelix.android.dialog.NapAlarmPickerDialog;
import com.dorlelix.android.dialog.NewFeatrueDialog;
import com.dorlelix.android.dialog.NewReleaseCouponDialogFragment;
import com.dorlelix.android.util.DorlelixConstants;
import com.dorlelix.android.util.SharedPrefsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Calendar;

/*the timer screen: pick sleep, nap or focus, its length or wake-up time and its alarm*/
public class HomeFragment extends Fragment implements HomeFragmentCallback {

    public static final String TAG = "HomeFragment";
    public Context context;
    public ImageView btnMenu;
    public ImageView btnPlay;
    public CustomFontTextView txtSleep;
    public CustomFontTextView txtNap;
    public CustomFontTextView txtFocus;
    public CustomFontTextView txtSessionTimeTitle;
    public CustomFontTextView txtSessionTime;
    public Switch swAlarm;
    /*"sleep", "nap" or "focus"*/
    public String module;
    /**
     * Records the last dialog of the start sequence shown: 0 is none, 1 is what's new, and 2 is
     * the coupon.
     */
    public int dialogStep = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();

        btnMenu = view.findViewById(R.id.btnMenu);
        btnPlay = view.findViewById(R.id.btnPlay);
        txtSleep = view.findViewById(R.id.txtSleep);
        txtNap = view.findViewById(R.id.txtNap);
        txtFocus = view.findViewById(R.id.txtFocus);
        txtSessionTimeTitle = view.findViewById(R.id.txtSessionTimeTitle);
        txtSessionTime = view.findViewById(R.id.txtSessionTime);
        swAlarm = view.findViewById(R.id.swAlarm);

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).OpenDrawer();
            }
        });
        txtSleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectModule("sleep");
            }
        });
        txtNap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectModule("nap");
            }
        });
        txtFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectModule("focus");
            }
        });
        txtSessionTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sleep picks a wake-up clock time, while nap and focus pick a length.
                if (module.equals("sleep")) {
                    ShowWakeUpTimePicker();
                } else {
                    ShowSessionTimePicker();
                }
            }
        });
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Play();
            }
        });
        swAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes a per-module key such as "napEnableAlarm". SelectModule sets module
                // before setChecked, so a change it triggers is written under the new module.
                SharedPrefsUtil.writePreferenceValue(context, module + "EnableAlarm", isChecked);
            }
        });

        // The stored form "napModule" becomes "nap". With nothing stored, the timer opens on nap.
        SelectModule(SharedPrefsUtil.getPreferenceValue(context, "currentModule", "napModule").replace("Module", ""));
        // Starts the dialog sequence. Each dialog gets this fragment as its callback to move the
        // sequence on.
        nextDialog();
    }

    /*over the timer screen, in turn: what is new after an update, then the golden ticket coupon, once*/
    @Override
    public void nextDialog() {
        dialogStep++;
        // IsUpdated runs only at step 1, since it also records the version it reads.
        if (dialogStep == 1 && IsUpdated()) {
            NewFeatrueDialog newFeatures = new NewFeatrueDialog();
            newFeatures.setCallback(this);
            ShowDialog(newFeatures);
        } else if (dialogStep <= 2 && DorlelixConstants.activateCoupon && !SharedPrefsUtil.getPreferenceValue(context, "couponShown", false)) {
            // Jumps to 2 when the what's-new dialog is skipped, so any later call shows neither
            // dialog. The coupon's shown flag is read here and never written.
            dialogStep = 2;
            NewReleaseCouponDialogFragment coupon = new NewReleaseCouponDialogFragment();
            coupon.setCallback(this);
            ShowDialog(coupon);
        }
    }

    private void ShowDialog(Fragment dialog) {
        // Added over the whole screen, without the back stack.
        getActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.content, dialog).commit();
    }

    /*the installed version is newer than the one seen last; a new install only records its version*/
    private boolean IsUpdated() {
        // A value of 0 means no version has been recorded yet.
        int lastVersionCode = SharedPrefsUtil.getPreferenceValue(context, DorlelixConstants.lastVersionCode, 0);
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        SharedPrefsUtil.writePreferenceValue(context, DorlelixConstants.lastVersionCode, versionCode);
        // A first run only records its version and returns false. If the last version was 41 and
        // now is 42, this returns true, and the next call false.
        return lastVersionCode != 0 && lastVersionCode < versionCode;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is subscribed only while started, so a "newTime" posted while it is stopped
        // is missed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(String event) {
        Log.d(TAG, "event=" + event);
        // Other String events are ignored.
        if (event.equals("newTime")) {
            SetValue();
        }
    }

    public void SelectModule(String selectedModule) {
        module = selectedModule;
        // Stored with the "Module" suffix, the form read back on start.
        SharedPrefsUtil.writePreferenceValue(context, "currentModule", module + "Module");
        txtSleep.setTextColor(ModuleColor("sleep"));
        txtNap.setTextColor(ModuleColor("nap"));
        txtFocus.setTextColor(ModuleColor("focus"));
        // The alarm is on by default for each module.
        swAlarm.setChecked(SharedPrefsUtil.getPreferenceValue(context, module + "EnableAlarm", true));
        SetValue();
    }

    private int ModuleColor(String tab) {
        return ContextCompat.getColor(context, tab.equals(module) ? R.color.dorlelix_yellow : R.color.dorlelix_gray_off_btn);
    }

    /*shows the module's time and keeps hour/minute (and ampm for sleep) on it, as the session reads them*/
    public void SetValue() {
        if (module.equals("sleep")) {
            int hour = SharedPrefsUtil.getPreferenceValue(context, "sleepHourSessionSetting", 7);
            int minute = SharedPrefsUtil.getPreferenceValue(context, "sleepMinuteSessionSetting", 0);
            String ampm = SharedPrefsUtil.getPreferenceValue(context, "sleepAmPmSessionSetting", "am");
            // ampm gets its own pref, which WakeUpHourOfDay reads. The default is 7:00 am.
            SharedPrefsUtil.writePreferenceValue(context, "ampm", ampm);
            StoreTime(hour, minute);
            txtSessionTimeTitle.setText(R.string.txt_wake_up_at);
            // For example, 7, 5, "am" shows "7:05 AM".
            txtSessionTime.setText(String.format("%d:%02d %s", hour, minute, ampm.toUpperCase()));
        } else {
            // By default a nap is 20 minutes and focus is 1 hour.
            int hour = SharedPrefsUtil.getPreferenceValue(context, module + "HourSessionSetting", module.equals("nap") ? 0 : 1);
            int minute = SharedPrefsUtil.getPreferenceValue(context, module + "MinuteSessionSetting", module.equals("nap") ? 20 : 0);
            StoreTime(hour, minute);
            txtSessionTimeTitle.setText(R.string.txt_session_length);
            // For example, 0 and 20 show "20 min", and 1 and 30 show "1hr 30min".
            if (hour == 0) {
                txtSessionTime.setText(minute + " min");
            } else {
                txtSessionTime.setText(hour + "hr " + minute + "min");
            }
        }
    }

    private void StoreTime(int hour, int minute) {
        SharedPrefsUtil.writePreferenceValue(context, "hour", hour);
        SharedPrefsUtil.writePreferenceValue(context, "minute", minute);
    }

    /*a session of the chosen module; a history entry's arguments make it a replay*/
    public void Play() {
        if (module.equals("sleep")) {
            Calendar wakeUp = Calendar.getInstance();
            wakeUp.set(Calendar.HOUR_OF_DAY, WakeUpHourOfDay());
            wakeUp.set(Calendar.MINUTE, SharedPrefsUtil.getPreferenceValue(context, "minute", 0));
            wakeUp.set(Calendar.SECOND, 0);
            wakeUp.set(Calendar.MILLISECOND, 0);
            // A time equal to or before now moves to the next day. At 23:00, a 7:00 am wake-up is
            // 8 hours away, stored as 28800000 ms.
            if (!wakeUp.after(Calendar.getInstance())) {
                wakeUp.add(Calendar.DAY_OF_MONTH, 1);
            }
            SharedPrefsUtil.writePreferenceValue(context, "sleepSessionTime", wakeUp.getTimeInMillis() - System.currentTimeMillis());
        }
        Intent intent = new Intent(context, PlayScreenActivity.class);
        // Arguments from a history entry pass through to the session as extras.
        if (getArguments() != null) {
            intent.putExtras(getArguments());
        }
        startActivity(intent);
    }

    public void ShowSessionTimePicker() {
        NapAlarmPickerDialog picker = new NapAlarmPickerDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("focus", module.equals("focus"));
        // Reads the shared hour and minute, which SetValue has already set to this module's
        // values.
        bundle.putInt("hour", SharedPrefsUtil.getPreferenceValue(context, "hour", 0));
        bundle.putInt("minute", SharedPrefsUtil.getPreferenceValue(context, "minute", 0));
        picker.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, picker)
                .addToBackStack(null)
                .commit();
    }

    /*the stored wake-up time (hour 1-12 and am/pm) as an hour of the day*/
    private int WakeUpHourOfDay() {
        // For example, 12 am gives 0, 12 pm gives 12, and 7 pm gives 19.
        return SharedPrefsUtil.getPreferenceValue(context, "hour", 7) % 12
                + (SharedPrefsUtil.getPreferenceValue(context, "ampm", "am").equals("am") ? 0 : 12);
    }

    public void ShowWakeUpTimePicker() {
        int hour = WakeUpHourOfDay();
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Converts back to 12-hour form: hourOfDay 0 gives 12 am, 12 gives 12 pm, and 13
                // gives 1 pm.
                SharedPrefsUtil.writePreferenceValue(context, "sleepHourSessionSetting", hourOfDay % 12 == 0 ? 12 : hourOfDay % 12);
                SharedPrefsUtil.writePreferenceValue(context, "sleepMinuteSessionSetting", minute);
                SharedPrefsUtil.writePreferenceValue(context, "sleepAmPmSessionSetting", hourOfDay < 12 ? "am" : "pm");
                // SetValue rewrites hour, minute and ampm from these new values.
                SetValue();
            }
        }, hour, SharedPrefsUtil.getPreferenceValue(context, "minute", 0), false).show();
    }
}
