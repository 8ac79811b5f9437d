/*
 * Supplies SchedulesDao instances for Dagger by passing the AppDatabase from its provider to
 * DatabaseModule.providesSchedulesDao. It follows the same pattern as AlarmTimeDaoFactory: get()
 * resolves the database provider on each call, create() wraps the module and provider, and the
 * static providesSchedulesDao throws if the module returns null.
 */
package pro.lanrorio.shiftschedule.localstorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SchedulesDaoFactory implements Factory<SchedulesDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public SchedulesDaoFactory(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SchedulesDao get() {
    return providesSchedulesDao(module, databaseProvider.get());
  }

  public static SchedulesDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new SchedulesDaoFactory(module, databaseProvider);
  }

  public static SchedulesDao providesSchedulesDao(DatabaseModule module, AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(module.providesSchedulesDao(database));
  }
}
