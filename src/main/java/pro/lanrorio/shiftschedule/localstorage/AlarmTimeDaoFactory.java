/*
 * Supplies AlarmTimeDao instances for Dagger injection by handing the AppDatabase from its
 * provider to DatabaseModule.providesAlarmTimeDao. get() fetches the database from the provider on
 * every call. The static providesAlarmTimeDao throws if the module returns null, so this factory
 * never hands a null DAO to a dependent.
 */
package pro.lanrorio.shiftschedule.localstorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AlarmTimeDaoFactory implements Factory<AlarmTimeDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public AlarmTimeDaoFactory(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AlarmTimeDao get() {
    return providesAlarmTimeDao(module, databaseProvider.get());
  }

  public static AlarmTimeDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new AlarmTimeDaoFactory(module, databaseProvider);
  }

  public static AlarmTimeDao providesAlarmTimeDao(DatabaseModule module, AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(module.providesAlarmTimeDao(database));
  }
}
