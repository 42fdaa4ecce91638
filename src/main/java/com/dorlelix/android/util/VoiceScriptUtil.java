package com.dorlelix.android.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dorlelix.android.PlayScreenActivity;
import com.dorlelix.android.R;
import com.dorlelix.android.enums.Module;
import com.dorlelix.android.enums.VOSetting;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Static helpers that map a voice-over script index to per-script flags kept in string-array
 * resources, and apply the chosen voice settings to the play screen and its engine. Modules are
 * passed as the strings "sleep" and "nap". Any other module string falls through every branch.
 */
public class VoiceScriptUtil {
    /**
     * If the current gender has no recording for the current script, this switches to the other
     * gender through forceGenderSwitch. Only one switch is made, and the other gender is not
     * checked in turn. Modules other than sleep and nap are left unchanged.
     */
    public static void checkGenderAvailability(PlayScreenActivity playScreen) {
        if (playScreen.currentModule.equals(Module.sleep)) {
            if ((playScreen.voSetting.equals(VOSetting.male)) && !getVOScriptGenderAvailability(playScreen, "sleep", "male", playScreen.currentSleepVOValue)) {
                playScreen.voSetting = VOSetting.female;
                forceGenderSwitch(playScreen);
            } else if (playScreen.voSetting.equals(VOSetting.female) && !getVOScriptGenderAvailability(playScreen, "sleep", "female", playScreen.currentSleepVOValue)) {
                playScreen.voSetting = VOSetting.male;
                forceGenderSwitch(playScreen);
            }
        } else if (playScreen.currentModule.equals(Module.nap)) {
            if ((playScreen.voSetting.equals(VOSetting.male)) && !getVOScriptGenderAvailability(playScreen, "nap", "male", playScreen.currentNapVOValue)) {
                playScreen.voSetting = VOSetting.female;
                forceGenderSwitch(playScreen);
            } else if (playScreen.voSetting.equals(VOSetting.female) && !getVOScriptGenderAvailability(playScreen, "nap", "female", playScreen.currentNapVOValue)) {
                playScreen.voSetting = VOSetting.male;
                forceGenderSwitch(playScreen);
            }
        }
    }

    /*by the identifier getVOScriptIdentifier gives*/
    public static boolean doesVOScriptHaveSuggestions(Context context, String module, String VOScript) {
        // Parses the decimal identifier, so a non-numeric string throws NumberFormatException
        // instead of returning false.
        return doesVOScriptHaveSuggestions(context, module, Integer.parseInt(VOScript));
    }

    public static boolean doesVOScriptHaveWakeup(Context context, String module, String VOScript) {
        return doesVOScriptHaveWakeup(context, module, Integer.parseInt(VOScript));
    }

    /**
     * Reads the entry at index VOScript in the module's suggestions array. Only the exact text
     * "true" gives true, and an unknown module gives false. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean doesVOScriptHaveSuggestions(Context context, String module, int VOScript) {
        boolean returnValue = false;
        String temp = "";
        if (module.equals("sleep")) {
            temp = context.getResources().getStringArray(R.array.sleep_suggestions)[VOScript];
            Log.d("VOS", "temp=" + temp);
            // The "false" branch keeps the value already held, so any text other than "true" reads
            // as false.
            if (temp.equals("true")) {
                returnValue = true;
            } else if (temp.equals("false")) {
                returnValue = false;
            }
        } else if (module.equals("nap")) {
            temp = context.getResources().getStringArray(R.array.nap_suggestions)[VOScript];
            Log.d("VOS", "temp=" + temp);
            if (temp.equals("true")) {
                returnValue = true;
            } else if (temp.equals("false")) {
                returnValue = false;
            }
        }
        return returnValue;
    }

    /**
     * Same lookup and rules as the suggestions check, but against the voice wakeup arrays.
     */
    public static boolean doesVOScriptHaveWakeup(Context context, String module, int VOScript) {
        boolean returnValue = false;
        String temp = "";
        if (module.equals("sleep")) {
            temp = context.getResources().getStringArray(R.array.sleep_voice_wakeup)[VOScript];
            Log.d("VOS", "temp=" + temp);
            if (temp.equals("true")) {
                returnValue = true;
            } else if (temp.equals("false")) {
                returnValue = false;
            }
        } else if (module.equals("nap")) {
            temp = context.getResources().getStringArray(R.array.nap_voice_wakeup)[VOScript];
            Log.d("VOS", "temp=" + temp);
            if (temp.equals("true")) {
                returnValue = true;
            } else if (temp.equals("false")) {
                returnValue = false;
            }
        }
        return returnValue;
    }

