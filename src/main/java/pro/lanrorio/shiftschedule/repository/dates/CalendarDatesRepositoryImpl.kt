/*
 * Builds one calendar cell per day for count consecutive days, starting at the day number begin,
 * and runs on the IO dispatcher.
 */
package pro.lanrorio.shiftschedule.repository.dates

import app.common.ext.dayOfMonth
import app.common.ext.dayOfWeek
import app.common2.AppDispatchers
import app.common2.DateUtils2
import java.util.Calendar
import kotlinx.coroutines.withContext
import pro.lanrorio.shiftschedule.data.CellCalendarData

class CalendarDatesRepositoryImpl(
    private val appCoroutineDispatchers: AppDispatchers
) :
    CalendarDatesRepository {
    override suspend fun getCalendarDates(begin: Int, count: Int) =
        withContext(appCoroutineDispatchers.io) {
            val calendarDateList = ArrayList<CellCalendarData>(count)
            val calendar = Calendar.getInstance()
            val today = DateUtils2.calendarToJulian(calendar)
            val date = DateUtils2.julianToCalendar(begin)
            // toggles at every first day of a month
            var join = false
            for (i in 0 until count) {
                val dayOfWeek = date.dayOfWeek
                val dayOfMonth = date.dayOfMonth
                if (dayOfMonth == 1 && !join) join = true
                else if (dayOfMonth == 1 && join) join = false
                val dateStr = date.dayOfMonth.toString()
                // Only Saturday and Sunday count as holidays.
                val holiday = dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY
                calendarDateList.add(
                    CellCalendarData(
                        dateStr, i + begin == today, holiday, join
                    )
                )
                // Advancing the same Calendar by DAY_OF_YEAR rolls over month and year ends.
                date.add(Calendar.DAY_OF_YEAR, 1)
            }
            calendarDateList
        }
}
