package com.dorlelix.android.drawers.rhs_pane_stuff;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.dorlelix.android.R;
import com.dorlelix.android.Settings.DorlelixSettingsManager;

/**
 * Dialog holding both the voice and music sliders. It uses the same view ids and settings as the
 * single-slider dialogs.
 */
public class RHS_Volume_Fragment extends DialogFragment {

    public static RHS_Volume_Fragment newInstance() {
        RHS_Volume_Fragment fragment = new RHS_Volume_Fragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    public RHS_Volume_Fragment() {
        // Required empty constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().setTitle("Volume");

        View v = inflater.inflate(R.layout.fragment_rhs__volume, container, false);
        SeekBar voiceSlider = (SeekBar) v.findViewById(R.id.rhs_voice_volume_slider);
        // Both sliders are filled before setupOnClicks attaches listeners, so loading them does
        // not write back to the settings.
        voiceSlider.setProgress(DorlelixSettingsManager.getInstance(getActivity()).getVoiceVolume());
        SeekBar musicSlider = (SeekBar) v.findViewById(R.id.rhs_music_volume_slider);
        musicSlider.setProgress(DorlelixSettingsManager.getInstance(getActivity()).getMusicVolume());

        setupOnClicks(v);
        return v;
    }

    private void setupOnClicks(View view) {
        SeekBar voiceSlider = (SeekBar) view.findViewById(R.id.rhs_voice_volume_slider);
        voiceSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Settings errors are only logged, so a failed save leaves the slider where the
                // user put it.
                try{
                    DorlelixSettingsManager.getInstance(getActivity()).setVoiceVolume(progress);
                }catch(Exception ex){
                    Log.e("DEBUG", ex.getMessage());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.i("DEBUG", "Voice volume began to change");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i("DEBUG", "Voice volume stopped changing");
            }
        });
        SeekBar musicSlider = (SeekBar) view.findViewById(R.id.rhs_music_volume_slider);
        musicSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i("DEBUG", "Music volume modified");
                try{
                    DorlelixSettingsManager.getInstance(getActivity()).setMusicVolume(progress);
                }catch(Exception ex){
                    Log.e("ERROR", ex.getMessage());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.i("DEBUG", "Music volume began changing");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i("DEBUG", "Music volume stopped changing");
            }
        });
    }

}
