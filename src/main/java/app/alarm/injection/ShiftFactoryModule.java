/*
 * Static provider that asks the DependencyProviders module for an AlarmLogInitializer, handing it
 * the AlarmUpdater as an unresolved Lazy, and throws NullPointerException if the module returns
 * null.
 */
package app.alarm.injection;

import alarm.controller.AlarmLogInitializer;

import dagger.Lazy;

public final class ShiftFactoryModule {
    /**
     * Builds through module.provideAlarmUpdater and returns the result of dagger.internal.Preconditions.c.
     */
    public static AlarmLogInitializer provide(DependencyProviders module, Lazy<AlarmUpdater> alarmUpdaterProvider) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideAlarmUpdater(alarmUpdaterProvider));
    }
}
