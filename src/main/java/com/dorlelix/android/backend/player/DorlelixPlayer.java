package com.dorlelix.android.backend.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.flurry.android.FlurryAgent;
import com.dorlelix.android.Settings.DorlelixSettingsManager;
import com.dorlelix.android.backend.AudioTrack;
import com.dorlelix.android.util.AnalyticsUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.TimeUnit;

/**
 * Class that keeps track of what is currently playing.
 * 
 * Note: For any multiple-step operation, ensure thread-safety by using synch
 */
public class DorlelixPlayer implements Runnable, MediaPlayer.OnCompletionListener {

	public static final String TAG = DorlelixPlayer.class.getSimpleName();
	private Context context;
	private DorlelixPlayerCallback delegate;
	private OnPlayerFinishedListener onFinishCallback;
	
	public int mediaCounter;
	public long timeIdealStart, timeIdealEnd;
	
    /**
     * Wall-clock start of playback. resume moves it forward by the paused time, so
     * getCurrentPosition leaves pauses out.
     */
    private long timeZero;
    private long timePaused;
    
    private boolean hasDelayAlarm;
    
    private int duration;                		 /* Total time in milliseconds */
    
    public enum TrackType { VOICE, MUSIC };

    public boolean isVoiceTrack;
    
    /**
     * take() blocks until an object's delay has expired, so objects leave the queue in delay
     * order.
     */
    public DelayQueue<QueuedMediaObject> playQueue = new DelayQueue<QueuedMediaObject>();
    private QueuedMediaObject currentTrack;
    /**
     * Players are added on the player thread and removed in onCompletion.
     */
    private Set<MediaPlayer> mediaPlayers = Collections.synchronizedSet(new HashSet<MediaPlayer>());
    private Set<MediaPlayer> pausedPlayers = new HashSet<MediaPlayer>();
    
    private List<QueuedMediaObject> musicTracksToPlay = new ArrayList<QueuedMediaObject>();
    private List<QueuedMediaObject> voiceTracksToPlay = new ArrayList<QueuedMediaObject>();
    private Thread playerThread = null;
    private boolean running = false;
    long deltaTotal = 0;
    long lengthTotal = 0;
    
    /**
     * The context must implement DorlelixPlayerCallback, or this cast throws ClassCastException.
     */
    public DorlelixPlayer(Context context, OnPlayerFinishedListener onFinishCallback) {
    	this.context = context;
    	this.onFinishCallback = onFinishCallback;
    	delegate = (DorlelixPlayerCallback)context;
    	
    	duration = 0;
    }
    
