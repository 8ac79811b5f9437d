/*
 * Supplies the Room builder for AppDatabase by passing the Context from its provider to
 * DatabaseModule.providesBuilder. The builder is only a configuration step; DatabaseFactory takes
 * a provider of this same builder type and finishes the database from it. A null builder from the
 * module makes providesBuilder throw.
 */
package pro.lanrorio.shiftschedule.localstorage;

import android.content.Context;

import androidx.room.RoomDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DatabaseBuilderFactory implements Factory<RoomDatabase.Builder<AppDatabase>> {
  private final DatabaseModule module;

  private final Provider<Context> contextProvider;

  public DatabaseBuilderFactory(DatabaseModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RoomDatabase.Builder<AppDatabase> get() {
    return providesBuilder(module, contextProvider.get());
  }

  public static DatabaseBuilderFactory create(DatabaseModule module,
      Provider<Context> contextProvider) {
    return new DatabaseBuilderFactory(module, contextProvider);
  }

  public static RoomDatabase.Builder<AppDatabase> providesBuilder(DatabaseModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.providesBuilder(context));
  }
}
