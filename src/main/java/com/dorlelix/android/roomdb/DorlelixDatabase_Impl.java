package com.dorlelix.android.roomdb;

import app.data.local.dao.AppDao;
import app.data.local.dao.AppDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DorlelixDatabase_Impl extends DorlelixDatabase {

   /**
    * The field is volatile so that the unsynchronized read in getDao sees a fully constructed
    * AppDaoImpl published by another thread.
    */
   public volatile AppDao _appDao;

   @Override
   public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
      // Schema version 2; the two hashes are the current and legacy identity hashes of the schema.
      final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
         @Override
         public void createAllTables(SupportSQLiteDatabase _db) {
            // Each CREATE here must match the expected TableInfo built in onValidateSchema, column
            // for column. Changing one without the other, or without raising the version from 2,
            // makes validation fail on open.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `fav_soundscape` (`soundscape_id` TEXT NOT NULL, PRIMARY KEY(`soundscape_id`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS `fav_narration` (`narration_id` TEXT NOT NULL, PRIMARY KEY(`narration_id`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS `reminders_tbl` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `time` INTEGER NOT NULL, `isEnabled` INTEGER NOT NULL, `isCustom` INTEGER NOT NULL)");
            _db.execSQL("CREATE TABLE IF NOT EXISTS `dislike_content_tbl` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS `session_tbl` (`id` TEXT NOT NULL, `sessionType` INTEGER NOT NULL, `name` TEXT NOT NULL, `recordDate` INTEGER NOT NULL, `favorited` INTEGER NOT NULL, `ratings` INTEGER NOT NULL, `soundScape` TEXT NOT NULL, `soundscapeCategory` TEXT NOT NULL, `soundscapeShuffle` INTEGER NOT NULL, `narration` TEXT NOT NULL, `narrationCategory` TEXT NOT NULL, `narrationOff` INTEGER NOT NULL, `narrationLoop` INTEGER NOT NULL, `lowIntensity` INTEGER NOT NULL, `musicFadeoutTime` INTEGER NOT NULL, `voiceFadeOutTime` INTEGER NOT NULL, `musicWakeUpSection` INTEGER NOT NULL, `voiceWakeUpSection` INTEGER NOT NULL, `delayStartTime` INTEGER NOT NULL, `volume` INTEGER NOT NULL, `audioFusion` INTEGER NOT NULL, `switchTime` INTEGER NOT NULL, `focusCoolDown` INTEGER NOT NULL, `ratingsEnabled` INTEGER NOT NULL, `audio3D` INTEGER NOT NULL, `wakeupTime` INTEGER NOT NULL, `restTime` INTEGER NOT NULL, `selectedAlarm` TEXT NOT NULL, `alarmEnabled` INTEGER NOT NULL, `vibrationEnabled` INTEGER NOT NULL, `snoozeTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // This string must stay equal to the first hash passed to RoomOpenHelper below. A
            // stored hash that differs from it makes the next open treat the file as a different
            // schema.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'db35ffb21ae3a82dbc09f48d9a7db74c')");
         }

         @Override
         public void dropAllTables(SupportSQLiteDatabase _db) {
            // room_master_table is not dropped, so its identity row is replaced by the INSERT OR
            // REPLACE in createAllTables rather than duplicated.
            _db.execSQL("DROP TABLE IF EXISTS `fav_soundscape`");
            _db.execSQL("DROP TABLE IF EXISTS `fav_narration`");
            _db.execSQL("DROP TABLE IF EXISTS `reminders_tbl`");
            _db.execSQL("DROP TABLE IF EXISTS `dislike_content_tbl`");
            _db.execSQL("DROP TABLE IF EXISTS `session_tbl`");
            // Callbacks hear about the destructive migration only after every table has been
            // dropped.
            if (mCallbacks != null) {
               for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                  mCallbacks.get(_i).onDestructiveMigration(_db);
               }
            }
         }

         @Override
         public void onCreate(SupportSQLiteDatabase _db) {
            if (mCallbacks != null) {
               for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                  mCallbacks.get(_i).onCreate(_db);
               }
            }
         }

         @Override
         public void onOpen(SupportSQLiteDatabase _db) {
            // mDatabase must be set before the invalidation tracker starts and before user
            // callbacks run, because both may use the open database.
            mDatabase = _db;
            internalInitInvalidationTracker(_db);
            if (mCallbacks != null) {
               for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                  mCallbacks.get(_i).onOpen(_db);
               }
            }
         }

         // Compares the expected layout of every table with the one found in the database.
         @Override
         public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            HashMap<String, Column> _columnsFavSoundscape = new HashMap(1);
            // The arguments are name, SQL type, notNull, and primary-key position (1 for the key,
            // 0 for others). They carry no default value.
            Column _column = new Column("soundscape_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY);
            _columnsFavSoundscape.put("soundscape_id", _column);
            HashSet<ForeignKey> _foreignKeysFavSoundscape = new HashSet(0);
            HashSet<Index> _indicesFavSoundscape = new HashSet(0);
            TableInfo _infoFavSoundscape = new TableInfo("fav_soundscape", _columnsFavSoundscape, _foreignKeysFavSoundscape, _indicesFavSoundscape);
            TableInfo _existingFavSoundscape = TableInfo.read(_db, "fav_soundscape");
            // Tables are checked in a fixed order and the method returns at the first mismatch. A
            // broken fav_soundscape hides any problem in the later tables until it is fixed.
            if (!_infoFavSoundscape.equals(_existingFavSoundscape)) {
               return new RoomOpenHelper.ValidationResult(false, "fav_soundscape(com.dorlelix.android.roomdb.FavSoundScape).\n Expected:\n" + _infoFavSoundscape + "\n" + " Found:\n" + _existingFavSoundscape);
            } else {
               HashMap<String, Column> _columnsFavNarration = new HashMap(1);
               _column = new Column("narration_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY);
               _columnsFavNarration.put("narration_id", _column);
               HashSet<ForeignKey> _foreignKeysFavNarration = new HashSet(0);
               HashSet<Index> _indicesFavNarration = new HashSet(0);
               TableInfo _infoFavNarration = new TableInfo("fav_narration", _columnsFavNarration, _foreignKeysFavNarration, _indicesFavNarration);
               TableInfo _existingFavNarration = TableInfo.read(_db, "fav_narration");
               if (!_infoFavNarration.equals(_existingFavNarration)) {
                  return new RoomOpenHelper.ValidationResult(false, "fav_narration(com.dorlelix.android.roomdb.FavNarration).\n Expected:\n" + _infoFavNarration + "\n" + " Found:\n" + _existingFavNarration);
               } else {
                  HashMap<String, Column> _columnsReminder = new HashMap(6);
                  // The AUTOINCREMENT on reminders_tbl.id has no counterpart among these Column
                  // arguments.
                  _column = new Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY);
                  _columnsReminder.put("id", _column);
                  _column = new Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                  _columnsReminder.put("title", _column);
                  _column = new Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                  _columnsReminder.put("description", _column);
                  _column = new Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                  _columnsReminder.put("time", _column);
                  _column = new Column("isEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                  _columnsReminder.put("isEnabled", _column);
                  _column = new Column("isCustom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                  _columnsReminder.put("isCustom", _column);
                  HashSet<ForeignKey> _foreignKeysReminder = new HashSet(0);
                  HashSet<Index> _indicesReminder = new HashSet(0);
                  TableInfo _infoReminder = new TableInfo("reminders_tbl", _columnsReminder, _foreignKeysReminder, _indicesReminder);
                  TableInfo _existingReminder = TableInfo.read(_db, "reminders_tbl");
                  if (!_infoReminder.equals(_existingReminder)) {
                     return new RoomOpenHelper.ValidationResult(false, "reminders_tbl(com.dorlelix.android.roomdb.Reminder).\n Expected:\n" + _infoReminder + "\n" + " Found:\n" + _existingReminder);
                  } else {
                     HashMap<String, Column> _columnsDislikeContent = new HashMap(4);
                     _column = new Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY);
                     _columnsDislikeContent.put("id", _column);
                     _column = new Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                     _columnsDislikeContent.put("name", _column);
                     _column = new Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                     _columnsDislikeContent.put("imageUrl", _column);
                     _column = new Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                     _columnsDislikeContent.put("type", _column);
                     HashSet<ForeignKey> _foreignKeysDislikeContent = new HashSet(0);
                     HashSet<Index> _indicesDislikeContent = new HashSet(0);
                     TableInfo _infoDislikeContent = new TableInfo("dislike_content_tbl", _columnsDislikeContent, _foreignKeysDislikeContent, _indicesDislikeContent);
                     TableInfo _existingDislikeContent = TableInfo.read(_db, "dislike_content_tbl");
                     if (!_infoDislikeContent.equals(_existingDislikeContent)) {
                        return new RoomOpenHelper.ValidationResult(false, "dislike_content_tbl(com.dorlelix.android.roomdb.DislikeContent).\n Expected:\n" + _infoDislikeContent + "\n" + " Found:\n" + _existingDislikeContent);
                     } else {
                        // The initial capacity equals the column count: 31 for session_tbl,
                        // against 6 for reminders_tbl and 4 for dislike_content_tbl. Keep it in
                        // step when columns are added.
                        HashMap<String, Column> _columnsSession = new HashMap(31);
                        _column = new Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("id", _column);
                        _column = new Column("sessionType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("sessionType", _column);
                        _column = new Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("name", _column);
                        _column = new Column("recordDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("recordDate", _column);
                        _column = new Column("favorited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("favorited", _column);
                        _column = new Column("ratings", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("ratings", _column);
                        _column = new Column("soundScape", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("soundScape", _column);
                        _column = new Column("soundscapeCategory", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("soundscapeCategory", _column);
                        _column = new Column("soundscapeShuffle", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("soundscapeShuffle", _column);
                        _column = new Column("narration", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("narration", _column);
                        _column = new Column("narrationCategory", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("narrationCategory", _column);
                        _column = new Column("narrationOff", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("narrationOff", _column);
                        _column = new Column("narrationLoop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("narrationLoop", _column);
                        _column = new Column("lowIntensity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("lowIntensity", _column);
                        _column = new Column("musicFadeoutTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("musicFadeoutTime", _column);
                        _column = new Column("voiceFadeOutTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("voiceFadeOutTime", _column);
                        _column = new Column("musicWakeUpSection", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("musicWakeUpSection", _column);
                        _column = new Column("voiceWakeUpSection", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("voiceWakeUpSection", _column);
                        _column = new Column("delayStartTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("delayStartTime", _column);
                        _column = new Column("volume", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("volume", _column);
                        _column = new Column("audioFusion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("audioFusion", _column);
                        _column = new Column("switchTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("switchTime", _column);
                        _column = new Column("focusCoolDown", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("focusCoolDown", _column);
                        _column = new Column("ratingsEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("ratingsEnabled", _column);
                        _column = new Column("audio3D", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("audio3D", _column);
                        _column = new Column("wakeupTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("wakeupTime", _column);
                        _column = new Column("restTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("restTime", _column);
                        _column = new Column("selectedAlarm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("selectedAlarm", _column);
                        _column = new Column("alarmEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("alarmEnabled", _column);
                        _column = new Column("vibrationEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("vibrationEnabled", _column);
                        _column = new Column("snoozeTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                        _columnsSession.put("snoozeTime", _column);
                        HashSet<ForeignKey> _foreignKeysSession = new HashSet(0);
                        HashSet<Index> _indicesSession = new HashSet(0);
                        TableInfo _infoSession = new TableInfo("session_tbl", _columnsSession, _foreignKeysSession, _indicesSession);
                        TableInfo _existingSession = TableInfo.read(_db, "session_tbl");
                        // A true result with no message is returned only after all five tables
                        // match.
                        return !_infoSession.equals(_existingSession) ? new RoomOpenHelper.ValidationResult(false, "session_tbl(com.dorlelix.android.model.Session).\n Expected:\n" + _infoSession + "\n" + " Found:\n" + _existingSession) : new RoomOpenHelper.ValidationResult(true, null);
                     }
                  }
               }
            }
         }
      }, "db35ffb21ae3a82dbc09f48d9a7db74c", "ce29f5d69e89f6b7600db9c864c3e768");
      // The file name comes from config.name, and the delegate above drives create, open and
      // validation for every opened connection.
      return new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name).callback(_openCallback).build());
   }

   @Override
   public InvalidationTracker createInvalidationTracker() {
      HashMap<String, String> _shadowTablesMap = new HashMap(0);
      HashMap<String, Set<String>> _viewTables = new HashMap(0);
      // The list must name every table the DAO reads from. A table left out here does not notify
      // observers when its rows change. There are no views or shadow tables, so both maps stay
      // empty.
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "fav_soundscape", "fav_narration", "reminders_tbl", "dislike_content_tbl", "session_tbl");
   }

   @Override
   public void clearAllTables() {
      // Every table is wiped and VACUUM may take a long time, so a call from the main thread is
      // rejected before any work starts.
      super.assertNotMainThread();
      final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
      try {
         // All five DELETEs share one transaction. A failure part way through rolls back the
         // earlier deletes instead of leaving some tables emptied.
         super.beginTransaction();
         _db.execSQL("DELETE FROM `fav_soundscape`");
         _db.execSQL("DELETE FROM `fav_narration`");
         _db.execSQL("DELETE FROM `reminders_tbl`");
         _db.execSQL("DELETE FROM `dislike_content_tbl`");
         // room_master_table is left out on purpose, so the stored identity hash survives and the
         // next open still matches schema version 2.
         _db.execSQL("DELETE FROM `session_tbl`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         // The checkpoint sits in finally, so it runs even when a DELETE throws. It moves
         // write-ahead-log pages into the main file before the VACUUM below, so the file can
         // actually shrink.
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         // SQLite refuses VACUUM inside an open transaction. If the caller wrapped this method in
         // its own transaction, the rows are still deleted but the file is not compacted.
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }
      }
   }

   @Override
   public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap();
      // AppDao needs no type converters. The entry is still present so that it is listed with an
      // empty list.
      _typeConvertersMap.put(AppDao.class, Collections.emptyList());
      return _typeConvertersMap;
   }

   @Override
   public AppDao getDao() {
      // The fast path skips locking once the DAO exists. The second null check inside the lock
      // stops two racing threads from each creating an instance.
      if (_appDao != null) {
         return _appDao;
      } else {
         synchronized(this) {
            if (_appDao == null) {
               _appDao = new AppDaoImpl(this);
            }

            return _appDao;
         }
      }
   }
}
