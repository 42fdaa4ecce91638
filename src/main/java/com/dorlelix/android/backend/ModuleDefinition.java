package com.dorlelix.android.backend;

import android.os.Environment;

import com.bugsense.trace.BugSenseHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one module's JSON config. Positions in the JSON are 1-based and are stored 0-based, so
 * each read subtracts 1.
 */
public class ModuleDefinition {

	/**
	 * All index fields here are 0-based after parsing.
	 */
	public static class MusicDefinition {
		int sectionOrders[];
		int sectionCount;
		int[] repeatingSections;
		File musicFolder;
		String durationFile;
		int volumePercent;

		public String getDurationsFile() {
			return durationFile;
		}

		public File getFolder() {
			return musicFolder;
		}

		public int getSectionCount() {
			return sectionCount;
		}

		public int getRepeatStartIndex() {
			// Needs at least two entries in repeatSections; a shorter array throws
			// ArrayIndexOutOfBoundsException.
			return repeatingSections[0];
		}

		public int getRepeatEndIndex() {
			return repeatingSections[1];
		}

		public int getVolumePercent() {
			return volumePercent;
		}
	}

	public static enum SpacingType {
		Gaps, Offsets
	};

	public static class VoiceDefinition {

		// Filled in by application
		File voiceFolder;

		// Defined in JSON
		String durationFile;
		int[][] orders; // the sequence of .ogg files within each section
		SpacingType spacingType;
		/**
		 * The JSON gives seconds; these are milliseconds truncated toward zero, e.g. 1.25 becomes
		 * 1250.
		 */
		int[][] spacing; // phrase spacings in a special format (ms)
		int[] repeatInfo;
		int repeatingSection;
		int[] repeatingIndices; // indices within sections not entire sections
		int sectionCount;
		int volumePercent;

		public int[] getBinOrder(int seqNum) {
			return orders[seqNum];
		}

		public int getSectionCount() {
			return sectionCount;
		}

		public int getRepeatingSection() {
			return repeatingSection;
		}

		public String getDurationsFile() {
			return durationFile;
		}

		public int getSectionLength(int section) {
			return orders[section].length;
		}
		

		public File getFolder() {
			return voiceFolder;
		}
		
		/**
		 * Returns a new array each call, one length per section.
		 */
		public int[] getSectionSizes() {
			int[] res = new int[orders.length];
			for(int i = 0; i < orders.length; i++) {
				res[i] = orders[i].length;
			}
			return res;
		}
		
		public int[] getSpacingSequence(int section) {
			return spacing[section];
		}
		
		public int getRepeatStartIndex() {
			// Needs at least two entries in repeatIndices.
			return repeatingIndices[0];
		}
		
		public int getRepeatEndIndex() {
			return repeatingIndices[1];
		}
		
		public SpacingType getSpacingType() {
			return spacingType;
		}
		
		public int[] getRepeatInfo() {
			return repeatInfo;
		}

		public int getVolumePercent() {
			return volumePercent;
		}
	}

	// Keys for parsing JSON files
	private static final String KEY_MODULE = "module";
	private static final String KEY_TIMELINE = "timeline";
	private static final String KEY_SPACING_TYPE = "spacingType";
	private static final String KEY_REPEAT_SECTION = "repeatSection";
	private static final String KEY_DURATION_FILE = "durationFile";
	private static final String KEY_REPEAT_INDICES = "repeatIndices";
	private static final String KEY_REPEAT_SECTIONS = "repeatSections";
	private static final String KEY_REPEAT_INFO = "repeatInfo";
	private static final String KEY_ORDER = "order";
	private static final String KEY_DURATION_RANGE = "durationRange";
	private static final String DEFAULT_DURATION = "defaultDuration";
	private static final String KEY_VOLUME = "volume";
	private static final String KEY_COLOR = "primaryColor";
	private static final String HAS_TOD_ALARM = "hasTODAlarm";
	private static final String HAS_DELAY_ALARM = "hasDelayAlarm";
	private static final String KEY_VOICE = "voice";
	private static final String KEY_MUSIC = "music";
	private static final String KEY_FOLDER = "folder";

	private static File sdCard = Environment.getExternalStorageDirectory();

	private int durationMin, durationMax, durationDefault;
	private String module, color;

	public int minLengthMinutes;
	public int maxLengthMinutes;

	private VoiceDefinition voiceDef;
	private MusicDefinition musicDef;
	boolean hasTODAlarm, hasDelayAlarm;

	/**
	 * Instantiates a module definition with the given configuration file.
	 */
	public ModuleDefinition(InputStream configFile) throws IOException,
			JSONException {
		// Any failure, including parse errors, is reported and then rethrown, so callers still see
		// it.
		try {
			musicDef = new MusicDefinition();
			voiceDef = new VoiceDefinition();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					configFile));
			StringBuilder jsonString = new StringBuilder();

			String in;
			// readLine drops line terminators, so lines are joined with no separator.
			while ((in = reader.readLine()) != null) {
				jsonString.append(in);
			}

