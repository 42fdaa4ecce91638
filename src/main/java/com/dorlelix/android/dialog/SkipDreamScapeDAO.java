package com.dorlelix.android.dialog;

import io.realm.RealmObject;

/** A dreamscape the user disliked in a session and left out of play (Realm model): its index in the dreamscape list and its name. */
public class SkipDreamScapeDAO extends RealmObject {

    /**
     * Field names are the Realm field names, and removal queries filter on "dreamscapeNumber".
     */
    private int dreamscapeNumber;
    private String dreamscapeName;

    public int getDreamscapeNumber() {
        return dreamscapeNumber;
    }

    public void setDreamscapeNumber(int dreamscapeNumber) {
        this.dreamscapeNumber = dreamscapeNumber;
    }

    public String getDreamscapeName() {
        return dreamscapeName;
    }

    public void setDreamscapeName(String dreamscapeName) {
        this.dreamscapeName = dreamscapeName;
    }
}
