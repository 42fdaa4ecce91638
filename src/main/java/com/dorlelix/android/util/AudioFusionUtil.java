package com.dorlelix.android.util;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.dorlelix.android.PlayScreenActivity;
import com.dorlelix.android.custom.OnAudioFocus;

/**
 * Audio focus helpers for the playback screen.
 */
public class AudioFusionUtil
{

    /**
     * Requests permanent focus on the music stream. The result is only logged; playback does not
     * wait on it. Later focus changes arrive through the onAudioFocus listener.
     */
    public static void audioFocusToggle(OnAudioFocus onAudioFocus, Context context)
    {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int result = am.requestAudioFocus(onAudioFocus,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_GAIN)
        {
            Log.v("AudioFocus", "is granted");
        }
        else if (result != AudioManager.AUDIOFOCUS_GAIN)
        {
            Log.v("AudioFocus", "is NOT granted");
        }
    }

    /**
     * Ducks to a third of the stored preference volume, not the engine's current level. Example:
     * 0.5 gives about 0.167. Nothing is ducked while snoozing, and a track that has already faded
     * out is left alone.
     */
    public static void audioLossDuck(PlayScreenActivity playScreenActivity)
    {
        if (!playScreenActivity.isSnooze)
        {
            // if the voice is not turned off and not already faded out
            if (!SharedPrefsUtil.getPreferenceValue(playScreenActivity,
                    "voiceOffSessionSetting",
                    false) && !playScreenActivity.voiceFadedOut)
            {
                float voiceVolumeFromPref = SharedPrefsUtil.getPreferenceValue(playScreenActivity,
                        "voiceVol", 0.5F);
                playScreenActivity.engineSetVoiceVolume(voiceVolumeFromPref / 3);
            }
            // if the music is not already faded out
            if (!playScreenActivity.musicFadedOut)
            {
                float musicVolumeFromPref = SharedPrefsUtil.getPreferenceValue(playScreenActivity,
                        "musicVol", 0.5F);
                if (!playScreenActivity.musicFadedOut)
                {
                    playScreenActivity.engineSetMusicVolume(musicVolumeFromPref / 3);
                }
            }
        }
    }
}
