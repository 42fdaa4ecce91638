package com.dorlelix.android.drawer.SessionHistory;

import io.realm.RealmObject;

/** A voice-script file played during a session, with its time stamp in the session (Realm model, element of a HistoryDAO list). */
public class sessionVoiceHistory extends RealmObject implements HistoryEntry {

    /**
     * Realm stores these fields as columns, so renaming one changes the schema.
     */
    private String fileName;
    private int timeStamp;

    /**
     * Realm needs a public no-argument constructor to build instances from stored rows.
     */
    public sessionVoiceHistory() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }
}
