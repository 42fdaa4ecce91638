package com.dorlelix.android.Settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.bugsense.trace.BugSenseHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlelix.android.backend.ModuleDefinition;
import com.dorlelix.android.drawers.rhs_pane_stuff.alarm.Alarm;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Process-wide holder of the settings for the current module. Most values are kept in a field and
 * also written at once to the default SharedPreferences under "<module>.<name>", so each module
 * keeps its own copy.
 */
public class DorlelixSettingsManager {
	
	private static DorlelixSettingsManager singleton = null;
	
	private SharedPreferences prefs;
	private Context context;
	
	//Module Definition And Timing
	private ModuleDefinition modDef;
	public String currentModule;
	private int duration_ms;
	
	//Sound/Voice Settings
	private boolean voiceEnabled;
	private boolean auroraEnabled;
	private boolean suggestionsEnabled;
	private int musicVolumePercentage;
	private int voiceVolumePercentage;
	
	//Alarm Settings
	private boolean alarmEnabled;
	private int alarmVolumePercentage;
	private ArrayList<Alarm> alarmList;
	private Alarm alarm;
	private String alarmTime;
	private int powernapAlarmDelay;
	
	//Background/Theme Settings
	private String background;
	
	//Alarm Related
	public AlarmManager alarmManager;
	public PendingIntent alarmIntent;
	public BroadcastReceiver alarmReceiver;
	private MediaPlayer	alarmPlayer;
	
	//Constants
	private static final String BACKGROUNDS_DIR = "backgrounds/";
	private static final String DEFAULT_BG = "bg_default.jpg";
	private static final int MILLI_PER_MINUTE = 1000 * 60; // milliseconds per minute
	private static final int MINUTE_PER_HOUR = 60; // minutes per hour
	
	private BroadcastDelegate delegate;
	
	/**
	 * Only the first call builds the instance, so later context arguments are ignored. A non-null
	 * delegate replaces the stored one, and a null delegate leaves it as it is.
	 */
	public static DorlelixSettingsManager getInstance(Context context, BroadcastDelegate delegate)
	{
		if (singleton == null) 
		{
			singleton = new DorlelixSettingsManager(context, delegate);
		}
		
		if (delegate != null)
		{
			singleton.delegate = delegate;
		}
		
		return singleton;
	}
	
	/**
	 * Never changes the delegate. It stays null unless the other overload supplied one.
	 */
	public static DorlelixSettingsManager getInstance(Context context)
	{
		if (singleton == null) 
		{
			singleton = new DorlelixSettingsManager(context, null);
		}
		
		return singleton;
	}
	
	private DorlelixSettingsManager(Context context, BroadcastDelegate delegate)
	{
		this.context = context;
		if (delegate != null) this.delegate = delegate;
		
		init();
	}
	
	public interface BroadcastDelegate
	{
		public void broadcastCalled(AlarmManager manager, MediaPlayer mediaPlayer, PendingIntent intent);
	}
	
