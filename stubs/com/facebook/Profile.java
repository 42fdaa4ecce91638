/*
 * Stand-in for the Facebook SDK (com.facebook.android:facebook-login), a sign-in service that cannot be
 * reached here: only the members the app calls. A login never succeeds by itself; only a test may hand
 * the app a Facebook account (LoginManager.setTestAccount).
 */
package com.facebook;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Profile {

    private static Profile currentProfile;
    static final List<ProfileTracker> trackers = new ArrayList<>();
    private final String id;
    private final String firstName;
    private final String lastName;

    public Profile(String id, String firstName, String lastName) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("https://graph.facebook.com/" + id + "/picture?width=" + width + "&height=" + height);
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile oldProfile = currentProfile;
        currentProfile = profile;
        for (ProfileTracker tracker : new ArrayList<>(trackers)) {
            // Reference check, synchronous call; the SDK compares by equals and notifies by
            // broadcast.
            if (profile != oldProfile) {
                tracker.onCurrentProfileChanged(oldProfile, profile);
            }
        }
    }
}