    /**
     * Applies playScreen.voSetting, which the caller must already have changed. It refreshes the
     * toggle labels and re-sends the stored voice volume (default 0.5). It then sets the engine
     * gender and saves it under "voiceGender", where setUpVoice reads it back.
     */
    public static void forceGenderSwitch(PlayScreenActivity playScreen) {
        switchVoiceSettingsState(playScreen);
        playScreen.engineSetVoiceVolume(SharedPrefsUtil.getPreferenceValue(playScreen, "voiceVol", .5f));
        // The enum ordinal is what both the engine and the stored preference receive, so
        // reordering the VOSetting constants changes both meanings.
        playScreen.engineSetVOGender(playScreen.voSetting.ordinal());
        SharedPrefsUtil.writePreferenceValue(playScreen, "voiceGender", playScreen.voSetting.ordinal());
    }

    /**
     * Counts the top-level entries of the array in the VOData.json asset.
     */
    public static int getScriptCount(Context context) {
        String json = null;
        JSONArray jsonArray = null;
        try {
            AssetManager manager = context.getAssets();
            InputStream is = manager.open("VOData.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            jsonArray = new JSONArray(json);
        } catch (IOException | JSONException ex) {
            ex.printStackTrace();
        }
        return jsonArray.length(); // return JSONArray length
    }


    /**
     * Returns true only when the module's narration array for that gender holds "true" at index
     * VOScript. An unknown module or gender gives false. VOScript must lie inside the array.
     */
    public static boolean getVOScriptGenderAvailability(Context context, String module, String gender, int VOScript) {
        boolean returnValue = false;
        if (module.equals("sleep")) {
            if (gender.equals("male")) {
                String temp = context.getResources().getStringArray(R.array.sleep_male_narration)[VOScript];
                if (temp.equals("true")) {
                    returnValue = true;
                }
            } else if (gender.equals("female")) {
                String temp = context.getResources().getStringArray(R.array.sleep_female_narration)[VOScript];
                if (temp.equals("true")) {
                    returnValue = true;
                }
            }
        } else if (module.equals("nap")) {
            if (gender.equals("male")) {
                String temp = context.getResources().getStringArray(R.array.nap_male_narration)[VOScript];
                if (temp.equals("true")) {
                    returnValue = true;
                }
            } else if (gender.equals("female")) {
                String temp = context.getResources().getStringArray(R.array.nap_female_narration)[VOScript];
                if (temp.equals("true")) {
                    returnValue = true;
                }
            }
        }
        Log.d("VOSI", "isGenderScriptAvail=" + returnValue);
        return returnValue;
    }

    /**
     * Turns a script display name into its index string. "Random" picks a new index and saves it
     * under the module's VoiceScriptValue key. Any module other than "sleep" takes the nap key and
     * range there. Other names are matched against voice_scripts_nap or voice_scripts_sleep, and
     * the same position in voice_script_ids gives the identifier.
     */
    public static String getVOScriptIdentifier(Context context, String module, String VOScriptName) {
        String scriptIdentifer = "";
        Log.d("VOSI", "VOScriptName=" + VOScriptName);
        if (VOScriptName.equals("Random")) {
            if (module.equals("sleep")) {
                scriptIdentifer = Integer.toString(Util.GetRandom(0, 4));
                SharedPrefsUtil.writePreferenceValue(context, "sleepVoiceScriptValue", Integer.parseInt(scriptIdentifer));
            } else {
                scriptIdentifer = Integer.toString(Util.GetRandom(0, 1));
                SharedPrefsUtil.writePreferenceValue(context, "napVoiceScriptValue", Integer.parseInt(scriptIdentifer));
            }
        } else if (module.equals("nap")) {
            String[] VOScriptNames = context.getResources().getStringArray(R.array.voice_scripts_nap);
            String[] VOScriptIdentifiers = context.getResources().getStringArray(R.array.voice_script_ids);
            // The loop is bounded by the names array, so voice_script_ids must be at least as long
            // as it and kept in the same order.
            for (int i = 0; i < context.getResources().getStringArray(R.array.voice_scripts_nap).length; i++) {
                if (VOScriptName.equals(VOScriptNames[i])) {
                    scriptIdentifer = VOScriptIdentifiers[i];
                    Log.d("VOSI", "scriptIdentifer=" + scriptIdentifer);
                    return scriptIdentifer;
                }
            }
        } else if (module.equals("sleep")) {
            String[] VOScriptNames = context.getResources().getStringArray(R.array.voice_scripts_sleep);
            String[] VOScriptIdentifiers = context.getResources().getStringArray(R.array.voice_script_ids);
            for (int i = 0; i < context.getResources().getStringArray(R.array.voice_scripts_sleep).length; i++) {
                if (VOScriptName.equals(VOScriptNames[i])) {
                    scriptIdentifer = VOScriptIdentifiers[i];
                    Log.d("VOSI", "scriptIdentifer=" + scriptIdentifer);
                    return scriptIdentifer;
                }
            }
        }
        // Only an unmatched name reaches here with an empty identifier; it falls back to script
        // "0".
        if (scriptIdentifer.isEmpty()) {
            scriptIdentifer = "0";
        }
        Log.d("VOSI", "scriptIdentifer=" + scriptIdentifer);
        return scriptIdentifer;
    }


    /**
     * Parses the module's waking delay entry for the script. A non-numeric entry throws
     * NumberFormatException, and an unknown module returns 0.
     */
    public static Integer getVOScriptWakingVODelay(Context context, String module, int VOScript) {
        Integer returnValue = 0;
        String temp = "";
        if (module.equals("sleep")) {
            temp = context.getResources().getStringArray(R.array.sleep_waking_vo_delay)[VOScript];
            Log.d("VOS", "temp=" + temp);
            returnValue = Integer.valueOf(temp).intValue();
        } else if (module.equals("nap")) {
            temp = context.getResources().getStringArray(R.array.nap_waking_vo_delay)[VOScript];
            Log.d("VOS", "temp=" + temp);
            returnValue = Integer.valueOf(temp).intValue();
        }
        Log.d("VOSI", "VODelay=" + returnValue);
        return returnValue;
    }

    /**
     * Flattens, in order across every entry of VOData.json, the integer field arrayValue of each
     * object in that entry's arrayName array. For example,
     * [{"t":[{"v":1},{"v":2}]},{"t":[{"v":3}]}] with "t" and "v" gives [1, 2, 3]. A missing field
     * reads as 0 through optInt. On an IO or JSON error, the values collected so far are returned.
     */
    public static List<Integer> getVOtimingsOrVariations(Context context, String arrayName, String arrayValue) {
        List<Integer> listdata = new ArrayList<Integer>();
        try {
            AssetManager manager = context.getAssets();
            InputStream is = manager.open("VOData.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                for (int v = 0; v < jsonArray.optJSONObject(i).optJSONArray(arrayName).length(); v++) {
                    listdata.add(jsonArray.optJSONObject(i).optJSONArray(arrayName).optJSONObject(v).optInt(arrayValue));
                }
            }
        } catch (IOException | JSONException ex) {
            ex.printStackTrace();
        }
        return listdata;
    }


