/*
 * Stand-in for Dorlelix's native audio engine (the library behind PlayScreenActivity's engine* methods,
 * which the repository does not hold): it plays nothing. It keeps what it is told (soundscape, voice script,
 * voice gender, volumes, fades, section, play/pause) and reports back to the play screen the soundscape it
 * plays and the section it is in, so that a session runs.
 */
package com.dorlelix.engine;

import java.util.Random;

public class DorlelixAudioEngine {

    public interface Listener {
        void onSoundscapeChanged(int soundscapeNumber);

        void onSectionChanged(int section);
    }

    /*soundscapeToPlay: a soundscape number, or these*/
    public static final int SHUFFLE = -1;
    public static final int RANDOM = -2;

    private final Listener listener;
    private final int soundscapeCount;
    private final Random random = new Random();
    public int soundscapeToPlay = RANDOM;
    public int soundscape = -1;
    public int section;
    public boolean playing;
    public int voiceScript, voiceGender, wakingVODelay, fadeTime, fadeDelay, focusIntensity, focusSwitchTime, auroraDuration;
    public boolean wakingVOEnabled, voSuggestionsEnabled, auroraEnabled, sustainedMode;
    public float voiceVolume, musicVolume;

    public DorlelixAudioEngine(Listener listener, int soundscapeCount) {
        this.listener = listener;
        this.soundscapeCount = soundscapeCount;
    }

    public void play() {
        playing = true;
        if (soundscape < 0) {
            startSoundscape();
        }
    }

    public void pause() {
        playing = false;
    }

    public void setSoundscapeToPlay(int soundscapeToPlay) {
        this.soundscapeToPlay = soundscapeToPlay;
        if (soundscape >= 0) {
            startSoundscape();
        }
    }

    /*another soundscape; a chosen one starts again*/
    public void skip() {
        startSoundscape();
    }

    /*the focuscape that plays goes on at the other intensity*/
    public void setFocusIntensity(int focusIntensity) {
        boolean changed = playing && soundscape >= 0 && this.focusIntensity != focusIntensity;
        this.focusIntensity = focusIntensity;
        if (changed) {
            listener.onSoundscapeChanged(soundscape);
        }
    }

    public void setSection(int section) {
        this.section = section;
        listener.onSectionChanged(section);
    }

    private void startSoundscape() {
        if (soundscapeToPlay >= 0) {
            soundscape = soundscapeToPlay;
        } else if (soundscape < 0) {
            soundscape = random.nextInt(soundscapeCount);
        } else {
            int next = random.nextInt(soundscapeCount - 1);
            soundscape = next >= soundscape ? next + 1 : next;
        }
        listener.onSoundscapeChanged(soundscape);
    }
}
