package com.dorlelix.android.backend;

public class AudioTrack {
	
	private String file;
	private int playTime;
	private int duration;
	
	private int gap = 0;
	private float volume = 1;
	
	private String fileName;
	
	public AudioTrack(String file, int duration){
		this.file = file;
		// Keeps only the text after the last "/", so "music/a/x.ogg" gives "x.ogg". With no "/",
		// lastIndexOf returns -1 and the whole string is kept.
		this.fileName = file.substring(file.lastIndexOf("/") + 1, file.length());
		this.duration = duration;
		// Play time starts at the full duration until setPlayTime changes it.
		this.playTime = this.duration;
	}
	
	public void setVolume(float value) {
		volume = value;
	}
	
	public int getGap() {
		return gap;
	}
	
	public void setGap(int gap) {
		this.gap = gap;
	}
	
	public String getFile() {
		return file;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public int getTotalLength() {
		// Gap plus play time, e.g. gap 500 and play time 3000 give 3500.
		return gap + playTime;
	}
	
	public int getDuration() {
		return duration;
	}
	
	public void setPlayTime(int time) {
		playTime = time;
	}
	
	public int getPlayTime() {
		return playTime;
	}

	@Override
	public String toString() {
		return "AudioTrack [file=" + file + ", duration_ms=" + duration
				+ ", play time=" + playTime + ", gap=" + gap + "]";
	}
	
	public AudioTrack copy(){
		AudioTrack copy = new AudioTrack(file,duration);
		copy.setGap(gap);
		copy.setVolume(volume);
		// Needed because the constructor resets play time to duration.
		copy.setPlayTime(playTime);
		return copy;
	}

	public float getVolume() {
		return volume;
	}
	
}
