package com.dorlelix.android.drawers.rhs_pane_stuff.alarm;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.fragment.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dorlelix.android.R;
import com.dorlelix.android.Settings.DorlelixSettingsManager;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A dialog for choosing the alarm sound, volume, on/off state and time. Every change is written to
 * DorlelixSettingsManager as soon as it happens.
 */
public class RHS_Alarm_Fragment extends DialogFragment {

    DorlelixSettingsManager settings;

    private ArrayList<Alarm> alarmSoundList;
    private ArrayAdapter<Alarm> listAdapter;
    private ListView alarmListView;
    private MediaPlayer alarmPlayer;

    // Alarm Time Selector Stuff
    private TextView alarmTimeLabel;
    private TextView alarmTimeButtonLabel;
    private String formattedTime;
    private int seconds;

    public RHS_Alarm_Fragment() {
        // Required empty public constructor
    }

    public static RHS_Alarm_Fragment newInstance() {
        RHS_Alarm_Fragment fragment = new RHS_Alarm_Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        getDialog().setTitle("Alarm");
        View v = inflater.inflate(R.layout.fragment_rhs__alarm_, container, false);
        settings = DorlelixSettingsManager.getInstance(getActivity());
      // set array list for alarm list view
        alarmListView = (ListView) v.findViewById(R.id.rhs_alarm_sound_list);
        alarmSoundList = DorlelixSettingsManager.getInstance(getActivity()).getAlarmList();
        listAdapter = new AlarmListAdapter(getActivity(), R.layout.cell_alarm, alarmSoundList);
        alarmListView.setAdapter(listAdapter);
        Alarm currentSelectedAlarm = settings.getAlarm();
        alarmListView.setItemChecked(currentSelectedAlarm.getPosition(), true);

        alarmTimeLabel = (TextView) v.findViewById(R.id.rhs_alarm_time_label);
        alarmTimeButtonLabel = (TextView) v.findViewById(R.id.rhs_alarm_time_button_label);
        // In the "sleep" module the alarm is a clock time. In any other module it is a powernap
        // delay in seconds.
        if(DorlelixSettingsManager.getInstance(getActivity()).currentModule.equals("sleep")){
            alarmTimeLabel.setText("Time");
            alarmTimeButtonLabel.setText(DorlelixSettingsManager.getInstance(getActivity()).getAlarmTime());
        }
        else{
            seconds = DorlelixSettingsManager.getInstance(getActivity()).getPowernapAlarmTime();
            // The powernap picker starts at 5 seconds, so smaller stored values are raised to 5
            // and written back.
            if(seconds < 5){
                seconds = 5;
                DorlelixSettingsManager.getInstance(getActivity()).setPowernapAlarmTime(seconds);
            }
            alarmTimeButtonLabel.setText(seconds + " seconds");
        }

        Switch toggleAlarmSound = (Switch) v.findViewById(R.id.rhs_alarm_sound_switch);
        toggleAlarmSound.setChecked(DorlelixSettingsManager.getInstance(getActivity()).getAlarmEnabled());

        SeekBar volumeBar = (SeekBar)v.findViewById(R.id.rhs_alarm_volume_bar);
        volumeBar.setProgress(DorlelixSettingsManager.getInstance(getActivity()).getAlarmVolume());

        // Listeners are attached only after the switch and volume bar get their stored values, so
        // filling in the initial values does not write them back to settings.
        setupEvents(v);
        return v;
    }