    /**
     * Nap suggestions default to on; sleep suggestions take their default from DorlelixConstants.
     */
    public static void setSuggestionsSetting(PlayScreenActivity playScreen) {
        if (playScreen.currentModule.equals(Module.sleep)) {
            playScreen.engineSetVOSuggestionsEnabled(SharedPrefsUtil.getPreferenceValue(playScreen, "sleepSleepSuggestion", DorlelixConstants.sleepSuggestionsDefault.booleanValue()));
        } else if (playScreen.currentModule.equals(Module.nap)) {
            playScreen.engineSetVOSuggestionsEnabled(SharedPrefsUtil.getPreferenceValue(playScreen, "napSleepSuggestion", true));
        }
    }

    public static void setUpVoice(PlayScreenActivity playScreen) {
        // A stored gender that matches neither ordinal leaves voSetting and the labels as they
        // were.
        if (SharedPrefsUtil.getPreferenceValue(playScreen, "voiceGender", VOSetting.male.ordinal()) == VOSetting.male.ordinal()) {
            playScreen.voSetting = VOSetting.male;
            switchVoiceSettingsState(playScreen);
        } else if (SharedPrefsUtil.getPreferenceValue(playScreen, "voiceGender", VOSetting.male.ordinal()) == VOSetting.female.ordinal()) {

            playScreen.voSetting = VOSetting.female;
            switchVoiceSettingsState(playScreen);
        }
        playScreen.engineSetVOGender(playScreen.voSetting.ordinal());
        // && binds tighter than ||, so this reads as (nap flag and nap module) or (sleep flag and
        // sleep module). Any other module disables suggestions.
        if (SharedPrefsUtil.getPreferenceValue(playScreen, "napSleepSuggestion", true) && playScreen.currentModule.equals(Module.nap)
                || (SharedPrefsUtil.getPreferenceValue(playScreen, "sleepSleepSuggestion", DorlelixConstants.sleepSuggestionsDefault.booleanValue()) && playScreen.currentModule.equals(Module.sleep))) {
            Log.d("PA", "engineSetVOSuggestionsEnabled=true");
            playScreen.engineSetVOSuggestionsEnabled(true);
        } else {
            Log.d("PA", "engineSetVOSuggestionsEnabled=false");
            playScreen.engineSetVOSuggestionsEnabled(false);
        }
    }

