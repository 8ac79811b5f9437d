package app.alarm.injection;

import alarm.controller.AlarmIntentFactory;

import alarm.controller.AlarmPendingIntents;

import p8.a_2;

public final class AlarmPendingIntentsFactory implements G7.e_2 {
    /**
     * Builds through module.provideSettingsGateway and returns the result of G7.d_2.c.
     */
    public static AlarmPendingIntents provide(DependencyProviders module, a_2<AlarmIntentFactory> factory) {
        return G7.d_2.c(module.provideSettingsGateway(factory));
    }
}
