package com.dorlelix.android.viewhandler;

import android.media.AudioManager;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlelix.android.backend.player.DorlelixPlayer;
import com.dorlelix.android.backend.player.QueuedMediaObject;
import com.dorlelix.android.util.TimeFormatter;

/**
 * Updates elapsed time, remaining time and progress once a second, and fades music volume near the
 * end while items are queued.
 */
public class DurationTracker {
	
	private static final long INTERVAL_MILLI = 1000;
	
	private TextView elapsedTime;
	private TextView totalTime;
	private ProgressBar progressBar;
	private CountDownTimer timer;
	private QueuedMediaObject queueObj;
	private boolean isFadeVolumeSet;
	AudioManager audioManager;
	
	public DurationTracker(TextView elapsedTime, TextView totalTime, ProgressBar progressBar, AudioManager audioManager){
		this.elapsedTime = elapsedTime;
		this.totalTime = totalTime;
		this.progressBar = progressBar;
		isFadeVolumeSet = false;
		this.audioManager = audioManager;
	}
	
	
	private int curVolume;
	private int fadeVolume;
	
	public void startTimer(final DorlelixPlayer player){
		// Cancels any earlier timer and restores its faded volume before starting again.
		stopTimer();
		final long duration = player.getDuration();
		timer = new CountDownTimer(duration, INTERVAL_MILLI) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (player != null && player.isRunning()){
					final String time = TimeFormatter.formatMilliToHHMMSS(player.getCurrentPosition());
					// Float division keeps the fraction; 30000 ms of 120000 ms gives 25.
					final int progress = (int)((float)player.getCurrentPosition() / duration *100.0f);
					final long durationMinusCurrentPosition = duration - player.getCurrentPosition();
					progressBar.setProgress(progress);
					elapsedTime.setText(time); 
					totalTime.setText(TimeFormatter.formatMilliToHHMMSS(duration - player.getCurrentPosition()));
					//fade volume out during the last ten seconds when more items are queued
					if(durationMinusCurrentPosition <= 10000  && !player.playQueue.isEmpty()){
						// The starting volume is captured once per fade so stopTimer can restore
						// it.
						if(!isFadeVolumeSet){
							isFadeVolumeSet = true;
							curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
							fadeVolume = curVolume;
						}
						
						// Drops one step per tick, never below 0; from volume 7 it reaches 0 after
						// seven ticks.
						fadeVolume = (fadeVolume > 0) ? fadeVolume - 1 : 0;
						try {
							audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, fadeVolume, 0);
						} catch (Exception e) {
							Log.d("DurationTracker", "Caught Exception "+e.getMessage());
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void onFinish() {
				stopTimer();
			}
		};
		timer.start();
	}
	
	public void stopTimer(){
		if(timer != null)
			timer.cancel();
		// A value of 0 means no fade volume was captured, so nothing is restored.
		if(curVolume > 0){
			Log.d("DurationTracker", "stopTimer() -> SETTING CURRENT VOLUME Back to  "+curVolume);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);
			curVolume = 0;
		}
		// Cleared so the next track's fade captures the volume again.
		isFadeVolumeSet = false;
	}
}