    /**
     * The script index must be stored on playScreen before the waking delay lookup and
     * checkGenderAvailability, since both index by it.
     */
    public static void setVoiceScriptSetting(PlayScreenActivity playScreen) {
        if (playScreen.currentModule.equals(Module.sleep)) {
            playScreen.engineSetAuroraEnabled(SharedPrefsUtil.getPreferenceValue(playScreen, "sleepAuroraEnabled", false));
            playScreen.engineSetAuroraDuration(SharedPrefsUtil.getPreferenceValue(playScreen, "sleepAuroraDuration", DorlelixConstants.sleepAuroraDurationDefault));
            // For "Random", getVOScriptIdentifier also saves the new pick as a side effect.
            playScreen.currentSleepVOValue = Integer.valueOf(getVOScriptIdentifier(playScreen, "sleep", SharedPrefsUtil.getPreferenceValue(playScreen, "sleepVoiceScript", DorlelixConstants.sleepVoiceScriptDefault)));
            Log.d("VOSI", "currentSleepVOValue=" + playScreen.currentSleepVOValue);
            playScreen.engineSetVoiceScript(playScreen.currentSleepVOValue);
            playScreen.engineSetWakingVODelay(getVOScriptWakingVODelay(playScreen, "sleep", playScreen.currentSleepVOValue));
            checkGenderAvailability(playScreen);
        } else if (playScreen.currentModule.equals(Module.nap)) {
            playScreen.engineSetAuroraEnabled(SharedPrefsUtil.getPreferenceValue(playScreen, "napAuroraEnabled", false));
            playScreen.engineSetAuroraDuration(SharedPrefsUtil.getPreferenceValue(playScreen, "napAuroraDuration", DorlelixConstants.napAuroraDurationDefault));
            playScreen.currentNapVOValue = Integer.valueOf(getVOScriptIdentifier(playScreen, "nap", SharedPrefsUtil.getPreferenceValue(playScreen, "napVoiceScript", DorlelixConstants.napVoiceScriptDefault)));
            Log.d("VOSI", "currentNapVOValue=" + playScreen.currentNapVOValue);
            playScreen.engineSetVoiceScript(playScreen.currentNapVOValue);
            playScreen.engineSetWakingVODelay(getVOScriptWakingVODelay(playScreen, "nap", playScreen.currentNapVOValue));
            checkGenderAvailability(playScreen);
        }
    }

