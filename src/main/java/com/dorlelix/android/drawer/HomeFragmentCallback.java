package com.dorlelix.android.drawer;

/*the dialogs shown over the timer screen hand on to the next one*/
public interface HomeFragmentCallback {

    /**
     * Called by a dialog as it is done, so the one after it can show.
     */
    void nextDialog();
}
