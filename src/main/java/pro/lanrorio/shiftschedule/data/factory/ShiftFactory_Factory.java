/*
 * Dagger factory for ShiftFactory, taking eight String providers for shift and day names plus a
 * provider of ShiftColorProvider. Each get reads all nine providers once, in parameter order, and
 * hands the values to newInstance, which calls the ShiftFactory constructor. Nothing is cached, so
 * every get builds a new instance.
 */
package pro.lanrorio.shiftschedule.data.factory;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ShiftFactory_Factory implements Factory<ShiftFactory> {
  // The eight String providers are told apart only by position; putting one in the wrong slot
  // compiles and silently swaps shift names.
  private final Provider<String> dayShiftNameProvider;

  private final Provider<String> eveningShiftNameProvider;

  private final Provider<String> dayOffShiftNameProvider;

  private final Provider<String> trainingShiftNameProvider;

  private final Provider<String> nightShiftNameProvider;

  private final Provider<String> sickDayNameProvider;

  private final Provider<String> vacationDayNameProvider;

  private final Provider<String> diurnalShiftNameProvider;

  // This field is a Provider whose get yields a ShiftColorProvider, and newInstance receives that
  // object as shiftColor.
  private final Provider<ShiftColorProvider> shiftColorProvider;

  public ShiftFactory_Factory(Provider<String> dayShiftNameProvider,
      Provider<String> eveningShiftNameProvider, Provider<String> dayOffShiftNameProvider,
      Provider<String> trainingShiftNameProvider, Provider<String> nightShiftNameProvider,
      Provider<String> sickDayNameProvider, Provider<String> vacationDayNameProvider,
      Provider<String> diurnalShiftNameProvider, Provider<ShiftColorProvider> shiftColorProvider) {
    this.dayShiftNameProvider = dayShiftNameProvider;
    this.eveningShiftNameProvider = eveningShiftNameProvider;
    this.dayOffShiftNameProvider = dayOffShiftNameProvider;
    this.trainingShiftNameProvider = trainingShiftNameProvider;
    this.nightShiftNameProvider = nightShiftNameProvider;
    this.sickDayNameProvider = sickDayNameProvider;
    this.vacationDayNameProvider = vacationDayNameProvider;
    this.diurnalShiftNameProvider = diurnalShiftNameProvider;
    this.shiftColorProvider = shiftColorProvider;
  }

  @Override
  public ShiftFactory get() {
    // Each provider is called exactly once per get, in the order day, evening, day off, training,
    // night, sick day, vacation, diurnal, then color; that order must match newInstance's
    // parameters.
    return newInstance(dayShiftNameProvider.get(), eveningShiftNameProvider.get(), dayOffShiftNameProvider.get(), trainingShiftNameProvider.get(), nightShiftNameProvider.get(), sickDayNameProvider.get(), vacationDayNameProvider.get(), diurnalShiftNameProvider.get(), shiftColorProvider.get());
  }

  // Only stores the providers; none is called until get runs.
  public static ShiftFactory_Factory create(Provider<String> dayShiftNameProvider,
      Provider<String> eveningShiftNameProvider, Provider<String> dayOffShiftNameProvider,
      Provider<String> trainingShiftNameProvider, Provider<String> nightShiftNameProvider,
      Provider<String> sickDayNameProvider, Provider<String> vacationDayNameProvider,
      Provider<String> diurnalShiftNameProvider, Provider<ShiftColorProvider> shiftColorProvider) {
    return new ShiftFactory_Factory(dayShiftNameProvider, eveningShiftNameProvider, dayOffShiftNameProvider, trainingShiftNameProvider, nightShiftNameProvider, sickDayNameProvider, vacationDayNameProvider, diurnalShiftNameProvider, shiftColorProvider);
  }

  // Skips the providers when the values are already at hand, and the same positional order
  // applies.
  public static ShiftFactory newInstance(String dayShiftName, String eveningShiftName,
      String dayOffShiftName, String trainingShiftName, String nightShiftName, String sickDayName,
      String vacationDayName, String diurnalShiftName, ShiftColorProvider shiftColor) {
    return new ShiftFactory(dayShiftName, eveningShiftName, dayOffShiftName, trainingShiftName, nightShiftName, sickDayName, vacationDayName, diurnalShiftName, shiftColor);
  }
}
