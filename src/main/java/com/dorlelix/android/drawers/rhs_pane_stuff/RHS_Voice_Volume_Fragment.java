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
 * Dialog with one slider bound to the stored voice volume.
 */
public class RHS_Voice_Volume_Fragment extends DialogFragment {

    public static RHS_Voice_Volume_Fragment newInstance() {
        RHS_Voice_Volume_Fragment fragment = new RHS_Voice_Volume_Fragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    public RHS_Voice_Volume_Fragment() {
        // Required empty constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().setTitle("Voice Volume");
        View v = inflater.inflate(R.layout.fragment_rhs__voice__volume_, container, false);
        SeekBar slider = (SeekBar) v.findViewById(R.id.rhs_voice_volume_slider);
        // This is set before the listener is attached, so opening the dialog does not write the
        // value back.
        slider.setProgress(DorlelixSettingsManager.getInstance(getActivity()).getVoiceVolume());

        setupOnClicks(v);
        return v;
    }

    private void setupOnClicks(View view) {
        SeekBar voiceSlider = (SeekBar) view.findViewById(R.id.rhs_voice_volume_slider);

        voiceSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Saves on every progress step, whether or not the user moved the slider.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Errors from the settings manager are logged and dropped rather than passed to
                // the slider.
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
    }
}
