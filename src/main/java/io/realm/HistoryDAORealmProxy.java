package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.dorlelix.android.drawer.HistoryDAO;
import com.dorlelix.android.drawer.SessionHistory.sessionMusicHistory;
import com.dorlelix.android.drawer.SessionHistory.sessionVoiceHistory;
import com.dorlelix.android.drawer.SessionHistory.wakingMusicHistory;
import com.dorlelix.android.drawer.SessionHistory.wakingVoiceHistory;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryDAORealmProxy extends HistoryDAO
    implements RealmObjectProxy, HistoryDAORealmProxyInterface {

    /**
     * Column indices of the HistoryDAO schema, one field per persisted property. The 17 passed to
     * super matches the 17 fields. A new property must appear here, in the constructor, in the
     * copy method, in FIELD_NAMES and in createExpectedObjectSchemaInfo.
     */
    static final class HistoryDAOColumnInfo extends ColumnInfo {
        long realmKeyColumn;
        long dateColumn;
        long sessionTypeColumn;
        long sessionHoursColumn;
        long sessionMinutesColumn;
        long session24HoursColumn;
        long alarmAMPMColumn;
        long sessionRatingColumn;
        long napAlarmRingToneColumn;
        long sleepAlarmRingToneColumn;
        long favouritedColumn;
        long sessionNameColumn;
        long syncedColumn;
        long sessionVoiceHistoryColumn;
        long wakingVoiceHistoryColumn;
        long sessionMusicHistoryColumn;
        long wakingMusicHistoryColumn;

        /**
         * Each index comes from a lookup by property name. The values therefore follow the stored
         * schema, not the order of these lines.
         */
        HistoryDAOColumnInfo(OsSchemaInfo schemaInfo) {
            super(17);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("HistoryDAO");
            this.realmKeyColumn = addColumnDetails("realmKey", objectSchemaInfo);
            this.dateColumn = addColumnDetails("date", objectSchemaInfo);
            this.sessionTypeColumn = addColumnDetails("sessionType", objectSchemaInfo);
            this.sessionHoursColumn = addColumnDetails("sessionHours", objectSchemaInfo);
            this.sessionMinutesColumn = addColumnDetails("sessionMinutes", objectSchemaInfo);
            this.session24HoursColumn = addColumnDetails("session24Hours", objectSchemaInfo);
            this.alarmAMPMColumn = addColumnDetails("alarmAMPM", objectSchemaInfo);
            this.sessionRatingColumn = addColumnDetails("sessionRating", objectSchemaInfo);
            this.napAlarmRingToneColumn = addColumnDetails("napAlarmRingTone", objectSchemaInfo);
            this.sleepAlarmRingToneColumn = addColumnDetails("sleepAlarmRingTone", objectSchemaInfo);
            this.favouritedColumn = addColumnDetails("favourited", objectSchemaInfo);
            this.sessionNameColumn = addColumnDetails("sessionName", objectSchemaInfo);
            this.syncedColumn = addColumnDetails("synced", objectSchemaInfo);
            this.sessionVoiceHistoryColumn = addColumnDetails("sessionVoiceHistory", objectSchemaInfo);
            this.wakingVoiceHistoryColumn = addColumnDetails("wakingVoiceHistory", objectSchemaInfo);
            this.sessionMusicHistoryColumn = addColumnDetails("sessionMusicHistory", objectSchemaInfo);
            this.wakingMusicHistoryColumn = addColumnDetails("wakingMusicHistory", objectSchemaInfo);
        }

        /**
         * Copies every column index from src to dst. A field left out here keeps its old index in
         * dst. Both arguments must be HistoryDAOColumnInfo, or the casts throw ClassCastException.
         */
        @Override
        protected final void a(ColumnInfo rawSrcColumnInfo, ColumnInfo rawDstColumnInfo) {
            final HistoryDAOColumnInfo src = (HistoryDAOColumnInfo) rawSrcColumnInfo;
            final HistoryDAOColumnInfo dst = (HistoryDAOColumnInfo) rawDstColumnInfo;
            dst.realmKeyColumn = src.realmKeyColumn;
            dst.dateColumn = src.dateColumn;
            dst.sessionTypeColumn = src.sessionTypeColumn;
            dst.sessionHoursColumn = src.sessionHoursColumn;
            dst.sessionMinutesColumn = src.sessionMinutesColumn;
            dst.session24HoursColumn = src.session24HoursColumn;
            dst.alarmAMPMColumn = src.alarmAMPMColumn;
            dst.sessionRatingColumn = src.sessionRatingColumn;
            dst.napAlarmRingToneColumn = src.napAlarmRingToneColumn;
            dst.sleepAlarmRingToneColumn = src.sleepAlarmRingToneColumn;
            dst.favouritedColumn = src.favouritedColumn;
            dst.sessionNameColumn = src.sessionNameColumn;
            dst.syncedColumn = src.syncedColumn;
            dst.sessionVoiceHistoryColumn = src.sessionVoiceHistoryColumn;
            dst.wakingVoiceHistoryColumn = src.wakingVoiceHistoryColumn;
            dst.sessionMusicHistoryColumn = src.sessionMusicHistoryColumn;
            dst.wakingMusicHistoryColumn = src.wakingMusicHistoryColumn;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Lists the same 17 properties, in the same order, as the expected schema.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("realmKey");
        fieldNames.add("date");
        fieldNames.add("sessionType");
        fieldNames.add("sessionHours");
        fieldNames.add("sessionMinutes");
        fieldNames.add("session24Hours");
        fieldNames.add("alarmAMPM");
        fieldNames.add("sessionRating");
        fieldNames.add("napAlarmRingTone");
        fieldNames.add("sleepAlarmRingTone");
        fieldNames.add("favourited");
        fieldNames.add("sessionName");
        fieldNames.add("synced");
        fieldNames.add("sessionVoiceHistory");
        fieldNames.add("wakingVoiceHistory");
        fieldNames.add("sessionMusicHistory");
        fieldNames.add("wakingMusicHistory");
        // Wrapped as unmodifiable, so a caller of getFieldNames that tries to change the list gets
        // UnsupportedOperationException.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    private HistoryDAOColumnInfo columnInfo;
    private ProxyState<HistoryDAO> proxyState;
    private RealmList<sessionVoiceHistory> sessionVoiceHistoryRealmList;
    private RealmList<wakingVoiceHistory> wakingVoiceHistoryRealmList;
    private RealmList<sessionMusicHistory> sessionMusicHistoryRealmList;
    private RealmList<wakingMusicHistory> wakingMusicHistoryRealmList;

    HistoryDAORealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Runs once per proxy; the early return keeps the first context. columnInfo, the Realm, the
     * row, the default-value flag and excludeFields all come from BaseRealm.objectContext. That
     * context must therefore be set for this object when this runs.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (HistoryDAOColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<HistoryDAO>(this);
        proxyState.setRealm$realm(context.a());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$realmKey() {
        proxyState.getRealm$realm().b();
        return proxyState.getRow$realm().getString(columnInfo.realmKeyColumn);
    }

    /**
     * Setter pattern shared by the scalar fields. While under construction, the value is dropped
     * if default values are not accepted. Otherwise it is written straight to the table with the
     * trailing true, which marks it as a default value. After construction it is a normal row
     * write. Null goes through setNull because the column is nullable.
     */
    public void realmSet$realmKey(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.realmKeyColumn, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.realmKeyColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().b();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.realmKeyColumn);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.realmKeyColumn, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$date() {
        proxyState.getRealm$realm().b();
        return proxyState.getRow$realm().getString(columnInfo.dateColumn);
    }

    /**
     * Same setter pattern as realmSet$realmKey, for date.
     */
    public void realmSet$date(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dateColumn, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.dateColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().b();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dateColumn);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.dateColumn, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$sessionType() {
        proxyState.getRealm$realm().b();
        return proxyState.getRow$realm().getString(columnInfo.sessionTypeColumn);
    }

    /**
     * Same setter pattern, for sessionType.
     */
    public void realmSet$sessionType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.sessionTypeColumn, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.sessionTypeColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().b();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sessionTypeColumn);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.sessionTypeColumn, value);
    }

    /**
     * The column is 64-bit, and the (int) cast keeps the low 32 bits. Values written by this class
     * come from int, so they read back unchanged; a stored 2^32 + 5 would read as 5.
     */
    @SuppressWarnings("cast")
    public int realmGet$sessionHours() {
        proxyState.getRealm$realm().b();
        return (int) proxyState.getRow$realm().getLong(columnInfo.sessionHoursColumn);
    }

    /**
     * No null branch, because sessionHours is a required column; the int widens to long on write.
     */
    public void realmSet$sessionHours(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.sessionHoursColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().b();
        proxyState.getRow$realm().setLong(columnInfo.sessionHoursColumn, value);
    }

    /**
     * Same 64-bit to int read as sessionHours.
     */
    @SuppressWarnings("cast")
    public int realmGet$sessionMinutes() {
        proxyState.getRealm$realm().b();
        return (int) proxyState.getRow$realm().getLong(columnInfo.sessionMinutesColumn);
    }

    /**
     * Required column with no null branch; same pattern as sessionHours.
     */
    public void realmSet$sessionMinutes(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.sessionMinutesColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().b();
        proxyState.getRow$realm().setLong(columnInfo.sessionMinutesColumn, value);
    }

    /**
     * Same 64-bit to int read as sessionHours.
     */
    @SuppressWarnings("cast")
    public int realmGet$session24Hours() {
        proxyState.getRealm$realm().b();
        return (int) proxyState.getRow$realm().getLong(columnInfo.session24HoursColumn);
    }

    /**
     * Required column with no null branch; same pattern as sessionHours.
     */
    public void realmSet$session24Hours(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.session24HoursColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().b();
        proxyState.getRow$realm().setLong(columnInfo.session24HoursColumn, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$alarmAMPM() {
        proxyState.getRealm$realm().b();
        return proxyState.getRow$realm().getString(columnInfo.alarmAMPMColumn);
    }

    /**
     * Same nullable string setter pattern, for alarmAMPM.
     */
    public void realmSet$alarmAMPM(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.alarmAMPMColumn, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.alarmAMPMColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().b();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.alarmAMPMColumn);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.alarmAMPMColumn, value);
    }

    /**
     * sessionRating is the only nullable number. The null check runs before getLong, so a null
     * cell returns null rather than a number.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$sessionRating() {
        proxyState.getRealm$realm().b();
        if (proxyState.getRow$realm().isNull(columnInfo.sessionRatingColumn)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.sessionRatingColumn);
    }

    /**
     * A null Integer goes through setNull. A non-null value is unboxed and widened to long.
     */
    public void realmSet$sessionRating(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.sessionRatingColumn, row.getIndex(), true);
                return;
            }
            row.getTable().setLong(columnInfo.sessionRatingColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().b();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sessionRatingColumn);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.sessionRatingColumn, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$napAlarmRingTone() {
        proxyState.getRealm$realm().b();
        return proxyState.getRow$realm().getString(columnInfo.napAlarmRingToneColumn);
    }

    /**
     * Same nullable string setter pattern, for napAlarmRingTone.
     */
    public void realmSet$napAlarmRingTone(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.napAlarmRingToneColumn, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.napAlarmRingToneColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().b();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.napAlarmRingToneColumn);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.napAlarmRingToneColumn, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$sleepAlarmRingTone() {
        proxyState.getRealm$realm().b();
        return proxyState.getRow$realm().getString(columnInfo.sleepAlarmRingToneColumn);
    }

    /**
     * Same nullable string setter pattern, for sleepAlarmRingTone.
     */
    public void realmSet$sleepAlarmRingTone(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.sleepAlarmRingToneColumn, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.sleepAlarmRingToneColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().b();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sleepAlarmRingToneColumn);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.sleepAlarmRingToneColumn, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$favourited() {
        proxyState.getRealm$realm().b();
        return proxyState.getRow$realm().getBoolean(columnInfo.favouritedColumn);
    }

    /**
     * favourited is required, so there is no null branch.
     */
    public void realmSet$favourited(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.favouritedColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().b();
        proxyState.getRow$realm().setBoolean(columnInfo.favouritedColumn, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$sessionName() {
        proxyState.getRealm$realm().b();
        return proxyState.getRow$realm().getString(columnInfo.sessionNameColumn);
    }

    /**
     * Same nullable string setter pattern, for sessionName.
     */
    public void realmSet$sessionName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.sessionNameColumn, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.sessionNameColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().b();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sessionNameColumn);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.sessionNameColumn, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$synced() {
        proxyState.getRealm$realm().b();
        return proxyState.getRow$realm().getBoolean(columnInfo.syncedColumn);
    }

    /**
     * synced is required, so there is no null branch.
     */
    public void realmSet$synced(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.syncedColumn, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().b();
        proxyState.getRow$realm().setBoolean(columnInfo.syncedColumn, value);
    }

    /**
     * The RealmList wrapper is built on first use and kept on this proxy. Every later call returns
     * that same instance, backed by the stored link list.
     */
    @SuppressWarnings("cast")
    public RealmList<sessionVoiceHistory> realmGet$sessionVoiceHistory() {
        proxyState.getRealm$realm().b();
        if (sessionVoiceHistoryRealmList != null) {
            return sessionVoiceHistoryRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getLinkList(columnInfo.sessionVoiceHistoryColumn);
            sessionVoiceHistoryRealmList = new RealmList<sessionVoiceHistory>(sessionVoiceHistory.class, osList, proxyState.getRealm$realm());
            return sessionVoiceHistoryRealmList;
        }
    }

    /**
     * Replaces the whole sessionVoiceHistory link list. While the object is under construction,
     * nothing is written if default values are not accepted. Nothing is written either if
     * "sessionVoiceHistory" is in excludeFields, because the caller fills that list itself.
     * Otherwise an unmanaged list is rebuilt first, with each unmanaged item copied into this
     * Realm, since the link step below accepts only managed items.
     */
    public void realmSet$sessionVoiceHistory(RealmList<sessionVoiceHistory> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("sessionVoiceHistory")) {
                return;
            }
            // A managed list is used as given; only an unmanaged list has items that may need
            // copying.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<sessionVoiceHistory> original = value;
                value = new RealmList<sessionVoiceHistory>();
                for (sessionVoiceHistory item : original) {
                    // Null items and items that are already managed are kept as they are. Each
                    // unmanaged item goes through copyToRealm, which creates a new row for it, so
                    // the same unmanaged item listed twice becomes two rows.
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // The construction branch has no return at its end and falls through to here, so the
        // rebuilt list is linked under the same checks as a normal set.
        proxyState.getRealm$realm().b();
        OsList links = proxyState.getRow$realm().getLinkList(columnInfo.sessionVoiceHistoryColumn);
        // Existing links are removed before any element is checked. A null value therefore leaves
        // the list empty, and an element that fails a check leaves in place only the links added
        // before it.
        links.removeAll();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : value) {
            // Every element must be both managed and valid. An unmanaged or deleted object throws
            // IllegalArgumentException.
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // The owning Realm is compared by reference, not by path. An object from another Realm
            // instance throws, even if that instance opens the same file.
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // The link stores the target's row index, so the element must already have a row in
            // this Realm.
            links.addRow(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Same cached wrapper as realmGet$sessionVoiceHistory, for wakingVoiceHistory.
     */
    @SuppressWarnings("cast")
    public RealmList<wakingVoiceHistory> realmGet$wakingVoiceHistory() {
        proxyState.getRealm$realm().b();
        if (wakingVoiceHistoryRealmList != null) {
            return wakingVoiceHistoryRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getLinkList(columnInfo.wakingVoiceHistoryColumn);
            wakingVoiceHistoryRealmList = new RealmList<wakingVoiceHistory>(wakingVoiceHistory.class, osList, proxyState.getRealm$realm());
            return wakingVoiceHistoryRealmList;
        }
    }

    /**
     * Same rules as realmSet$sessionVoiceHistory, applied to the wakingVoiceHistory column and its
     * excludeFields entry.
     */
    public void realmSet$wakingVoiceHistory(RealmList<wakingVoiceHistory> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("wakingVoiceHistory")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<wakingVoiceHistory> original = value;
                value = new RealmList<wakingVoiceHistory>();
                for (wakingVoiceHistory item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().b();
        OsList links = proxyState.getRow$realm().getLinkList(columnInfo.wakingVoiceHistoryColumn);
        // Cleared before the checks; null leaves the list empty, and a failing element keeps only
        // the links added before it.
        links.removeAll();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.addRow(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Same cached wrapper, for sessionMusicHistory.
     */
    @SuppressWarnings("cast")
    public RealmList<sessionMusicHistory> realmGet$sessionMusicHistory() {
        proxyState.getRealm$realm().b();
        if (sessionMusicHistoryRealmList != null) {
            return sessionMusicHistoryRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getLinkList(columnInfo.sessionMusicHistoryColumn);
            sessionMusicHistoryRealmList = new RealmList<sessionMusicHistory>(sessionMusicHistory.class, osList, proxyState.getRealm$realm());
            return sessionMusicHistoryRealmList;
        }
    }

    /**
     * Same rules as realmSet$sessionVoiceHistory, applied to the sessionMusicHistory column and
     * its excludeFields entry.
     */
    public void realmSet$sessionMusicHistory(RealmList<sessionMusicHistory> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("sessionMusicHistory")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<sessionMusicHistory> original = value;
                value = new RealmList<sessionMusicHistory>();
                for (sessionMusicHistory item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().b();
        OsList links = proxyState.getRow$realm().getLinkList(columnInfo.sessionMusicHistoryColumn);
        // Cleared before the checks; null leaves the list empty, and a failing element keeps only
        // the links added before it.
        links.removeAll();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.addRow(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Same cached wrapper, for wakingMusicHistory.
     */
    @SuppressWarnings("cast")
    public RealmList<wakingMusicHistory> realmGet$wakingMusicHistory() {
        proxyState.getRealm$realm().b();
        if (wakingMusicHistoryRealmList != null) {
            return wakingMusicHistoryRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getLinkList(columnInfo.wakingMusicHistoryColumn);
            wakingMusicHistoryRealmList = new RealmList<wakingMusicHistory>(wakingMusicHistory.class, osList, proxyState.getRealm$realm());
            return wakingMusicHistoryRealmList;
        }
    }

    /**
     * Same rules as realmSet$sessionVoiceHistory, applied to the wakingMusicHistory column and its
     * excludeFields entry.
     */
    public void realmSet$wakingMusicHistory(RealmList<wakingMusicHistory> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("wakingMusicHistory")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<wakingMusicHistory> original = value;
                value = new RealmList<wakingMusicHistory>();
                for (wakingMusicHistory item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().b();
        OsList links = proxyState.getRow$realm().getLinkList(columnInfo.wakingMusicHistoryColumn);
        // Cleared before the checks; null leaves the list empty, and a failing element keeps only
        // the links added before it.
        links.removeAll();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.addRow(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * The three flags on each property are primary key, indexed and required, in that order. No
     * property is a primary key or indexed. The int and boolean properties are required, which is
     * why the JSON paths reject null for them. The strings and sessionRating may be null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("HistoryDAO");
        builder.addPersistedProperty("realmKey", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("date", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("sessionType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("sessionHours", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("sessionMinutes", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("session24Hours", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("alarmAMPM", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("sessionRating", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("napAlarmRingTone", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("sleepAlarmRingTone", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("favourited", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("sessionName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("synced", RealmFieldType.BOOLEAN, false, false, true);
        // Each list links to the model class of the same name; those classes must be part of the
        // same schema.
        builder.addPersistedLinkProperty("sessionVoiceHistory", RealmFieldType.LIST, "sessionVoiceHistory");
        builder.addPersistedLinkProperty("wakingVoiceHistory", RealmFieldType.LIST, "wakingVoiceHistory");
        builder.addPersistedLinkProperty("sessionMusicHistory", RealmFieldType.LIST, "sessionMusicHistory");
        builder.addPersistedLinkProperty("wakingMusicHistory", RealmFieldType.LIST, "wakingMusicHistory");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static HistoryDAOColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new HistoryDAOColumnInfo(schemaInfo);
    }

    /**
     * The stored table name is the class name prefixed with "class_".
     */
    public static String getTableName() {
        return "class_HistoryDAO";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a new HistoryDAO row and fills it from json. A key absent from json leaves that
     * field at its default. A JSON null clears a nullable field. For sessionHours, sessionMinutes,
     * session24Hours, favourited and synced, a JSON null throws IllegalArgumentException. update
     * is not read for this object itself; it is only passed on to the list items.
     */
    @SuppressWarnings("cast")
    public static HistoryDAO createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // List keys present in json are recorded before the object is created. During creation the
        // list setters see them in excludeFields and skip their default values, so the JSON
        // entries are not added after default ones. The capacity of 4 matches the four list
        // fields.
        final List<String> excludeFields = new ArrayList<String>(4);
        if (json.has("sessionVoiceHistory")) {
            excludeFields.add("sessionVoiceHistory");
        }
        if (json.has("wakingVoiceHistory")) {
            excludeFields.add("wakingVoiceHistory");
        }
        if (json.has("sessionMusicHistory")) {
            excludeFields.add("sessionMusicHistory");
        }
        if (json.has("wakingMusicHistory")) {
            excludeFields.add("wakingMusicHistory");
        }
        HistoryDAO obj = realm.a(HistoryDAO.class, true, excludeFields);

        final HistoryDAORealmProxyInterface objProxy = (HistoryDAORealmProxyInterface) obj;
        if (json.has("realmKey")) {
            if (json.isNull("realmKey")) {
                objProxy.realmSet$realmKey(null);
            } else {
                objProxy.realmSet$realmKey((String) json.getString("realmKey"));
            }
        }
        if (json.has("date")) {
            if (json.isNull("date")) {
                objProxy.realmSet$date(null);
            } else {
                objProxy.realmSet$date((String) json.getString("date"));
            }
        }
        if (json.has("sessionType")) {
            if (json.isNull("sessionType")) {
                objProxy.realmSet$sessionType(null);
            } else {
                objProxy.realmSet$sessionType((String) json.getString("sessionType"));
            }
        }
        // org.json getInt truncates a fractional number, so 7.9 stores 7. A string that does not
        // parse as a number throws JSONException.
        if (json.has("sessionHours")) {
            if (json.isNull("sessionHours")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sessionHours' to null.");
            } else {
                objProxy.realmSet$sessionHours((int) json.getInt("sessionHours"));
            }
        }
        if (json.has("sessionMinutes")) {
            if (json.isNull("sessionMinutes")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sessionMinutes' to null.");
            } else {
                objProxy.realmSet$sessionMinutes((int) json.getInt("sessionMinutes"));
            }
        }
        if (json.has("session24Hours")) {
            if (json.isNull("session24Hours")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'session24Hours' to null.");
            } else {
                objProxy.realmSet$session24Hours((int) json.getInt("session24Hours"));
            }
        }
        if (json.has("alarmAMPM")) {
            if (json.isNull("alarmAMPM")) {
                objProxy.realmSet$alarmAMPM(null);
            } else {
                objProxy.realmSet$alarmAMPM((String) json.getString("alarmAMPM"));
            }
        }
        if (json.has("sessionRating")) {
            if (json.isNull("sessionRating")) {
                objProxy.realmSet$sessionRating(null);
            } else {
                objProxy.realmSet$sessionRating((int) json.getInt("sessionRating"));
            }
        }
        if (json.has("napAlarmRingTone")) {
            if (json.isNull("napAlarmRingTone")) {
                objProxy.realmSet$napAlarmRingTone(null);
            } else {
                objProxy.realmSet$napAlarmRingTone((String) json.getString("napAlarmRingTone"));
            }
        }
        if (json.has("sleepAlarmRingTone")) {
            if (json.isNull("sleepAlarmRingTone")) {
                objProxy.realmSet$sleepAlarmRingTone(null);
            } else {
                objProxy.realmSet$sleepAlarmRingTone((String) json.getString("sleepAlarmRingTone"));
            }
        }
        // org.json getBoolean accepts a boolean or the strings "true" and "false" in any letter
        // case. Any other value throws JSONException.
        if (json.has("favourited")) {
            if (json.isNull("favourited")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'favourited' to null.");
            } else {
                objProxy.realmSet$favourited((boolean) json.getBoolean("favourited"));
            }
        }
        if (json.has("sessionName")) {
            if (json.isNull("sessionName")) {
                objProxy.realmSet$sessionName(null);
            } else {
                objProxy.realmSet$sessionName((String) json.getString("sessionName"));
            }
        }
        if (json.has("synced")) {
            if (json.isNull("synced")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'synced' to null.");
            } else {
                objProxy.realmSet$synced((boolean) json.getBoolean("synced"));
            }
        }
        if (json.has("sessionVoiceHistory")) {
            // A JSON null empties the stored list; it does not leave the list untouched.
            if (json.isNull("sessionVoiceHistory")) {
                objProxy.realmSet$sessionVoiceHistory(null);
            } else {
                // The list is cleared, then filled in array order; an empty array leaves it empty.
                // Each array element must be a JSON object, or getJSONObject throws JSONException.
                objProxy.realmGet$sessionVoiceHistory().clear();
                JSONArray array = json.getJSONArray("sessionVoiceHistory");
                for (int i = 0; i < array.length(); i++) {
                    // Each item is created through its own proxy with the same update flag. Two
                    // equal JSON entries yield two separate items unless that proxy merges them.
                    sessionVoiceHistory item = sessionVoiceHistoryRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$sessionVoiceHistory().add(item);
                }
            }
        }
        if (json.has("wakingVoiceHistory")) {
            if (json.isNull("wakingVoiceHistory")) {
                objProxy.realmSet$wakingVoiceHistory(null);
            } else {
                objProxy.realmGet$wakingVoiceHistory().clear();
                JSONArray array = json.getJSONArray("wakingVoiceHistory");
                for (int i = 0; i < array.length(); i++) {
                    wakingVoiceHistory item = wakingVoiceHistoryRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$wakingVoiceHistory().add(item);
                }
            }
        }
        if (json.has("sessionMusicHistory")) {
            if (json.isNull("sessionMusicHistory")) {
                objProxy.realmSet$sessionMusicHistory(null);
            } else {
                objProxy.realmGet$sessionMusicHistory().clear();
                JSONArray array = json.getJSONArray("sessionMusicHistory");
                for (int i = 0; i < array.length(); i++) {
                    sessionMusicHistory item = sessionMusicHistoryRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$sessionMusicHistory().add(item);
                }
            }
        }
        if (json.has("wakingMusicHistory")) {
            if (json.isNull("wakingMusicHistory")) {
                objProxy.realmSet$wakingMusicHistory(null);
            } else {
                objProxy.realmGet$wakingMusicHistory().clear();
                JSONArray array = json.getJSONArray("wakingMusicHistory");
                for (int i = 0; i < array.length(); i++) {
                    wakingMusicHistory item = wakingMusicHistoryRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$wakingMusicHistory().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Fills an unmanaged HistoryDAO from the stream and copies it into realm only after endObject.
     * A parse error therefore throws before this object gets a row. Keys not named below are
     * skipped together with any nested value.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static HistoryDAO createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        HistoryDAO obj = new HistoryDAO();
        final HistoryDAORealmProxyInterface objProxy = (HistoryDAORealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("realmKey")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$realmKey((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$realmKey(null);
                }
            } else if (name.equals("date")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$date((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$date(null);
                }
            } else if (name.equals("sessionType")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$sessionType((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$sessionType(null);
                }
            } else if (name.equals("sessionHours")) {
                // The null token is consumed before throwing, so the reader stands after the
                // value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sessionHours' to null.");
                } else {
                    // JsonReader.nextInt throws NumberFormatException unless the value is exactly
                    // an int. A value of 7.9 fails here, while createOrUpdateUsingJsonObject
                    // stores 7.
                    objProxy.realmSet$sessionHours((int) reader.nextInt());
                }
            } else if (name.equals("sessionMinutes")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sessionMinutes' to null.");
                } else {
                    objProxy.realmSet$sessionMinutes((int) reader.nextInt());
                }
            } else if (name.equals("session24Hours")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'session24Hours' to null.");
                } else {
                    objProxy.realmSet$session24Hours((int) reader.nextInt());
                }
            } else if (name.equals("alarmAMPM")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$alarmAMPM((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$alarmAMPM(null);
                }
            } else if (name.equals("sessionRating")) {
                // sessionRating is the one number that may be null, so here a JSON null is
                // accepted instead of throwing.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$sessionRating((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$sessionRating(null);
                }
            } else if (name.equals("napAlarmRingTone")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$napAlarmRingTone((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$napAlarmRingTone(null);
                }
            } else if (name.equals("sleepAlarmRingTone")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$sleepAlarmRingTone((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$sleepAlarmRingTone(null);
                }
            } else if (name.equals("favourited")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'favourited' to null.");
                } else {
                    objProxy.realmSet$favourited((boolean) reader.nextBoolean());
                }
            } else if (name.equals("sessionName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$sessionName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$sessionName(null);
                }
            } else if (name.equals("synced")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'synced' to null.");
                } else {
                    objProxy.realmSet$synced((boolean) reader.nextBoolean());
                }
            } else if (name.equals("sessionVoiceHistory")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$sessionVoiceHistory(null);
                } else {
                    // A fresh empty list is set before reading, so the getter below returns a list
                    // to add to. The items are added in stream order.
                    objProxy.realmSet$sessionVoiceHistory(new RealmList<sessionVoiceHistory>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        sessionVoiceHistory item = sessionVoiceHistoryRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$sessionVoiceHistory().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("wakingVoiceHistory")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$wakingVoiceHistory(null);
                } else {
                    objProxy.realmSet$wakingVoiceHistory(new RealmList<wakingVoiceHistory>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        wakingVoiceHistory item = wakingVoiceHistoryRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$wakingVoiceHistory().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("sessionMusicHistory")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$sessionMusicHistory(null);
                } else {
                    objProxy.realmSet$sessionMusicHistory(new RealmList<sessionMusicHistory>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        sessionMusicHistory item = sessionMusicHistoryRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$sessionMusicHistory().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("wakingMusicHistory")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$wakingMusicHistory(null);
                } else {
                    objProxy.realmSet$wakingMusicHistory(new RealmList<wakingMusicHistory>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        wakingMusicHistory item = wakingMusicHistoryRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$wakingMusicHistory().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown keys are ignored; skipValue also consumes a nested object or array.
                reader.skipValue();
            }
        }
        reader.endObject();
        // All fields, including the gathered lists, reach the Realm through this one copy.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns object itself, with nothing copied, when it is already managed by a Realm at the
     * same path as realm. It throws when c differs between the two Realms. A managed object with
     * matching c but a different path falls through and is copied.
     */
    public static HistoryDAO copyOrUpdate(Realm realm, HistoryDAO object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.c != realm.c) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the copies made during the current operation, so an
        // object reached through several links is copied once.
        Object cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (HistoryDAO) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row and copies every scalar field and every link list of newObject into it.
     */
    public static HistoryDAO copy(Realm realm, HistoryDAO newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (HistoryDAO) cachedRealmObject;
        }

        HistoryDAO realmObject = realm.a(HistoryDAO.class, false, Collections.<String>emptyList());
        // The new object is cached before its lists are copied. A list item that links back to
        // newObject resolves to this copy instead of starting another one.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        final HistoryDAORealmProxyInterface realmObjectSource = (HistoryDAORealmProxyInterface) newObject;
        final HistoryDAORealmProxyInterface realmObjectCopy = (HistoryDAORealmProxyInterface) realmObject;
        realmObjectCopy.realmSet$realmKey(realmObjectSource.realmGet$realmKey());
        realmObjectCopy.realmSet$date(realmObjectSource.realmGet$date());
        realmObjectCopy.realmSet$sessionType(realmObjectSource.realmGet$sessionType());
        realmObjectCopy.realmSet$sessionHours(realmObjectSource.realmGet$sessionHours());
        realmObjectCopy.realmSet$sessionMinutes(realmObjectSource.realmGet$sessionMinutes());
        realmObjectCopy.realmSet$session24Hours(realmObjectSource.realmGet$session24Hours());
        realmObjectCopy.realmSet$alarmAMPM(realmObjectSource.realmGet$alarmAMPM());
        realmObjectCopy.realmSet$sessionRating(realmObjectSource.realmGet$sessionRating());
        realmObjectCopy.realmSet$napAlarmRingTone(realmObjectSource.realmGet$napAlarmRingTone());
        realmObjectCopy.realmSet$sleepAlarmRingTone(realmObjectSource.realmGet$sleepAlarmRingTone());
        realmObjectCopy.realmSet$favourited(realmObjectSource.realmGet$favourited());
        realmObjectCopy.realmSet$sessionName(realmObjectSource.realmGet$sessionName());
        realmObjectCopy.realmSet$synced(realmObjectSource.realmGet$synced());

        RealmList<sessionVoiceHistory> sessionVoiceHistoryList = realmObjectSource.realmGet$sessionVoiceHistory();
        // A null source list leaves the new object's list as created. Items already in the cache
        // reuse their copy; the others go through copyOrUpdate, which returns an item unchanged
        // when it already lives in a Realm at this path.
        if (sessionVoiceHistoryList != null) {
            RealmList<sessionVoiceHistory> sessionVoiceHistoryRealmList = realmObjectCopy.realmGet$sessionVoiceHistory();
            sessionVoiceHistoryRealmList.clear();
            for (int i = 0; i < sessionVoiceHistoryList.size(); i++) {
                sessionVoiceHistory item = sessionVoiceHistoryList.get(i);
                sessionVoiceHistory cachedItem = (sessionVoiceHistory) cache.get(item);
                if (cachedItem != null) {
                    sessionVoiceHistoryRealmList.add(cachedItem);
                } else {
                    sessionVoiceHistoryRealmList.add(sessionVoiceHistoryRealmProxy.copyOrUpdate(realm, item, update, cache));
                }
            }
        }

        // Same list handling for wakingVoiceHistory.
        RealmList<wakingVoiceHistory> wakingVoiceHistoryList = realmObjectSource.realmGet$wakingVoiceHistory();
        if (wakingVoiceHistoryList != null) {
            RealmList<wakingVoiceHistory> wakingVoiceHistoryRealmList = realmObjectCopy.realmGet$wakingVoiceHistory();
            wakingVoiceHistoryRealmList.clear();
            for (int i = 0; i < wakingVoiceHistoryList.size(); i++) {
                wakingVoiceHistory item = wakingVoiceHistoryList.get(i);
                wakingVoiceHistory cachedItem = (wakingVoiceHistory) cache.get(item);
                if (cachedItem != null) {
                    wakingVoiceHistoryRealmList.add(cachedItem);
                } else {
                    wakingVoiceHistoryRealmList.add(wakingVoiceHistoryRealmProxy.copyOrUpdate(realm, item, update, cache));
                }
            }
        }

        // Same list handling for sessionMusicHistory.
        RealmList<sessionMusicHistory> sessionMusicHistoryList = realmObjectSource.realmGet$sessionMusicHistory();
        if (sessionMusicHistoryList != null) {
            RealmList<sessionMusicHistory> sessionMusicHistoryRealmList = realmObjectCopy.realmGet$sessionMusicHistory();
            sessionMusicHistoryRealmList.clear();
            for (int i = 0; i < sessionMusicHistoryList.size(); i++) {
                sessionMusicHistory item = sessionMusicHistoryList.get(i);
                sessionMusicHistory cachedItem = (sessionMusicHistory) cache.get(item);
                if (cachedItem != null) {
                    sessionMusicHistoryRealmList.add(cachedItem);
                } else {
                    sessionMusicHistoryRealmList.add(sessionMusicHistoryRealmProxy.copyOrUpdate(realm, item, update, cache));
                }
            }
        }

        // Same list handling for wakingMusicHistory.
        RealmList<wakingMusicHistory> wakingMusicHistoryList = realmObjectSource.realmGet$wakingMusicHistory();
        if (wakingMusicHistoryList != null) {
            RealmList<wakingMusicHistory> wakingMusicHistoryRealmList = realmObjectCopy.realmGet$wakingMusicHistory();
            wakingMusicHistoryRealmList.clear();
            for (int i = 0; i < wakingMusicHistoryList.size(); i++) {
                wakingMusicHistory item = wakingMusicHistoryList.get(i);
                wakingMusicHistory cachedItem = (wakingMusicHistory) cache.get(item);
                if (cachedItem != null) {
                    wakingMusicHistoryRealmList.add(cachedItem);
                } else {
                    wakingMusicHistoryRealmList.add(wakingMusicHistoryRealmProxy.copyOrUpdate(realm, item, update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Writes object as a new row through the native table and returns its row index, without
     * creating a proxy. An object already managed by a Realm at the same path returns its existing
     * row index, and nothing is written. Unlike the bulk form, this one does not look object
     * itself up in cache.
     */
    public static long insert(Realm realm, HistoryDAO object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        final Table table = realm.a(HistoryDAO.class);
        final long tableNativePtr = table.getNativePtr();
        final HistoryDAOColumnInfo columnInfo = (HistoryDAOColumnInfo) realm.getSchema().c(HistoryDAO.class);
        long rowIndex = OsObject.createRow(table);
        // The index is cached right after the row is created. A list item that points back to
        // object then links to this row instead of inserting it again.
        cache.put(object, rowIndex);
        String realmKey = ((HistoryDAORealmProxyInterface) object).realmGet$realmKey();
        // Null strings and a null sessionRating are skipped, leaving those columns as the row was
        // created. The trailing false on each native write marks it as an explicit value rather
        // than a default.
        if (realmKey != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.realmKeyColumn, rowIndex, realmKey, false);
        }
        String date = ((HistoryDAORealmProxyInterface) object).realmGet$date();
        if (date != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dateColumn, rowIndex, date, false);
        }
        String sessionType = ((HistoryDAORealmProxyInterface) object).realmGet$sessionType();
        if (sessionType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sessionTypeColumn, rowIndex, sessionType, false);
        }
        // Required int columns are always written; the int value widens to long.
        Table.nativeSetLong(tableNativePtr, columnInfo.sessionHoursColumn, rowIndex, ((HistoryDAORealmProxyInterface) object).realmGet$sessionHours(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sessionMinutesColumn, rowIndex, ((HistoryDAORealmProxyInterface) object).realmGet$sessionMinutes(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.session24HoursColumn, rowIndex, ((HistoryDAORealmProxyInterface) object).realmGet$session24Hours(), false);
        String alarmAMPM = ((HistoryDAORealmProxyInterface) object).realmGet$alarmAMPM();
        if (alarmAMPM != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.alarmAMPMColumn, rowIndex, alarmAMPM, false);
        }
        // Read through Number so the boxed Integer can be null-checked and then widened with
        // longValue().
        Number sessionRating = ((HistoryDAORealmProxyInterface) object).realmGet$sessionRating();
        if (sessionRating != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.sessionRatingColumn, rowIndex, sessionRating.longValue(), false);
        }
        String napAlarmRingTone = ((HistoryDAORealmProxyInterface) object).realmGet$napAlarmRingTone();
        if (napAlarmRingTone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.napAlarmRingToneColumn, rowIndex, napAlarmRingTone, false);
        }
        String sleepAlarmRingTone = ((HistoryDAORealmProxyInterface) object).realmGet$sleepAlarmRingTone();
        if (sleepAlarmRingTone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sleepAlarmRingToneColumn, rowIndex, sleepAlarmRingTone, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.favouritedColumn, rowIndex, ((HistoryDAORealmProxyInterface) object).realmGet$favourited(), false);
        String sessionName = ((HistoryDAORealmProxyInterface) object).realmGet$sessionName();
        if (sessionName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sessionNameColumn, rowIndex, sessionName, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.syncedColumn, rowIndex, ((HistoryDAORealmProxyInterface) object).realmGet$synced(), false);

        RealmList<sessionVoiceHistory> sessionVoiceHistoryList = ((HistoryDAORealmProxyInterface) object).realmGet$sessionVoiceHistory();
        // A null source list leaves the stored list as created. Each item is looked up in the
        // cache first. An item that appears twice, in one list or across lists or parents, gets
        // one row and a link from each place.
        if (sessionVoiceHistoryList != null) {
            // rowIndex was just returned by createRow, so the row it names exists.
            OsList sessionVoiceHistoryOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sessionVoiceHistoryColumn);
            for (sessionVoiceHistory sessionVoiceHistoryItem : sessionVoiceHistoryList) {
                Long cacheItemIndexsessionVoiceHistory = cache.get(sessionVoiceHistoryItem);
                if (cacheItemIndexsessionVoiceHistory == null) {
                    cacheItemIndexsessionVoiceHistory = sessionVoiceHistoryRealmProxy.insert(realm, sessionVoiceHistoryItem, cache);
                }
                sessionVoiceHistoryOsList.addRow(cacheItemIndexsessionVoiceHistory);
            }
        }

        // Same list handling for wakingVoiceHistory.
        RealmList<wakingVoiceHistory> wakingVoiceHistoryList = ((HistoryDAORealmProxyInterface) object).realmGet$wakingVoiceHistory();
        if (wakingVoiceHistoryList != null) {
            OsList wakingVoiceHistoryOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.wakingVoiceHistoryColumn);
            for (wakingVoiceHistory wakingVoiceHistoryItem : wakingVoiceHistoryList) {
                Long cacheItemIndexwakingVoiceHistory = cache.get(wakingVoiceHistoryItem);
                if (cacheItemIndexwakingVoiceHistory == null) {
                    cacheItemIndexwakingVoiceHistory = wakingVoiceHistoryRealmProxy.insert(realm, wakingVoiceHistoryItem, cache);
                }
                wakingVoiceHistoryOsList.addRow(cacheItemIndexwakingVoiceHistory);
            }
        }

        // Same list handling for sessionMusicHistory.
        RealmList<sessionMusicHistory> sessionMusicHistoryList = ((HistoryDAORealmProxyInterface) object).realmGet$sessionMusicHistory();
        if (sessionMusicHistoryList != null) {
            OsList sessionMusicHistoryOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sessionMusicHistoryColumn);
            for (sessionMusicHistory sessionMusicHistoryItem : sessionMusicHistoryList) {
                Long cacheItemIndexsessionMusicHistory = cache.get(sessionMusicHistoryItem);
                if (cacheItemIndexsessionMusicHistory == null) {
                    cacheItemIndexsessionMusicHistory = sessionMusicHistoryRealmProxy.insert(realm, sessionMusicHistoryItem, cache);
                }
                sessionMusicHistoryOsList.addRow(cacheItemIndexsessionMusicHistory);
            }
        }

        // Same list handling for wakingMusicHistory.
        RealmList<wakingMusicHistory> wakingMusicHistoryList = ((HistoryDAORealmProxyInterface) object).realmGet$wakingMusicHistory();
        if (wakingMusicHistoryList != null) {
            OsList wakingMusicHistoryOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.wakingMusicHistoryColumn);
            for (wakingMusicHistory wakingMusicHistoryItem : wakingMusicHistoryList) {
                Long cacheItemIndexwakingMusicHistory = cache.get(wakingMusicHistoryItem);
                if (cacheItemIndexwakingMusicHistory == null) {
                    cacheItemIndexwakingMusicHistory = wakingMusicHistoryRealmProxy.insert(realm, wakingMusicHistoryItem, cache);
                }
                wakingMusicHistoryOsList.addRow(cacheItemIndexwakingMusicHistory);
            }
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert. The table, its native pointer and the column info are fetched once for
     * the whole batch. Each object is then written with the same rules as the single-object
     * insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(HistoryDAO.class);
        long tableNativePtr = table.getNativePtr();
        HistoryDAOColumnInfo columnInfo = (HistoryDAOColumnInfo) realm.getSchema().c(HistoryDAO.class);
        HistoryDAO object = null;
        while (objects.hasNext()) {
            object = (HistoryDAO) objects.next();
            // An object already in the cache, such as one reached earlier as a list item or
            // appearing twice in objects, is skipped entirely.
            if(!cache.containsKey(object)) {
                if(object instanceof RealmObjectProxy
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object in a Realm at the same path is recorded with its existing
                    // row index and not rewritten. Later links to it then resolve to that row.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                // Cached before its lists are written, so an item linking back to this object
                // reuses rowIndex.
                cache.put(object, rowIndex);
                String realmKey = ((HistoryDAORealmProxyInterface) object).realmGet$realmKey();
                if (realmKey != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.realmKeyColumn, rowIndex, realmKey, false);
                }
                String date = ((HistoryDAORealmProxyInterface) object).realmGet$date();
                if (date != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dateColumn, rowIndex, date, false);
                }
                String sessionType = ((HistoryDAORealmProxyInterface) object).realmGet$sessionType();
                if (sessionType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.sessionTypeColumn, rowIndex, sessionType, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.sessionHoursColumn, rowIndex, ((HistoryDAORealmProxyInterface) object).realmGet$sessionHours(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.sessionMinutesColumn, rowIndex, ((HistoryDAORealmProxyInterface) object).realmGet$sessionMinutes(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.session24HoursColumn, rowIndex, ((HistoryDAORealmProxyInterface) object).realmGet$session24Hours(), false);
                String alarmAMPM = ((HistoryDAORealmProxyInterface) object).realmGet$alarmAMPM();
                if (alarmAMPM != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.alarmAMPMColumn, rowIndex, alarmAMPM, false);
                }
                Number sessionRating = ((HistoryDAORealmProxyInterface) object).realmGet$sessionRating();
                if (sessionRating != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.sessionRatingColumn, rowIndex, sessionRating.longValue(), false);
                }
                String napAlarmRingTone = ((HistoryDAORealmProxyInterface) object).realmGet$napAlarmRingTone();
                if (napAlarmRingTone != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.napAlarmRingToneColumn, rowIndex, napAlarmRingTone, false);
                }
                String sleepAlarmRingTone = ((HistoryDAORealmProxyInterface) object).realmGet$sleepAlarmRingTone();
                if (sleepAlarmRingTone != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.sleepAlarmRingToneColumn, rowIndex, sleepAlarmRingTone, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.favouritedColumn, rowIndex, ((HistoryDAORealmProxyInterface) object).realmGet$favourited(), false);
                String sessionName = ((HistoryDAORealmProxyInterface) object).realmGet$sessionName();
                if (sessionName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.sessionNameColumn, rowIndex, sessionName, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.syncedColumn, rowIndex, ((HistoryDAORealmProxyInterface) object).realmGet$synced(), false);

                RealmList<sessionVoiceHistory> sessionVoiceHistoryList = ((HistoryDAORealmProxyInterface) object).realmGet$sessionVoiceHistory();
                if (sessionVoiceHistoryList != null) {
                    OsList sessionVoiceHistoryOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sessionVoiceHistoryColumn);
                    for (sessionVoiceHistory sessionVoiceHistoryItem : sessionVoiceHistoryList) {
                        Long cacheItemIndexsessionVoiceHistory = cache.get(sessionVoiceHistoryItem);
                        if (cacheItemIndexsessionVoiceHistory == null) {
                            cacheItemIndexsessionVoiceHistory = sessionVoiceHistoryRealmProxy.insert(realm, sessionVoiceHistoryItem, cache);
                        }
                        sessionVoiceHistoryOsList.addRow(cacheItemIndexsessionVoiceHistory);
                    }
                }

                RealmList<wakingVoiceHistory> wakingVoiceHistoryList = ((HistoryDAORealmProxyInterface) object).realmGet$wakingVoiceHistory();
                if (wakingVoiceHistoryList != null) {
                    OsList wakingVoiceHistoryOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.wakingVoiceHistoryColumn);
                    for (wakingVoiceHistory wakingVoiceHistoryItem : wakingVoiceHistoryList) {
                        Long cacheItemIndexwakingVoiceHistory = cache.get(wakingVoiceHistoryItem);
                        if (cacheItemIndexwakingVoiceHistory == null) {
                            cacheItemIndexwakingVoiceHistory = wakingVoiceHistoryRealmProxy.insert(realm, wakingVoiceHistoryItem, cache);
                        }
                        wakingVoiceHistoryOsList.addRow(cacheItemIndexwakingVoiceHistory);
                    }
                }

                RealmList<sessionMusicHistory> sessionMusicHistoryList = ((HistoryDAORealmProxyInterface) object).realmGet$sessionMusicHistory();
                if (sessionMusicHistoryList != null) {
                    OsList sessionMusicHistoryOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sessionMusicHistoryColumn);
                    for (sessionMusicHistory sessionMusicHistoryItem : sessionMusicHistoryList) {
                        Long cacheItemIndexsessionMusicHistory = cache.get(sessionMusicHistoryItem);
                        if (cacheItemIndexsessionMusicHistory == null) {
                            cacheItemIndexsessionMusicHistory = sessionMusicHistoryRealmProxy.insert(realm, sessionMusicHistoryItem, cache);
                        }
                        sessionMusicHistoryOsList.addRow(cacheItemIndexsessionMusicHistory);
                    }
                }

                RealmList<wakingMusicHistory> wakingMusicHistoryList = ((HistoryDAORealmProxyInterface) object).realmGet$wakingMusicHistory();
                if (wakingMusicHistoryList != null) {
                    OsList wakingMusicHistoryOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.wakingMusicHistoryColumn);
                    for (wakingMusicHistory wakingMusicHistoryItem : wakingMusicHistoryList) {
                        Long cacheItemIndexwakingMusicHistory = cache.get(wakingMusicHistoryItem);
                        if (cacheItemIndexwakingMusicHistory == null) {
                            cacheItemIndexwakingMusicHistory = wakingMusicHistoryRealmProxy.insert(realm, wakingMusicHistoryItem, cache);
                        }
                        wakingMusicHistoryOsList.addRow(cacheItemIndexwakingMusicHistory);
                    }
                }
            }
        }
    }

    /**
     * Like insert, but it writes an explicit null for every null value and empties each link list
     * before refilling it. The row then matches object field by field and list by list. List items
     * go through insertOrUpdate as well.
     */
    public static long insertOrUpdate(Realm realm, HistoryDAO object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        final Table table = realm.a(HistoryDAO.class);
        final long tableNativePtr = table.getNativePtr();
        final HistoryDAOColumnInfo columnInfo = (HistoryDAOColumnInfo) realm.getSchema().c(HistoryDAO.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmKey = ((HistoryDAORealmProxyInterface) object).realmGet$realmKey();
        if (realmKey != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.realmKeyColumn, rowIndex, realmKey, false);
        } else {
            // A null is written explicitly rather than skipped, unlike insert.
            Table.nativeSetNull(tableNativePtr, columnInfo.realmKeyColumn, rowIndex, false);
        }
        String date = ((HistoryDAORealmProxyInterface) object).realmGet$date();
        if (date != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dateColumn, rowIndex, date, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dateColumn, rowIndex, false);
        }
        String sessionType = ((HistoryDAORealmProxyInterface) object).realmGet$sessionType();
        if (sessionType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sessionTypeColumn, rowIndex, sessionType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sessionTypeColumn, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.sessionHoursColumn, rowIndex, ((HistoryDAORealmProxyInterface) object).realmGet$sessionHours(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sessionMinutesColumn, rowIndex, ((HistoryDAORealmProxyInterface) object).realmGet$sessionMinutes(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.session24HoursColumn, rowIndex, ((HistoryDAORealmProxyInterface) object).realmGet$session24Hours(), false);
        String alarmAMPM = ((HistoryDAORealmProxyInterface) object).realmGet$alarmAMPM();
        if (alarmAMPM != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.alarmAMPMColumn, rowIndex, alarmAMPM, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.alarmAMPMColumn, rowIndex, false);
        }
        Number sessionRating = ((HistoryDAORealmProxyInterface) object).realmGet$sessionRating();
        if (sessionRating != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.sessionRatingColumn, rowIndex, sessionRating.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sessionRatingColumn, rowIndex, false);
        }
        String napAlarmRingTone = ((HistoryDAORealmProxyInterface) object).realmGet$napAlarmRingTone();
        if (napAlarmRingTone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.napAlarmRingToneColumn, rowIndex, napAlarmRingTone, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.napAlarmRingToneColumn, rowIndex, false);
        }
        String sleepAlarmRingTone = ((HistoryDAORealmProxyInterface) object).realmGet$sleepAlarmRingTone();
        if (sleepAlarmRingTone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sleepAlarmRingToneColumn, rowIndex, sleepAlarmRingTone, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sleepAlarmRingToneColumn, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.favouritedColumn, rowIndex, ((HistoryDAORealmProxyInterface) object).realmGet$favourited(), false);
        String sessionName = ((HistoryDAORealmProxyInterface) object).realmGet$sessionName();
        if (sessionName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.sessionNameColumn, rowIndex, sessionName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sessionNameColumn, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.syncedColumn, rowIndex, ((HistoryDAORealmProxyInterface) object).realmGet$synced(), false);

        OsList sessionVoiceHistoryOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sessionVoiceHistoryColumn);
        // The list is emptied even when the source list is null, so a null source list leaves the
        // stored list empty.
        sessionVoiceHistoryOsList.removeAll();
        RealmList<sessionVoiceHistory> sessionVoiceHistoryList = ((HistoryDAORealmProxyInterface) object).realmGet$sessionVoiceHistory();
        if (sessionVoiceHistoryList != null) {
            for (sessionVoiceHistory sessionVoiceHistoryItem : sessionVoiceHistoryList) {
                Long cacheItemIndexsessionVoiceHistory = cache.get(sessionVoiceHistoryItem);
                if (cacheItemIndexsessionVoiceHistory == null) {
                    cacheItemIndexsessionVoiceHistory = sessionVoiceHistoryRealmProxy.insertOrUpdate(realm, sessionVoiceHistoryItem, cache);
                }
                sessionVoiceHistoryOsList.addRow(cacheItemIndexsessionVoiceHistory);
            }
        }

        // Same clear-and-refill for wakingVoiceHistory.
        OsList wakingVoiceHistoryOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.wakingVoiceHistoryColumn);
        wakingVoiceHistoryOsList.removeAll();
        RealmList<wakingVoiceHistory> wakingVoiceHistoryList = ((HistoryDAORealmProxyInterface) object).realmGet$wakingVoiceHistory();
        if (wakingVoiceHistoryList != null) {
            for (wakingVoiceHistory wakingVoiceHistoryItem : wakingVoiceHistoryList) {
                Long cacheItemIndexwakingVoiceHistory = cache.get(wakingVoiceHistoryItem);
                if (cacheItemIndexwakingVoiceHistory == null) {
                    cacheItemIndexwakingVoiceHistory = wakingVoiceHistoryRealmProxy.insertOrUpdate(realm, wakingVoiceHistoryItem, cache);
                }
                wakingVoiceHistoryOsList.addRow(cacheItemIndexwakingVoiceHistory);
            }
        }

        // Same clear-and-refill for sessionMusicHistory.
        OsList sessionMusicHistoryOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sessionMusicHistoryColumn);
        sessionMusicHistoryOsList.removeAll();
        RealmList<sessionMusicHistory> sessionMusicHistoryList = ((HistoryDAORealmProxyInterface) object).realmGet$sessionMusicHistory();
        if (sessionMusicHistoryList != null) {
            for (sessionMusicHistory sessionMusicHistoryItem : sessionMusicHistoryList) {
                Long cacheItemIndexsessionMusicHistory = cache.get(sessionMusicHistoryItem);
                if (cacheItemIndexsessionMusicHistory == null) {
                    cacheItemIndexsessionMusicHistory = sessionMusicHistoryRealmProxy.insertOrUpdate(realm, sessionMusicHistoryItem, cache);
                }
                sessionMusicHistoryOsList.addRow(cacheItemIndexsessionMusicHistory);
            }
        }

        // Same clear-and-refill for wakingMusicHistory.
        OsList wakingMusicHistoryOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.wakingMusicHistoryColumn);
        wakingMusicHistoryOsList.removeAll();
        RealmList<wakingMusicHistory> wakingMusicHistoryList = ((HistoryDAORealmProxyInterface) object).realmGet$wakingMusicHistory();
        if (wakingMusicHistoryList != null) {
            for (wakingMusicHistory wakingMusicHistoryItem : wakingMusicHistoryList) {
                Long cacheItemIndexwakingMusicHistory = cache.get(wakingMusicHistoryItem);
                if (cacheItemIndexwakingMusicHistory == null) {
                    cacheItemIndexwakingMusicHistory = wakingMusicHistoryRealmProxy.insertOrUpdate(realm, wakingMusicHistoryItem, cache);
                }
                wakingMusicHistoryOsList.addRow(cacheItemIndexwakingMusicHistory);
            }
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate. It uses the same skip rules as the bulk insert, and writes each
     * object with explicit nulls and cleared lists.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.a(HistoryDAO.class);
        long tableNativePtr = table.getNativePtr();
        HistoryDAOColumnInfo columnInfo = (HistoryDAOColumnInfo) realm.getSchema().c(HistoryDAO.class);
        HistoryDAO object = null;
        while (objects.hasNext()) {
            object = (HistoryDAO) objects.next();
            // Objects already in the cache, including duplicates within objects, are written once.
            if(!cache.containsKey(object)) {
                if(object instanceof RealmObjectProxy
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object at the same path keeps its row; only its index is recorded.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmKey = ((HistoryDAORealmProxyInterface) object).realmGet$realmKey();
                if (realmKey != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.realmKeyColumn, rowIndex, realmKey, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.realmKeyColumn, rowIndex, false);
                }
                String date = ((HistoryDAORealmProxyInterface) object).realmGet$date();
                if (date != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dateColumn, rowIndex, date, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.dateColumn, rowIndex, false);
                }
                String sessionType = ((HistoryDAORealmProxyInterface) object).realmGet$sessionType();
                if (sessionType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.sessionTypeColumn, rowIndex, sessionType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.sessionTypeColumn, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.sessionHoursColumn, rowIndex, ((HistoryDAORealmProxyInterface) object).realmGet$sessionHours(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.sessionMinutesColumn, rowIndex, ((HistoryDAORealmProxyInterface) object).realmGet$sessionMinutes(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.session24HoursColumn, rowIndex, ((HistoryDAORealmProxyInterface) object).realmGet$session24Hours(), false);
                String alarmAMPM = ((HistoryDAORealmProxyInterface) object).realmGet$alarmAMPM();
                if (alarmAMPM != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.alarmAMPMColumn, rowIndex, alarmAMPM, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.alarmAMPMColumn, rowIndex, false);
                }
                Number sessionRating = ((HistoryDAORealmProxyInterface) object).realmGet$sessionRating();
                if (sessionRating != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.sessionRatingColumn, rowIndex, sessionRating.longValue(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.sessionRatingColumn, rowIndex, false);
                }
                String napAlarmRingTone = ((HistoryDAORealmProxyInterface) object).realmGet$napAlarmRingTone();
                if (napAlarmRingTone != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.napAlarmRingToneColumn, rowIndex, napAlarmRingTone, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.napAlarmRingToneColumn, rowIndex, false);
                }
                String sleepAlarmRingTone = ((HistoryDAORealmProxyInterface) object).realmGet$sleepAlarmRingTone();
                if (sleepAlarmRingTone != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.sleepAlarmRingToneColumn, rowIndex, sleepAlarmRingTone, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.sleepAlarmRingToneColumn, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.favouritedColumn, rowIndex, ((HistoryDAORealmProxyInterface) object).realmGet$favourited(), false);
                String sessionName = ((HistoryDAORealmProxyInterface) object).realmGet$sessionName();
                if (sessionName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.sessionNameColumn, rowIndex, sessionName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.sessionNameColumn, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.syncedColumn, rowIndex, ((HistoryDAORealmProxyInterface) object).realmGet$synced(), false);

                OsList sessionVoiceHistoryOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sessionVoiceHistoryColumn);
                // Cleared even when the source list is null.
                sessionVoiceHistoryOsList.removeAll();
                RealmList<sessionVoiceHistory> sessionVoiceHistoryList = ((HistoryDAORealmProxyInterface) object).realmGet$sessionVoiceHistory();
                if (sessionVoiceHistoryList != null) {
                    for (sessionVoiceHistory sessionVoiceHistoryItem : sessionVoiceHistoryList) {
                        Long cacheItemIndexsessionVoiceHistory = cache.get(sessionVoiceHistoryItem);
                        if (cacheItemIndexsessionVoiceHistory == null) {
                            cacheItemIndexsessionVoiceHistory = sessionVoiceHistoryRealmProxy.insertOrUpdate(realm, sessionVoiceHistoryItem, cache);
                        }
                        sessionVoiceHistoryOsList.addRow(cacheItemIndexsessionVoiceHistory);
                    }
                }

                OsList wakingVoiceHistoryOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.wakingVoiceHistoryColumn);
                wakingVoiceHistoryOsList.removeAll();
                RealmList<wakingVoiceHistory> wakingVoiceHistoryList = ((HistoryDAORealmProxyInterface) object).realmGet$wakingVoiceHistory();
                if (wakingVoiceHistoryList != null) {
                    for (wakingVoiceHistory wakingVoiceHistoryItem : wakingVoiceHistoryList) {
                        Long cacheItemIndexwakingVoiceHistory = cache.get(wakingVoiceHistoryItem);
                        if (cacheItemIndexwakingVoiceHistory == null) {
                            cacheItemIndexwakingVoiceHistory = wakingVoiceHistoryRealmProxy.insertOrUpdate(realm, wakingVoiceHistoryItem, cache);
                        }
                        wakingVoiceHistoryOsList.addRow(cacheItemIndexwakingVoiceHistory);
                    }
                }

                OsList sessionMusicHistoryOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sessionMusicHistoryColumn);
                sessionMusicHistoryOsList.removeAll();
                RealmList<sessionMusicHistory> sessionMusicHistoryList = ((HistoryDAORealmProxyInterface) object).realmGet$sessionMusicHistory();
                if (sessionMusicHistoryList != null) {
                    for (sessionMusicHistory sessionMusicHistoryItem : sessionMusicHistoryList) {
                        Long cacheItemIndexsessionMusicHistory = cache.get(sessionMusicHistoryItem);
                        if (cacheItemIndexsessionMusicHistory == null) {
                            cacheItemIndexsessionMusicHistory = sessionMusicHistoryRealmProxy.insertOrUpdate(realm, sessionMusicHistoryItem, cache);
                        }
                        sessionMusicHistoryOsList.addRow(cacheItemIndexsessionMusicHistory);
                    }
                }

                OsList wakingMusicHistoryOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.wakingMusicHistoryColumn);
                wakingMusicHistoryOsList.removeAll();
                RealmList<wakingMusicHistory> wakingMusicHistoryList = ((HistoryDAORealmProxyInterface) object).realmGet$wakingMusicHistory();
                if (wakingMusicHistoryList != null) {
                    for (wakingMusicHistory wakingMusicHistoryItem : wakingMusicHistoryList) {
                        Long cacheItemIndexwakingMusicHistory = cache.get(wakingMusicHistoryItem);
                        if (cacheItemIndexwakingMusicHistory == null) {
                            cacheItemIndexwakingMusicHistory = wakingMusicHistoryRealmProxy.insertOrUpdate(realm, wakingMusicHistoryItem, cache);
                        }
                        wakingMusicHistoryOsList.addRow(cacheItemIndexwakingMusicHistory);
                    }
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of realmObject and of its four link lists, going at most maxDepth
     * levels deep. Returns null for a null input, or once currentDepth is past maxDepth. The cache
     * maps each managed object to its copy and the shallowest depth it was reached at. An object
     * reached more than once therefore gets a single copy, and a cycle of links ends instead of
     * recursing forever.
     */
    public static HistoryDAO createDetachedCopy(HistoryDAO realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        HistoryDAO unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new HistoryDAO();
            // The cache entry is added before any list is copied. A cycle that leads back to this
            // object finds the entry and returns the copy that is still being filled.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (HistoryDAO)cachedObject.object;
            }
            // A copy first made deeper in the graph had its lists cut off sooner. Reaching it
            // again closer to the root refills the same instance, so every holder of that copy
            // sees the deeper lists. Example with maxDepth 2: an object first reached at depth 2
            // gets null lists; reached later at depth 1, it is refilled with children copied at
            // depth 2.
            unmanagedObject = (HistoryDAO)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        final HistoryDAORealmProxyInterface unmanagedObjectProxy = (HistoryDAORealmProxyInterface) unmanagedObject;
        final HistoryDAORealmProxyInterface realmObjectProxy = (HistoryDAORealmProxyInterface) realmObject;
        unmanagedObjectProxy.realmSet$realmKey(realmObjectProxy.realmGet$realmKey());
        unmanagedObjectProxy.realmSet$date(realmObjectProxy.realmGet$date());
        unmanagedObjectProxy.realmSet$sessionType(realmObjectProxy.realmGet$sessionType());
        unmanagedObjectProxy.realmSet$sessionHours(realmObjectProxy.realmGet$sessionHours());
        unmanagedObjectProxy.realmSet$sessionMinutes(realmObjectProxy.realmGet$sessionMinutes());
        unmanagedObjectProxy.realmSet$session24Hours(realmObjectProxy.realmGet$session24Hours());
        unmanagedObjectProxy.realmSet$alarmAMPM(realmObjectProxy.realmGet$alarmAMPM());
        unmanagedObjectProxy.realmSet$sessionRating(realmObjectProxy.realmGet$sessionRating());
        unmanagedObjectProxy.realmSet$napAlarmRingTone(realmObjectProxy.realmGet$napAlarmRingTone());
        unmanagedObjectProxy.realmSet$sleepAlarmRingTone(realmObjectProxy.realmGet$sleepAlarmRingTone());
        unmanagedObjectProxy.realmSet$favourited(realmObjectProxy.realmGet$favourited());
        unmanagedObjectProxy.realmSet$sessionName(realmObjectProxy.realmGet$sessionName());
        unmanagedObjectProxy.realmSet$synced(realmObjectProxy.realmGet$synced());

        // At maxDepth the lists are set to null, not to empty lists. Null here means the depth
        // limit was reached; an empty list means the stored list had no entries.
        if (currentDepth == maxDepth) {
            unmanagedObjectProxy.realmSet$sessionVoiceHistory(null);
        } else {
            RealmList<sessionVoiceHistory> managedsessionVoiceHistoryList = realmObjectProxy.realmGet$sessionVoiceHistory();
            RealmList<sessionVoiceHistory> unmanagedsessionVoiceHistoryList = new RealmList<sessionVoiceHistory>();
            // The empty list is attached before it is filled. This branch only runs when
            // currentDepth < maxDepth, so nextDepth never exceeds maxDepth and no child is dropped
            // by the depth check.
            unmanagedObjectProxy.realmSet$sessionVoiceHistory(unmanagedsessionVoiceHistoryList);
            int nextDepth = currentDepth + 1;
            int size = managedsessionVoiceHistoryList.size();
            for (int i = 0; i < size; i++) {
                sessionVoiceHistory item = sessionVoiceHistoryRealmProxy.createDetachedCopy(managedsessionVoiceHistoryList.get(i), nextDepth, maxDepth, cache);
                unmanagedsessionVoiceHistoryList.add(item);
            }
        }

        // Same depth rule for wakingVoiceHistory: null at maxDepth, otherwise a fresh list of
        // detached children.
        if (currentDepth == maxDepth) {
            unmanagedObjectProxy.realmSet$wakingVoiceHistory(null);
        } else {
            RealmList<wakingVoiceHistory> managedwakingVoiceHistoryList = realmObjectProxy.realmGet$wakingVoiceHistory();
            RealmList<wakingVoiceHistory> unmanagedwakingVoiceHistoryList = new RealmList<wakingVoiceHistory>();
            unmanagedObjectProxy.realmSet$wakingVoiceHistory(unmanagedwakingVoiceHistoryList);
            int nextDepth = currentDepth + 1;
            int size = managedwakingVoiceHistoryList.size();
            for (int i = 0; i < size; i++) {
                wakingVoiceHistory item = wakingVoiceHistoryRealmProxy.createDetachedCopy(managedwakingVoiceHistoryList.get(i), nextDepth, maxDepth, cache);
                unmanagedwakingVoiceHistoryList.add(item);
            }
        }

        // Same depth rule for sessionMusicHistory.
        if (currentDepth == maxDepth) {
            unmanagedObjectProxy.realmSet$sessionMusicHistory(null);
        } else {
            RealmList<sessionMusicHistory> managedsessionMusicHistoryList = realmObjectProxy.realmGet$sessionMusicHistory();
            RealmList<sessionMusicHistory> unmanagedsessionMusicHistoryList = new RealmList<sessionMusicHistory>();
            unmanagedObjectProxy.realmSet$sessionMusicHistory(unmanagedsessionMusicHistoryList);
            int nextDepth = currentDepth + 1;
            int size = managedsessionMusicHistoryList.size();
            for (int i = 0; i < size; i++) {
                sessionMusicHistory item = sessionMusicHistoryRealmProxy.createDetachedCopy(managedsessionMusicHistoryList.get(i), nextDepth, maxDepth, cache);
                unmanagedsessionMusicHistoryList.add(item);
            }
        }

        // Same depth rule for wakingMusicHistory.
        if (currentDepth == maxDepth) {
            unmanagedObjectProxy.realmSet$wakingMusicHistory(null);
        } else {
            RealmList<wakingMusicHistory> managedwakingMusicHistoryList = realmObjectProxy.realmGet$wakingMusicHistory();
            RealmList<wakingMusicHistory> unmanagedwakingMusicHistoryList = new RealmList<wakingMusicHistory>();
            unmanagedObjectProxy.realmSet$wakingMusicHistory(unmanagedwakingMusicHistoryList);
            int nextDepth = currentDepth + 1;
            int size = managedwakingMusicHistoryList.size();
            for (int i = 0; i < size; i++) {
                wakingMusicHistory item = wakingMusicHistoryRealmProxy.createDetachedCopy(managedwakingMusicHistoryList.get(i), nextDepth, maxDepth, cache);
                unmanagedwakingMusicHistoryList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Validity is checked before any field is read, so a deleted or closed object prints "Invalid
     * object". Lists appear only with their size, e.g. RealmList<sessionVoiceHistory>[3], so their
     * items are not read.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("HistoryDAO = proxy[");
        stringBuilder.append("{realmKey:");
        stringBuilder.append(realmGet$realmKey() != null ? realmGet$realmKey() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{date:");
        stringBuilder.append(realmGet$date() != null ? realmGet$date() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sessionType:");
        stringBuilder.append(realmGet$sessionType() != null ? realmGet$sessionType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sessionHours:");
        stringBuilder.append(realmGet$sessionHours());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sessionMinutes:");
        stringBuilder.append(realmGet$sessionMinutes());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{session24Hours:");
        stringBuilder.append(realmGet$session24Hours());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{alarmAMPM:");
        stringBuilder.append(realmGet$alarmAMPM() != null ? realmGet$alarmAMPM() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sessionRating:");
        // A null sessionRating prints as "null"; the non-null value appears as its int.
        stringBuilder.append(realmGet$sessionRating() != null ? realmGet$sessionRating() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{napAlarmRingTone:");
        stringBuilder.append(realmGet$napAlarmRingTone() != null ? realmGet$napAlarmRingTone() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sleepAlarmRingTone:");
        stringBuilder.append(realmGet$sleepAlarmRingTone() != null ? realmGet$sleepAlarmRingTone() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{favourited:");
        stringBuilder.append(realmGet$favourited());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sessionName:");
        stringBuilder.append(realmGet$sessionName() != null ? realmGet$sessionName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{synced:");
        stringBuilder.append(realmGet$synced());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sessionVoiceHistory:");
        stringBuilder.append("RealmList<sessionVoiceHistory>[").append(realmGet$sessionVoiceHistory().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{wakingVoiceHistory:");
        stringBuilder.append("RealmList<wakingVoiceHistory>[").append(realmGet$wakingVoiceHistory().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sessionMusicHistory:");
        stringBuilder.append("RealmList<sessionMusicHistory>[").append(realmGet$sessionMusicHistory().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{wakingMusicHistory:");
        stringBuilder.append("RealmList<wakingMusicHistory>[").append(realmGet$wakingMusicHistory().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * The hash uses the Realm path, the table name and the row index, the same parts equals
     * compares, never field values. The fold rowIndex ^ (rowIndex >>> 32) keeps row 5 as 5 and
     * turns row 2^32 + 1 into 0. With row 5 the result is ((17 * 31 + hash(path)) * 31 +
     * hash(table)) * 31 + 5.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they name the same row of the same table in a Realm at the same
     * path, whatever their fields hold. Because of the getClass check, a plain unmanaged
     * HistoryDAO is never equal to a proxy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HistoryDAORealmProxy aHistoryDAO = (HistoryDAORealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aHistoryDAO.proxyState.getRealm$realm().getPath();
        // Null-safe: two null paths count as equal, and one null against a non-null path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aHistoryDAO.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row indices are compared last, after path and table name have matched.
        if (proxyState.getRow$realm().getIndex() != aHistoryDAO.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
