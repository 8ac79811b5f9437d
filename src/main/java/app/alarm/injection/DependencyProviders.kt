package app.alarm.injection

import alarm.controller.AlarmIntentFactory
import alarm.controller.AlarmLogInitializer
import alarm.controller.AlarmPendingIntents
import inject.Provider

class DependencyProviders {

    /**
     * Callers asking for AlarmPendingIntents get the AlarmIntentFactory instance that the provider
     * yields.
     */
    fun provideSettingsGateway(impl: Provider<AlarmIntentFactory>): AlarmPendingIntents = impl.get()

    fun provideAlarmUpdater(impl: Provider<AlarmUpdater>): AlarmLogInitializer = impl.get()
}
