package app.alarm.injection;

import alarm.controller.AlarmLogInitializer;

import p8.a_2;

public final class ShiftFactoryModule implements G7.e_2 {
    /**
     * Builds through module.provideAlarmUpdater and returns the result of G7.d_2.c.
     */
    public static AlarmLogInitializer provide(DependencyProviders module, a_2<AlarmUpdater> alarmUpdaterProvider) {
        return G7.d_2.c(module.provideAlarmUpdater(alarmUpdaterProvider));
    }
}
