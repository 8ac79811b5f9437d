package app.model.reminder

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object AppStrings {
    val E = R.string.shift_color
    val I = R.string.note
    val J = R.string.no_note
    val addAlarm = R.string.add_alarm
    val add_to_template = R.string.add_to_template
    val alarmDescription = R.string.alarm_description
    val alarmSwitch = R.string.alarm_switch
    val alarms = R.string.alarms
    val back = R.string.back
    val beginTime = R.string.begin_time
    val beginTimeLabel = R.string.begin_time_label
    val breakBeginTime = R.string.break_begin_time
    val breakEndTime = R.string.break_end_time
    val breakTitle = R.string.break_title
    val calculateAsTomorrow = R.string.calculate_as_tomorrow
    val close = R.string.close
    val dayRateLabel = R.string.day_rate_label
    val dayTimeLabel = R.string.day_time_label
    val delete = R.string.delete
    val dialogTitle = R.string.hourly_rate_dialog_title
    val dismissButtonText = R.string.dismiss
    val done = R.string.done
    val duration = R.string.duration
    val durationExceedsShift = R.string.duration_exceeds_shift
    val durationLabel = R.string.duration_label
    val durationTitle = R.string.duration_title
    val durationType = R.string.duration_type
    val endTime = R.string.end_time
    val endTimeLabel = R.string.end_time_label
    val eveningRateLabel = R.string.evening_rate_label
    val eveningTimeLabel = R.string.evening_time_label
    val fenvoBexInfo = R.string.fenvo_bex_info
    val fenvoBexTitle = R.string.fenvo_bex_title
    val hourlyRate = R.string.hourly_rate
    val hourlyRateDescription = R.string.hourly_rate_description
    val hourlyRateTitle = R.string.hourly_rate_title
    val max_2_characters = R.string.max_2_characters
    val nightRateLabel = R.string.night_rate_label
    val nightTimeLabel = R.string.night_time_label
    val noBreak = R.string.no_break
    val rateAmount = R.string.rate_amount
    val rateLabel = R.string.rate_label
    val rateSuffix = R.string.rate_suffix
    val set_short_name_description = R.string.set_short_name_description
    val totalDurationTitle = R.string.total_duration_title
    val undo = R.string.undo
    val zeroDurationRateMessage = R.string.zero_duration_rate_message
}
