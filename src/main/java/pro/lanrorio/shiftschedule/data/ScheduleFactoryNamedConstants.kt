/*
 * Named string constants whose values each repeat their own identifier: a default schedule name, a
 * team prefix and eight shift names.
 */
package pro.lanrorio.shiftschedule.data

const val DEFAULT_SCHEDULE_NAME = "DEFAULT_SCHEDULE_NAME"
const val TEAM_PREFIX = "TEAM_PREFIX"
const val DAY_SHIFT_NAME: String = "DAY_SHIFT_NAME"
const val NIGHT_SHIFT_NAME = "NIGHT_SHIFT_NAME"
const val EVENING_SHIFT_NAME = "EVENING_SHIFT_NAME"
const val DAY_OFF_SHIFT_NAME = "DAY_OFF_SHIFT_NAME"
const val TRAINING_SHIFT_NAME = "TRAINING_SHIFT_NAME"
const val SHIFT_NAME_SICK = "SHIFT_NAME_SICK"
const val SHIFT_NAME_VACATION = "SHIFT_NAME_VACATION"
const val SHIFT_NAME_DIURNAL = "SHIFT_NAME_DIURNAL"
