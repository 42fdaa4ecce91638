package com.dorlelix.android.backend.player;

import android.content.Context;
import android.preference.PreferenceManager;

import com.bugsense.trace.BugSenseHandler;
import com.dorlelix.android.backend.AudioTrack;
import com.dorlelix.android.backend.ModuleDefinition;
import com.dorlelix.android.backend.DorlelixAlgorithm;

import java.io.IOException;
import java.util.List;

public class PlayerFactory {
	
	/**
	 * Builds a player with the music tracks of the given module and,
	 * if enabled for that module, its voice tracks.
	 *
	 * @return Dorlelix player, ready to play those tracks, or null if building failed.
	 */
    public static synchronized DorlelixPlayer buildPlayer(Context context, ModuleDefinition modDef, DorlelixPlayer.OnPlayerFinishedListener callback) {

        DorlelixPlayer r = new DorlelixPlayer(context, callback);

        // Any failure is reported to BugSense and gives null. On IOException, addTrackSetToPlay
        // has already released what it loaded.
        try {
        	DorlelixAlgorithm dorlelixAlg = new DorlelixAlgorithm(context, modDef);
            r.setHasDelayAlarm(dorlelixAlg.hasDelayAlarm());
            
        	List<AudioTrack> musicList = dorlelixAlg.createMusicTracks();
        	// Voice tracks are always created, but they are queued only when voice is enabled for
        	// the module.
        	List<AudioTrack> voiceList = dorlelixAlg.createVoiceTracks();
        	
        	r.addTrackSetToPlay(musicList, DorlelixPlayer.TrackType.MUSIC);
        	if(isVoiceEnabled(context, modDef)) {
        		r.addTrackSetToPlay(voiceList, DorlelixPlayer.TrackType.VOICE);
        	}
        	
        } catch (IOException e) {
        	e.printStackTrace();
			BugSenseHandler.sendException(e);
        	return null;
        } catch (Exception ex) {
        	ex.printStackTrace();
			BugSenseHandler.sendException(ex);
        	return null;
        }
       
        return r;
    }

    /**
     * Reads the per-module key "<name>.voiceEnabled". If the key was never set, voice is on.
     */
    private static boolean isVoiceEnabled(Context context, ModuleDefinition modDef) {
		String moduleVoiceKey = modDef.getName() + ".voiceEnabled";
		return PreferenceManager.getDefaultSharedPreferences(context).
				getBoolean(moduleVoiceKey, true);
	}
}
