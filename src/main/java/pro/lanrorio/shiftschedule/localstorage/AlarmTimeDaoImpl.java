/*
 * Stores and reads AlarmTime rows in the AlarmTime table through Room. Each write (insert or
 * replace, delete by key columns, bulk expiry) runs as a suspending call inside a transaction.
 * Reads either run once or come back as Flows that re-run their query whenever the AlarmTime table
 * changes. Every read maps cursor rows back to AlarmTime with the inverse of the conversion bind
 * uses on write: state goes through __alarmStateConverter, booleans are stored as 0/1 integers,
 * and the nested Alarm is spread over the time, description and enabled columns. The insertion
 * adapter, deletion adapter and expiry statement are built once in the constructor and shared by
 * all calls on the instance.
 */
package pro.lanrorio.shiftschedule.localstorage;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.json.AlarmTimeStateConverter;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import pro.lanrorio.shiftschedule.data.schedule.Alarm;
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime;
import pro.lanrorio.shiftschedule.data.schedule.AlarmTimeState;

public final class AlarmTimeDaoImpl implements AlarmTimeDao {
  /**
   * Room database behind every adapter, shared statement and query in this class; its
   * beginTransaction, setTransactionSuccessful and endTransaction calls bracket each write.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by both insertOrUpdate overloads; its bind fills the
   * 13 placeholders of the INSERT OR REPLACE statement from one AlarmTime.
   */
  private final EntityInsertionAdapter<AlarmTime> __insertionAdapterOfAlarmTime;

  /**
   * Built once and used only by deleteAlarmTime; it binds just the four key columns of each
   * AlarmTime.
   */
  private final EntityDeletionOrUpdateAdapter<AlarmTime> __deletionAdapterOfAlarmTime;

  /**
   * One converter serves both directions: bind stores AlarmTimeState as text through toString, and
   * each reader restores it through fromString, so the two must stay inverse for rows to
   * round-trip.
   */
  private final AlarmTimeStateConverter __alarmStateConverter = new AlarmTimeStateConverter();

