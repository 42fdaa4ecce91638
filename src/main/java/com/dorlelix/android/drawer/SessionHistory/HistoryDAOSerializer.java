package com.dorlelix.android.drawer.SessionHistory;

import com.dorlelix.android.drawer.HistoryDAO;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * Writes a history session in the server's session format (uploadSessions), the one
 * MyAccount.DownloadHistorySessionFromServer reads back: sessionType in lower case and
 * sessionHours on the 24-hour clock.
 */
public class HistoryDAOSerializer implements JsonSerializer<HistoryDAO> {

    @Override
    public JsonElement serialize(HistoryDAO history, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject session = new JsonObject();
        session.addProperty("realmKey", history.getID());
        session.addProperty("sessionType", history.getModuleName() == null ? "" : history.getModuleName().toLowerCase(Locale.US));
        session.addProperty("sessionHours", history.get24Hours());
        session.addProperty("sessionMinutes", history.getAlarmMinute());
        session.addProperty("sessionRating", history.getRating());
        session.addProperty("sessionName", history.getFavoriteName() == null ? "" : history.getFavoriteName());

        JsonArray sessionVoice = new JsonArray();
        for (sessionVoiceHistory item : history.getSessionVoiceHistory()) {
            sessionVoice.add(entry(item.getFileName(), item.getTimeStamp()));
        }
        session.add("sessionVoiceHistory", sessionVoice);

        JsonArray wakingVoice = new JsonArray();
        for (wakingVoiceHistory item : history.getWakingVoiceHistory()) {
            wakingVoice.add(entry(item.getFileName(), item.getTimeStamp()));
        }
        session.add("wakingVoiceHistory", wakingVoice);

        JsonArray sessionMusic = new JsonArray();
        for (sessionMusicHistory item : history.getSessionMusicHistory()) {
            sessionMusic.add(entry(item.getFileName(), item.getTimeStamp()));
        }
        session.add("sessionMusicHistory", sessionMusic);

        JsonArray wakingMusic = new JsonArray();
        for (wakingMusicHistory item : history.getWakingMusicHistory()) {
            wakingMusic.add(entry(item.getFileName(), item.getTimeStamp()));
        }
        session.add("wakingMusicHistory", wakingMusic);

        return session;
    }

    private JsonObject entry(String fileName, int timeStamp) {
        JsonObject entry = new JsonObject();
        entry.addProperty("fileName", fileName);
        entry.addProperty("timeStamp", timeStamp);
        return entry;
    }
}
