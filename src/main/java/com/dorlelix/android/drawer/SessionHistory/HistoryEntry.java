package com.dorlelix.android.drawer.SessionHistory;

/*a narration or music file a session played, at the second it started*/
public interface HistoryEntry {

    /**
     * The four history models share this interface so that entries() writes them all alike.
     */
    String getFileName();

    int getTimeStamp();
}
