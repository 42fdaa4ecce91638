package com.dorlelix.android.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Tracks are grouped by the leading number of the file name, which is 1-based: "3-x.m4a" goes to
 * index 2. A number outside 1 to sectionCount throws IndexOutOfBoundsException.
 */
public class DorlelixMusicBin {
    private String TAG = getClass().getName();
    private List<List<AudioTrack>> musicAudioTracks;
    private Random random = new Random(System.currentTimeMillis());

    public DorlelixMusicBin(int sectionCount, AudioTrack[] inputAudioTracks) {
        musicAudioTracks = new ArrayList<List<AudioTrack>>(sectionCount);
        for (int i = 0; i < sectionCount; ++i) {
            musicAudioTracks.add(new ArrayList<AudioTrack>());
        }

        for (AudioTrack f : inputAudioTracks) {
            String[] ss = f.getFileName().split("[-_ ]");
            int sectionIndex;

            try {
                sectionIndex = Integer.parseInt(ss[0]);
            } catch (NumberFormatException ex) {
                throw new NumberFormatException("Failed to parse Dorlelix music file: " + f.toString());
            }

            --sectionIndex;

            List<AudioTrack> sectionAudioTracks = musicAudioTracks.get(sectionIndex);

            sectionAudioTracks.add(f);
        }
    }

    public List<AudioTrack> getSection(int index) {
        return musicAudioTracks.get(index);
    }

    public int getSectionCount() {
        return musicAudioTracks.size();
    }

    public List<AudioTrack> getOutroSection() {
        // The last section is treated as the outro.
        return getSection(musicAudioTracks.size() - 1);
    }

    /**
     * Return a <copy> of a random track in the section, so that a
     * track picked more than once can be configured independently.
     */

    public AudioTrack getRandomTrackFromSection(int sectionIndex) {
        List<AudioTrack> section = musicAudioTracks.get(sectionIndex);

        // An empty section makes nextInt(0) throw IllegalArgumentException.
        int randomNumber = random.nextInt(section.size());
        AudioTrack randomTrack = section.get(randomNumber).copy();

        return randomTrack;
    }
}
