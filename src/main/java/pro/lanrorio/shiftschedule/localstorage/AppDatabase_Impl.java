package pro.lanrorio.shiftschedule.localstorage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import migration.AutoMigrationStep;
import database.callback.DatabaseCallback;

import schema.SchemaUtil;
import schema.TableSchema;

import sql.SqlDatabase;
import sql.SqlOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Two tables, AlarmTime and ScheduleEntity, at version 10. Any entity change needs matching edits
 * to the CREATE statements, the validation maps and both identity hash strings.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that the double-checked getters below publish each DAO fully built.
  private volatile AlarmTimeDao _alarmTimeDao;

  private volatile SchedulesDao _schedulesDao;

  @Override
  protected SqlOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version passed here must be the highest version reached by the steps in
    // getAutoMigrations.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SqlDatabase db) {
        // The key spans four columns, so one original time may repeat for a different schedule,
        // team or index.
        db.execute("CREATE TABLE IF NOT EXISTS `AlarmTime` (`alarm_time_ms` INTEGER NOT NULL, `originalTimeMs` INTEGER NOT NULL, `scheduleId` TEXT NOT NULL, `scheduleName` TEXT NOT NULL, `teamName` TEXT NOT NULL, `state` TEXT NOT NULL, `snoozedCount` INTEGER NOT NULL, `missedCount` INTEGER NOT NULL, `index` INTEGER NOT NULL, `setWithExternalAlarm` INTEGER, `time` INTEGER NOT NULL, `description` TEXT NOT NULL, `enabled` INTEGER NOT NULL, PRIMARY KEY(`originalTimeMs`, `scheduleId`, `teamName`, `index`))");
        // Rows inserted without payDays get the empty list literal '[]' instead of failing NOT
        // NULL.
        db.execute("CREATE TABLE IF NOT EXISTS `ScheduleEntity` (`firebaseId` TEXT NOT NULL, `name` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, `pattern` TEXT NOT NULL, `teams` TEXT NOT NULL, `payDays` TEXT NOT NULL DEFAULT '[]', PRIMARY KEY(`firebaseId`))");
        db.execute("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash passed to RoomOpenHelper below, or opening the
        // database is treated as a schema mismatch.
        db.execute("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cc407b474886d1429e2768a14463d83d')");
      }

      @Override
      public void dropAllTables(SqlDatabase db) {
        db.execute("DROP TABLE IF EXISTS `AlarmTime`");
        db.execute("DROP TABLE IF EXISTS `ScheduleEntity`");
        // Callbacks run only after both tables are gone.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SqlDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SqlDatabase db) {
        // Stored first so that the invalidation tracker and the callbacks below can reach the open
        // database.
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
      public void onPreMigrate(SqlDatabase db) {
        SchemaUtil.beforeMigration(db);
      }

      @Override
      public void onPostMigrate(SqlDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SqlDatabase db) {
        // The fourth Column argument is the position in the primary key: originalTimeMs 1,
        // scheduleId 2, teamName 3, index 4. A 0 means the column is not in the key.
        final HashMap<String, TableSchema.Column> _columnsAlarmTime = new HashMap<String, TableSchema.Column>(13);
        _columnsAlarmTime.put("alarm_time_ms", new TableSchema.Column("alarm_time_ms", "INTEGER", true, 0, null, 1));
        _columnsAlarmTime.put("originalTimeMs", new TableSchema.Column("originalTimeMs", "INTEGER", true, 1, null, 1));
        _columnsAlarmTime.put("scheduleId", new TableSchema.Column("scheduleId", "TEXT", true, 2, null, 1));
        _columnsAlarmTime.put("scheduleName", new TableSchema.Column("scheduleName", "TEXT", true, 0, null, 1));
        _columnsAlarmTime.put("teamName", new TableSchema.Column("teamName", "TEXT", true, 3, null, 1));
        _columnsAlarmTime.put("state", new TableSchema.Column("state", "TEXT", true, 0, null, 1));
        _columnsAlarmTime.put("snoozedCount", new TableSchema.Column("snoozedCount", "INTEGER", true, 0, null, 1));
        _columnsAlarmTime.put("missedCount", new TableSchema.Column("missedCount", "INTEGER", true, 0, null, 1));
        _columnsAlarmTime.put("index", new TableSchema.Column("index", "INTEGER", true, 4, null, 1));
        // The only nullable column here, matching the CREATE statement, which omits NOT NULL.
        _columnsAlarmTime.put("setWithExternalAlarm", new TableSchema.Column("setWithExternalAlarm", "INTEGER", false, 0, null, 1));
        _columnsAlarmTime.put("time", new TableSchema.Column("time", "INTEGER", true, 0, null, 1));
        _columnsAlarmTime.put("description", new TableSchema.Column("description", "TEXT", true, 0, null, 1));
        _columnsAlarmTime.put("enabled", new TableSchema.Column("enabled", "INTEGER", true, 0, null, 1));
        final HashSet<TableSchema.ForeignKey> _foreignKeysAlarmTime = new HashSet<TableSchema.ForeignKey>(0);
        final HashSet<TableSchema.Index> _indicesAlarmTime = new HashSet<TableSchema.Index>(0);
        final TableSchema _schemaAlarmTime = new TableSchema("AlarmTime", _columnsAlarmTime, _foreignKeysAlarmTime, _indicesAlarmTime);
        final TableSchema _existingAlarmTime = TableSchema.read(db, "AlarmTime");
        // Any difference, such as a changed key position or default, fails validation and reports
        // both the expected and the found schema.
        if (!_schemaAlarmTime.equals(_existingAlarmTime)) {
          return new RoomOpenHelper.ValidationResult(false, "AlarmTime(pro.lanrorio.shiftschedule.data.schedule.AlarmTime).\n"
                  + " Expected:\n" + _schemaAlarmTime + "\n"
                  + " Found:\n" + _existingAlarmTime);
        }
        final HashMap<String, TableSchema.Column> _columnsScheduleEntity = new HashMap<String, TableSchema.Column>(6);
        _columnsScheduleEntity.put("firebaseId", new TableSchema.Column("firebaseId", "TEXT", true, 1, null, 1));
        _columnsScheduleEntity.put("name", new TableSchema.Column("name", "TEXT", true, 0, null, 1));
        _columnsScheduleEntity.put("updateTime", new TableSchema.Column("updateTime", "INTEGER", true, 0, null, 1));
        _columnsScheduleEntity.put("pattern", new TableSchema.Column("pattern", "TEXT", true, 0, null, 1));
        _columnsScheduleEntity.put("teams", new TableSchema.Column("teams", "TEXT", true, 0, null, 1));
        // The default must be written exactly as in the CREATE statement, quotes included, or
        // validation fails.
        _columnsScheduleEntity.put("payDays", new TableSchema.Column("payDays", "TEXT", true, 0, "'[]'", 1));
        final HashSet<TableSchema.ForeignKey> _foreignKeysScheduleEntity = new HashSet<TableSchema.ForeignKey>(0);
        final HashSet<TableSchema.Index> _indicesScheduleEntity = new HashSet<TableSchema.Index>(0);
        final TableSchema _schemaScheduleEntity = new TableSchema("ScheduleEntity", _columnsScheduleEntity, _foreignKeysScheduleEntity, _indicesScheduleEntity);
        final TableSchema _existingScheduleEntity = TableSchema.read(db, "ScheduleEntity");
        if (!_schemaScheduleEntity.equals(_existingScheduleEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ScheduleEntity(pro.lanrorio.shiftschedule.localstorage.entities.ScheduleEntity).\n"
                  + " Expected:\n" + _schemaScheduleEntity + "\n"
                  + " Found:\n" + _existingScheduleEntity);
        }
        // Reached only when both tables match their expected schemas.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cc407b474886d1429e2768a14463d83d", "a790699c680998677371904521dbf509");
    final SqlOpenHelper.Config _sqlConfig = SqlOpenHelper.Config.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
    final SqlOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqlConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the tables named here notify observers of changes, so a new entity must be added to
    // this list.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AlarmTime","ScheduleEntity");
  }

  @Override
  public void clearAllTables() {
    // Deleting everything is blocking work, so this refuses to run on the main thread.
    super.assertNotMainThread();
    final SqlDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      db.execute("DELETE FROM `AlarmTime`");
      db.execute("DELETE FROM `ScheduleEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, because VACUUM cannot run inside one. The checkpoint is
      // closed at once, and VACUUM runs only when write-ahead logging is off.
      db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!db.isWriteAheadLoggingEnabled()) {
        db.execute("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AlarmTimeDao.class, AlarmTimeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SchedulesDao.class, ScheduleDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends DatabaseCallback>> getRequiredAutoMigrationSpecs() {
    // Empty because neither auto-migration step needs a spec.
    final HashSet<Class<? extends DatabaseCallback>> _autoMigrationSpecsSet = new HashSet<Class<? extends DatabaseCallback>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<AutoMigrationStep> getAutoMigrations(
      Map<Class<? extends DatabaseCallback>, DatabaseCallback> autoMigrationSpecs) {
    final List<AutoMigrationStep> _autoMigrations = new ArrayList<AutoMigrationStep>();
    // Steps are listed in ascending version order.
    _autoMigrations.add(new Migration7To8());
    _autoMigrations.add(new Migration9To10());
    return _autoMigrations;
  }

  // Lazily created under the database lock, so every caller shares one DAO instance.
  @Override
  public AlarmTimeDao getAlarmTimeDao() {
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
