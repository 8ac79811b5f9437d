package alarm.controller

import dagger.Lazy

/**
 * Returns the alarm setter and the alarm controller from their providers
 */
class StateSetterProvider {

    /**
     * Returns the [ExternalAlarmSetter] from the given [setter] provider
     */
    fun resolveFirst(setter: Lazy<ExternalAlarmSetter>): AlarmSetter {
        // get() runs anew on every call. The result is returned as the wider AlarmSetter type.
        return setter.get()
    }

    /**
     * Returns the [InternalAlarmController] from the given [setter] provider
     */
    fun resolveSecond(setter: Lazy<InternalAlarmController>): AlarmHandler {
        // Same as resolveFirst, returned as an AlarmController.
        return setter.get()
    }

}
