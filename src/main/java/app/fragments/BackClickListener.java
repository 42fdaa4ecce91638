package app.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;

import shared.util.AppUtils;

public final class BackClickListener implements View.OnClickListener {
    public final NarrationFragment fragment;

    public BackClickListener(final NarrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        final Fragment owner = this.fragment;
        AppUtils.applyClickFeedback(view);
        owner.requireActivity().onBackPressed();
    }
}
