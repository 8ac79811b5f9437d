/*
 * Maps each alarm accelerometer action to the string resource id that describes it, so the setting
 * can be shown as text.
 */
package pro.lanrorio.shiftschedule.alarm.playing

import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.AlarmAccelerometerAction

fun AlarmAccelerometerAction.toStringRes(): Int {
    return when (this) {
        AlarmAccelerometerAction.FLIP_TO_SNOOZE -> R.string.alarm_accelerometer_input_1
        AlarmAccelerometerAction.FLIP_TO_DISMISS -> R.string.alarm_accelerometer_input_2
        AlarmAccelerometerAction.FLIP_TO_SNOOZE_SHAKE_TO_DISMISS -> R.string.alarm_accelerometer_input_3
        AlarmAccelerometerAction.SHAKE_TO_SNOOZE -> R.string.alarm_accelerometer_input_4
        AlarmAccelerometerAction.SHAKE_TO_DISMISS -> R.string.alarm_accelerometer_input_5
        // IGNORE maps to the resource ending in 0. The when is an expression with no else branch,
        // so adding an enum value without a case here stops compilation.
        AlarmAccelerometerAction.IGNORE -> R.string.alarm_accelerometer_input_0
    }
}