			reader.close();
			parseFromFile(new JSONObject(jsonString.toString()));
		} catch (Exception ex) {
			BugSenseHandler.sendException(ex);
			throw ex;
		}
	}

	public VoiceDefinition getVoiceDef() {
		return voiceDef;
	}

	public MusicDefinition getMusicDef() {
		return musicDef;
	}

	public int getDurationMin() {
		return durationMin;
	}

	public int getDurationMax() {
		return durationMax;
	}

	public int getDurationDefault() {
		return durationDefault;
	}

	public String getName() {
		return module;
	}
	
	public String getColor(){
		return color;
	}
	
	public boolean hasTODAlarm(){
		return hasTODAlarm;
	}
	
	public boolean hasDelayAlarm(){
		return hasDelayAlarm;
	}

	private void parseFromFile(JSONObject defObj) throws JSONException {
		// getString, getBoolean and getInt throw JSONException when a key is missing, so every key
		// read here is required.
		module = defObj.getString(KEY_MODULE);
		
		color = defObj.getString(KEY_COLOR);
		
		hasTODAlarm = defObj.getBoolean(HAS_TOD_ALARM);
		hasDelayAlarm = defObj.getBoolean(HAS_DELAY_ALARM);

		// durationRange must hold at least two ints, [min, max].
		JSONArray durationRange = defObj.getJSONArray(KEY_DURATION_RANGE);
		durationMin = durationRange.getInt(0);
		durationMax = durationRange.getInt(1);

		durationDefault = defObj.getInt(DEFAULT_DURATION);

		minLengthMinutes = durationMin;
		maxLengthMinutes = durationMax;

		// Music is parsed before voice; a failure in either aborts the whole constructor.
		setupMusicDef(defObj);
		setupVoiceDef(defObj);
	}

	private void setupVoiceDef(JSONObject defObj) throws JSONException {
		JSONObject voiceObj = defObj.getJSONObject(KEY_VOICE);

		voiceDef.durationFile = voiceObj.getString(KEY_DURATION_FILE);
		// optInt gives 0 when "volume" is absent, so volume is the only optional voice field.
		voiceDef.volumePercent = voiceObj.optInt(KEY_VOLUME);
		JSONArray timelineArray = voiceObj.getJSONArray(KEY_TIMELINE);
		voiceDef.sectionCount = timelineArray.length();
		voiceDef.orders = new int[voiceDef.sectionCount][];

		// Must match "Gaps" or "Offsets" exactly, case included; anything else throws
		// IllegalArgumentException rather than JSONException.
		voiceDef.spacingType = SpacingType.valueOf(voiceObj
				.getString(KEY_SPACING_TYPE));
		voiceDef.spacing = new int[voiceDef.sectionCount][];

		for (int i = 0; i < voiceDef.sectionCount; i++) {
			// Each section is an array of [fileNumber, seconds] pairs, e.g. [3, 1.5] stores order
			// 2 and spacing 1500.
			JSONArray section = timelineArray.getJSONArray(i);
			int bins = section.length();

			voiceDef.orders[i] = new int[bins];
			voiceDef.spacing[i] = new int[bins];

			for (int j = 0; j < bins; j++) {
				JSONArray binInfo = section.getJSONArray(j);
				voiceDef.orders[i][j] = binInfo.getInt(0) - 1;
				voiceDef.spacing[i][j] = (int) (binInfo.getDouble(1) * 1000);
			}
		}

		// Every entry is shifted to 0-based, so a JSON 1 becomes 0.
		JSONArray repeatInfo = voiceObj.getJSONArray(KEY_REPEAT_INFO);
		voiceDef.repeatInfo = new int[repeatInfo.length()];

		for (int i = 0; i < repeatInfo.length(); i++) {
			voiceDef.repeatInfo[i] = repeatInfo.getInt(i) - 1;
		}

		voiceDef.repeatingSection = voiceObj.getInt(KEY_REPEAT_SECTION) - 1;

		// Indices within the repeating section, shifted to 0-based.
		JSONArray repeatingIndices = voiceObj.getJSONArray(KEY_REPEAT_INDICES);
		voiceDef.repeatingIndices = new int[repeatingIndices.length()];

		for (int i = 0; i < repeatingIndices.length(); i++) {
			voiceDef.repeatingIndices[i] = repeatingIndices.getInt(i) - 1;
		}
	}

	private void setupMusicDef(JSONObject defObj) throws JSONException {
		JSONObject musicObj = defObj.getJSONObject(KEY_MUSIC);

		musicDef.durationFile = musicObj.getString(KEY_DURATION_FILE);
		// Absent volume gives 0, as for voice.
		musicDef.volumePercent = musicObj.optInt(KEY_VOLUME);

		// Section numbers in "order" are 1-based in the JSON.
		JSONArray musicSectionArray = musicObj.getJSONArray(KEY_ORDER);
		musicDef.sectionCount = musicSectionArray.length();
		musicDef.sectionOrders = new int[musicDef.sectionCount];

		for (int i = 0; i < musicDef.sectionCount; i++) {
			musicDef.sectionOrders[i] = musicSectionArray.getInt(i) - 1;
		}

		JSONArray repeatingSections = musicObj
				.getJSONArray(KEY_REPEAT_SECTIONS);
		musicDef.repeatingSections = new int[repeatingSections.length()];

		for (int i = 0; i < musicDef.repeatingSections.length; i++) {
			musicDef.repeatingSections[i] = repeatingSections.getInt(i) - 1;
		}
	}

	@Override
	public String toString() {
		return "ModuleDefinition [voiceDef=" + voiceDef + ", musicDef="
				+ musicDef + "]";
	}
}