  /**
   * Compiled DELETE shared across deleteExpiredAlarms calls; each call must acquire it, bind it,
   * execute it and release it, in that order.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteExpiredAlarms;

  public AlarmTimeDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE means that when the new row conflicts with an existing one on a unique or
    // primary-key constraint, SQLite deletes the old row and writes the new one, which is how
    // insertOrUpdate also serves as an update.
    this.__insertionAdapterOfAlarmTime = new EntityInsertionAdapter<AlarmTime>(__db) {
      @Override
      protected String createQuery() {
        // The column order here fixes the 1-based positions used in bind below: alarm_time_ms is
        // 1, state is 6, setWithExternalAlarm is 10, and the three Alarm columns take 11 to 13.
        return "INSERT OR REPLACE INTO `AlarmTime` (`alarm_time_ms`,`originalTimeMs`,`scheduleId`,`scheduleName`,`teamName`,`state`,`snoozedCount`,`missedCount`,`index`,`setWithExternalAlarm`,`time`,`description`,`enabled`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final AlarmTime entity) {
        statement.bindLong(1, entity.getAlarmTimeMs());
        statement.bindLong(2, entity.getOriginalTimeMs());
        statement.bindString(3, entity.getScheduleId());
        statement.bindString(4, entity.getScheduleName());
        statement.bindString(5, entity.getTeamName());
        // State is written as the converter's text, and that stored text is what the literal
        // 'MISSED', 'PLAYING', 'SET' and 'SNOOZED' filters in the queries compare against.
        statement.bindString(6, __alarmStateConverter.toString(entity.getState()));
        statement.bindLong(7, entity.getSnoozedCount());
        statement.bindLong(8, entity.getMissedCount());
        statement.bindLong(9, entity.getIndex());
        // setWithExternalAlarm is a nullable Boolean, so the column can hold three values: null
        // becomes SQL NULL, true becomes 1 and false becomes 0. The readers undo this the same
        // way.
        final Integer _tmp_1;
        if (entity.getSetWithExternalAlarm() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.getSetWithExternalAlarm() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_1);
        }
        // The nested Alarm has no column of its own; its time, description and enabled fields are
        // stored flat in columns 11 to 13 and rebuilt into a new Alarm on read.
        final Alarm _tmpAlarm = entity.getAlarm();
        statement.bindLong(11, _tmpAlarm.getTime());
        statement.bindString(12, _tmpAlarm.getDescription());
        // enabled is a primitive boolean, so unlike setWithExternalAlarm it never writes NULL,
        // only 1 or 0.
        final int _tmp_2 = _tmpAlarm.getEnabled() ? 1 : 0;
        statement.bindLong(13, _tmp_2);
      }
    };
    // Used as a delete-only adapter: handleMultiple runs this statement once per AlarmTime and
    // adds up the rows each run removed.
    this.__deletionAdapterOfAlarmTime = new EntityDeletionOrUpdateAdapter<AlarmTime>(__db) {
      @Override
      protected String createQuery() {
        // Rows are matched on originalTimeMs, scheduleId, teamName and index only, so an entry
        // whose alarm_time_ms or state has changed since it was read still matches and is deleted.
        return "DELETE FROM `AlarmTime` WHERE `originalTimeMs` = ? AND `scheduleId` = ? AND `teamName` = ? AND `index` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final AlarmTime entity) {
        statement.bindLong(1, entity.getOriginalTimeMs());
        statement.bindString(2, entity.getScheduleId());
        statement.bindString(3, entity.getTeamName());
        statement.bindLong(4, entity.getIndex());
      }
    };
    this.__preparedStmtOfDeleteExpiredAlarms = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps MISSED and PLAYING rows whatever their time and deletes every other row strictly
        // earlier than the bound value. With ? = 1000, a SET row at 999 goes, a MISSED row at 999
        // stays, and a SET row at 1000 stays because the comparison is strict.
        final String _query = "DELETE FROM AlarmTime WHERE state != 'MISSED' AND state != 'PLAYING' AND alarm_time_ms < ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one row and resumes the caller with the row id; the Object return and the
   * Continuation parameter are the Java form of a Kotlin suspend function.
   */
  @Override
  public Object insertOrUpdate(final AlarmTime alarmTime,
      final Continuation<? super Long> continuation) {
    // The true flag asks CoroutinesRoom to run the callable on Room's transaction dispatcher.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // setTransactionSuccessful is reached only if the write returns normally, so if the write
        // throws, endTransaction in the finally block rolls it back.
        __db.beginTransaction();
        try {
          // insertAndReturnId yields the SQLite rowid of the row just written.
          final Long _result = __insertionAdapterOfAlarmTime.insertAndReturnId(alarmTime);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Inserts or replaces every AlarmTime in the list inside one transaction, so if any row throws,
   * none of the list is kept. An empty list writes nothing and still completes with Unit.
   */
  @Override
  public Object insertOrUpdate(final List<AlarmTime> alarmTimeList,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // insert binds and executes the statement once per list element, all within the open
          // transaction.
          __insertionAdapterOfAlarmTime.insert(alarmTimeList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Deletes each listed AlarmTime by its four key columns in one transaction and returns the total
   * number of rows removed. An entry with no matching row adds 0, so the count can be lower than
   * the list size, and an empty list returns 0.
   */
  @Override
  public Object deleteAlarmTime(final List<AlarmTime> alarmTimeList,
      final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final int _total = __deletionAdapterOfAlarmTime.handleMultiple(alarmTimeList);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Purges expired rows with one statement inside a transaction; beforeTimestamp is compared with
   * alarm_time_ms, so it must use the same scale as the stored values.
   */
  @Override
  public Object deleteExpiredAlarms(final long beforeTimestamp, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement. It is bound before the outer try, and
        // the outer finally releases it whether the delete commits or throws, so later calls can
        // reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpiredAlarms.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, beforeTimestamp);
        try {
          __db.beginTransaction();
          try {
            // The deleted-row count that executeUpdateDelete returns is not passed on; callers
            // learn only that the purge finished.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteExpiredAlarms.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Returns a Flow that emits the earliest pending alarm and emits again each time Room reports a
   * change to the AlarmTime table; it emits null when no pending row exists.
   */
  @Override
  public Flow<AlarmTime> observeNearestAlarm() {
    // Pending means state SET or SNOOZED. ORDER BY with LIMIT 1 picks the smallest alarm_time_ms
    // among those rows: given pending rows at 500 and 300 and a MISSED row at 100, the row at 300
    // is emitted.
    final String _sql = "SELECT * FROM AlarmTime WHERE state in ('SET', 'SNOOZED') ORDER BY alarm_time_ms LIMIT 1";
    // Acquires a pooled query object with no bind arguments; it stays held for the life of the
    // flow instead of being released after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array ties re-emission to writes on AlarmTime; false means each re-query runs
    // outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"AlarmTime"}, new Callable<AlarmTime>() {
      @Override
      public AlarmTime call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run, and getColumnIndexOrThrow throws
          // if a column is missing, so a schema that drops or renames a column fails here rather
          // than reading the wrong one.
          final int _cursorIndexOfAlarmTimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_time_ms");
          final int _cursorIndexOfOriginalTimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "originalTimeMs");
          final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleId");
          final int _cursorIndexOfScheduleName = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleName");
          final int _cursorIndexOfTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "teamName");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfSnoozedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "snoozedCount");
          final int _cursorIndexOfMissedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "missedCount");
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
          final int _cursorIndexOfSetWithExternalAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "setWithExternalAlarm");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final AlarmTime _result;
          // With LIMIT 1 the cursor holds zero or one row; when moveToFirst returns false, the
          // result is null.
          if (_cursor.moveToFirst()) {
            final long _tmpAlarmTimeMs;
            _tmpAlarmTimeMs = _cursor.getLong(_cursorIndexOfAlarmTimeMs);
            final long _tmpOriginalTimeMs;
            _tmpOriginalTimeMs = _cursor.getLong(_cursorIndexOfOriginalTimeMs);
            final String _tmpScheduleId;
            _tmpScheduleId = _cursor.getString(_cursorIndexOfScheduleId);
            final String _tmpScheduleName;
            _tmpScheduleName = _cursor.getString(_cursorIndexOfScheduleName);
            final String _tmpTeamName;
            _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            final AlarmTimeState _tmpState_1;
            _tmpState_1 = __alarmStateConverter.fromString(_tmpState);
            final int _tmpSnoozedCount;
            _tmpSnoozedCount = _cursor.getInt(_cursorIndexOfSnoozedCount);
            final int _tmpMissedCount;
            _tmpMissedCount = _cursor.getInt(_cursorIndexOfMissedCount);
            final int _tmpIndex;
            _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            final Boolean _tmpSetWithExternalAlarm;
            final Integer _tmp;
            // A NULL setWithExternalAlarm is restored as null, not false; any non-zero value
            // counts as true.
            if (_cursor.isNull(_cursorIndexOfSetWithExternalAlarm)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfSetWithExternalAlarm);
            }
            if (_tmp == null) {
              _tmpSetWithExternalAlarm = null;
            } else {
              _tmpSetWithExternalAlarm = _tmp != 0;
            }
            final Alarm _tmpAlarm;
            final int _tmpTime;
            _tmpTime = _cursor.getInt(_cursorIndexOfTime);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final boolean _tmpEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp_1 != 0;
            // The three flat columns become the nested Alarm first, because AlarmTime takes it as
            // its third constructor argument, after originalTimeMs.
            _tmpAlarm = new Alarm(_tmpTime,_tmpDescription,_tmpEnabled);
            _result = new AlarmTime(_tmpAlarmTimeMs,_tmpOriginalTimeMs,_tmpAlarm,_tmpScheduleId,_tmpScheduleName,_tmpTeamName,_tmpState_1,_tmpSnoozedCount,_tmpMissedCount,_tmpIndex,_tmpSetWithExternalAlarm);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is shared by every emission of the flow, so it is released only once this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reads every row whose state is not PLAYING once, not as a Flow; with no ORDER BY, the list
   * order is whatever SQLite returns.
   */
  @Override
  public Object getAllNotPlaying(final Continuation<? super List<AlarmTime>> continuation) {
    final String _sql = "SELECT * FROM AlarmTime WHERE state != 'PLAYING'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cancellation signal lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AlarmTime>>() {
      @Override
      public List<AlarmTime> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAlarmTimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_time_ms");
          final int _cursorIndexOfOriginalTimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "originalTimeMs");
          final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleId");
          final int _cursorIndexOfScheduleName = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleName");
          final int _cursorIndexOfTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "teamName");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfSnoozedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "snoozedCount");
          final int _cursorIndexOfMissedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "missedCount");
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
          final int _cursorIndexOfSetWithExternalAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "setWithExternalAlarm");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          // Sized to the row count up front; with no rows the loop below never runs and an empty
          // list is returned.
          final List<AlarmTime> _result = new ArrayList<AlarmTime>(_cursor.getCount());
          // Each row goes through the same column-to-AlarmTime mapping as observeNearestAlarm.
          while (_cursor.moveToNext()) {
            final AlarmTime _item;
            final long _tmpAlarmTimeMs;
            _tmpAlarmTimeMs = _cursor.getLong(_cursorIndexOfAlarmTimeMs);
            final long _tmpOriginalTimeMs;
            _tmpOriginalTimeMs = _cursor.getLong(_cursorIndexOfOriginalTimeMs);
            final String _tmpScheduleId;
            _tmpScheduleId = _cursor.getString(_cursorIndexOfScheduleId);
            final String _tmpScheduleName;
            _tmpScheduleName = _cursor.getString(_cursorIndexOfScheduleName);
            final String _tmpTeamName;
            _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            final AlarmTimeState _tmpState_1;
            _tmpState_1 = __alarmStateConverter.fromString(_tmpState);
            final int _tmpSnoozedCount;
            _tmpSnoozedCount = _cursor.getInt(_cursorIndexOfSnoozedCount);
            final int _tmpMissedCount;
            _tmpMissedCount = _cursor.getInt(_cursorIndexOfMissedCount);
            final int _tmpIndex;
            _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            final Boolean _tmpSetWithExternalAlarm;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfSetWithExternalAlarm)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfSetWithExternalAlarm);
            }
            if (_tmp == null) {
              _tmpSetWithExternalAlarm = null;
            } else {
              _tmpSetWithExternalAlarm = _tmp != 0;
            }
            final Alarm _tmpAlarm;
            final int _tmpTime;
            _tmpTime = _cursor.getInt(_cursorIndexOfTime);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final boolean _tmpEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp_1 != 0;
            _tmpAlarm = new Alarm(_tmpTime,_tmpDescription,_tmpEnabled);
            _item = new AlarmTime(_tmpAlarmTimeMs,_tmpOriginalTimeMs,_tmpAlarm,_tmpScheduleId,_tmpScheduleName,_tmpTeamName,_tmpState_1,_tmpSnoozedCount,_tmpMissedCount,_tmpIndex,_tmpSetWithExternalAlarm);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // This one-shot query releases its pooled statement right after its single run, unlike
          // the flow methods, which keep theirs across runs.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Emits the whole table sorted by alarm_time_ms ascending, earliest first, and re-emits the full
   * list after every change to AlarmTime.
   */
  @Override
  public Flow<List<AlarmTime>> observeAll() {
    final String _sql = "SELECT * FROM AlarmTime ORDER BY alarm_time_ms";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"AlarmTime"}, new Callable<List<AlarmTime>>() {
      @Override
      public List<AlarmTime> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAlarmTimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_time_ms");
          final int _cursorIndexOfOriginalTimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "originalTimeMs");
          final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleId");
          final int _cursorIndexOfScheduleName = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleName");
          final int _cursorIndexOfTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "teamName");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfSnoozedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "snoozedCount");
          final int _cursorIndexOfMissedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "missedCount");
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
          final int _cursorIndexOfSetWithExternalAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "setWithExternalAlarm");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final List<AlarmTime> _result = new ArrayList<AlarmTime>(_cursor.getCount());
          // Same row mapping as observeNearestAlarm; an empty table emits an empty list, not null.
          while (_cursor.moveToNext()) {
            final AlarmTime _item;
            final long _tmpAlarmTimeMs;
            _tmpAlarmTimeMs = _cursor.getLong(_cursorIndexOfAlarmTimeMs);
            final long _tmpOriginalTimeMs;
            _tmpOriginalTimeMs = _cursor.getLong(_cursorIndexOfOriginalTimeMs);
            final String _tmpScheduleId;
            _tmpScheduleId = _cursor.getString(_cursorIndexOfScheduleId);
            final String _tmpScheduleName;
            _tmpScheduleName = _cursor.getString(_cursorIndexOfScheduleName);
            final String _tmpTeamName;
            _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            final AlarmTimeState _tmpState_1;
            _tmpState_1 = __alarmStateConverter.fromString(_tmpState);
            final int _tmpSnoozedCount;
            _tmpSnoozedCount = _cursor.getInt(_cursorIndexOfSnoozedCount);
            final int _tmpMissedCount;
            _tmpMissedCount = _cursor.getInt(_cursorIndexOfMissedCount);
            final int _tmpIndex;
            _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            final Boolean _tmpSetWithExternalAlarm;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfSetWithExternalAlarm)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfSetWithExternalAlarm);
            }
            if (_tmp == null) {
              _tmpSetWithExternalAlarm = null;
            } else {
              _tmpSetWithExternalAlarm = _tmp != 0;
            }
            final Alarm _tmpAlarm;
            final int _tmpTime;
            _tmpTime = _cursor.getInt(_cursorIndexOfTime);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final boolean _tmpEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp_1 != 0;
            _tmpAlarm = new Alarm(_tmpTime,_tmpDescription,_tmpEnabled);
            _item = new AlarmTime(_tmpAlarmTimeMs,_tmpOriginalTimeMs,_tmpAlarm,_tmpScheduleId,_tmpScheduleName,_tmpTeamName,_tmpState_1,_tmpSnoozedCount,_tmpMissedCount,_tmpIndex,_tmpSetWithExternalAlarm);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is shared by every emission of the flow, so it is released only once this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits every MISSED row, unordered, and re-emits on each change to AlarmTime; these are among
   * the rows deleteExpiredAlarms never removes.
   */
  @Override
  public Flow<List<AlarmTime>> observeMissed() {
    final String _sql = "SELECT * FROM AlarmTime WHERE state = 'MISSED'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"AlarmTime"}, new Callable<List<AlarmTime>>() {
      @Override
      public List<AlarmTime> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAlarmTimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_time_ms");
          final int _cursorIndexOfOriginalTimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "originalTimeMs");
          final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleId");
          final int _cursorIndexOfScheduleName = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleName");
          final int _cursorIndexOfTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "teamName");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfSnoozedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "snoozedCount");
          final int _cursorIndexOfMissedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "missedCount");
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
          final int _cursorIndexOfSetWithExternalAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "setWithExternalAlarm");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final List<AlarmTime> _result = new ArrayList<AlarmTime>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AlarmTime _item;
            final long _tmpAlarmTimeMs;
            _tmpAlarmTimeMs = _cursor.getLong(_cursorIndexOfAlarmTimeMs);
            final long _tmpOriginalTimeMs;
            _tmpOriginalTimeMs = _cursor.getLong(_cursorIndexOfOriginalTimeMs);
            final String _tmpScheduleId;
            _tmpScheduleId = _cursor.getString(_cursorIndexOfScheduleId);
            final String _tmpScheduleName;
            _tmpScheduleName = _cursor.getString(_cursorIndexOfScheduleName);
            final String _tmpTeamName;
            _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            final AlarmTimeState _tmpState_1;
            _tmpState_1 = __alarmStateConverter.fromString(_tmpState);
            final int _tmpSnoozedCount;
            _tmpSnoozedCount = _cursor.getInt(_cursorIndexOfSnoozedCount);
            final int _tmpMissedCount;
            _tmpMissedCount = _cursor.getInt(_cursorIndexOfMissedCount);
            final int _tmpIndex;
            _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            final Boolean _tmpSetWithExternalAlarm;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfSetWithExternalAlarm)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfSetWithExternalAlarm);
            }
            if (_tmp == null) {
              _tmpSetWithExternalAlarm = null;
            } else {
              _tmpSetWithExternalAlarm = _tmp != 0;
            }
            final Alarm _tmpAlarm;
            final int _tmpTime;
            _tmpTime = _cursor.getInt(_cursorIndexOfTime);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final boolean _tmpEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp_1 != 0;
            _tmpAlarm = new Alarm(_tmpTime,_tmpDescription,_tmpEnabled);
            _item = new AlarmTime(_tmpAlarmTimeMs,_tmpOriginalTimeMs,_tmpAlarm,_tmpScheduleId,_tmpScheduleName,_tmpTeamName,_tmpState_1,_tmpSnoozedCount,_tmpMissedCount,_tmpIndex,_tmpSetWithExternalAlarm);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is shared by every emission of the flow, so it is released only once this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reports no converter classes for the database to supply, since __alarmStateConverter is
   * constructed by this class itself.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
