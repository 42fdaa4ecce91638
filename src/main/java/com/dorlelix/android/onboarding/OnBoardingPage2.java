package com.dorlelix.android.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dorlelix.android.R;

public class OnBoardingPage2 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The container only supplies layout params; attaching here would give the view a second
        // parent.
        return inflater.inflate(R.layout.fragment_on_boarding_page2, container, false);
    }
}
