/*
 * Implements the Room database for two tables, AlarmTime and ScheduleEntity, at schema version 10.
 * Room calls createOpenHelper to build the SQLite helper, whose delegate creates, drops, opens and
 * validates the tables. createInvalidationTracker lets observers see changes to both tables. The
 * DAO getters build one AlarmTimeDaoImpl and one ScheduleDaoImpl on first use and share them
 * afterward. clearAllTables empties both tables in a single transaction and then compacts the
 * file, and getAutoMigrations hands Room the two migration objects.
 */
package pro.lanrorio.shiftschedule.localstorage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.Migration;
import androidx.room.migration.AutoMigrationSpec;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so the double-checked lock in getAlarmTimeDao hands other threads a fully built DAO;
  // null until the first call.
  private volatile AlarmTimeDao _alarmTimeDao;

  // Same lazy, volatile pattern as _alarmTimeDao, filled by getSchedulesDao.
  private volatile SchedulesDao _schedulesDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's 10 is the schema version. The first hash passed after the delegate is the
    // same string the create step writes to room_master_table, so a schema change means changing
    // both together.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // AlarmTime rows are keyed by four columns together, so two rows may share a schedule and
        // original time if their team or index differs. setWithExternalAlarm is the only column
        // that allows NULL, and index is backquoted because it is an SQL keyword.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AlarmTime` (`alarm_time_ms` INTEGER NOT NULL, `originalTimeMs` INTEGER NOT NULL, `scheduleId` TEXT NOT NULL, `scheduleName` TEXT NOT NULL, `teamName` TEXT NOT NULL, `state` TEXT NOT NULL, `snoozedCount` INTEGER NOT NULL, `missedCount` INTEGER NOT NULL, `index` INTEGER NOT NULL, `setWithExternalAlarm` INTEGER, `time` INTEGER NOT NULL, `description` TEXT NOT NULL, `enabled` INTEGER NOT NULL, PRIMARY KEY(`originalTimeMs`, `scheduleId`, `teamName`, `index`))");
        // Rows inserted without payDays get the text '[]', and the validation step below expects
        // this exact default.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ScheduleEntity` (`firebaseId` TEXT NOT NULL, `name` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, `pattern` TEXT NOT NULL, `teams` TEXT NOT NULL, `payDays` TEXT NOT NULL DEFAULT '[]', PRIMARY KEY(`firebaseId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in the fixed row with id 42, which Room reads back on later
        // opens to check that the schema matches.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cc407b474886d1429e2768a14463d83d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Both tables are dropped before any callback hears onDestructiveMigration, so callbacks
        // run after the data is gone; with no registered callbacks the loop is skipped.
        db.execSQL("DROP TABLE IF EXISTS `AlarmTime`");
        db.execSQL("DROP TABLE IF EXISTS `ScheduleEntity`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set before the invalidation tracker is initialized and before the onOpen
        // callbacks run, so both find the open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes any full-text-search sync triggers before migrations change the tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Builds the expected AlarmTime shape. A Column's fourth argument is its position in the
        // primary key, so originalTimeMs 1, scheduleId 2, teamName 3 and index 4 mirror the
        // PRIMARY KEY order above, while 0 marks columns outside the key.
        final HashMap<String, TableInfo.Column> _columnsAlarmTime = new HashMap<String, TableInfo.Column>(13);
        _columnsAlarmTime.put("alarm_time_ms", new TableInfo.Column("alarm_time_ms", "INTEGER", true, 0, null, 1));
        _columnsAlarmTime.put("originalTimeMs", new TableInfo.Column("originalTimeMs", "INTEGER", true, 1, null, 1));
        _columnsAlarmTime.put("scheduleId", new TableInfo.Column("scheduleId", "TEXT", true, 2, null, 1));
        _columnsAlarmTime.put("scheduleName", new TableInfo.Column("scheduleName", "TEXT", true, 0, null, 1));
        _columnsAlarmTime.put("teamName", new TableInfo.Column("teamName", "TEXT", true, 3, null, 1));
        _columnsAlarmTime.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, 1));
        _columnsAlarmTime.put("snoozedCount", new TableInfo.Column("snoozedCount", "INTEGER", true, 0, null, 1));
        _columnsAlarmTime.put("missedCount", new TableInfo.Column("missedCount", "INTEGER", true, 0, null, 1));
        _columnsAlarmTime.put("index", new TableInfo.Column("index", "INTEGER", true, 4, null, 1));
        // false here matches the one nullable column in the CREATE statement.
        _columnsAlarmTime.put("setWithExternalAlarm", new TableInfo.Column("setWithExternalAlarm", "INTEGER", false, 0, null, 1));
        _columnsAlarmTime.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        _columnsAlarmTime.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsAlarmTime.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlarmTime = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlarmTime = new HashSet<TableInfo.Index>(0);
        final TableInfo _schemaAlarmTime = new TableInfo("AlarmTime", _columnsAlarmTime, _foreignKeysAlarmTime, _indicesAlarmTime);
        // Reads the table as it exists on disk; equals then compares columns, foreign keys and
        // indices.
        final TableInfo _existingAlarmTime = TableInfo.read(db, "AlarmTime");
        // A mismatch returns at once with the expected and found text, so ScheduleEntity is
        // checked only when AlarmTime passes.
        if (!_schemaAlarmTime.equals(_existingAlarmTime)) {
          return new RoomOpenHelper.ValidationResult(false, "AlarmTime(pro.lanrorio.shiftschedule.data.schedule.AlarmTime).\n"
                  + " Expected:\n" + _schemaAlarmTime + "\n"
                  + " Found:\n" + _existingAlarmTime);
        }
        final HashMap<String, TableInfo.Column> _columnsScheduleEntity = new HashMap<String, TableInfo.Column>(6);
        // firebaseId is the sole primary key, so its position is 1.
        _columnsScheduleEntity.put("firebaseId", new TableInfo.Column("firebaseId", "TEXT", true, 1, null, 1));
        _columnsScheduleEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsScheduleEntity.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        _columnsScheduleEntity.put("pattern", new TableInfo.Column("pattern", "TEXT", true, 0, null, 1));
        _columnsScheduleEntity.put("teams", new TableInfo.Column("teams", "TEXT", true, 0, null, 1));
        // The default keeps its SQL quotes, '[]', because it must equal the DEFAULT literal in the
        // CREATE statement for validation to pass.
        _columnsScheduleEntity.put("payDays", new TableInfo.Column("payDays", "TEXT", true, 0, "'[]'", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScheduleEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScheduleEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _schemaScheduleEntity = new TableInfo("ScheduleEntity", _columnsScheduleEntity, _foreignKeysScheduleEntity, _indicesScheduleEntity);
        final TableInfo _existingScheduleEntity = TableInfo.read(db, "ScheduleEntity");
        if (!_schemaScheduleEntity.equals(_existingScheduleEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ScheduleEntity(pro.lanrorio.shiftschedule.localstorage.entities.ScheduleEntity).\n"
                  + " Expected:\n" + _schemaScheduleEntity + "\n"
                  + " Found:\n" + _existingScheduleEntity);
        }
        // Reached only after both tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cc407b474886d1429e2768a14463d83d", "a790699c680998677371904521dbf509");
    // The helper takes the configured database name and uses _openHelper as its callback, so the
    // delegate above handles the create, open and migration events.
    final SupportSQLiteOpenHelper.Configuration _sqlConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqlConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no shadow tables or views. The tracker watches only
    // the two tables named, so a new table must be added to this list to be observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AlarmTime","ScheduleEntity");
  }

  @Override
  public void clearAllTables() {
    // Fails fast on the main thread, since the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction: if either throws, setTransactionSuccessful is skipped
      // and endTransaction rolls both back.
      super.beginTransaction();
      db.execSQL("DELETE FROM `AlarmTime`");
      db.execSQL("DELETE FROM `ScheduleEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, because VACUUM cannot run inside one. The checkpoint is
      // closed at once, and VACUUM runs only when no outer transaction is still open.
      db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!db.inTransaction()) {
        db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface returned by the getters below to the converters its implementation
    // reports.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AlarmTimeDao.class, AlarmTimeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SchedulesDao.class, ScheduleDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Returns an empty set, so no auto-migration spec classes are required.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // The specs map is not read; Room receives these two migration objects in this order.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new Migration7To8());
    _autoMigrations.add(new Migration9To10());
    return _autoMigrations;
  }

  @Override
  public AlarmTimeDao getAlarmTimeDao() {
    // Once the DAO exists it is returned without locking. Otherwise the lock on this ensures only
    // one AlarmTimeDaoImpl is built, even if threads race.
    if (_alarmTimeDao != null) {
      return _alarmTimeDao;
    } else {
      synchronized(this) {
        if(_alarmTimeDao == null) {
          _alarmTimeDao = new AlarmTimeDaoImpl(this);
        }
        return _alarmTimeDao;
      }
    }
  }

  @Override
  public SchedulesDao getSchedulesDao() {
    // Same double-checked pattern, also locking on this, so both getters share one monitor.
    if (_schedulesDao != null) {
      return _schedulesDao;
    } else {
      synchronized(this) {
        if(_schedulesDao == null) {
          _schedulesDao = new ScheduleDaoImpl(this);
        }
        return _schedulesDao;
      }
    }
  }
}
