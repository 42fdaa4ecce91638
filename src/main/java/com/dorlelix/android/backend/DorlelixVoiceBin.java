package com.dorlelix.android.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * Tracks sit in one stack per section and bin, and getTrack pops them, so each track is handed out
 * at most once. An empty bin throws EmptyStackException.
 */
public class DorlelixVoiceBin {
    private String TAG = this.getClass().getName();

    // [section][bin] -> audiotrack
    private List<List<Stack<AudioTrack>>> files;
    private int bucketCount;
    private int sectionCount;

    /**
     * Initializes internal arrays used to store voice files.
     *
     * @param inputAudioTracks AudioTracks to be held by this Bin
     * @param sectionSizes     list of integers with the number of bins that each section will contain
     */
    public DorlelixVoiceBin(int[] sectionSizes, AudioTrack[] inputAudioTracks) {
        // Arrays.asList is backed by the array, so the shuffle also reorders the caller's array.
        List<AudioTrack> shuffledTracks = Arrays.asList(inputAudioTracks);

        //Shuffle so that the tracks are handed out in a random order.
        Collections.shuffle(shuffledTracks);
        // first dimension is for each section, the second dimension is for each bucket.
        files = new ArrayList<List<Stack<AudioTrack>>>();
        sectionCount = sectionSizes.length;

        for (int i = 0, sections = sectionSizes.length; i < sections; ++i) {
            ArrayList<Stack<AudioTrack>> section = new ArrayList<Stack<AudioTrack>>();

            for (int j = 0; j < sectionSizes[i]; ++j) {
                section.add(new Stack<AudioTrack>());
            }
            files.add(section);
        }

        for (AudioTrack track : shuffledTracks) {
            String f = track.getFile();
            String[] components = track.getFileName().split("[-_ ]");

            int sectionIndex;

            try {
                sectionIndex = Integer.parseInt(components[0]);
            } catch (NumberFormatException ex) {
                throw new NumberFormatException("Failed to parse Dorlelix music file: " + f.toString());
            }
            sectionIndex -= 1;

            // Bins are upper-case letters from 'A': "2-B-x.m4a" goes to section 1, bin 1. A
            // lower-case letter gives an index of 32 or more and fails.
            char binLetter = components[1].charAt(0);
            int binIndex = binLetter - 'A';

            try {
                files.get(sectionIndex).get(binIndex).add(track);
            } catch (IndexOutOfBoundsException iobe) {
                throw new IndexOutOfBoundsException("Failed IndexOutOfBoundsException -> " + iobe.getMessage());
            }
        }
        shuffleBins();
    }

    private void shuffleBins() {
        for (int i = 0; i < sectionCount; ++i) {
            // bucketCount ends up holding the bin count of the last section.
            bucketCount = files.get(i).size();
            for (int j = 0; j < bucketCount; ++j) {
                Stack<AudioTrack> bucket = files.get(i).get(j);
                Collections.shuffle(bucket);
            }
        }
    }

    @Override
    public String toString() {
        return "DorlelixBin [files=" + files + "]";
    }

    public AudioTrack getTrack(int section, int bin) {
        return files.get(section).get(bin).pop();
    }
}
