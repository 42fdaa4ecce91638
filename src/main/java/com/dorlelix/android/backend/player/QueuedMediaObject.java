package com.dorlelix.android.backend.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.dorlelix.android.backend.AudioTrack;
import com.dorlelix.android.util.ErrorLog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * Delay and ordering both come from curTimeOffset, a millisecond offset from the player's time
 * zero.
 */
public class QueuedMediaObject implements Delayed, MediaPlayer.OnErrorListener {

    public enum QueuedObjectState {
        Unprepared,
        Prepared,
        Playing
    }
    private Context context;
    private DorlelixPlayer player;
    public final AudioTrack track;
    public MediaPlayer media;
    private ZipResourceFile expansionFile;
    public final int trackNum;
    private long originalTimeOffset;
    private long curTimeOffset;
    private QueuedObjectState state = QueuedObjectState.Unprepared;
    private AssetFileDescriptor assetFileDescriptor;
    private Date playerStartDateTime;
    private Date idealStartDateTime;
    private Date idealEndDateTime;

    public QueuedMediaObject(Context c, DorlelixPlayer player, AudioTrack track, ZipResourceFile expansionFile, int trackNum, int delay) throws IllegalArgumentException,
            IllegalStateException, IOException {
        context = c;
        this.player = player;
        this.track = track;
        this.expansionFile = expansionFile;
        this.trackNum = trackNum;
        this.originalTimeOffset = delay;
        init();
    }



    /**
     * Only IOException reaches the caller; any other exception is logged and init returns,
     * possibly leaving media null or without a data source.
     */
    public void init() throws IOException {
        try {

            assetFileDescriptor = expansionFile.getAssetFileDescriptor(track.getFile());
            media = new MediaPlayer();
            media.reset();
            media.setAudioStreamType(AudioManager.STREAM_MUSIC);
            media.setOnErrorListener(this);
            media.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength()); // this can produce the IllegalArgumentException, IllegalStateException, IOException
            assetFileDescriptor.close();
            media.setVolume(track.getVolume(), track.getVolume());

            // Reinitialising resets the offset, so the object counts again from its original
            // delay.
            curTimeOffset = originalTimeOffset;
            state = QueuedObjectState.Unprepared;
        } catch (IOException e) {

            Log.d(DorlelixPlayer.TAG, "IOException Failed to initialize media player");
            throw e;
        } catch (NullPointerException e) {

            Log.d(DorlelixPlayer.TAG, "NullPointerException -> " + e.getMessage() + " Track " + track.getFileName() + " | " + assetFileDescriptor);
        } catch (Exception e) {

            Log.d(DorlelixPlayer.TAG, "Exception -> " + e.getMessage() + " Track " + track.getFileName() + " | " + assetFileDescriptor);
        } finally {
            if (assetFileDescriptor != null) {
                assetFileDescriptor.close();
            }
        }
    }

    /**
     * prepare runs synchronously; on IOException the state stays Unprepared.
     */
    public void load() {
        try {
            if (media == null) {
                init();
            }
            media.prepare();
            state = QueuedObjectState.Prepared;
        } catch (IOException e) {
            Log.d(DorlelixPlayer.TAG, "Failed to load audio track");
        }
    }

    public void start() {
        // State becomes Playing even when the start below is skipped.
        state = QueuedObjectState.Playing;
        long delay = getDelay(TimeUnit.MILLISECONDS);

        // More than five seconds late: the track is neither started nor has its offset advanced.
        if (delay < -5000) {
            Log.w(DorlelixPlayer.TAG, "track " + track + " delay (" + delay + ") less than -5s, ignored");
        } else {

            // A zero gap marks a non-voice track; only tracks with a gap move the ideal timeline
            // and write a CSV row.
            if (track.getGap() == 0) {
                player.isVoiceTrack = false;
            } else {
                player.isVoiceTrack = true;

                player.timeIdealEnd = player.timeIdealStart + track.getDuration();
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss.SSS");
                Date idealDateTime = new Date(player.timeIdealStart);
                Date realDateTime = new Date(System.currentTimeMillis());

                // Lateness against the ideal schedule, e.g. ideal 10,000 and now 10,120 gives 120
                // ms, summed into deltaTotal.
                long delta = (System.currentTimeMillis() - player.timeIdealStart);
                player.deltaTotal += delta;
                player.lengthTotal += track.getTotalLength();

                // The header is written only before the first row.
                if (player.mediaCounter == 1) {
                    Log.d(DorlelixPlayer.TAG, "ROW, FILE, DURATION, GAP, TRACK LENGTH, TOTAL LENGTH, IDEAL START, REAL START, INC ERR, TOT ERR");
                }
                Log.d(DorlelixPlayer.TAG, "QueuedMediaObject -> track.getVolume() -> " + track.getVolume());
                Log.d(DorlelixPlayer.TAG,
                    player.mediaCounter + ", "
                        + track.getFile() + ", "
                        + String.format("%.3f", track.getDuration() / 1000f) + ", "
                        + String.format("%.3f", track.getGap() / 1000f) + ", "
                        + String.format("%.3f", track.getTotalLength() / 1000f) + ", "
                        + String.format("%.3f", player.lengthTotal / 1000f) + ", "
                        + sdf.format(idealDateTime) + ", "
                        + sdf.format(realDateTime) + ", "
                        + String.format("%.3f", delta / 1000f) + ", "
                        + String.format("%.3f", player.deltaTotal / 1000f)
                );
                // The next ideal start is this one plus duration and gap, e.g. 4,000 + 1,500 moves
                // it 5,500 ms on.
                player.timeIdealStart += track.getDuration() + track.getGap();
                player.mediaCounter+= 1;
            }
            media.start();
            media.setOnCompletionListener(player);

            // Moves the offset past this play, so getDelay now measures to the end of the track.
            curTimeOffset += track.getTotalLength();
        }
    }

    public QueuedObjectState getState() {
        return state;
    }

    @Override
    public int compareTo(Delayed another) {
        QueuedMediaObject other = (QueuedMediaObject) another;
        // Only QueuedMediaObjects compare; the long difference is cast to int, which holds while
        // offsets differ by under about 24.8 days.
        return (int) (this.curTimeOffset - other.curTimeOffset);
    }

    @Override
    public long getDelay(TimeUnit unit) {
        // we return delay from timeZero
        long delayMS = player.getTimeZero() + curTimeOffset - System.currentTimeMillis();
        return unit.convert(delayMS, TimeUnit.MILLISECONDS);
    }

    @Override
    public String toString() {
        return track + ", curTimeOffset="+curTimeOffset;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        String msg = "QueuedMediaObject.onError() -> error in media player " + track.getFile() + ": " + what;
        Log.w(DorlelixPlayer.TAG, msg);
        ErrorLog.e(DorlelixPlayer.TAG, msg, null);
        // Returning true marks the error handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
