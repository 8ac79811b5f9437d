/*
 * Converts between Julian Day Numbers and plain dates, LocalDate, GregorianCalendar, epoch millis
 * and formatted text, and splits minute counts. Dates enter through gregorianToJulian, which takes
 * a 1-based month, while ymdToJulian takes a 0-based month and adds 1. julianToYearMonthDay is the
 * reverse path behind julianToCalendar and julianToLocalDate. The month-boundary helpers start
 * from today, convert to a GregorianCalendar, change the day and convert back.
 */
package app.common2

import app.common.ext.dayOfMonth
import app.common.ext.month
import app.common.ext.year
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Calendar
import java.util.GregorianCalendar
import kotlin.math.floor

/**
 * Uses only integer arithmetic with a 1-based month: 2000-01-01 gives a=1, y=6799 and m=10, which
 * yields JDN 2451545.
 */
fun gregorianToJulian(year: Int, month: Int, day: Int): Int {
    val a = (14 - month) / 12
    val y = year + 4800 - a
    val m = month + 12 * a - 3
    return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045
}



object DateUtils2 {
    fun parseJulianDay(julian: String): Int{
        // Expects day.month.year with a 1-based month, for example 01.01.2000, because ymdToJulian
        // undoes the -1. A non-numeric part or fewer than three parts throws.
        val (day, month, year) = julian.split(".").map { it.toInt() }
        return ymdToJulian(year,month - 1,day)
    }
    fun localDateToJulian(date: LocalDate): Int {
        return gregorianToJulian(date.year, date.monthValue, date.dayOfMonth)
    }

    fun formatDate(julianDay: Int, style: FormatStyle = FormatStyle.MEDIUM): String {
        return julianToLocalDate(julianDay).format(DateTimeFormatter.ofLocalizedDate(style))
    }

    fun todayJulian(): Int {
        return calendarToJulian(Calendar.getInstance())
    }

    /**
     * For example, 9:30 becomes 570; hoursOf and minutesOf split 570 back into 9 and 30, and both
     * truncate toward zero for negative totals.
     */
    fun toMinutes(hour: Int, minute: Int): Int {
        return hour * 60 + minute
    }
    fun hoursOf(totalMinutes: Int): Int {
        return totalMinutes / 60
    }

    fun minutesOf(totalMinutes: Int): Int {
        return totalMinutes % 60
    }

    fun julianToEpochMillis(julianDay: Int): Long {
        val localDate = julianToLocalDate(julianDay)

        // Gives midnight UTC of that day in milliseconds, so JDN 2451545 becomes 946684800000.
        return localDate
            .atStartOfDay(ZoneOffset.UTC)
            .toEpochSecond() * Duration.ofSeconds( 1 ).toMillis()
    }


    fun ymdToJulian(year: Int, month: Int, dayOfMonth: Int): Int {
        return gregorianToJulian(
            year,
            month+1,
            dayOfMonth,

            )
    }

    fun julianToCalendar(julianDay: Int): GregorianCalendar {
        val (year, month, day) = julianToYearMonthDay(
            julianDay
        ) // JDN conversion, no time
        // julianToYearMonthDay returns a 1-based month, and GregorianCalendar wants a 0-based one.
        return GregorianCalendar(year, month - 1, day)
    }

    fun julianToLocalDate(julianDay: Int): LocalDate {
        val (year, month, day) = julianToYearMonthDay(julianDay)
        return LocalDate.of(year, month, day)
    }

    fun julianToTriple(julianDay: Int): Triple<Int, Int, Int> {
        val calendar = julianToCalendar(julianDay)
        return Triple(calendar.year,calendar.month,calendar.dayOfMonth)
    }

    fun mondayOfCurrentWeekJulian(): Int {
        val today = LocalDate.now()
        // Stays inside the Monday-to-Sunday ISO week, so on a Sunday the result is six days
        // earlier.
        val monday = today.with(DayOfWeek.MONDAY)
        return localDateToJulian(monday)
    }

    fun lastDayOfMonthJulian(): Int {
        return withJulian {
            // Takes the current month's actual maximum day, for example 29 in a leap-year
            // February.
            val firstDayOfMonth = it.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)
            it.dayOfMonth = firstDayOfMonth
        }
    }

    fun firstDayOfMonthJulian(): Int {
        return withJulian {
            it.dayOfMonth = 1  // Установка первого дня месяца
        }
    }

    private fun withJulian(action: (Calendar) -> Unit): Int {
        val julian = todayJulian()
        val calendar = julianToCalendar(julian)
        action(calendar)
        return calendarToJulian(calendar)  // Возвращаем обновлённый Юлианский день
    }

    fun calendarToJulian(calendar: Calendar): Int {
        return ymdToJulian(calendar.year, calendar.month, calendar.dayOfMonth)
    }


    /**
     * Преобразует Юлианский день (JDN) в (год, месяц, день).
     */
    private fun julianToYearMonthDay(julianDayNumber: Int): YearMonthDay {
        val jdn = julianDayNumber

        // Шаг 1: поправка для дат григорианского календаря (JDN >= 2299161).
        var julianCopy = jdn
        // 2299161 is the first Gregorian day, and from that day on the century leap-year
        // correction is added. For 2451545, a=15 and the value becomes 2451558.
        if (jdn >= 2299161) {
            val a = floor((jdn - 1867216.25) / 36524.25).toInt()
            julianCopy = julianCopy + 1 + a - floor((a / 4).toDouble()).toInt()
        }

        // Шаг 2: Вычисляем промежуточные значения для года и месяца.
        val b = julianCopy + 1524
        val c = floor((b - 122.1) / 365.25).toInt()
        val d = floor((365.25 * c).toDouble()).toInt()
        val e = floor(((b - d) / 30.6001).toDouble()).toInt()

        // Шаг 3: Определяем день.
        val day = b - d - floor((30.6001 * e).toDouble()).toInt()

        // Шаг 4: Определяем месяц.
        val month = if (e < 14) e - 1 else e - 13

        // Шаг 5: Определяем год.
        val year = if (month > 2) c - 4716 else c - 4715

        return YearMonthDay(year, month, day)
    }
}
