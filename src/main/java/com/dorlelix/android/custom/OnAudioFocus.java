package com.dorlelix.android.custom;

import android.media.AudioManager;
import android.util.Log;

import com.dorlelix.android.PlayScreenActivity;
import com.dorlelix.android.util.AudioFusionUtil;

/*another app's sound over the session: it is ducked under a short one, and pauses it when it takes over*/
public class OnAudioFocus implements AudioManager.OnAudioFocusChangeListener {

    private final PlayScreenActivity playScreen;

    public OnAudioFocus(PlayScreenActivity playScreen) {
        this.playScreen = playScreen;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.d("OnAudioFocus", "focusChange=" + focusChange);
        // On a brief loss where ducking is allowed, the volumes are lowered. Regaining focus
        // restores them through SetVolumes.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            AudioFusionUtil.audioLossDuck(playScreen);
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            playScreen.SetVolumes();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS && !playScreen.isPaused) {
            playScreen.setIsPaused(true);
        }
    }
}
