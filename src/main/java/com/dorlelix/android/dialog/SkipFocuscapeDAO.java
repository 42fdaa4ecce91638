package com.dorlelix.android.dialog;

import io.realm.RealmObject;

/** A focuscape the user disliked in a session and left out of play (Realm model): its index in the focuscape list and its name. */
public class SkipFocuscapeDAO extends RealmObject {

    /**
     * The fields are named as in the dreamscape model, so the same "dreamscapeNumber" query serves
     * both. Here the number indexes the focuscape list.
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
