/*
 * Maps every indication mode to the string resource that labels it.
 */
package shiftinfo

import pro.lanrorio.shiftschedule.data.IndicationMode
import pro.lanrorio.shiftschedule.R

/**
 * The when has no else branch, so each new IndicationMode value must get a string here before this
 * compiles.
 */
fun IndicationMode.stringId() = when(this) {
    IndicationMode.NOTHING -> R.string.add_info_nothing
    IndicationMode.BEGIN_TIME -> R.string.add_info_begin_time
    IndicationMode.ALARM_TIME -> R.string.add_info_alarm_time
    IndicationMode.SHORT_SHIFT_NAME -> R.string.add_info_short_shift_name
    IndicationMode.WORKING_TEAMS -> R.string.add_info_working_teams
    IndicationMode.BEGIN_END -> R.string.add_info_begin_end
    IndicationMode.SHIFT_DURATION -> R.string.add_info_shift_duration
}

/**
 * Offers the same mapping as a plain function call instead of extension syntax.
 */
object IndicationStringIds {
    fun stringIdFor(mode: IndicationMode) = mode.stringId()
}
