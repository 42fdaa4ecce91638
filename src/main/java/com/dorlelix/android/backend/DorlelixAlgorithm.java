package com.dorlelix.android.backend;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.bugsense.trace.BugSenseHandler;
import com.dorlelix.android.Settings.DorlelixSettingsManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Implements the algorithm used to generate the audio for a
 * module. Each module has a corresponding DorlelixAlgorithm.
 * <p/>
 * After creating a new DorlelixAlgorithm the (@link
 * DorlelixAlgorithm.createVoiceTracks() and
 * (@link DorlelixAlgorithm.createMusicTracks() method must be called to
 * populate the algorithm with audio tracks.
 */
public class DorlelixAlgorithm {
    private static final String AUDIO_FILE_SUFFIX = ".m4a";
    private static final String TAG = DorlelixAlgorithm.class.getClass().getSimpleName();
    private DorlelixVoiceBin voiceBin;
    private DorlelixMusicBin musicBin;
    private int duration;
    private boolean hasDelayAlarm;
    /**
     * Track durations (in ms) keyed by file name, loaded from the
     * durations files of the voice and music definitions.
     */
    private Map<String, Integer> durationMap;
    /**
     * The APK expansion file the voice and music entries are read from.
     */
    private ZipResourceFile expansionFile;
    private Context context;
    private ModuleDefinition.MusicDefinition musicDef;
    private ModuleDefinition.VoiceDefinition voiceDef;
    /**
     * the length (in ms) of the music track outro section, so that
     * associated voice tracks don't bleed into it.
     */
    private int outroLength = 0;
    private float voiceVolumePercentage;
    private float musicVolumePercentage;
    private final FilenameFilter monoFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            // The "ST" check is case-sensitive.
            return filename.toLowerCase().endsWith(AUDIO_FILE_SUFFIX) && !filename.contains("ST");
        }
    };
    /*For the PowerNap Module. Selects only files that start with "1" or "4"*/
    private final FilenameFilter powernapMonoFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            return filename.toLowerCase().endsWith(AUDIO_FILE_SUFFIX) && (filename.toLowerCase().startsWith("1") || filename.toLowerCase().startsWith("4"));
        }
    };
    private final FilenameFilter stereoFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            String name = "ST";
            // Both sides are lower-cased, so "st" in any case anywhere in the name matches.
            return filename.toLowerCase().endsWith(AUDIO_FILE_SUFFIX) && filename.toLowerCase().contains(name.toLowerCase());
        }
    };

    /**
     * Loads the track durations and builds the voice and music bins
     * from the entries in the APK expansion file.
     *
     * @param context
     * @param modDef
     * @throws IOException
     */
    public DorlelixAlgorithm(Context context, ModuleDefinition modDef) throws IOException {
        this.voiceDef = modDef.getVoiceDef();
        this.musicDef = modDef.getMusicDef();
        this.context = context;
        this.duration = DorlelixSettingsManager.getInstance(context).getLength();
        this.musicVolumePercentage = DorlelixSettingsManager.getInstance(context).getMusicVolumePercent();
        this.voiceVolumePercentage = DorlelixSettingsManager.getInstance(context).getVoiceVolumePercent();
        this.hasDelayAlarm = modDef.hasDelayAlarm();

        // Both files share one map. Music durations load second, so a music key equal to a voice
        // key overwrites the voice value.
        durationMap = new HashMap<String, Integer>();
        loadDurations(voiceDef.getDurationsFile(), durationMap);
        loadDurations(musicDef.getDurationsFile(), durationMap);
        try {
            expansionFile = APKExpansionSupport.getAPKExpansionZipFile(context, 8, 0);

            // A null result is only logged. The first use below then throws a
            // NullPointerException, which is reported and rethrown.
            if (expansionFile == null) {
                Log.d("DorlelixAlgorithm", "Expansion File NULL ");
            }

            ZipResourceFile.ZipEntryRO[] voiceFiles;
            if (DorlelixSettingsManager.getInstance(context).getAurora()) {

                if (voiceDef.getSpacingType() == ModuleDefinition.SpacingType.Gaps) {
                    ZipResourceFile.ZipEntryRO[] monoFiles = expansionFile.getPowernapAuroraMono();
                    ZipResourceFile.ZipEntryRO[] stereoFiles = expansionFile.getPowernapStereo();

                    // Arrays.asList is fixed-size, so it is copied into an ArrayList before the
                    // stereo entries are appended. Mono entries come first.
                    ArrayList<ZipResourceFile.ZipEntryRO> list = new ArrayList<ZipResourceFile.ZipEntryRO>(Arrays.asList(monoFiles));
                    list.addAll(Arrays.asList(stereoFiles));
                    voiceFiles = list.toArray(new ZipResourceFile.ZipEntryRO[list.size()]);

                } else
                    voiceFiles = expansionFile.getEntriesStereo(modDef.getName() + "/voice");

                //Load Normal Sounds
            } else
                voiceFiles = expansionFile.getEntriesMono(modDef.getName() + "/voice");

            // If createTracks fails it returns null, and the bin constructors then throw a
            // NullPointerException that is handled below.
            voiceBin = new DorlelixVoiceBin(voiceDef.getSectionSizes(), createTracks(voiceFiles));
            ZipResourceFile.ZipEntryRO[] musicFiles = expansionFile.getEntriesMono(modDef.getName() + "/music");
            musicBin = new DorlelixMusicBin(musicDef.getSectionCount(), createTracks(musicFiles));
            // This is one random outro pick. It is a separate copy, so its length can differ from
            // the outro track createMusicTracks picks later.
            outroLength = musicBin.getRandomTrackFromSection(musicDef.getSectionCount() - 1).getDuration();
            duration = this.duration;
        } catch (NullPointerException ex) {
            String msg = ex.getMessage() + " ModDef.getName " + modDef.getName();
            Log.d("DorlelixAlgorithm", "NULL POINTER -> " + msg);
            BugSenseHandler.sendExceptionMessage("DorlelixAlgorithm constructor", "NullPointerException -> " + msg, ex);
            throw ex;
        } catch (Exception ex) {
            String msg = ex.getMessage() + " ModDef.getName " + modDef.getName();
            Log.d("DorlelixAlgorithm", "Exception -> " + msg);
            BugSenseHandler.sendExceptionMessage("DorlelixAlgorithm constructor", "Exception -> " + msg, ex);
            throw ex;
        }
    }

    /**
     * We take the different sections and divide them up. The intro and
     * outro sections get one randomly chosen track each. The inner
     * sections are then repeated in turn until no more than 20 seconds
     * of the allotted time are left.
     */
    public List<AudioTrack> createMusicTracks() {
        int remainingTime = duration;

        List<AudioTrack>
                introList = new LinkedList<AudioTrack>(),
                outroList = new LinkedList<AudioTrack>();
        int
                repeatingStartIndex = musicDef.getRepeatStartIndex(),
                repeatingEndIndex = musicDef.getRepeatEndIndex(),
                repeatingLength = (repeatingEndIndex - repeatingStartIndex) + 1;

        for (int i = 0; i < musicBin.getSectionCount(); ++i) {
            List<AudioTrack> list;
            // Sections before the repeat range form the intro and sections after it form the
            // outro. Each gets one random track, whose full duration is charged.
            if (i < repeatingStartIndex) {
                list = introList;
            } else if (i > repeatingEndIndex) {
                list = outroList;
            } else {
                continue;
            }
            AudioTrack track = musicBin.getRandomTrackFromSection(i);

            track.setVolume(musicVolumePercentage);
            list.add(track);

            remainingTime -= track.getDuration();
        }

        List<AudioTrack> repeatingList = new LinkedList<AudioTrack>();
        // Repeating sections are cycled in order, so with indices 2 to 4 the picks come from 2, 3,
        // 4, 2 and so on. The loop stops at 20000 ms or less, and that remainder is left unfilled.
        for (int i = 0; remainingTime > 20000; ++i) {
            int index = i % repeatingLength;
            index += repeatingStartIndex;
            AudioTrack track = musicBin.getRandomTrackFromSection(index);

            track.setVolume(musicVolumePercentage);

            // A track longer than the time left is cut to the time left.
            if (remainingTime < track.getDuration()) {
                track.setPlayTime(remainingTime);
            }

            repeatingList.add(track);

            remainingTime -= track.getPlayTime();
        }

        // reset the duration based on the amount of time left after
        // the repeating section.
        duration -= remainingTime;

        // The result runs intro, then repeating, then outro, with introList reused as the result.
        introList.addAll(repeatingList);
        introList.addAll(outroList);

        return introList;
    }

    /**
     * Creates a list of AudioTrack objects to represent the voice
     * component of a list. Does so by getting files from the
     * DorlelixVoiceBin and providing them as tracks with the correct
     * spacing. The static sections are built first and the
     * repeating section is then padded out to fill the remaining time.
     */
    public List<AudioTrack> createVoiceTracks() {
        AudioTrack[][] voiceTracks = new AudioTrack[voiceDef.getSectionCount()][];

        int repeatingSection = voiceDef.getRepeatingSection();
        int remainingTime = duration;

        for (int i = 0; i < voiceDef.getSectionCount(); ++i) {
            if (i == repeatingSection) {
                continue;
            }

            voiceTracks[i] = createVoiceSection(i);
            // The last section's own tracks are not counted. outroLength is subtracted instead, so
            // the voice leaves room for the music outro.
            if (i != voiceDef.getSectionCount() - 1) {
                for (AudioTrack t : voiceTracks[i]) {
                    remainingTime -= t.getTotalLength();
                }
            } else {
                remainingTime -= this.outroLength;
            }
        }

        // The repeating section is built last because it gets whatever time the other sections
        // leave.
        voiceTracks[repeatingSection] = createRepeatingVoiceSection(repeatingSection, remainingTime);

        List<AudioTrack> voiceTrackList = new LinkedList<AudioTrack>();

        // Tracks are flattened in section order, whatever order they were built in.
        for (AudioTrack[] sectionTracks : voiceTracks) {
            for (AudioTrack track : sectionTracks) {
                voiceTrackList.add(track);
            }
        }

        return voiceTrackList;
    }

    private AudioTrack[] createRepeatingVoiceSection(int section, int remainingTime) {
        int binOrder[] = voiceDef.getBinOrder(voiceDef.getRepeatingSection());
        int repeatStartIndex = voiceDef.getRepeatStartIndex();
        int repeatEndIndex = voiceDef.getRepeatEndIndex();
        float voiceVolume = voiceVolumePercentage;

        List<AudioTrack> startStaticTracks = new LinkedList<AudioTrack>();
        List<AudioTrack> endStaticTracks = new LinkedList<AudioTrack>();
        int spacingSequence[] = voiceDef.getSpacingSequence(section);

        for (AudioTrack at : startStaticTracks) {
            remainingTime -= at.getTotalLength();
        }

        for (AudioTrack at : endStaticTracks) {
            remainingTime -= at.getTotalLength();
        }

        Log.i(TAG, "repeating loop remaining time: " + remainingTime);
        List<AudioTrack> repeatingTracks = new LinkedList<AudioTrack>();

        int repeatInfo;
        boolean noMoreTracks = false;

        // This is fixed from the time at entry and compared with the shrinking remainingTime. With
        // 1000000 ms, bin order index 2 takes over once 600000 ms or less remain, that is after
        // 40% is used.
        double sixtyPercent = (.6) * remainingTime;
        double fortyPercent = (.4) * remainingTime;
        int newSectionTime;
        int spacing = 0;

        AudioTrack newTrack;
        // This loop ends only through a break, either when the bins run dry or when time runs out.
        for (int i = 0; true; i++) {
            List<AudioTrack> repeatingSection = new LinkedList<AudioTrack>();
            newSectionTime = 0;

            repeatInfo = voiceDef.getRepeatInfo();

            try {
                if (voiceDef.getSpacingType() == ModuleDefinition.SpacingType.Gaps) {
                    if (i == 0) {
                        newTrack = voiceBin.getTrack(section, binOrder[0]);
                    } else if (remainingTime > sixtyPercent) {
                        newTrack = voiceBin.getTrack(section, binOrder[1]);
                    } else {
                        newTrack = voiceBin.getTrack(section, binOrder[2]);
                    }

                    //Setting the volume of the track based on the voice and if suggestions is on
                    if (DorlelixSettingsManager.getInstance(context).getSuggestions() == false) {
                        newTrack.setVolume(0);
                    } else {
                        newTrack.setVolume(.9f * voiceVolume);
                    }

                    // Gaps grow as 500, 15000, 20000, 25000 and so on, adding 5000 ms each pass
                    // after the second.
                    if (i == 0) {
                        spacing = 500;
                    } else if (i == 1) {
                        spacing = 15000;
                    } else {
                        spacing += 5000;
                    }

                    // When the gap would overrun the time left, it is shrunk to the time left
                    // minus the track length minus 1. This can go to zero or below, which drops
                    // the track.
                    if (spacing > remainingTime) {
                        if (remainingTime > 1) {
                            spacing = remainingTime - (newTrack.getTotalLength() + 1);
                        } else {
                            spacing = 0;
                        }
                    }

                } else {

                    newTrack = voiceBin.getTrack(section, binOrder[0]);
                    newTrack.setVolume(.9f * voiceVolume);
                    // Spacing is 30000 ms for passes 0 to 3, 60000 for 4 to 8, 90000 for 9 to 13,
                    // and 120000 after that.
                    if (i <= 3) {
                        spacing = 30000;
                    } else if (i >= 4 && i <= 8) {
                        spacing = 60000;
                    } else if (i >= 9 && i <= 13) {
                        spacing = 90000;
                    } else {
                        spacing = 120000;
                    }
                }

                // A spacing of zero or less drops the popped track. newSectionTime becomes 1, so
                // each such pass still uses up 1 ms.
                if (spacing > 0) {
                    newTrack.setGap(spacing);
                    repeatingSection.add(newTrack);
                    newSectionTime += newTrack.getTotalLength();
                } else {
                    newSectionTime++;
                }
                Log.v(TAG, repeatingSection.toString());
            } catch (EmptyStackException e) {
                // we don't have anymore tracks, lets end it
                Log.d(TAG, "Stack empty iteration:" + i + " new section time: " + newSectionTime + " remaining time: " + remainingTime);
                noMoreTracks = true;
            }

            Log.d(TAG, "remaining time after " + i + " iteration: " + remainingTime);

            // The time still left when the bins run dry is added to the gap of the last kept
            // track, so the section still fills its full share of the time.
            if (noMoreTracks) {
                AudioTrack lastTrack = repeatingTracks.get(repeatingTracks.size() - 1);
                Log.e(TAG, "Adding " + remainingTime + " second gap to " + lastTrack.getFile());
                lastTrack.setGap(lastTrack.getGap() + remainingTime);
                break;
            }

            int newRemainingTime = remainingTime - newSectionTime;
            // This index is taken before the new track is appended, so on running out of time it
            // points at the last track already kept.
            int repeatingTrackSize = repeatingTracks.size() - 1; //Index of the last track, whose gap takes up the time left.
            // A track is kept only if time strictly greater than zero remains after it. Otherwise
            // it is dropped and the leftover time goes to the previous track's gap. With no
            // previous track the lookup fails and nothing is extended.
            if (newRemainingTime > 0) {
                remainingTime = newRemainingTime;
                repeatingTracks.addAll(repeatingSection);
            } else {
                Log.e(TAG, "OUT OF TIME");
                try {
                    AudioTrack lastTrack = repeatingTracks.get(repeatingTrackSize);
                    lastTrack.setGap(lastTrack.getGap() + remainingTime);
                } catch (IndexOutOfBoundsException e) {
                }
                break;
            }
        }

        startStaticTracks.addAll(repeatingTracks);
        startStaticTracks.addAll(endStaticTracks);

        return startStaticTracks.toArray(new AudioTrack[startStaticTracks.size()]);
    }

    /**
     * Construct a voice section. A voice will be selected to play at
     * the start of each spacing interval. The order of the intervals
     * is controlled by the bin order array returned by (@link
     * ModuleDefinition.VoiceDefinition.getBinOrder). We take items from each bucket to construct the
     * sequence.
     */

    private AudioTrack[] createVoiceSection(int section) {
        int sectionBins[] = voiceDef.getBinOrder(section);
        int spacingSequence[] = voiceDef.getSpacingSequence(section);
        float voiceVolume = voiceVolumePercentage;
        AudioTrack[] tracks = new AudioTrack[sectionBins.length];
        int duration = 0;

        int i = 0;
        for (; i < sectionBins.length; ++i) {
            //A bin of -1 takes the next bin's file with no duration; it is played silently.
            try {
                // A -1 entry pops a track from the next bin and reuses its file with duration 0,
                // so that pop uses up one of the next bin's tracks. A -1 in last place overruns
                // the array.
                if (sectionBins[i] == -1) {
                    tracks[i] = new AudioTrack(voiceBin.getTrack(section, sectionBins[i + 1]).getFile(), 0);
                } else {
                    Log.d(TAG, "createVoiceSection | Section -> " + section + " | Bin -> " + sectionBins[i]);
                    tracks[i] = voiceBin.getTrack(section, sectionBins[i]);
                }
            } catch (IndexOutOfBoundsException iobe) {
                Log.e(TAG, "INDEX OUT OF BOUNDS CAUGHT IN DORLELIX ALGORITHM -> " + iobe.getMessage());
            }

            if (voiceDef.getSpacingType() == ModuleDefinition.SpacingType.Gaps) {
                // Positions 0 to 5 of section 3 get fixed slot lengths, and the gap is the slot
                // minus the track duration. A 7000 ms slot with a 3000 ms track gives a 4000 ms
                // gap. Positions past 5 get no gap set.
                if (section == 3) {
                    if (i == 0) {
                        tracks[i].setGap(7000 - tracks[i].getDuration());
                    } else if (i == 1) {
                        tracks[i].setGap(12500 - tracks[i].getDuration());
                    } else if (i == 2) {
                        tracks[i].setGap(13000 - tracks[i].getDuration());
                    } else if (i == 3) {
                        tracks[i].setGap(15000 - tracks[i].getDuration());
                    } else if (i == 4) {
                        tracks[i].setGap(12000 - tracks[i].getDuration());
                    } else if (i == 5) {
                        tracks[i].setGap(12000 - tracks[i].getDuration());
                    }
                } else
                    tracks[i].setGap(spacingSequence[i]);

                if (sectionBins[i] == -1) {
                    tracks[i].setVolume(0);
                } else if (section == 1 || section == 2) {
                    tracks[i].setVolume(.9f * voiceVolume);
                } else {
                    tracks[i].setVolume(voiceVolume);
                }
            } else {

                // Here the track duration is subtracted, so tracks start at spacing intervals:
                // 30000 ms spacing with a 4000 ms track gives a 26000 ms gap.
                tracks[i].setGap(spacingSequence[i] - tracks[i].getDuration());
                if (section == 0) {
                    tracks[i].setVolume(voiceVolume);
                } else {
                    tracks[i].setVolume(.9f * voiceVolume);
                }
                Log.w(TAG, "tracks[" + i + "]=" + tracks[i]);
            }
            duration += tracks[i].getTotalLength();
        }
        return tracks;
    }

    /**
     * Creates audio tracks for a list of expansion file entries, using
     * the durations loaded from the durations files. Returns null if
     * any track can't be created.
     */
    private AudioTrack[] createTracks(ZipResourceFile.ZipEntryRO[] files) {
        try {
            AudioTrack[] tracks = new AudioTrack[files.length];

            for (int i = 0; i < tracks.length; ++i) {
                Log.d(TAG, "i -> " + i + " | files[i].mFileName -> " + files[i].mFileName + " | files[i].mFileNameNoPath) -> " + files[i].mFileNameNoPath);
                // Tracks are created with the entry's full path.
                tracks[i] = new AudioTrack(files[i].mFileName, durationMap.get(files[i].mFileNameNoPath));
                File sdCard = Environment.getExternalStorageDirectory();
                File silentTrack = new File(sdCard, "/dorlelix/extras/silentTrack.m4a");

                if (files[i].equals(silentTrack.getName())) {
                    Log.e(TAG, "silent track - " + tracks[i].toString());
                }
                Log.d(TAG, "createTracks -> " + tracks[i].toString());
            }
            return tracks;

        } catch (Exception ex) {
            ex.printStackTrace();
            BugSenseHandler.sendException(ex);
        }
        return null;
    }

    /**
     * Each non-empty line is "name=ms", split at the first '='. "1-A-x.m4a=4200" maps to 4200. A
     * line without '=' throws StringIndexOutOfBoundsException. Spaces around '=' stay in the key
     * or value, so "a = 5" fails to parse.
     */
    private void loadDurations(String durationsFile, Map<String, Integer> durations) throws IOException, NumberFormatException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(durationsFile)));
        String in;

        while ((in = reader.readLine()) != null) {
            in = in.trim();
            if (in.length() == 0) {
                //skip empty lines
                continue;
            }
            String key;
            String value;

            key = in.substring(0, in.indexOf('='));
            value = in.substring(in.indexOf('=') + 1);

            try {
                durations.put(key, Integer.parseInt(value));
            } catch (NumberFormatException ex) {
                throw new NumberFormatException("unable to parse duration_ms value " + value + " for key " + key + " from " + durationsFile);
            }
        }
        reader.close();
    }

    public int getDuration() {
        return duration;
    }

    public boolean hasDelayAlarm() {
        return hasDelayAlarm;
    }
}
