/*
 * Turns an optional alarm time into display text in the context locale, which is read once at
 * construction, or gives the localized no-alarms string when the time is null.
 */
package pro.lanrorio.shiftschedule.repository.preferences

import android.content.Context
import pro.lanrorio.shiftschedule.R
import logging.Logger
import java.util.Locale
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.data.utils.formatAlarmTime

class AlarmTextFormatter(context: Context, private val logger: Logger) {
    private val noAlarms: String = context.getString(R.string.no_alarms)
    private val locale: Locale = context.currentLocale
    fun getFormattedAlarmTime(alarmTime: AlarmTime?): String {
        logger.error("alarm time: $alarmTime")
        return if (alarmTime != null) alarmTime.formatAlarmTime(locale) else noAlarms
    }
}
