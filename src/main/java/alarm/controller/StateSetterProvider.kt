package alarm.controller

import p8.a_2

/**
 * Returns the alarm setter and the alarm controller from their providers
 */
class StateSetterProvider {

    /**
     * Returns the [ExternalAlarmSetter] from the given [setter] provider
     */
    fun resolveFirst(setter: a_2<ExternalAlarmSetter>): AlarmSetter {
        // get() runs anew on every call. The result is returned as the wider AlarmSetter type.
        return setter.get()
    }

    /**
     * Returns the [InternalAlarmController] from the given [setter] provider
     */
    fun resolveSecond(setter: a_2<InternalAlarmController>): AlarmController {
        // Same as resolveFirst, returned as an AlarmController.
        return setter.get()
    }

}
