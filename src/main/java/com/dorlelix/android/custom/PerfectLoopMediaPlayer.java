package com.dorlelix.android.custom;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/*plays a sound over and over without a gap: the next player is ready before the current one ends*/
public class PerfectLoopMediaPlayer {

    private static final String TAG = "PerfectLoopMediaPlayer";
    private final String path;
    private MediaPlayer currentPlayer;
    private MediaPlayer nextPlayer;
    private float leftVolume = 1.0f, rightVolume = 1.0f;

    /**
     * Playback starts at once. If the second player cannot be prepared, the first is released and
     * the error passes on.
     */
    public PerfectLoopMediaPlayer(String path) throws IOException {
        this.path = path;
        currentPlayer = newPlayer();
        currentPlayer.start();
        try {
            queueNextPlayer();
        } catch (IOException e) {
            currentPlayer.release();
            throw e;
        }
    }

    private MediaPlayer newPlayer() throws IOException {
        MediaPlayer player = new MediaPlayer();
        // Audio attributes are set before prepare, as MediaPlayer takes them only in that state.
        // Alarm usage plays through the alarm stream.
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
        try {
            player.setDataSource(path);
            player.prepare();
        } catch (IOException e) {
            player.release();
            throw e;
        }
        // Every new player takes the last volume set, so a volume change outlasts each loop.
        player.setVolume(leftVolume, rightVolume);
        return player;
    }

    private void queueNextPlayer() throws IOException {
        nextPlayer = newPlayer();
        // setNextMediaPlayer lets the platform start nextPlayer as the current one ends, with no
        // gap.
        currentPlayer.setNextMediaPlayer(nextPlayer);
        currentPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // The finished player is freed, the queued one becomes current, and a fresh one is
                // queued behind it. If preparing fails, looping stops after this pass.
                mediaPlayer.release();
                currentPlayer = nextPlayer;
                try {
                    queueNextPlayer();
                } catch (IOException e) {
                    Log.e(TAG, "cannot loop " + path, e);
                }
            }
        });
    }

    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        currentPlayer.setVolume(leftVolume, rightVolume);
        nextPlayer.setVolume(leftVolume, rightVolume);
    }

    public boolean isPlaying() {
        return currentPlayer.isPlaying();
    }

    public void release() {
        currentPlayer.release();
        nextPlayer.release();
    }
}