    /**
     * Only recolours the two labels and sets their accessibility descriptions. It touches neither
     * the engine nor preferences.
     */
    public static void switchVoiceSettingsState(PlayScreenActivity playScreen) {
        switch (playScreen.voSetting) {
            case male:
                playScreen.txtVoiceSettingsMale.setTextColor(ContextCompat.getColor(playScreen, R.color.white));
                playScreen.txtVoiceSettingsFemale.setTextColor(ContextCompat.getColor(playScreen, R.color.voice_settings_text_color));
                playScreen.txtVoiceSettingsMale.setContentDescription("male " + "\n" + " activated");
                playScreen.txtVoiceSettingsFemale.setContentDescription("female " + "\n" + " not activated");
                break;
            case female:
                playScreen.txtVoiceSettingsMale.setTextColor(ContextCompat.getColor(playScreen, R.color.voice_settings_text_color));
                playScreen.txtVoiceSettingsFemale.setTextColor(ContextCompat.getColor(playScreen, R.color.white));
                playScreen.txtVoiceSettingsMale.setContentDescription("male " + "\n" + " not activated");
                playScreen.txtVoiceSettingsFemale.setContentDescription("female " + "\n" + " activated");
                break;
        }
    }

    /**
     * Female voice is gated on "isPremiumUser"; other users see the premium dialog and nothing
     * changes. The analytics event is logged on every tap. The choice is applied and saved before
     * availability is checked. If the script lacks a female recording, it reverts to male and
     * shows a toast. Nothing happens when female is already selected.
     */
    public static void voiceSettingsFemale(PlayScreenActivity playScreen) {
        AnalyticsUtil.singleInAppEvent(playScreen, "btn_GenderSelection", "genderType", "female");
        if (SharedPrefsUtil.getPreferenceValue(playScreen, "isPremiumUser", false)) {
            if (playScreen.voSetting != VOSetting.female) {
                playScreen.voSetting = VOSetting.female;
                switchVoiceSettingsState(playScreen);
                playScreen.engineSetVoiceVolume(SharedPrefsUtil.getPreferenceValue(playScreen, "voiceVol", .5f));
                playScreen.engineSetVOGender(playScreen.voSetting.ordinal());
                SharedPrefsUtil.writePreferenceValue(playScreen, "voiceGender", playScreen.voSetting.ordinal());
                if (playScreen.currentModule.equals(Module.sleep)) {
                    if (getVOScriptGenderAvailability(playScreen, "sleep", "female", playScreen.currentSleepVOValue) == false) {
                        playScreen.voSetting = VOSetting.male;
                        forceGenderSwitch(playScreen);
                        Toast.makeText(playScreen, "This narration does not have a female recording yet. Coming soon!", Toast.LENGTH_LONG).show();
                    }
                } else if (playScreen.currentModule.equals(Module.nap)) {
                    if (getVOScriptGenderAvailability(playScreen, "nap", "female", playScreen.currentNapVOValue) == false) {
                        playScreen.voSetting = VOSetting.male;
                        forceGenderSwitch(playScreen);
                        Toast.makeText(playScreen, "This narration does not have a female recording yet. Coming soon!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else {
            Util.ShowPremiumFeatureDialog(playScreen);
        }

    }

    /**
     * Male is not premium-gated and logs only on an actual change. The availability check runs
     * even when male was already selected, so tapping male on a script without a male recording
     * switches to female.
     */
    public static void voiceSettingsMale(PlayScreenActivity playScreen) {
        if (playScreen.voSetting != VOSetting.male) {
            AnalyticsUtil.singleInAppEvent(playScreen, "btn_GenderSelection", "genderType", "male");
            playScreen.voSetting = VOSetting.male;
            switchVoiceSettingsState(playScreen);
            playScreen.engineSetVoiceVolume(SharedPrefsUtil.getPreferenceValue(playScreen, "voiceVol", .5f));
            playScreen.engineSetVOGender(playScreen.voSetting.ordinal());
            SharedPrefsUtil.writePreferenceValue(playScreen, "voiceGender", playScreen.voSetting.ordinal());
        }

        if (playScreen.currentModule.equals(Module.sleep)) {
            if (getVOScriptGenderAvailability(playScreen, "sleep", "male", playScreen.currentSleepVOValue) == false) {
                playScreen.voSetting = VOSetting.female;
                forceGenderSwitch(playScreen);
                Toast.makeText(playScreen, "This narration does not have a male recording yet. Coming soon!", Toast.LENGTH_LONG).show();
            }
        } else if (playScreen.currentModule.equals(Module.nap)) {
            if (getVOScriptGenderAvailability(playScreen, "nap", "male", playScreen.currentNapVOValue) == false) {
                playScreen.voSetting = VOSetting.female;
                forceGenderSwitch(playScreen);
                Toast.makeText(playScreen, "This narration does not have a male recording yet. Coming soon!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
