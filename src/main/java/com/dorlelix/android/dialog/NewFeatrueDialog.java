package com.dorlelix.android.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dorlelix.android.R;
import com.dorlelix.android.drawer.HomeFragmentCallback;
import com.dorlelix.android.util.Util;

/**
 * One-off panel listing new features. Closing it removes the fragment and, if a callback is set,
 * asks it for the next dialog.
 */
public class NewFeatrueDialog extends Fragment {

    public ImageView btnClose;
    public HomeFragmentCallback callback;


    public void SetRadius(View view) {
        GradientDrawable radius;

        int[] color = new int[]{0xff141a24, 0xff263f4a, 0xffb78679};
        radius = new GradientDrawable(GradientDrawable.Orientation.TL_BR, color);
        radius.setCornerRadius(9);
        view.setBackground(radius);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_new_features, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing dismisses the panel, so it does not reappear on return.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full screen is re-applied on every resume.
        Util.FullScreen(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnClose = view.findViewById(R.id.btnCloseDialog);
        RelativeLayout newFeaturesHolder = view.findViewById(R.id.newFeaturesHolder);

        SetRadius(newFeaturesHolder);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Removed through a transaction, not a back-stack pop, so the fade animations
                // play.
                FragmentTransaction fr = getActivity().getSupportFragmentManager().beginTransaction();
                fr.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                fr.remove(NewFeatrueDialog.this).commit();

                // commit() runs later, so nextDialog is called before this fragment is actually
                // gone. A null callback means no follow-up dialog.
                if(callback != null) {
                    callback.nextDialog();
                }
            }
        });
    }

    public void setCallback(HomeFragmentCallback callback) {
        this.callback = callback;
    }
}
