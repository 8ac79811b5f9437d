/*
 * Builds the AppDatabase for Dagger from four inputs, each from its own provider: the Room builder
 * and the converters for shifts, teams and pay days. get() resolves all four providers on every
 * call and passes them to the static providesDatabase. That method delegates to
 * DatabaseModule.providesDatabase and throws if the module returns null. AppDatabase is the type
 * the DAO factories take through their database providers.
 */
package pro.lanrorio.shiftschedule.localstorage;

import androidx.room.RoomDatabase;

import app.json.PaymentDayConverter;
import app.json.ShiftConverter;
import app.json.TeamConverter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DatabaseFactory implements Factory<AppDatabase> {
  private final DatabaseModule module;

  private final Provider<RoomDatabase.Builder<AppDatabase>> builderProvider;

  /**
   * The three converter providers are resolved together with the builder on each get() call; this
   * factory keeps no built instance between calls.
   */
  private final Provider<ShiftConverter> shiftListConverterProvider;

  private final Provider<TeamConverter> teamListConverterProvider;

  private final Provider<PaymentDayConverter> paydayListConverterProvider;

  public DatabaseFactory(DatabaseModule module, Provider<RoomDatabase.Builder<AppDatabase>> builderProvider,
      Provider<ShiftConverter> shiftListConverterProvider,
      Provider<TeamConverter> teamListConverterProvider,
      Provider<PaymentDayConverter> paydayListConverterProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.shiftListConverterProvider = shiftListConverterProvider;
    this.teamListConverterProvider = teamListConverterProvider;
    this.paydayListConverterProvider = paydayListConverterProvider;
  }

  @Override
  public AppDatabase get() {
    return providesDatabase(module, builderProvider.get(), shiftListConverterProvider.get(), teamListConverterProvider.get(), paydayListConverterProvider.get());
  }

  public static DatabaseFactory create(DatabaseModule module,
      Provider<RoomDatabase.Builder<AppDatabase>> builderProvider,
      Provider<ShiftConverter> shiftListConverterProvider,
      Provider<TeamConverter> teamListConverterProvider,
      Provider<PaymentDayConverter> paydayListConverterProvider) {
    return new DatabaseFactory(module, builderProvider, shiftListConverterProvider, teamListConverterProvider, paydayListConverterProvider);
  }

  /**
   * Usable without a factory instance when the four values are already in hand; the arguments go
   * to the module in builder, shift, team, payday order.
   */
  public static AppDatabase providesDatabase(DatabaseModule module,
      RoomDatabase.Builder<AppDatabase> builder, ShiftConverter shiftListConverter,
      TeamConverter teamListConverter, PaymentDayConverter paydayListConverter) {
    return Preconditions.checkNotNullFromProvides(module.providesDatabase(builder, shiftListConverter, teamListConverter, paydayListConverter));
  }
}