    // event handling
    // respond to toggling the alarm sound, alarm selection, setting alarm time, adding, and deleting an alarm
    private void setupEvents(View view){
        Switch toggleAlarmSound = (Switch) view.findViewById(R.id.rhs_alarm_sound_switch);
        toggleAlarmSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DorlelixSettingsManager.getInstance(getActivity()).setAlarmEnabled(isChecked);
            }
        });

        // set up alarm volume bar
        setupSliderBar(view);

        // handle set alarm time button pressed
        view.findViewById(R.id.rhs_alarm_time_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmTimeButtonPressed();
            }
        });

        // handle add alarm button pressed
        view.findViewById(R.id.rhs_add_alarm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAlarmButtonPressed();
            }
        });

        // handle delete alarm button pressed
        view.findViewById(R.id.rhs_delete_alarm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlarmButtonPressed();

            }
        });

        // handle alarm list item selected
        alarmListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                Log.i("INFO", "arg0 -> " + adapter + " | position -> " + position + " | arg3 -> " + id);
                setSelectedAlarm(position);
            }
        });
    }

    private void setupSliderBar(View view){
        SeekBar slider = (SeekBar)view.findViewById(R.id.rhs_alarm_volume_bar);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i("DEBUG", "Volume slider modified");
                try{
                    // A failed save is only logged, and the slider keeps the new position.
                    DorlelixSettingsManager.getInstance(getActivity()).setAlarmVolume(progress);
                }catch(Exception e){
                    Log.e("ERROR", e.getMessage());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.i("DEBUG", "Volume slider began moving");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i("DEBUG", "Volume slider stopped moving");
            }
        });
    }

    private void toggleAlarmSound(Switch toggleSwitch){
        Log.i("DEBUG", "Toggle alarm sound");
        DorlelixSettingsManager.getInstance(getActivity()).setAlarmEnabled(toggleSwitch.isChecked());
    }

    private void alarmTimeButtonPressed(){
        Log.i("DEBUG", "Alarm time button pressed");
        // Cleared so that only a time picked in this round is stored.
        formattedTime = "";
        askForTime();
    }

    // check the alarm at the given position and store it as the selected alarm
    private void setSelectedAlarm(int position) {
        alarmListView.setItemChecked(position, true);
        Alarm alarm = alarmSoundList.get(position);
        // The position is saved with the alarm so onCreateView can check the same row again when
        // reopened.
        alarm.setPosition(position);
        settings.setAlarm(alarm);
    }

    private void addAlarmButtonPressed(){
        Log.i("DEBUG", "Add Alarm button pressed");
        Intent pickAudioIntent = new Intent(Intent.ACTION_GET_CONTENT,
                android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        pickAudioIntent.setType("audio/*");
        startActivityForResult(pickAudioIntent, 1);
    }

    private void deleteAlarmButtonPressed(){
        Log.i("DEBUG", "Delete Alarm button pressed");
        int position = alarmListView.getCheckedItemPosition();
        // Entry 0 can never be deleted, because it is the fallback selection after any deletion.
        if(position==ListView.INVALID_POSITION||position==0){
            Toast.makeText(getActivity(),"Invalid Selection", Toast.LENGTH_LONG).show();
            return;
        }
        String deletedName = alarmSoundList.get(position).toString();
        alarmSoundList.remove(position);
        listAdapter.notifyDataSetChanged();
        // The stored selection is moved to entry 0 after removal, so it never points at a position
        // that no longer exists.
        setSelectedAlarm(0);
        settings.setAlarmList(alarmSoundList);
        Toast.makeText(getActivity(),"Deleted item is "+deletedName, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This must match the request code passed to startActivityForResult in
        // addAlarmButtonPressed.
        if(requestCode == 1){
            if (resultCode == Activity.RESULT_OK) {
                Log.i("DEBUG", "IN onActivityResult | Request Code " + requestCode + " | Result Code -> " + resultCode);
                Uri audioUri = data.getData();
                String name = getFileName(audioUri);
                // The id is one more than the current count; with 3 sounds the new one gets 4.
                Alarm alarm = new Alarm(alarmSoundList.size()+1, name, audioUri.toString());
                alarmSoundList.add(alarm);
                listAdapter.notifyDataSetChanged();

                settings.setAlarmList(alarmSoundList);
            }
        }
    }

    /**
     * Returns the last path segment for file URIs and the media title for content URIs. It returns
     * null for any other scheme or when the query finds no rows.
     */
    public String getFileName(Uri uri){
        String result = null;
        if (uri.getScheme().equals("file")) {
            result = uri.getLastPathSegment();
        } else if (uri.getScheme().equals("content")) {
            String[] proj = {MediaStore.Audio.Media.TITLE };
            Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null && cursor.getCount() != 0) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                // The cursor starts before the first row, so it has to be moved before reading.
                cursor.moveToFirst();
                result = cursor.getString(columnIndex);
            }
            // Closed whether or not a row was found.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public void askForTime(){
        if(DorlelixSettingsManager.getInstance(getActivity()).currentModule.equals("sleep")){
            // The picker opens at the current time of day, not at the stored alarm time.
            Calendar tmpCal = Calendar.getInstance();
            TimePickerDialog tpd = new TimePickerDialog(getActivity(),new timeButtonUpdater(),
                    tmpCal.get(Calendar.HOUR_OF_DAY), tmpCal.get(Calendar.MINUTE), false);
            tpd.show();
        }
        else{
            showCustomTimePickerForPowernap();
        }
    }

    private class timeButtonUpdater implements TimePickerDialog.OnTimeSetListener{

        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            Log.i("DEBUG", "Setting the time");
            String formattedHour = Integer.toString(hourOfDay);
            // Both fields are zero-padded, so 7 and 5 become "07:05". The hour stays 0 to 23 even
            // though the picker shows a 12-hour clock.
            if(formattedHour.length() == 1){
                formattedHour = "0" + formattedHour;
            }
            String formattedMinute = Integer.toString(minute);
            if(formattedMinute.length() == 1){
                formattedMinute = "0" + formattedMinute;
            }
            formattedTime= "" + formattedHour + ":" + formattedMinute;
            DorlelixSettingsManager.getInstance(getActivity()).setAlarmTime(formattedTime);
            // The label shows the value read back from settings, not the local string.
            alarmTimeButtonLabel.setText(DorlelixSettingsManager.getInstance(getActivity()).getAlarmTime());
        }
    }

    private void showCustomTimePickerForPowernap()
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setTitle("Powernap Alarm Delay");
        dialog.setContentView(R.layout.alarm_number_picker_dialog_layout);
        ((TextView)dialog.findViewById(R.id.anpdl_duration_label)).setText(String.valueOf(seconds) + " seconds");
        SeekBar bar = (SeekBar)dialog.findViewById(R.id.andpl_duration_bar);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // progress 0..100 maps to a delay of 5..30 seconds
                seconds = (int) ((float)progress/100 * 25 + 5);
                ((TextView)dialog.findViewById(R.id.anpdl_duration_label)).setText(String.valueOf(seconds) + " seconds");
            }
        });
        // Inverse of the slider mapping below: 25 seconds span 100 steps, so each second is 4
        // steps. For example, 5 seconds gives 0, 10 gives 20 and 30 gives 100. Results under 5
        // snap to 0.
        int value = (seconds - 5) * 4;
        if(value < 5) value = 0;
        bar.setProgress(value);

        dialog.findViewById(R.id.anpdl_set_button).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Only this button saves the delay. Closing the dialog any other way leaves the
                // seconds field changed but the settings untouched.
                DorlelixSettingsManager.getInstance(getActivity()).setPowernapAlarmTime(seconds);
                alarmTimeButtonLabel.setText(seconds + " seconds");
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
