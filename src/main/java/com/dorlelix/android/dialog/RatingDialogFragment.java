package com.dorlelix.android.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorlelix.android.R;
import com.dorlelix.android.custom.CustomFontTextView;
import com.dorlelix.android.util.SharedPrefsUtil;

/*the session's rating, 1 to 5 stars (the pref rating), then the end of the session*/
public class RatingDialogFragment extends Fragment {

    public RatingBar ratingBar;
    public CustomFontTextView submitButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_rating, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ratingBar = view.findViewById(R.id.ratingBar);
        submitButton = view.findViewById(R.id.btnSubmitRating);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stars are rounded to a whole number, so 3.5 is stored as 4.
                SharedPrefsUtil.writePreferenceValue(getActivity(), "rating", Math.round(ratingBar.getRating()));
                // replace() puts the end-of-session screen in place of everything in the content
                // view. commitAllowingStateLoss lets this happen even after the activity state is
                // saved.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                        .replace(android.R.id.content, new EndSessionDialogFragment())
                        .commitAllowingStateLoss();
            }
        });
    }
}
