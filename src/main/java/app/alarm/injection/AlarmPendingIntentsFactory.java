/*
 * Static provider that obtains AlarmPendingIntents from the DependencyProviders module, passing
 * the AlarmIntentFactory through unresolved as a Lazy, and throws NullPointerException if the
 * module returns null.
 */
package app.alarm.injection;

import alarm.controller.AlarmIntentFactory;

import alarm.controller.AlarmPendingIntents;

import dagger.Lazy;

public final class AlarmPendingIntentsFactory {
    /**
     * Builds through module.provideSettingsGateway and returns the result of dagger.internal.Preconditions.c.
     */
    public static AlarmPendingIntents provide(DependencyProviders module, Lazy<AlarmIntentFactory> factory) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideSettingsGateway(factory));
    }
}
