package com.dorlelix.android.util;

import android.os.CountDownTimer;
import android.util.Log;

import com.dorlelix.android.custom.PerfectLoopMediaPlayer;

/**
 * Volume clamping and a logarithmic fade-in for PerfectLoopMediaPlayer.
 */
public class AudioUtil
{
    public final static float FLOAT_VOLUME_MAX = 1.0f;
    public final static float FLOAT_VOLUME_MIN = 0.0f;
    /**
     * The integer fade scale runs from 0 to 95, and 95 is also the base of the log curve used for
     * the float volume.
     */
    public final static int INT_VOLUME_MAX = 95;
    public final static int INT_VOLUME_MIN = 0;

    public static int getCVolumeWithinBoundaries(int volume)
    {
        if (volume < INT_VOLUME_MIN)
        {
            volume = 0;
        }
        else if (volume > INT_VOLUME_MAX)
        {
            volume = INT_VOLUME_MAX;
        }
        return volume;
    }

    public static float getFVolumeWithinBoundaries(float volume)
    {
        if (volume < FLOAT_VOLUME_MIN)
        {
            volume = 0.0f;
        }
        else if (volume > FLOAT_VOLUME_MAX)
        {
            volume = 1.0f;
        }
        return volume;
    }

    public static int clampCVolume(int volume)
    {
        return getCVolumeWithinBoundaries(volume);
    }

    public static float clampFVolume(float volume)
    {
        return getFVolumeWithinBoundaries(volume);
    }

    /**
     * Both durations are given in seconds. The start volume works out to 1 - log(95)/log(95) = 0,
     * so the fade always starts from silence.
     */
    public static void fadeAudio(int fadeDuration, int fadeIntervalInSeconds, int step, PerfectLoopMediaPlayer mPlayer)
    {
        // Debug
        int fadeIntervalInMillis = fadeIntervalInSeconds * 1000;
        Log.d("AH", "fadeIntervalInMillis=" + fadeIntervalInMillis);
        int fadeDurationInMillis = fadeDuration * 1000;
        Log.d("AH", "fadeDurationInMillis=" + fadeDurationInMillis);

        // Set start volume
        float startVolume = 1.0f - (float) Math.log(INT_VOLUME_MAX) / (float) Math.log(INT_VOLUME_MAX);
        startVolume = getFVolumeWithinBoundaries(startVolume);
        mPlayer.setVolume(startVolume, startVolume);
        // Start increasing volume in increments
        createFadeAudioCountdownTimer(fadeDurationInMillis, fadeIntervalInMillis, step, mPlayer);
    }

    /*
        Method createFadeAudioCountdownTimer:
            Creates a new CountDownTimer object which iterates over a time with certain intervals and performs a volume fade
            at these intervals until the max time is reached.

        Parameters:
            int time - maximum length of fade in milliseconds
            int fadeInterval - increment in milliseconds by which the CountDownTimer object will be ticking
            int step - amount added to the volume level on each tick
            PerfectLoopMediaPlayer mPlayer - current PerfectLoopMediaPlayer object being faded
     */
    public static void createFadeAudioCountdownTimer(int time, final int fadeInterval, final int step, final PerfectLoopMediaPlayer mPlayer)
    {
        // Ticks every fadeInterval ms until time has passed, raising the level by step on each
        // tick. Full volume is reached only if step times the number of ticks reaches 95. Example:
        // 30 s at 1 s intervals with step 4 reaches 95 after 24 ticks. CountDownTimer needs a
        // thread with a Looper.
        final CountDownTimer countDownTimer = new CountDownTimer(time, fadeInterval)
        {
            // Held per timer, so fades running at the same time do not share a level. It starts at
            // 0 to match the silent start volume.
            public int currentVolume = 0;

            /*
                Method onTick:
                    Called at regular intervals, calculates and sets the new Volume for the mPlayer variable.
             */
            @Override
            // Tick every fadeInterval milliseconds:
            public void onTick(long millisUntilFinished)
            {
                // Log remaining ticks until finished
                Log.d("AH", "seconds remaining: " + (millisUntilFinished / fadeInterval));

                if ( currentVolume < INT_VOLUME_MAX )
                {
                    currentVolume += step;
                    Log.d("AH", "CVolume=" + currentVolume);

                    currentVolume = clampCVolume(currentVolume);
                    
                    // Calculate volume from currentVolume value
                    float volume = 1.0f - (float) Math.log(INT_VOLUME_MAX - currentVolume) / (float) Math.log(INT_VOLUME_MAX);
                    volume = clampFVolume(volume);

                    // Set the actual volume for the mediaPlayer
                    try
                    {
                        // A stopped or null player is skipped. Any exception from the player is
                        // printed and the timer keeps ticking.
                        if (null != mPlayer && mPlayer.isPlaying())
                        {
                            mPlayer.setVolume(volume, volume);
                        }
                        else
                        {
                            Log.d("AD", "detected stop");
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    Log.d("AH", "Max volume is reached");
                }
            }

            @Override
            // Stop CountDownTimer
            public void onFinish()
            {
                Log.d("AH", "done!");

            }
        }.start();
    }
}
