package com.dorlelix.android.Settings;

import java.io.Serializable;

/**
 * One saved favorite: a flat snapshot of the manager's settings for a single module.
 */
public class SavedDorlelixSettings implements Serializable 
{
	public int duration_ms;
	public boolean voiceEnabled;
	public boolean auroraEnabled;
	public boolean suggestionsEnabled;
	public int musicVolumePercentage;
	public int voiceVolumePercentage;
	public boolean alarmEnabled;
	public int alarmVolumePercentage;
	public String alarmTime;
	public String favoriteName;
	public String background;
	public String module;
	public int powernapAlarmDelay;
	/**
	 * Not set by the constructor, so it is false unless assigned later.
	 */
	public boolean isPlaying;
	
	/**
	 * Arguments are positional and must follow the order used in saveSettings.
	 */
	public SavedDorlelixSettings(int duration_ms, boolean voiceEnabled, boolean auroraEnabled, boolean suggestionsEnabled, 
			int musicVolumePercentage, int voiceVolumePercentage, boolean alarmEnabled, 
			int alarmVolumePercentage, String alarmTime, String favoriteName, String background, String module, int powernapAlarmDelay)
	{
		this.duration_ms = duration_ms;
		this.voiceEnabled = voiceEnabled;
		this.auroraEnabled = auroraEnabled;
		this.suggestionsEnabled = suggestionsEnabled;
		this.musicVolumePercentage = musicVolumePercentage;
		this.voiceVolumePercentage = voiceVolumePercentage;
		this.alarmEnabled = alarmEnabled;
		this.alarmVolumePercentage = alarmVolumePercentage;
		this.alarmTime = alarmTime;
		this.powernapAlarmDelay = powernapAlarmDelay;
		this.favoriteName = favoriteName;
		this.background = background;
		this.module = module;
	}
}
