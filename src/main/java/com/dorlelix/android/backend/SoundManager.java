package com.dorlelix.android.backend;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Maps caller-chosen indexes to SoundPool sound ids. initSounds must run before any other method.
 */
public class SoundManager {

	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;
	private AudioManager  mAudioManager;
	private Context mContext;

	public SoundPool getSoundPool(){
		return mSoundPool;
	}

	
	public SoundManager()
	{ 

	}

	public void initSounds(Context theContext) { 
		mContext = theContext;
		 // At most two sounds play at once.
		 mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
	     mSoundPoolMap = new HashMap<Integer, Integer>(); 
	     mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
	} 



	/**
	 * Reusing an index overwrites its mapping without unloading the earlier sound.
	 */
	public void addSound(int index,int soundID)
	{
	    mSoundPoolMap.put(index, mSoundPool.load(mContext, soundID, 1));
	}

	public void addSound(int index,String path)
	{
	    mSoundPoolMap.put(index, mSoundPool.load(path, 1));
	}


	public void playSound(int index) {
	    // Plays at the music stream's current level as a fraction, e.g. 7 of 15 gives about 0.47.
	    // The index must have been added, or unboxing a null id throws.
	    float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
	}


	public void unloadSound(int index){
		// the pool's own sound id is stored under the caller's index
		Integer soundId = mSoundPoolMap.remove(index);
		if(soundId != null) {
			mSoundPool.unload(soundId);
		}
	}	
}
