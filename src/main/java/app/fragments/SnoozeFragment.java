package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlelix.android.R;
import com.dorlelix.android.custom.GradientView;
import com.dorlelix.android.service.AlarmService;

import app.base.BaseFragment;
import app.databinding.FragmentSnoozeBinding;
import app.prefs.AppPreferences;
import shared.util.AppUtils;

/**
 * Counts down a snooze or rest period, then closes the activity and starts AlarmService with the
 * same mode.
 */
public final class SnoozeFragment extends BaseFragment {

    public FragmentSnoozeBinding binding;

    public CountDownTimer timer;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_snooze, viewGroup, false);
        // id tracks the view being looked up, so the exception names the first one that is
        // missing.
        int id = R.id.btnClose;
        AppCompatImageView btnClose = view.findViewById(R.id.btnClose);
        if (btnClose != null) {
            id = R.id.focus_bg;
            GradientView focusBg = view.findViewById(R.id.focus_bg);
            if (focusBg != null) {
                id = R.id.nap_bg;
                GradientView napBg = view.findViewById(R.id.nap_bg);
                if (napBg != null) {
                    id = R.id.sleep_bg;
                    GradientView sleepBg = view.findViewById(R.id.sleep_bg);
                    if (sleepBg != null) {
                        id = R.id.tv_time;
                        AppCompatTextView tvTime = view.findViewById(R.id.tv_time);
                        if (tvTime != null) {
                            id = R.id.txtHeader;
                            TextView txtHeader = view.findViewById(R.id.txtHeader);
                            if (txtHeader != null) {
                                // Assumes the layout's root view is a ConstraintLayout.
                                ConstraintLayout root = (ConstraintLayout) view;
                                this.binding = new FragmentSnoozeBinding(root, btnClose, focusBg, napBg, sleepBg, tvTime, txtHeader);
                                return root;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops ticks from writing to the binding after it is set to null, and
        // stops onFinish from running after the view is gone.
        if (timer != null) timer.cancel();
        timer = null;
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Integer mode;
        long time = 0L;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getInt returns 0 when "data" is absent, so a missing key means mode 0. The mode is
            // null only when there are no arguments.
            mode = arguments.getInt("data");
        } else {
            mode = null;
        }
        final Integer finalMode = mode;

        // The mode picks the background, the header and the stored countdown length
        if (mode != null && mode.equals(0)) {
            binding.sleepBg.setVisibility(View.VISIBLE);
            binding.txtHeader.setText(getString(R.string.snooze));
            // Sleep and nap share "snooze_time", while mode 2 reads "rest_time".
            time = AppPreferences.preferences.getLong("snooze_time", AppUtils.toMillis$default(0, 5, 0, 5));
        } else if (mode != null && mode.equals(1)) {
            binding.napBg.setVisibility(View.VISIBLE);
            binding.txtHeader.setText(getString(R.string.snooze));
            time = AppPreferences.preferences.getLong("snooze_time", AppUtils.toMillis$default(0, 5, 0, 5));
        } else if (mode != null && mode.equals(2)) {
            binding.focusBg.setVisibility(View.VISIBLE);
            binding.txtHeader.setText(getString(R.string.rest));
            time = AppPreferences.preferences.getLong("rest_time", AppUtils.toMillis$default(0, 5, 0, 5));
        }

        // With a null or unknown mode, time stays 0, so the timer finishes almost at once and the
        // alarm starts right away.
        timer = new CountDownTimer(time, 1000L) {
            @Override
            public void onTick(long millis) {
                final int minutes = AppUtils.minutesPart(millis);
                final int seconds = AppUtils.secondsPart(millis);
                // Pads to two digits, so 3 minutes 7 seconds shows as "03:07". Values of 100
                // minutes or more show three digits.
                binding.tvTime.setText(String.format("%02d:%02d", minutes, seconds));
            }

            @Override
            public void onFinish() {
                requireActivity().finish();
                final Intent intent = new Intent(requireContext(), AlarmService.class);
                // Passes on the mode read from the arguments. It is null when there were no
                // arguments.
                intent.putExtra("data", finalMode);
                requireContext().startService(intent);
            }
        }.start();

        binding.btnClose.setOnClickListener(new SnoozeCloseClickListener(this));
    }
}
