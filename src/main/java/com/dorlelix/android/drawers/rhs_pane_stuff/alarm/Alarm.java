package com.dorlelix.android.drawers.rhs_pane_stuff.alarm;

/**
 * An alarm sound: its position in the list, its display name and the path of its audio file.
 */
public class Alarm {
    private int position;
    private String name;
    private String audioPath;

    public Alarm(int position, String name, String audioPath) {
        this.position = position;
        this.name = name;
        this.audioPath = audioPath;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getAudioPath() {
        return audioPath;
    }

    // the text of its row in the alarm list
    @Override
    public String toString() {
        return name;
    }
}