	/**
	 * prefs must be assigned before loadAlarmList(), which reads it. No module is loaded here, so
	 * currentModule, modDef and alarm stay null until setModule() runs.
	 */
	private void init()
	{
		Log.d("DEBUG", "IN INIT() of DorlelixSettingsManager");
		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		loadAlarmList();
		
		alarmManager = (AlarmManager) context.getSystemService(android.content.Context.ALARM_SERVICE);
		// FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same action and request
		// code 0. Only the instance made here stays valid.
		alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent("derp"), PendingIntent.FLAG_CANCEL_CURRENT);
		alarmReceiver = new BroadcastReceiver() {
			
			@Override
		    public void onReceive(Context context, Intent intent) {
				// Stop and release the old player first, so at most one looping alarm sound is
				// held at a time.
				try 
				{
					//If alarmPlayer is already playing some audio, stop it!
					if (alarmPlayer != null && alarmPlayer.isPlaying())
					{
						alarmPlayer.stop();
					}
					//and let its resources go before the new one is made
					if (alarmPlayer != null)
					{
						alarmPlayer.release();
					}

					//Create the alarm with the selected audio
					Uri audioUri = Uri.parse(alarm.getAudioPath());
					// MediaPlayer.create returns null if the audio cannot be prepared. The
					// NullPointerException from setVolume is then caught below.
					alarmPlayer = MediaPlayer.create(DorlelixSettingsManager.this.context,audioUri);
					//Set the alarm volume
					alarmPlayer.setVolume(alarmVolumePercentage / 100.f, alarmVolumePercentage / 100.f);
					//Set it to loop
					alarmPlayer.setLooping(true);
					//Play it!
					alarmPlayer.start();
					
				} catch (Exception e) 
				{
					Log.e("ERROR", "Error with alarm sound", e);
				}
				
				// Outside the try, so the delegate is called whether or not the sound started.
				delegate.broadcastCalled(alarmManager, alarmPlayer, alarmIntent);
		    }
	    };
	}

	/**
	 * Needs the asset "<module>.json". Preferences load only after the definition parses, because
	 * the duration default comes from it. On failure the earlier field values stay.
	 */
	private void loadCurrentModule()
	{
		//Determine default vars from JSON definition file
		try
		{
			if (currentModule == null) 
			{
				BugSenseHandler.sendEvent("DorlelixSettingsManager loadCurrentModule() currentModule is NULL!");
				currentModule = "sleep";
			}
			InputStream in = context.getAssets().open(currentModule+".json");
			modDef = new ModuleDefinition(in);
			
			//Now load the other saved preferences
			loadPreferences();
			
		} catch (Exception ex) {
			//TODO: handle this failure?
			Log.e("DEBUG", "Error loading module definition file " + currentModule, ex);
			BugSenseHandler.sendExceptionMessage("DorlelixSettingsManager -> loadCurrentModule()", "currentModule -> " + currentModule, ex);
		}
	}
	
	/**
	 * Each value goes through its setter, which writes it back, so first-time defaults end up
	 * stored. The alarm time is set before the enabled flag, so scheduling uses the loaded time.
	 */
	private void loadPreferences()
	{
		//Load the settings from those stored in SharedPrefs
		//Using the current module definition and saved preferences
		//We can use this to restore our state
		
		String keyVoiceEnabled = currentModule+".voiceEnabled";
		setVoice(prefs.getBoolean(keyVoiceEnabled, true));
		
		String keyAuroraEnabled = currentModule+".auroraEnabled";
		setAurora(prefs.getBoolean(keyAuroraEnabled, false));
		
		String keySuggestionsEnabled = currentModule+".suggestionsEnabled";
		setSuggestions(prefs.getBoolean(keySuggestionsEnabled, true));
		
		String keyDuration = currentModule+".duration_ms";
		// The definition's default is in minutes, e.g. 20 becomes 20 * 60000 = 1,200,000 ms.
		setLengthMS(prefs.getInt(keyDuration, modDef.getDurationDefault()*MILLI_PER_MINUTE));
		
		String keyMusicVolume = currentModule+".musicVolume";
		setMusicVolume(prefs.getInt(keyMusicVolume, 70));
		
		String keyVoiceVolume = currentModule+".voiceVolume";
		setVoiceVolume(prefs.getInt(keyVoiceVolume, 40));
		
		String keyAlarmTime = currentModule+".alarmTime";
		// The time is only kept when the module is "sleep" (see setAlarmTime).
		setAlarmTime(prefs.getString(keyAlarmTime, "08:00"));
		
		String keyAlarm = currentModule+".alarmSelected";
		//No alarm has been selected for this module yet
		//Default alarm is kept here
		if (!prefs.contains(keyAlarm))
		{
			// Uses the same id, name and path as entry 0 of the seeded alarm list.
			Alarm selectedAlarm = new Alarm(0, "Default Alarm", "android.resource://com.dorlelix.android/raw/alarm");
			setAlarm(selectedAlarm);
		}
		//An alarm was selected previously
		//so load it back in
		else
		{
			Gson gson = new Gson();
			//Retrieve the JSON and parse it
			String alarmString = prefs.getString(keyAlarm, "ERROR");
			Type type = new TypeToken<Alarm>(){}.getType();
			Alarm selectedAlarm = gson.fromJson(alarmString, type);
			//We intentionally don't call setAlarm() because it saves
			//a JSON representation of the alarm back into the SharedPrefs
			//which is not necessary here
			this.alarm = selectedAlarm;
		}
		
		String keyAlarmVolume = currentModule+".alarmVolume";
		setAlarmVolume(prefs.getInt(keyAlarmVolume, 70));
		
		String keyAlarmEnabled = currentModule+".alarmEnabled";
		// With no stored value, the alarm defaults to off for "sleep" and on for every other
		// module.
		if (currentModule.equals("sleep"))
		{
			setAlarmEnabled(prefs.getBoolean(keyAlarmEnabled, false));		
		}
		else 
		{
			setAlarmEnabled(prefs.getBoolean(keyAlarmEnabled, true));
		}
		
		String keyPNAlarmTime = currentModule+".powernapAlarmDelay";
		setPowernapAlarmTime(prefs.getInt(keyPNAlarmTime, 5));
		
		String keyBackground = currentModule+".backgroundImage";
		// With no stored value, e.g. module "sleep" gives "backgrounds/sleep/bg_default.jpg".
		setBackground(prefs.getString(keyBackground, BACKGROUNDS_DIR + currentModule + "/" + DEFAULT_BG));
		
	}
	
	/*****************************************
	 ******* SHARED PREF FUNCTIONALITY *******
	 *****************************************/
	public void setSystemVolume(int volume)
	{
		// A global key, shared by all modules.
		prefs.edit().putInt("systemVolume", volume).commit();
	}
	
	public int getSystemVolume()
	{
		//Default volume is 10
		return prefs.getInt("systemVolume", 10);
	}
	
	/*****************************
	 * Number of Times to Play 
	 *****************************/
	
	public void setNumPlays(int numPlays)
	{
		this.prefs.edit().putInt("numPlays", numPlays).commit();
	}
	
	public int getNumPlays()
	{
		return this.prefs.getInt("numPlays", 1);
	}
	
	/*****************************
	 * Length Based Functions
	 *****************************/
	
	public void setLength(int hours, int minutes)
	{
		// Example: 1 h 30 min gives 3,600,000 + 1,800,000 = 5,400,000 ms. The int holds at most
		// about 596 hours.
		this.duration_ms = 1000 * 3600 * hours + 60 * 1000 * minutes;

		//Based on our current module, let's save this duration
		String durationKey = this.currentModule+".duration_ms";
		prefs.edit().putInt(durationKey, this.duration_ms).commit();
	}
	
	public void setLengthMS(int millis)
	{
		this.duration_ms = millis;

		//Based on our current module, let's save this duration
		String durationKey = this.currentModule+".duration_ms";
		prefs.edit().putInt(durationKey, this.duration_ms).commit();
	}
	
	public int getLength()
	{
		return this.duration_ms;
	}
	
	/*****************************
	 * Voice On/Off
	 *****************************/
	
	public void setVoice(boolean onOrOff)
	{
		this.voiceEnabled = onOrOff;
	
		//Based on our current module, let's save this as the default
		String moduleKey = modDef.getName();
		String keyVoiceEnabled = moduleKey + ".voiceEnabled";

		Log.i("DEBUG", "About to set the intro voice to: ["+(onOrOff?"on":"off")+"]");
		prefs.edit().putBoolean(keyVoiceEnabled, onOrOff).commit();

	}
	
	public boolean getVoice()
	{
		return this.voiceEnabled;
	}
	
	/*****************************
	 * Aurora On/Off
	 *****************************/
	
	public void setAurora(boolean onOrOff)
	{
		this.auroraEnabled = onOrOff;
	
		//Based on our current module, let's save this as the default
		String moduleKey = modDef.getName();
		String keyAuroraEnabled = moduleKey + ".auroraEnabled";

		Log.d("DEBUG", "About to set the Aurora to: ["+(onOrOff?"on":"off")+"]");
		prefs.edit().putBoolean(keyAuroraEnabled, onOrOff).commit();

	}
	
	public boolean getAurora()
	{
		return this.auroraEnabled;
	}
	
	/*****************************
	 * Suggestions On/Off
	 *****************************/
	
	public void setSuggestions(boolean onOrOff)
	{
		this.suggestionsEnabled = onOrOff;
	
		//Based on our current module, let's save this as the default
		String moduleKey = modDef.getName();
		String keySuggestionsEnabled = moduleKey + ".suggestionsEnabled";

		Log.i("DEBUG", "About to set the suggestions to: ["+(onOrOff?"on":"off")+"]");
		prefs.edit().putBoolean(keySuggestionsEnabled, onOrOff).commit();

	}
	
	public boolean getSuggestions()
	{
		return this.suggestionsEnabled;
	}
	
	/*****************************
	 * Music Volume
	 *****************************/
	
	public void setMusicVolume(int percentage)
	{
		musicVolumePercentage = percentage;
		String keyMusicVolume = currentModule+".musicVolume";
		prefs.edit().putInt(keyMusicVolume, musicVolumePercentage).commit();
	}
	
	public int getMusicVolume()
	{
		return musicVolumePercentage;
	}
	
	/**
	 * Converts to the 0..1 range, e.g. 70 becomes 0.7f.
	 */
	public float getMusicVolumePercent()
	{
		return musicVolumePercentage / 100.0f;
	}
	
	/*****************************
	 * Voice Volume
	 *****************************/
	
	public void setVoiceVolume(int percentage)
	{
		voiceVolumePercentage = percentage;
		String keyVoiceVolume = currentModule+".voiceVolume";
		prefs.edit().putInt(keyVoiceVolume, voiceVolumePercentage).commit();
	}
	
	public int getVoiceVolume()
	{
		return voiceVolumePercentage;
	}
	
	public float getVoiceVolumePercent()
	{
		return voiceVolumePercentage / 100.f;
	}
	
	/*****************************
	 * List Of Alarms
	 *****************************/
	
	public void loadAlarmList()
	{
		// On first run, two built-in alarms with ids 0 and 1 are seeded and saved. Later runs
		// parse the stored JSON list.
		if (!prefs.contains("Alarms"))
		{
			//Add default alarm to list of alarms
			this.alarmList = new ArrayList<Alarm>();
			Alarm alarm = new Alarm(0, "Default Alarm", "android.resource://com.dorlelix.android/raw/alarm");
			this.alarmList.add(0, alarm);
			
			//Add other alarm to list of alarms
			Alarm alarm2 = new Alarm(1, "Other Alarm", "android.resource://com.dorlelix.android/raw/digital_chick");
			this.alarmList.add(1, alarm2);
			
			//Save list of alarms
			setAlarmList(alarmList);
		}
		else
		{
			Gson gson = new Gson();
			//Retrieve the JSON and parse it
			String alarmListString = prefs.getString("Alarms", "ERROR");
			Type type = new TypeToken<ArrayList<Alarm>>(){}.getType();
			this.alarmList = gson.fromJson(alarmListString, type);
		}
	}
	
	public void setAlarmList(ArrayList<Alarm> list)
	{
		this.alarmList = list;
		//Create a gson object so we can serialize the alarmList
		Gson gson = new Gson();
		//Set a string in prefs as a JSON representation of the alarm list
		String alarmString  = gson.toJson(list);
		// apply() writes in the background, while the other setters commit() at once.
		prefs.edit().putString("Alarms", alarmString).apply();
	}
	
	public ArrayList<Alarm> getAlarmList()
	{
		// Returns the held list itself. Changes to it are stored only when passed back to
		// setAlarmList.
		return this.alarmList;
	}
	
	/*****************************
	 * Alarm (On/Off)
	 *****************************/
	
	public void setAlarmEnabled(boolean onOrOff)
	{
		this.alarmEnabled = onOrOff;
		//Based on our current module, let's save this as the default
		String keyAlarmEnabled = currentModule+".alarmEnabled";
		prefs.edit().putBoolean(keyAlarmEnabled, onOrOff).commit(); 
        
        // If turning alarm on, set the alarm wake-up time.
        if (onOrOff) 
        {
        	AlarmUtils.turnOnAlarm(context, alarmManager, alarmReceiver, alarmTime, currentModule, alarmIntent);
        } 
        // If turning alarm off, cancel the alarm.
        else 
        {
        	AlarmUtils.turnOffAlarm(context, alarmManager, alarmPlayer, alarmIntent);
        }
	}
	
	public boolean getAlarmEnabled()
	{
		return this.alarmEnabled;
	}
	
	/*****************************
	 * Powernap Alarm
	 *****************************/
	
	public void firePowernapAlarm()
	{
		AlarmUtils.firePowernapAlarm(context, alarmManager, alarmIntent);
	}
	
	/*****************************
	 * Alarm Audio File
	 *****************************/
	
	public void setAlarm(Alarm selectedAlarm)
	{
		//Set the selected alarm
		this.alarm = selectedAlarm;
		//Create a gson object so we can serialize the selectedAlarm
		Gson gson = new Gson();
		//Set a string in prefs as a JSON representation of the selected alarm
		String alarmAudioString = gson.toJson(selectedAlarm);
		String keyAlarmAudio = currentModule+".alarmSelected";
		prefs.edit().putString(keyAlarmAudio, alarmAudioString).commit();
	}
	
	public Alarm getAlarm()
	{
		return this.alarm;
	}
	
	/*****************************
	 * Alarm Volume
	 *****************************/
	
	public void setAlarmVolume(int percentage)
	{
		alarmVolumePercentage = percentage;
		String keyAlarmVolume = currentModule+".alarmVolume";
		prefs.edit().putInt(keyAlarmVolume, alarmVolumePercentage).commit();
	}
	
	public int getAlarmVolume()
	{
		return alarmVolumePercentage;
	}
	
	/*****************************
	 * Alarm Time
	 *****************************/
	
	public void setAlarmTime(String formattedTime)
	{		
		String keyAlarmTime = currentModule+".alarmTime";
		
		// If the new time is not null and the current module is Sleep,
		// set the alarm time and reset the alarm if it is on.
		if (formattedTime != null && currentModule.equals("sleep")) 
		{
			alarmTime = formattedTime;
			prefs.edit().putString(keyAlarmTime, alarmTime).commit();
			
			String keyAlarmEnabled = currentModule+".alarmEnabled";
			// Reads the stored flag, not the field, so during loadPreferences the previous run's
			// state decides.
			if (prefs.getBoolean(keyAlarmEnabled, false)) 
			{
			   setAlarmEnabled(true);
			}
		}
	}
	
	public String getAlarmTime()
	{
		return alarmTime;
	}
	
	/*****************************
	 * Powernap Alarm Time
	 *****************************/
	public void setPowernapAlarmTime(int secondsToAlarm)
	{
		// Stored as given. When the stored enabled flag is true, the alarm is rescheduled.
		powernapAlarmDelay = secondsToAlarm;
		String keyPowernapAlarmTime = currentModule+".powernapAlarmDelay";
		prefs.edit().putInt(keyPowernapAlarmTime, powernapAlarmDelay).commit();

		String keyAlarmEnabled = currentModule+".alarmEnabled";
		if (prefs.getBoolean(keyAlarmEnabled, false))
		{
		   setAlarmEnabled(true);
		}
	}
	
	public int getPowernapAlarmTime()
	{
		return powernapAlarmDelay;
	}
	
	/*****************************
	 * Background Image Selected
	 *****************************/
	
	public void setBackground(String backgroundFile)
	{
		this.background = backgroundFile;
		Log.i("Settings", "Background set to: "+background);
		
		String keyBackground = currentModule+".backgroundImage";
		prefs.edit().putString(keyBackground, background).commit();
		
	}
	
	public String getBackground()
	{
		return this.background;
	}
	
	/*****************************
	 * Module Getting/Setting
	 *****************************/
	
	public void setModule(String module)
	{
		// The module name is stored under a global key. Loading it then reads every per-module
		// value and writes it back.
		this.currentModule = module;
		prefs.edit().putString("currentModule", module).commit();
		this.loadCurrentModule();
	}
	
	public String getModule()
	{
		return this.currentModule;
	}
	
	/*****************************
	 * Save and Load Favorites
	 *****************************/
	public void saveSettings(String favoriteName)
	{
		// isPlaying is not part of a saved favorite.
		SavedDorlelixSettings settingsToSave = new SavedDorlelixSettings(
				this.duration_ms, this.voiceEnabled, auroraEnabled, suggestionsEnabled, this.musicVolumePercentage, 
				this.voiceVolumePercentage, this.alarmEnabled, this.alarmVolumePercentage, this.alarmTime, 
				favoriteName, this.background, this.currentModule, this.powernapAlarmDelay);
		
		// Save new favorite
		FavoritesUtils.saveNewFavorite(context, settingsToSave);
		
		Toast.makeText(this.context, "Created new favorite: " + favoriteName, Toast.LENGTH_SHORT).show();
	}
	
	public void loadSettings(SavedDorlelixSettings s)
	{
		// Must come first so every later setter writes under the restored module's keys.
		this.setModule(s.module);
		
		this.voiceEnabled = s.voiceEnabled;
		setVoice(this.voiceEnabled);
		
		this.auroraEnabled = s.auroraEnabled;
		setAurora(this.auroraEnabled);
		
		this.suggestionsEnabled = s.suggestionsEnabled;
		setSuggestions(this.suggestionsEnabled);
		
		setMusicVolume(s.musicVolumePercentage);
		setVoiceVolume(s.voiceVolumePercentage);
		
		setAlarmVolume(s.alarmVolumePercentage);
		// Assigned directly because setAlarmTime keeps nothing for modules other than "sleep".
		this.alarmTime = s.alarmTime;
		setAlarmTime(s.alarmTime);
		setPowernapAlarmTime(s.powernapAlarmDelay);
		// Runs after the time and delay are restored, so the alarm is scheduled with them. The
		// selected alarm sound is not part of a favorite, so the module's stored one stays.
		this.setAlarmEnabled(s.alarmEnabled);
		
		setBackground(s.background);
		
		setLengthMS(s.duration_ms);
	}
	
}
