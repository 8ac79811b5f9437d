/*
 * Maps two interfaces to their implementations; each provider calls get on its dagger Lazy,
 * building the implementation at provide time.
 */
package app.alarm.injection

import alarm.controller.AlarmIntentFactory
import alarm.controller.AlarmLogInitializer
import alarm.controller.AlarmPendingIntents
import dagger.Lazy

class DependencyProviders {

    fun provideSettingsGateway(impl: Lazy<AlarmIntentFactory>): AlarmPendingIntents = impl.get()

    fun provideAlarmUpdater(impl: Lazy<AlarmUpdater>): AlarmLogInitializer = impl.get()
}