    public long getTimeZero() { return timeZero; }

    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }

    /**
     * Tracks in a set play back to back: lengths 60000 and 30000 give offsets 0 and 60000.
     * Duration becomes the longest set, not the sum of sets. An IOException releases and clears
     * every set queued so far.
     */
    public void addTrackSetToPlay(List<AudioTrack> audioTracks, TrackType trackType) throws IOException {
    	int timeOffset = 0;
    	int trackNum = 0;
    	try {
    		ZipResourceFile expansionFile = APKExpansionSupport
                    .getAPKExpansionZipFile(context, 8, 0);

    		for(AudioTrack track : audioTracks) {
    			QueuedMediaObject queuedTrack = new QueuedMediaObject(context, this, track, expansionFile, trackNum, timeOffset);
    			addTrackToQueue(queuedTrack, trackType);
    			timeOffset += track.getTotalLength();
    			trackNum++;
    		}
    		
			if(getDuration() < timeOffset) {
				setDuration(timeOffset);
			}
    	} catch(IOException ex) {
    		Log.e(TAG, "Failed to initialize audio tracks");
    		clearPlayer();
    		throw ex;
    	}
    }
    
	private void addTrackToQueue(QueuedMediaObject track, TrackType trackType) {		
		switch(trackType) {
			case MUSIC:
				musicTracksToPlay.add(track);
				break;
			case VOICE:
				voiceTracksToPlay.add(track);
				break;
			default:
				break;
		}
		
		// Only the first track of each set loads up front. The others load when they come off the
		// queue unprepared.
		if(track.trackNum == 0) {
			loadTrack(track);
		}
	}
    
	private void loadTrack(QueuedMediaObject track) {
		try {				
			track.load();
		} catch (Exception e) {
			Log.i("PLAYER", "Failed to load track");
		}				
	}
	
    private void clearPlayer() {    	
   	 	for(QueuedMediaObject track : musicTracksToPlay) {
   	 		track.media.release();
		}
   	 	
   	 	for(QueuedMediaObject track : voiceTracksToPlay) {
   	 		track.media.release();
		}
   	 	
    	musicTracksToPlay.clear();
    	voiceTracksToPlay.clear();
    	playQueue.clear();
    	mediaPlayers.clear();
    	pausedPlayers.clear();
    	
    	duration = 0;
    }

    /**
     * Replaces any earlier queue. Music and voice objects share one queue, ordered by their
     * delays.
     */
    private void initPlayQueue() {
    	currentTrack = null;
    	playQueue = new DelayQueue<QueuedMediaObject>();
    	
    	initTrackSetToPlay(musicTracksToPlay);
		initTrackSetToPlay(voiceTracksToPlay);
    }
    
    //VOICE AND MUSIC
    private void initTrackSetToPlay(List<QueuedMediaObject> tracks) {
        Log.d(TAG, "initTrackSetToPlay player Duration in Milliseconds -> " + this.getDuration());   
    	long totalLengthMilli = 0;
    	long totalLengthMin = 0;
    	
    	for(QueuedMediaObject player : tracks) {	        
    	    Log.d(TAG, "initTrackSetToPlay -> player track -> " + player.track.toString() + " | Length Milliseconds-> " + player.track.getTotalLength() + " | Volume -> " + player.track.getVolume()); 	    
    	    
    	    totalLengthMilli += player.track.getTotalLength();
    	    
    	    Log.d(TAG, "Total Milliseconds -> " + totalLengthMilli + 
    	    		" Total Seconds " + TimeUnit.MILLISECONDS.toSeconds(totalLengthMilli));
    	    playQueue.add(player);
    	}
    	
    	// Integer division, so 150000 ms gives 2 minutes.
    	totalLengthMin = ((totalLengthMilli / 1000) / 60);
    	Log.d(TAG, "GRAND Total Track Length in Milliseconds -> " + totalLengthMilli + 
    			" | GRAND Total Track Length in Minutes -> " + totalLengthMin);
    }
    
    private void initPlaylistVolumes() {
    	float musicVolume = DorlelixSettingsManager.getInstance(context).getMusicVolumePercent();
		setVolume(musicTracksToPlay, musicVolume);
		
		float voiceVolume = DorlelixSettingsManager.getInstance(context).getVoiceVolumePercent();
		setVolume(voiceTracksToPlay, voiceVolume);
	}
    
    
	private void setVolume(List<QueuedMediaObject> tracks, float volume) {
		for(QueuedMediaObject track : tracks) {
			track.media.setVolume(track.track.getVolume(), track.track.getVolume());
		}
	}
    
    /**
     * playerThread is still set after a pause, so play resumes. Once stop clears it, play starts
     * again.
     */
    public void play() {
    	if(playerThread != null) {
    		resume();
    	} else {
    		start();
    	}

    	delegate.playerIsRunning();
    }
    
    private void start() {        
    	//debugging start timer
    	SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss.SSS");
	    Date initStarting = new Date(System.currentTimeMillis());
	    Log.d(TAG, "Initialization starting: " + sdf.format(initStarting));    	
    	
    	//populate the play queue with the media objects and their respective delays
        initPlayQueue();  
                
        Date initCompleted = new Date(System.currentTimeMillis());
	    Log.d(TAG, "Initialization complete: " + sdf.format(initCompleted)); 

        //record the time zero
        timeZero = System.currentTimeMillis();
        
        timeIdealStart = System.currentTimeMillis();
        timeIdealEnd = System.currentTimeMillis();
        
        //set/initialize variables
        mediaCounter = 1;       
        
        //debugging code
        if(DorlelixSettingsManager.getInstance(context).getAlarmEnabled()) {
            Log.d(TAG, "CURRENT MODULE " + DorlelixSettingsManager.getInstance(context).currentModule + 
        		" | Alarm is Enabled | POWERNAP Alarm Time " + 
                DorlelixSettingsManager.getInstance(context).getPowernapAlarmTime() +
                " Sleep Alarm Time " + DorlelixSettingsManager.getInstance(context).getAlarmTime()); 	
        } else {
            Log.d(TAG, "CURRENT MODULE " + DorlelixSettingsManager.getInstance(context).currentModule + 
            		" Alarm is NOT Enabled | POWERNAP Alarm Time " + 
                    DorlelixSettingsManager.getInstance(context).getPowernapAlarmTime() +
                    " Sleep Alarm Time " + DorlelixSettingsManager.getInstance(context).getAlarmTime());
        }
       
        playerThread = new Thread(this);
        playerThread.start();
        
        AnalyticsUtils.SetMixPanelAnalytics(context, "Module started playing");
		FlurryAgent.logEvent("Module started playing");
		
		FlurryAgent.onStartSession(context);

    	delegate.playerIsRunning();
    }
 

    /**
     * Does nothing if playback never started. Interrupting ends run() without the finish callback.
     * Players still queued are stopped and released before the lists are cleared.
     */
    public void stop() {
    	if(playerThread != null) {
    		playerThread.interrupt();
    		playerThread = null;
    		currentTrack = null;
	        
	        /* stop and release the audio players */
    		for (QueuedMediaObject queuedPlayer : playQueue) {
	        	stopAudioPlayer(queuedPlayer.media);
	        }
	        clearPlayer();
	        delegate.playerStoppedRunning();
    	}
        
    }
    
    private void stopAudioPlayer(MediaPlayer player) {
    	try {
			if(player.isPlaying()) {
				player.stop();	
			}
		} catch (IllegalStateException e) {
			//do nothing if we are not playing and try to stop
		}
    	
    	// Release still runs when isPlaying or stop threw IllegalStateException.
    	player.release();
    }
    
    /**
     * Only players that were actually playing are recorded, so resume restarts only those.
     * currentTrack is paused separately because it has already left the queue.
     */
    public synchronized void pause() {
    	if(playerThread != null) {
    		playerThread.interrupt();
    		pausedPlayers.clear();
	        timePaused = System.currentTimeMillis();
	        
	        for (QueuedMediaObject queuedPlayer : playQueue) {
	        	pauseAudioPlayer(queuedPlayer.media);
	        }
	        
	        if(currentTrack != null) {
	        	pauseAudioPlayer(currentTrack.media);
	        }
    	}   
    }
    
    private void pauseAudioPlayer(MediaPlayer player) {
    	try {
			if(player.isPlaying()) {
				player.pause();	
				pausedPlayers.add(player);
			}
		} catch (IllegalStateException e) {
			//do nothing if the player is in a state that cannot be paused
		}
    }

    /**
     * Started at 1000, paused at 5000, resumed at 8000: timeZero becomes 4000, so the position is
     * 4000 again, as at the pause.
     */
    private synchronized void resume() {
    	timeZero += (System.currentTimeMillis() - timePaused);
        
    	for(MediaPlayer player : pausedPlayers) {
    		try {
    			player.start();
    		} catch(IllegalStateException e) {
    			//do nothing if we have released the player already
    		}
    	}
    	
    	// currentTrack is kept, so the new run() continues with the object taken before the
    	// interrupt instead of taking another.
    	playerThread = new Thread(this);
        playerThread.start();
    	delegate.playerIsRunning();
    }
    
    public boolean isRunning() {
    	return running;
    }
   
    public long getCurrentPosition() {
    	return (System.currentTimeMillis()- timeZero);
    }
    
    public interface OnPlayerFinishedListener {
    	
    	public void onFinish();
    	
    }
    
    public interface DorlelixPlayerCallback {
    	public void playerIsRunning();
    	public void playerStoppedRunning();
    }

    public void setHasDelayAlarm(boolean hasAlarm) {
        hasDelayAlarm = hasAlarm;
    }
    
    public boolean hasDelayAlarm() {
        return hasDelayAlarm;
    }
    
    /**
     * Each handled object goes back into the queue. Only objects in neither the Prepared nor the
     * Unprepared state are dropped, which is how the queue drains. The finish steps run only when
     * it drains without an interrupt.
     */
    @Override
    public void run() {
        running = true;
        try {
            while (!playQueue.isEmpty()) {
            	// After a resume, finish the object that was in hand when the thread was
            	// interrupted.
            	currentTrack = currentTrack == null ? playQueue.take() : currentTrack;
            	handleNextTrack(currentTrack);
            	currentTrack = null;
            } 
            
            handlePlaySetCompletion();
        } catch(InterruptedException e) {
            // allows our play/pause/stop to work safely
        } finally {
        	running = false;
        }
    }
    
    private void handleNextTrack(QueuedMediaObject track) {
    	mediaPlayers.add(currentTrack.media);
    	switch(track.getState()) {
	    	case Prepared:
	    		queuePreparedMediaObjectInPlayer(track);
	    		break;
	    	case Unprepared:
	    		queueUnpreparedMediaObjectInPlayer(track);
	    		break;
	    	default:
	    		break;
    	}
    }
        
    private void queuePreparedMediaObjectInPlayer(QueuedMediaObject qmo) {
    	qmo.start();
    	playQueue.add(qmo);
    }
    
    /**
     * If load throws IllegalStateException, the object is not re-queued and is dropped from
     * playback.
     */
    private void queueUnpreparedMediaObjectInPlayer(QueuedMediaObject qmo) {
    	try {
			qmo.load();
	        //add this queued media player in the play queue
	        playQueue.add(qmo);
    	} catch(IllegalStateException e) {
    		Log.w(TAG, "Illegal State Exception in DorlelixPlayer run() -> " + e);
    	}
    }
    
    private void handlePlaySetCompletion() {
    	AnalyticsUtils.SetMixPanelAnalytics(context, "Playback ended");
		FlurryAgent.logEvent("Playback ended");
		FlurryAgent.onEndSession(context);
		
        // Posting to the main looper runs onFinish on the main thread instead of the player
        // thread.
        Handler handler = new Handler(context.getMainLooper());
        Runnable onPlayerFinished = new Runnable() {
			@Override
			public void run() {
				onFinishCallback.onFinish();
			}
        };
        
        handler.post(onPlayerFinished); 
    }

    
    //Releases a media player once it has finished playing
    @Override
    public synchronized void onCompletion(MediaPlayer mp) {
    	
    	SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss.SSS");
        Date idealDateTime = new Date(timeIdealEnd);   
        Log.d(TAG,"Dorlelix Player ONCOMPLETION!  | IDEAL DATE TIME END -> " + sdf.format(idealDateTime)); 	
    	
        //manage actual player resources/callbacks
        mediaPlayers.remove(mp);
    	
    	//releases and all associated resources
        if (mp != null) {
        	
            if (mp.isPlaying()) {
            	mp.stop();
            }
            
            //reset the media player
            mp.reset();
            
            //unlocks resources that are being used by mediaplayer
            mp.release();
            Log.d(TAG,"Dorlelix Player ONCOMPLETION!  Released MediaPlayer Resources -> ");
        }
    }
}
