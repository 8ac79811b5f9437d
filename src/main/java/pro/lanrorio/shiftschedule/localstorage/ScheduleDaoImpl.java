/*
 * Stores ScheduleEntity rows in a Room SQLite table and reads them back. On write, three type
 * converters turn the pattern, teams and payDays lists into strings; on read they turn those
 * strings back into lists. The constructor builds an insert, a delete and an update statement
 * adapter, and insertSchedule, deleteSchedule and updateSchedule each run one of them inside a
 * write transaction through CoroutinesRoom.execute. observeSchedules returns a Flow that re-runs a
 * full-table SELECT whenever the ScheduleEntity table changes, while getScheduleByFirebaseId does
 * a one-shot lookup by firebaseId. Binding and row mapping both go through the lazily fetched
 * converter fields.
 */
package pro.lanrorio.shiftschedule.localstorage;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.json.PaymentDayConverter;
import app.json.ShiftConverter;
import app.json.TeamConverter;
import schedule.ScheduleEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import pro.lanrorio.shiftschedule.data.PaymentDay;
import pro.lanrorio.shiftschedule.data.schedule.Shift;
import pro.lanrorio.shiftschedule.data.schedule.Team;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScheduleDaoImpl extends SchedulesDao {
  // Database that every adapter, query and transaction in this class runs against.
  private final RoomDatabase __db;

  // Insert adapter; INSERT OR ABORT makes a constraint violation fail the statement instead of
  // replacing or skipping the existing row.
  private final EntityInsertionAdapter<ScheduleEntity> __insertionAdapterOfScheduleEntity;

  // Delete and update adapters both pick the target row by firebaseId alone.
  private final EntityDeletionOrUpdateAdapter<ScheduleEntity> __deletionAdapterOfScheduleEntity;

  private final EntityDeletionOrUpdateAdapter<ScheduleEntity> __updateAdapterOfScheduleEntity;

  // Converter fields start null and are filled on first use by the synchronized getters below, so
  // they cannot be final.
  private PaymentDayConverter __payDayListConverter;

  private ShiftConverter __shiftListConverter;

  private TeamConverter __teamListConverter;

  public ScheduleDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScheduleEntity = new EntityInsertionAdapter<ScheduleEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order here fixes the bind indices 1 to 6 used in bind below.
        return "INSERT OR ABORT INTO `ScheduleEntity` (`firebaseId`,`name`,`updateTime`,`pattern`,`teams`,`payDays`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ScheduleEntity entity) {
        // Each index matches the position of its placeholder in createQuery; the three list
        // columns are stored as converter strings.
        statement.bindString(1, entity.getFirebaseId());
        statement.bindString(2, entity.getName());
        statement.bindLong(3, entity.getUpdateTime());
        final String _tmp;
        // The pattern list is serialized to a string by ShiftConverter so it fits a single TEXT
        // column.
        _tmp = __shiftListConverter().toString(entity.getPattern());
        statement.bindString(4, _tmp);
        final String _tmp_1;
        _tmp_1 = __teamListConverter().toString(entity.getTeams());
        statement.bindString(5, _tmp_1);
        final String _tmp_2;
        _tmp_2 = __payDayListConverter().toString(entity.getPayDays());
        statement.bindString(6, _tmp_2);
      }
    };
    this.__deletionAdapterOfScheduleEntity = new EntityDeletionOrUpdateAdapter<ScheduleEntity>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ScheduleEntity entity) {
        // Only index 1 is bound, because the DELETE has a single placeholder, the firebaseId.
        statement.bindString(1, entity.getFirebaseId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `ScheduleEntity` WHERE `firebaseId` = ?";
      }
    };
    this.__updateAdapterOfScheduleEntity = new EntityDeletionOrUpdateAdapter<ScheduleEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Seven placeholders: six SET values, then the firebaseId in WHERE, so the row found by
        // its id is rewritten with every column, the id included.
        return "UPDATE OR ABORT `ScheduleEntity` SET `firebaseId` = ?,`name` = ?,`updateTime` = ?,`pattern` = ?,`teams` = ?,`payDays` = ? WHERE `firebaseId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ScheduleEntity entity) {
        statement.bindString(1, entity.getFirebaseId());
        statement.bindString(2, entity.getName());
        statement.bindLong(3, entity.getUpdateTime());
        final String _tmp;
        _tmp = __shiftListConverter().toString(entity.getPattern());
        statement.bindString(4, _tmp);
        final String _tmp_1;
        _tmp_1 = __teamListConverter().toString(entity.getTeams());
        statement.bindString(5, _tmp_1);
        final String _tmp_2;
        _tmp_2 = __payDayListConverter().toString(entity.getPayDays());
        statement.bindString(6, _tmp_2);
        // Index 7 fills the WHERE clause with the same id already bound at index 1.
        statement.bindString(7, entity.getFirebaseId());
      }
    };
  }

  // Asks the database for its registered converter instance on the first call and caches it. The
  // method is synchronized, so callers on different threads share one fetch and never see a
  // half-set field.
  private synchronized PaymentDayConverter __payDayListConverter() {
    if (__payDayListConverter == null) {
      __payDayListConverter = __db.getTypeConverter(PaymentDayConverter.class);
    }
    return __payDayListConverter;
  }

  private synchronized ShiftConverter __shiftListConverter() {
    if (__shiftListConverter == null) {
      __shiftListConverter = __db.getTypeConverter(ShiftConverter.class);
    }
    return __shiftListConverter;
  }

  private synchronized TeamConverter __teamListConverter() {
    if (__teamListConverter == null) {
      __teamListConverter = __db.getTypeConverter(TeamConverter.class);
    }
    return __teamListConverter;
  }

  // Converter classes this DAO fetches from the database; each must be registered there or the
  // getters above cannot supply it.
  public static List<Class<?>> getRequiredConverters() {
    return Arrays.asList(ShiftConverter.class, TeamConverter.class, PaymentDayConverter.class);
  }

  @Override
  public Object insertSchedule(final ScheduleEntity scheduleEntity,
      final Continuation<? super Long> continuation) {
    // The true flag marks the callable as transactional for Room. The call returns either the
    // result or a suspension marker for the continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // setTransactionSuccessful runs only after the insert returns, so an exception skips it
        // and endTransaction in finally rolls the insert back.
        __db.beginTransaction();
        try {
          // insertAndReturnId yields the new row id as a Long.
          final Long _result = __insertionAdapterOfScheduleEntity.insertAndReturnId(scheduleEntity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteSchedule(final ScheduleEntity scheduleEntity,
      final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns how many rows were deleted; that is 0 when no row has this firebaseId.
          final int _total = __deletionAdapterOfScheduleEntity.handle(scheduleEntity);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateSchedule(final ScheduleEntity scheduleEntity,
      final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // The returned count is 0 when no row matches the entity's firebaseId, and the table is
          // then left unchanged.
          final int _total = __updateAdapterOfScheduleEntity.handle(scheduleEntity);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<ScheduleEntity>> observeSchedules() {
    final String _sql = "SELECT * FROM ScheduleEntity";
    // The query takes no arguments, so the statement is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name array subscribes the Flow to invalidation: each write to ScheduleEntity makes
    // Room call the callable again and emit a fresh list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"ScheduleEntity"}, new Callable<List<ScheduleEntity>>() {
      @Override
      @NonNull
      public List<ScheduleEntity> call() throws Exception {
        // The same statement is reused on every re-run of this callable, which is why it is
        // released in finalize rather than after each query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once per run; getColumnIndexOrThrow throws if a column is
          // missing from the result.
          final int _cursorIndexOfFirebaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "firebaseId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfPattern = CursorUtil.getColumnIndexOrThrow(_cursor, "pattern");
          final int _cursorIndexOfTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "teams");
          final int _cursorIndexOfPayDays = CursorUtil.getColumnIndexOrThrow(_cursor, "payDays");
          // Sized to the row count; an empty table yields an empty list, not null.
          final List<ScheduleEntity> _result = new ArrayList<ScheduleEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScheduleEntity _item;
            final String _tmpFirebaseId;
            _tmpFirebaseId = _cursor.getString(_cursorIndexOfFirebaseId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final List<Shift> _tmpPattern;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPattern);
            // Each stored string goes back through the converter that wrote it, for example the
            // pattern text becomes a List of Shift.
            _tmpPattern = __shiftListConverter().fromString(_tmp);
            final List<Team> _tmpTeams;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfTeams);
            _tmpTeams = __teamListConverter().fromString(_tmp_1);
            final List<PaymentDay> _tmpPayDays;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfPayDays);
            _tmpPayDays = __payDayListConverter().fromString(_tmp_2);
            // Arguments follow the constructor's order: id, name, updateTime, pattern, teams,
            // payDays.
            _item = new ScheduleEntity(_tmpFirebaseId,_tmpName,_tmpUpdateTime,_tmpPattern,_tmpTeams,_tmpPayDays);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is returned only when this callable object is garbage-collected,
      // after the Flow can no longer re-run it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getScheduleByFirebaseId(final String firebaseId,
      final Continuation<? super ScheduleEntity> continuation) {
    final String _sql = "SELECT * FROM ScheduleEntity WHERE firebaseId = ?";
    // One bind slot, filled with firebaseId at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, firebaseId);
    // The signal lets the running query stop when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ScheduleEntity>() {
      @Override
      @Nullable
      public ScheduleEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFirebaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "firebaseId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfPattern = CursorUtil.getColumnIndexOrThrow(_cursor, "pattern");
          final int _cursorIndexOfTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "teams");
          final int _cursorIndexOfPayDays = CursorUtil.getColumnIndexOrThrow(_cursor, "payDays");
          final ScheduleEntity _result;
          // Only the first row is mapped; when no row matches, the method returns null.
          if (_cursor.moveToFirst()) {
            final String _tmpFirebaseId;
            _tmpFirebaseId = _cursor.getString(_cursorIndexOfFirebaseId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final List<Shift> _tmpPattern;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPattern);
            _tmpPattern = __shiftListConverter().fromString(_tmp);
            final List<Team> _tmpTeams;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfTeams);
            _tmpTeams = __teamListConverter().fromString(_tmp_1);
            final List<PaymentDay> _tmpPayDays;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfPayDays);
            _tmpPayDays = __payDayListConverter().fromString(_tmp_2);
            _result = new ScheduleEntity(_tmpFirebaseId,_tmpName,_tmpUpdateTime,_tmpPattern,_tmpTeams,_tmpPayDays);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // This lookup runs once, so its statement goes back to the pool right after the cursor
          // is closed.
          _statement.release();
        }
      }
    }, continuation);
  }
}
