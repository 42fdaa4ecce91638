package com.dorlelix.android.drawer;

import com.dorlelix.android.drawer.SessionHistory.sessionMusicHistory;
import com.dorlelix.android.drawer.SessionHistory.sessionVoiceHistory;
import com.dorlelix.android.drawer.SessionHistory.wakingMusicHistory;
import com.dorlelix.android.drawer.SessionHistory.wakingVoiceHistory;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A played session in the history (Realm model). Field names are the Realm field names: queries
 * (equalTo("synced", ...), equalTo("realmKey", ...)) and the JSON from the server use them.
 */
public class HistoryDAO extends RealmObject {

    /**
     * realmKey is the entry's id, exposed through getID and setID.
     */
    private String realmKey;
    private String date;
    /**
     * Accessor names differ from the field names: sessionType is the module name and sessionHours
     * and sessionMinutes are the alarm time. Queries and the JSON use the field names.
     */
    private String sessionType;
    private int sessionHours;
    private int sessionMinutes;
    /**
     * The hour in 24-hour form, kept beside the 12-hour sessionHours and alarmAMPM.
     */
    private int session24Hours;
    private String alarmAMPM;
    /**
     * The rating is boxed, so a missing rating stays null. getRating reads null as 0.
     */
    private Integer sessionRating;
    private String napAlarmRingTone;
    private String sleepAlarmRingTone;
    /**
     * favourited and sessionName back isFavorite and getFavoriteName.
     */
    private boolean favourited;
    private String sessionName;
    /**
     * This field has a setter but no getter. Realm queries read it by the name "synced".
     */
    private boolean synced;
    /**
     * The lists start empty, so a new object's getters never return null.
     */
    private RealmList<sessionVoiceHistory> sessionVoiceHistory = new RealmList<>();
    private RealmList<wakingVoiceHistory> wakingVoiceHistory = new RealmList<>();
    private RealmList<sessionMusicHistory> sessionMusicHistory = new RealmList<>();
    private RealmList<wakingMusicHistory> wakingMusicHistory = new RealmList<>();

    public String getID() {
        return realmKey;
    }

    public void setID(String realmKey) {
        this.realmKey = realmKey;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getModuleName() {
        return sessionType;
    }

    public void setModuleName(String sessionType) {
        this.sessionType = sessionType;
    }

    public int getAlarmHour() {
        return sessionHours;
    }

    public void setAlarmHour(int sessionHours) {
        this.sessionHours = sessionHours;
    }

    public int getAlarmMinute() {
        return sessionMinutes;
    }

    public void setAlarmMinute(int sessionMinutes) {
        this.sessionMinutes = sessionMinutes;
    }

    public int get24Hours() {
        return session24Hours;
    }

    public void set24Hours(int session24Hours) {
        this.session24Hours = session24Hours;
    }

    public String getAlarmAMPM() {
        return alarmAMPM;
    }

    public void setAlarmAMPM(String alarmAMPM) {
        this.alarmAMPM = alarmAMPM;
    }

    public int getRating() {
        return sessionRating == null ? 0 : sessionRating;
    }

    public void setRating(int sessionRating) {
        this.sessionRating = sessionRating;
    }

    public String getNapAlarmRingTone() {
        return napAlarmRingTone;
    }

    public void setNapAlarmRingTone(String napAlarmRingTone) {
        this.napAlarmRingTone = napAlarmRingTone;
    }

    public String getSleepAlarmRingTone() {
        return sleepAlarmRingTone;
    }

    public void setSleepAlarmRingTone(String sleepAlarmRingTone) {
        this.sleepAlarmRingTone = sleepAlarmRingTone;
    }

    public boolean isFavorite() {
        return favourited;
    }

    public void setFavorite(boolean favourited) {
        this.favourited = favourited;
    }

    public String getFavoriteName() {
        return sessionName;
    }

    public void setFavoriteName(String sessionName) {
        this.sessionName = sessionName;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public RealmList<sessionVoiceHistory> getSessionVoiceHistory() {
        return sessionVoiceHistory;
    }

    public RealmList<wakingVoiceHistory> getWakingVoiceHistory() {
        return wakingVoiceHistory;
    }

    public RealmList<sessionMusicHistory> getSessionMusicHistory() {
        return sessionMusicHistory;
    }

    public RealmList<wakingMusicHistory> getWakingMusicHistory() {
        return wakingMusicHistory;
    }
}
