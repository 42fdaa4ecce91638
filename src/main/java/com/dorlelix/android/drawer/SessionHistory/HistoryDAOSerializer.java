package com.dorlelix.android.drawer.SessionHistory;

import com.dorlelix.android.drawer.HistoryDAO;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.List;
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
        // realmKey carries the local ID of the session.
        session.addProperty("realmKey", history.getID());
        // A null module name is sent as "", never as null. Locale.US keeps the lower-casing the
        // same on every device; under a Turkish locale, "I" would otherwise lower to a dotless i.
        session.addProperty("sessionType", history.getModuleName() == null ? "" : history.getModuleName().toLowerCase(Locale.US));
        session.addProperty("sessionHours", history.get24Hours());
        session.addProperty("sessionMinutes", history.getAlarmMinute());
        session.addProperty("sessionRating", history.getRating());
        // A null favorite name is also sent as "".
        session.addProperty("sessionName", history.getFavoriteName() == null ? "" : history.getFavoriteName());

        // Each of the four lists becomes an array of {fileName, timeStamp} objects in list order.
        // An empty list gives [].
        session.add("sessionVoiceHistory", entries(history.getSessionVoiceHistory()));
        session.add("wakingVoiceHistory", entries(history.getWakingVoiceHistory()));
        session.add("sessionMusicHistory", entries(history.getSessionMusicHistory()));
        session.add("wakingMusicHistory", entries(history.getWakingMusicHistory()));

        return session;
    }

    /**
     * A null list throws a NullPointerException in the loop.
     */
    private JsonArray entries(List<? extends HistoryEntry> history) {
        JsonArray entries = new JsonArray();
        for (HistoryEntry item : history) {
            JsonObject entry = new JsonObject();
            entry.addProperty("fileName", item.getFileName());
            entry.addProperty("timeStamp", item.getTimeStamp());
            entries.add(entry);
        }
        return entries;
    }
}
