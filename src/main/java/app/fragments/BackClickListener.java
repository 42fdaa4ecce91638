package app.fragments;

import android.view.View;

import shared.util.AppUtils;

/**
 * Click handler that gives the fragment's back button the same behavior as system back.
 */
public final class BackClickListener implements View.OnClickListener {
    public final NarrationFragment fragment;

    public BackClickListener(final NarrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        AppUtils.applyClickFeedback(view);
        // Goes through the activity's back handling rather than popping the fragment directly.
        fragment.requireActivity().onBackPressed();
    }
}
