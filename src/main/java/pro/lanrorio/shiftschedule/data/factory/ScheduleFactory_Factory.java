/*
 * Dagger factory for ScheduleFactory: it holds four providers and, on each get, reads each one
 * once and passes the values to newInstance, which calls the constructor. No result is cached, so
 * every get yields a new ScheduleFactory.
 */
package pro.lanrorio.shiftschedule.data.factory;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ScheduleFactory_Factory implements Factory<ScheduleFactory> {
  // Two providers share the type String, so only their position tells teamPrefix from
  // myScheduleName; swapping them would still compile.
  private final Provider<String> teamPrefixProvider;

  private final Provider<String> myScheduleNameProvider;

  private final Provider<ShiftFactory> shiftFactoryProvider;

  private final Provider<Context> appContextProvider;

  public ScheduleFactory_Factory(Provider<String> teamPrefixProvider,
      Provider<String> myScheduleNameProvider, Provider<ShiftFactory> shiftFactoryProvider,
      Provider<Context> appContextProvider) {
    this.teamPrefixProvider = teamPrefixProvider;
    this.myScheduleNameProvider = myScheduleNameProvider;
    this.shiftFactoryProvider = shiftFactoryProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ScheduleFactory get() {
    // Argument order must follow newInstance's parameters: prefix, schedule name, shift factory,
    // then context.
    return newInstance(teamPrefixProvider.get(), myScheduleNameProvider.get(), shiftFactoryProvider.get(), appContextProvider.get());
  }

  public static ScheduleFactory_Factory create(Provider<String> teamPrefixProvider,
      Provider<String> myScheduleNameProvider, Provider<ShiftFactory> shiftFactoryProvider,
      Provider<Context> appContextProvider) {
    return new ScheduleFactory_Factory(teamPrefixProvider, myScheduleNameProvider, shiftFactoryProvider, appContextProvider);
  }

  // Used by get, and callable directly when the values are already at hand.
  public static ScheduleFactory newInstance(String teamPrefix, String myScheduleName,
      ShiftFactory shiftFactory, Context context) {
    return new ScheduleFactory(teamPrefix, myScheduleName, shiftFactory, context);
  }
}
