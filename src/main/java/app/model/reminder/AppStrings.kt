/*
 * Maps string resources to the names their callers use. Each @JvmField in this object compiles to
 * a static field, so Java reads AppStrings.note directly, with no getter and no INSTANCE. The
 * object holds only these ids and calls nothing, so there is no state to share and no call order
 * to keep.
 */
package app.model.reminder

import pro.lanrorio.shiftschedule.R

/** Resource ids of this part of the app, by the names its callers use. */
object AppStrings {
    @JvmField val shiftColor = R.string.shift_color
    @JvmField val note = R.string.note
    @JvmField val noNote = R.string.no_note
    @JvmField val addAlarm = R.string.add_alarm
    /**
     * Three names keep the resource's snake_case form: add_to_template, max_2_characters and
     * set_short_name_description. Renaming any field breaks every caller that reads it.
     */
    @JvmField val add_to_template = R.string.add_to_template
    @JvmField val alarmDescription = R.string.alarm_description
    @JvmField val alarmSwitch = R.string.alarm_switch
    @JvmField val alarms = R.string.alarms
    @JvmField val back = R.string.back
    @JvmField val beginTime = R.string.begin_time
    @JvmField val beginTimeLabel = R.string.begin_time_label
    @JvmField val breakBeginTime = R.string.break_begin_time
    @JvmField val breakEndTime = R.string.break_end_time
    @JvmField val breakTitle = R.string.break_title
    @JvmField val calculateAsTomorrow = R.string.calculate_as_tomorrow
    @JvmField val close = R.string.close
    @JvmField val dayRateLabel = R.string.day_rate_label
    @JvmField val dayTimeLabel = R.string.day_time_label
    @JvmField val delete = R.string.delete
    /**
     * The name drops the resource's hourly_rate prefix, so dialogTitle is the hourly rate dialog's
     * title.
     */
    @JvmField val dialogTitle = R.string.hourly_rate_dialog_title
    /**
     * Points at the shared dismiss string, the same resource as StringResIds.dismissLabel, so
     * editing that text changes both.
     */
    @JvmField val dismissButtonText = R.string.dismiss
    @JvmField val done = R.string.done
    @JvmField val duration = R.string.duration
    @JvmField val durationExceedsShift = R.string.duration_exceeds_shift
    @JvmField val durationLabel = R.string.duration_label
    @JvmField val durationTitle = R.string.duration_title
    @JvmField val durationType = R.string.duration_type
    @JvmField val endTime = R.string.end_time
    @JvmField val endTimeLabel = R.string.end_time_label
    @JvmField val eveningRateLabel = R.string.evening_rate_label
    @JvmField val eveningTimeLabel = R.string.evening_time_label
    /**
     * fenvoBexInfo and fenvoBexTitle form a pair: an info text and its title.
     */
    @JvmField val fenvoBexInfo = R.string.fenvo_bex_info
    @JvmField val fenvoBexTitle = R.string.fenvo_bex_title
    @JvmField val hourlyRate = R.string.hourly_rate
    @JvmField val hourlyRateDescription = R.string.hourly_rate_description
    @JvmField val hourlyRateTitle = R.string.hourly_rate_title
    @JvmField val max_2_characters = R.string.max_2_characters
    @JvmField val nightRateLabel = R.string.night_rate_label
    @JvmField val nightTimeLabel = R.string.night_time_label
    @JvmField val noBreak = R.string.no_break
    @JvmField val rateAmount = R.string.rate_amount
    @JvmField val rateLabel = R.string.rate_label
    @JvmField val rateSuffix = R.string.rate_suffix
    @JvmField val set_short_name_description = R.string.set_short_name_description
    @JvmField val totalDurationTitle = R.string.total_duration_title
    @JvmField val undo = R.string.undo
    @JvmField val zeroDurationRateMessage = R.string.zero_duration_rate_message
}
