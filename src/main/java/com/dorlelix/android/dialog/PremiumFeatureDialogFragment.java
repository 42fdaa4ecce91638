package com.dorlelix.android.dialog;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorlelix.android.PricingActivity;
import com.dorlelix.android.R;
import com.dorlelix.android.custom.CustomFontTextView;

/**
 * Upgrade prompt. "See plans" opens PricingActivity, and closing removes the fragment straight
 * away with no confirmation step.
 */
public class PremiumFeatureDialogFragment extends Fragment {

    public LinearLayout upgradeButton;
    public CustomFontTextView seePlansButton;
    public ImageView closeButton;

    public void SetRadius(View view) {
        GradientDrawable gradientDrawable_bg = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[] { -15459804, -14270646, -4749703 }
        );
        // One radius, in pixels, is shared by the holder's corners and the buttons' bottom corners
        // so their outer edges line up.
        float radius = 9;
        gradientDrawable_bg.setCornerRadius(radius);
        view.findViewById(R.id.appreciationHolder).setBackground(gradientDrawable_bg);

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { ContextCompat.getColor(getActivity(), R.color.skip_dreamscape_first_button),ContextCompat.getColor(getActivity(), R.color.skip_dreamscape_first_button )});
        // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left. Only
        // bottom-left is rounded here, and bottom-right for the plans button below.
        gd.setCornerRadii(new float[] {0,0,0,0,0,0,radius,radius});
        view.findViewById(R.id.btnUpgradeNow).setBackground(gd);

        GradientDrawable seePlansBackground = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { ContextCompat.getColor(getActivity(), R.color.skip_dreamscape_second_button ),ContextCompat.getColor(getActivity(), R.color.skip_dreamscape_second_button )});
        seePlansBackground.setCornerRadii(new float[] {0,0,0,0,radius,radius,0,0});
        view.findViewById(R.id.btnSeePlans).setBackground(seePlansBackground);    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_premium_feature, container, false);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        upgradeButton = view.findViewById(R.id.btnUpgradeNow);
        seePlansButton = view.findViewById(R.id.btnSeePlans);
        closeButton = view.findViewById(R.id.btnCloseDialog);
        // In onViewCreated the view is not yet attached, so getRootView() returns the inflated
        // layout root. SetRadius finds the holder and both buttons inside it.
        SetRadius(seePlansButton.getRootView());
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        seePlansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PremiumFeatureDialogFragment.this.getActivity(), PricingActivity.class);
                startActivity(intent);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this fragment from the host's fragment manager. Nothing else is reset on
                // close.
                getActivity().getSupportFragmentManager().beginTransaction().remove(PremiumFeatureDialogFragment.this).commit();
            }
        });
    }
}
