package com.dorlelix.android.module;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorlelix.android.DorlelixApplication;
import com.dorlelix.android.R;
import com.dorlelix.android.drawer.SubSettingsFragment;
import com.dorlelix.android.util.SharedPrefsUtil;

/*picks the alarm sound of a module (argument settingsType: nap, sleep or focus)*/
public class AlarmPickerFragment extends Fragment {
    public ImageView btnBack;
    public ListView alarmList;
    public String settingsType = "nap";
    public String[] alarmNames;
    public Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alarm_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.v("==TAG==", AlarmPickerFragment.class.getName());
        context = getActivity();
        // Without the argument, the picker edits the nap alarm.
        if (getArguments() != null && getArguments().getString("settingsType") != null) {
            settingsType = getArguments().getString("settingsType");
        }

        btnBack = view.findViewById(R.id.btnBack);
        alarmList = view.findViewById(R.id.alarmList);
        alarmNames = getResources().getStringArray(R.array.alarm_sound_names);
        // Rows reuse the excluded-session row; ArrayAdapter writes each name into
        // txtExcludedSessionName.
        alarmList.setAdapter(new ArrayAdapter<String>(context, R.layout.excluded_list_row, R.id.txtExcludedSessionName, alarmNames));

        alarmList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = alarmNames[position];
                Log.d("AlarmPicker", settingsType + " alarm=" + name);
                // Keys are prefixed with the module: sleep gives sleepAlarmRingToneName and
                // sleepAlarmRingTonePath.
                SharedPrefsUtil.writePreferenceValue(context, settingsType + "AlarmRingToneName", name);
                // The path is built from the display name: "Rain" becomes expansionFilePath +
                // "/Alarms/Rain.m4a". A file must therefore exist under exactly that name.
                SharedPrefsUtil.writePreferenceValue(context, settingsType + "AlarmRingTonePath", DorlelixApplication.expansionFilePath + "/Alarms/" + name + ".m4a");
                // The label on the screen below is updated before popping back to it, as the text
                // and as the spoken description.
                SubSettingsFragment.txtSelectAlarm.setText(name);
                SubSettingsFragment.txtSelectAlarm.setContentDescription(getString(R.string.txt_select_alarm) + "\n" + name);
                Close();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Close();
            }
        });
    }

    /*back to the sub settings screen below, which shows the module's alarm*/
    private void Close() {
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
