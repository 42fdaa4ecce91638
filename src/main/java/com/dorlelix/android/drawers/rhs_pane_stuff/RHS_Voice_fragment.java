package com.dorlelix.android.drawers.rhs_pane_stuff;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.dorlelix.android.R;
import com.dorlelix.android.Settings.DorlelixSettingsManager;

/**
 * Dialog where the voice switch controls whether the aurora and suggestions switches can be used.
 */
public class RHS_Voice_fragment extends DialogFragment {

    Switch voiceSwitch;
    Switch auroraSwitch;
    Switch suggestionsSwitch;

    public static RHS_Voice_fragment newInstance() {
        RHS_Voice_fragment fragment = new RHS_Voice_fragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    public RHS_Voice_fragment() {
        // Required empty constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().setTitle("Voice");
        View v = inflater.inflate(R.layout.fragment_rhs__voice_fragment, container, false);

        voiceSwitch = (Switch) v.findViewById(R.id.rhs_voice_switch);
        auroraSwitch = (Switch)v.findViewById(R.id.rhs_aurora_switch);
        suggestionsSwitch = (Switch)v.findViewById(R.id.rhs_suggestions_switch);

        // intialize switch to what the user has used before
        voiceSwitch.setChecked(DorlelixSettingsManager.getInstance(getActivity()).getVoice());
        // This runs before the listeners are attached, so these setChecked calls do not fire them.
        // With voice off, it still writes false for aurora and suggestions to the settings.
        toggleVoiceOptions(DorlelixSettingsManager.getInstance(getActivity()).getVoice());

        // In the "sleep" module the suggestions row and its separator are hidden, but the switch
        // still exists and is still toggled with voice.
        if (DorlelixSettingsManager.getInstance(getActivity()).currentModule.equals("sleep")) {
            v.findViewById(R.id.rhs_suggestions_seperator).setVisibility(View.GONE);
            v.findViewById(R.id.rhs_suggestions_view).setVisibility(View.GONE);
        }

        setupOnCheckChanged(v);
        return v;
    }

    /**
     * With voice off, both sub-options are unchecked, disabled and saved as false. Turning voice
     * back on reloads them from the settings, so after an off and on cycle they show as off.
     */
    private void toggleVoiceOptions(boolean isVoiceOn){
        if (isVoiceOn){
            auroraSwitch.setEnabled(true);
            // Once listeners are attached, this setChecked fires the aurora listener, which saves
            // the same value back.
            auroraSwitch.setChecked(DorlelixSettingsManager.getInstance(getActivity()).getAurora());
            suggestionsSwitch.setChecked(DorlelixSettingsManager.getInstance(getActivity()).getSuggestions());
            suggestionsSwitch.setEnabled(true);
        }
        else{
            // After setup, setChecked(false) also fires the listener. The explicit
            // setAurora(false) is what saves the value during onCreateView, before the listeners
            // exist.
            auroraSwitch.setChecked( false );
            auroraSwitch.setEnabled(false);
            DorlelixSettingsManager.getInstance(getActivity()).setAurora(false);
            suggestionsSwitch.setChecked( false );
            suggestionsSwitch.setEnabled(false);
            DorlelixSettingsManager.getInstance(getActivity()).setSuggestions( false );

        }
    }

    private void setupOnCheckChanged(View view) {

        voiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Voice is saved before the dependent switches are updated, so their changes
                // follow the new voice state.
                DorlelixSettingsManager.getInstance(getActivity()).setVoice(isChecked);
                toggleVoiceOptions(isChecked);
            }
        });

        auroraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DorlelixSettingsManager.getInstance(getActivity()).setAurora(isChecked);
            }
        });

        suggestionsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DorlelixSettingsManager.getInstance(getActivity()).setSuggestions(isChecked);
            }
        });


    }
}
