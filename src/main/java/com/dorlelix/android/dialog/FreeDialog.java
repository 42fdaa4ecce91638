package com.dorlelix.android.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;

import com.dorlelix.android.R;
import com.dorlelix.android.util.Util;

public class FreeDialog extends AppCompatDialogFragment {
    public LinearLayout okButton;

    public void SetRadius(View v) {
        int[] rgb = {0xFF141A24, 0xFF263F4A, 0xFFB78679};
        GradientDrawable roundRect = new GradientDrawable(GradientDrawable.Orientation.TL_BR, rgb);
        roundRect.setCornerRadius(9);
        v.setBackground(roundRect);

        // The same colour is used at both gradient stops, which gives a solid fill.
        GradientDrawable round = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{
                ContextCompat.getColor(getActivity(), R.color.skip_dreamscape_first_button),
                ContextCompat.getColor(getActivity(), R.color.skip_dreamscape_first_button)});
        // Corner radii come in x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so only the bottom corners are rounded, matching the frame's 9 px radius.
        round.setCornerRadii(new float[]{0, 0, 0, 0, 9, 9, 9, 9});
        v.findViewById(R.id.btnOk).setBackground(round);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_free, container);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Touching outside doesn't dismiss the dialog, so the OK button is the on-screen way out.
        getDialog().setCanceledOnTouchOutside(false);
        // A transparent window background lets the rounded frame corners show through.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //dim background
        getDialog().getWindow().setDimAmount(0.8f);
        okButton = view.findViewById(R.id.btnOk);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        View frame = view.findViewById(R.id.freeDialogHolder);
        SetRadius(frame);

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Util.FullScreen(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Dismissed on pause, so the dialog is gone when the user comes back.
        if (getDialog() != null && getDialog().isShowing())
            getDialog().dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        Util.FullScreen(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        //dialog sized to 90% of screen width and 60% of screen height
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9f);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.6f);
        getDialog().getWindow().setLayout(width, height);
    }
}
