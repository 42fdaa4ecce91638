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
 * Dialog with one slider bound to the stored music volume.
 */
public class RHS_Music_Fragment extends DialogFragment {

    public static RHS_Music_Fragment newInstance() {
        RHS_Music_Fragment fragment = new RHS_Music_Fragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    public RHS_Music_Fragment() {
        // Required empty constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().setTitle("Music");

        View v = inflater.inflate(R.layout.fragment_rhs__music_, container, false);
        SeekBar slider = (SeekBar) v.findViewById(R.id.rhs_music_volume_slider);
        // The stored value is applied before setupOnClicks attaches the listener, so this initial
        // setProgress does not write back to the settings.
        slider.setProgress(DorlelixSettingsManager.getInstance(getActivity()).getMusicVolume());
        setupOnClicks(v);

        return v;

    }

    private void setupOnClicks(View view) {
        SeekBar musicSlider = (SeekBar) view.findViewById(R.id.rhs_music_volume_slider);
        musicSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i("DEBUG", "Music volume modified");
                // A failure from the settings manager is logged and dropped, so moving the slider
                // never closes the dialog.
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
