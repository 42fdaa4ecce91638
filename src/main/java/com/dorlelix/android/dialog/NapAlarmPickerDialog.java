package com.dorlelix.android.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorlelix.android.R;
import com.dorlelix.android.custom.CustomFontTextView;
import com.dorlelix.android.custom.NumberPicker;
import com.dorlelix.android.util.SharedPrefsUtil;
import com.dorlelix.android.util.Util;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment shown as a dialog for picking hours and minutes. The "focus" argument decides which
 * pair of preference keys the confirm button writes.
 */
public class NapAlarmPickerDialog extends Fragment {
    public Context context;
    public boolean forFocus = false;
    public NumberPicker hourPicker;
    public NumberPicker minutePicker;
    public ImageView btnCancel;
    public ImageView btnConfirm;
    public CustomFontTextView txtDescription;

    public View.OnClickListener onCancelClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post("cancel");
            getFragmentManager().popBackStack();
        }
    };
    public View.OnClickListener onConfirmClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stop any fling first so the values read below are the ones the pickers settle on.
            StopPickerScrolling();
            if (forFocus) {
                // parseInt throws NumberFormatException on non-numeric text, so the displayed
                // string arrays must hold plain integers.
                SharedPrefsUtil.writePreferenceValue(context, "focusHourSessionSetting", Integer.parseInt(hourPicker.getContentByCurrValue()));
                SharedPrefsUtil.writePreferenceValue(context, "focusMinuteSessionSetting", Integer.parseInt(minutePicker.getContentByCurrValue()));
            } else {
                SharedPrefsUtil.writePreferenceValue(context, "napHourSessionSetting", Integer.parseInt(hourPicker.getContentByCurrValue()));
                SharedPrefsUtil.writePreferenceValue(context, "napMinuteSessionSetting", Integer.parseInt(minutePicker.getContentByCurrValue()));
            }
            // "hour" and "minute" are written in both modes, alongside the mode-specific keys.
            SharedPrefsUtil.writePreferenceValue(context, "hour", Integer.parseInt(hourPicker.getContentByCurrValue()));
            SharedPrefsUtil.writePreferenceValue(context, "minute", Integer.parseInt(minutePicker.getContentByCurrValue()));
            // Posted only after every preference write, so subscribers that re-read preferences
            // see the new time.
            EventBus.getDefault().post("newTime");
            getFragmentManager().popBackStack();
        }
    };
    private void StopPickerScrolling()
    {
        hourPicker.stopScrollingAndCorrectPosition();
        minutePicker.stopScrollingAndCorrectPosition();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_nap_alarm_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();

        hourPicker = (NumberPicker) view.findViewById(R.id.hourPicker);
        minutePicker = (NumberPicker) view.findViewById(R.id.minutePicker);
        btnCancel = (ImageView) view.findViewById(R.id.cancel_button);
        btnConfirm = (ImageView) view.findViewById(R.id.confirm_button);
        txtDescription = (CustomFontTextView) view.findViewById(R.id.description);

        int hour = 0;
        int minute = 0;
        Bundle bundle = getArguments();
        if(bundle != null){
            if(bundle.getBoolean("focus", false)){
                txtDescription.setText("Set Focus Time");
                forFocus = true;
            }
            // These are picked indices into the string arrays, not clock values. Missing keys or
            // missing arguments leave both at 0.
            hour = bundle.getInt("hour");
            minute = bundle.getInt("minute");
        }

        hourPicker.setDisplayedValuesAndPickedIndex(getResources().getStringArray(R.array.number_picker_nap_hour), hour, false);
        minutePicker.setDisplayedValuesAndPickedIndex(getResources().getStringArray(R.array.number_picker_minute), minute, false);

        Util.setupHourNumberPicker(hourPicker, hour);
        Util.setupMinuteNumberPicker(minutePicker, minute);

        btnConfirm.setOnClickListener(onConfirmClicked);
        btnCancel.setOnClickListener(onCancelClicked);
    }
}
