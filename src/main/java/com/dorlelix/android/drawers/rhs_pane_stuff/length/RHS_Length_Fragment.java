package com.dorlelix.android.drawers.rhs_pane_stuff.length;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorlelix.android.R;
import com.dorlelix.android.Settings.DorlelixSettingsManager;
import com.dorlelix.android.backend.ModuleDefinition;
import com.dorlelix.android.backend.ModuleManager;

/**
 * A simple {@link androidx.fragment.app.Fragment} subclass that lets the
 * user set the session length in hours and minutes.
 * Use the {@link RHS_Length_Fragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class RHS_Length_Fragment extends DialogFragment {

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     *
     * @return A new instance of fragment RHS_Length_Fragment.
     */
    public static RHS_Length_Fragment newInstance() {
        RHS_Length_Fragment fragment = new RHS_Length_Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public RHS_Length_Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the stored length and the module limits before the view exists, so onCreateView
        // can position the sliders.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        getDialog().setTitle("Length");
        View v = inflater.inflate(R.layout.fragment_rhs__length_, container, false);
        holder = new ViewHolder(v);
        setupOnClicks(v);
        init();
        return v;
    }

    private void init() {
        initHoursSlider();
        initMinutesSlider();
    }

    private void initData() {
        DorlelixSettingsManager settings = DorlelixSettingsManager.getInstance(getActivity());
        // Splits the stored milliseconds into hours and minutes. For example, 5,400,000 ms gives 1
        // hour and 30 minutes.
        curHours = calculateHours(settings.getLength());
        curMinutes = calculateMinutes(settings.getLength());
        validator = new DurationValidator(getModuleDef());
        Log.i(TAG, "initData | curHours -> " + curHours + " curMinutes -> " + curMinutes);
    }

    /**
     * Whole hours, truncated: 5,400,000 ms gives 1.
     */
    private int calculateHours(int milliSeconds) { return milliSeconds / MILLISECONDS_IN_HOUR; }

    /**
     * Minutes left after whole hours. For example, 5,400,000 % 3,600,000 = 1,800,000, and
     * 1,800,000 / 60,000 = 30.
     */
    private int calculateMinutes(int milliSeconds) { return milliSeconds % MILLISECONDS_IN_HOUR / MILLISECONDS_IN_MINUTE; }

    private ModuleDefinition getModuleDef() {
        DorlelixSettingsManager settings = DorlelixSettingsManager.getInstance(getActivity());
        ModuleManager moduleManager = ModuleManager.getInstance(getActivity());
        return moduleManager.getModuleDefinition(settings.currentModule);
    }

    private void initHoursSlider() {
        // The hour slider spans 0 up to the whole hours of the module maximum. For example, a
        // maximum of 150 minutes gives 2 hours, so 1 hour maps to progress 50.
        int progress = calculateProgress(curHours, calculateHours(validator.getMaxDuration()));
        this.holder.hoursSlider.setProgress(progress);
        this.holder.hours.setText(String.valueOf(curHours));
    }

    private void initMinutesSlider() {
        // Minutes map onto 0 to 59. For example, 30 minutes gives round(30 / 59 * 100) = 51.
        int progress = calculateProgress(curMinutes, MINUTES_PER_HOUR - 1);
        Log.i(TAG, "initMinutesSlider | progress -> " + progress);
        this.holder.minutesSlider.setProgress(progress);
        this.holder.minutes.setText(formatTimeUnit(curMinutes));
    }

    /**
     * Progress is a percentage from 0 to 100, so the sliders' range must stay at 100.
     */
    private int calculateProgress(float value, float maximum) {
        return Math.round(value / maximum * 100);
    }

    /**
     * Uses the progress value and the passed in maximum to calculate
     * what the associated value would be.
     * @param progress - The value that SeekBar reports when showing
     *                   the current progress.
     * @param maximum - The upper limit of what the range
     *                  of values could be.
     * @return - The associated value for the progress
     */
    private int calculateValueFromProgress(float progress, float maximum) {
        Log.i(TAG, "calculateValueFromProgress  | progress -> " + progress + " Maximum " + maximum);
        // Inverse of calculateProgress. For example, progress 51 over 59 gives round(30.09) = 30,
        // which restores 30 minutes.
        return Math.round(progress * maximum / 100);
    }

    private void setupOnClicks(View view) {
        SeekBar hourSlider = (SeekBar) view.findViewById(R.id.rhs_length_hour_slider);
        //noinspection ConstantConditions
        hourSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Unlike the minute slider, this also runs for programmatic changes. A setProgress
            // call from initHoursSlider therefore recomputes curHours and saves the length as
            // well.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Set hour text
                curHours = calculateValueFromProgress(progress, calculateHours(validator.getMaxDuration()));
                holder.hours.setText(String.valueOf(curHours));

                // Check if our current minutes are within our range,
                // if not, correct the sliders
                if (!validator.isValidDuration(curHours, curMinutes)) {
                    // A new hour that leaves the range pulls the length back to the nearest limit.
                    handleInvalidMinutes();
                }

                Log.i(TAG, "setupOnClicks HourSlider OnChange | curHours -> " + curHours + " curMinutes -> " + curMinutes);

                // Every change is saved at once, with no separate confirm step.
                DorlelixSettingsManager.getInstance(getActivity()).setLength(curHours, curMinutes);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // No implementation needed
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // No implementation needed
            }
        });

        SeekBar minuteSlider = (SeekBar) view.findViewById(R.id.rhs_length_minute_slider);
        //noinspection ConstantConditions
        minuteSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are handled here. handleInvalidMinutes sets this slider's
                // progress itself, and that call would otherwise come back into this handler.
                if (fromUser) {
                    Log.i(TAG, "setupOnClicks MinuteSlider OnChange | seekBar " + seekBar.toString() + "  progress " + progress + " MINUTES_PER_HOUR - 1 -> " + (MINUTES_PER_HOUR-1));
                    int minutes = calculateValueFromProgress(progress, MINUTES_PER_HOUR - 1);
                    Log.i(TAG, "setupOnClicks MinuteSlider OnChange | curMinutes " + curMinutes + " minutes -> " + minutes);
                    // If the progress on the seek bar doesnt evaluate to a valid length
                    // fall back to the minutes of the nearest duration limit
                    if(validator.isValidDuration(curHours, minutes)) {
                        curMinutes = minutes;
                    } else {
                        handleInvalidMinutes();
                    }

                    holder.minutes.setText(formatTimeUnit(curMinutes));

                    DorlelixSettingsManager.getInstance(getActivity()).setLength(curHours, curMinutes);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // No implementation needed
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // No implementation needed
            }
        });
    }

    private void handleInvalidMinutes() {
        // At the top hour, minutes are clamped to the maximum's remainder; for example, a maximum
        // of 150 minutes gives 30. Any other invalid hour falls back to the minimum duration, for
        // both hours and minutes.
        if(curHours == calculateHours(validator.getMaxDuration())) {
            curMinutes = calculateMinutes(validator.getMaxDuration());
        } else {
            curHours = calculateHours(validator.getMinDuration());
            curMinutes = calculateMinutes(validator.getMinDuration());
            // The hour has changed, so the hour slider is moved to match. Its listener may then
            // run and save the length again.
            initHoursSlider();
        }
        holder.minutesSlider.setProgress(calculateProgress(curMinutes, MINUTES_PER_HOUR - 1));
        holder.minutes.setText(formatTimeUnit(curMinutes));
    }

    // Pads a time unit to two digits
    private String formatTimeUnit(int unit) {
        return unit < 10 ? "0" + unit : String.valueOf(unit);
    }

    private class ViewHolder {
        public final TextView hours;
        public final TextView minutes;
        public final SeekBar hoursSlider;
        public final SeekBar minutesSlider;
        public ViewHolder(View v) {
            hours = (TextView)v.findViewById(R.id.frl_hours);
            minutes = (TextView)v.findViewById(R.id.frl_minutes);
            hoursSlider = (SeekBar)v.findViewById(R.id.rhs_length_hour_slider);
            minutesSlider = (SeekBar)v.findViewById(R.id.rhs_length_minute_slider);
        }
    }

    /**
     * curHours and curMinutes hold the working length. Every change to them is written back
     * through setLength.
     */
    private DurationValidator validator;
    private ViewHolder holder;
    private static final String TAG = RHS_Length_Fragment.class.getSimpleName();
    private final int MILLISECONDS_IN_HOUR = 60 * 60 * 1000;
    private final int MILLISECONDS_IN_MINUTE = 60 * 1000;
    private int curHours;
    private int curMinutes;
    private final int MINUTES_PER_HOUR = 60;
}
