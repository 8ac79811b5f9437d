/*
 * Pages through weeks around startDate: position 5000 is startDate's week, and each step moves one
 * week. Each page creates a TeamWeekFragment for the first day of its week. Titles are formatted
 * once per position and cached. positionForJulianDay finds the page for a given day from any known
 * page.
 */
package app.compare

import android.content.Context
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.common.ext.formatDateTime
import app.common.ext.dayOfMonth
import app.common.ext.month
import app.common.ext.year
import app.common2.DateUtils2
import app.tabs.PageTitleProvider
import app.mivolio.TeamWeekFragment
import java.util.Calendar

class WeekPagerAdapter(fragment: Fragment, private val startDate: Calendar) :
    FragmentStateAdapter(fragment),
    PageTitleProvider {
    private val titleCache: SparseArray<String> = SparseArray()

    // Page 5000 is the week of startDate
    private fun pageToWeekOffset(position: Int) = position - 5000
    /**
     * Works on a clone so startDate stays unchanged. Lenient mode lets week arithmetic roll over
     * months and years. For example, position 5002 gives offset 2, the first day of the week two
     * weeks after startDate's week.
     */
    private fun weekCalendarAt(position: Int): Calendar {
        val weekOffset = pageToWeekOffset(position)
        val calendar = (startDate.clone() as Calendar).apply {
            isLenient = true
            set(
                Calendar.DAY_OF_WEEK, /* field= */ firstDayOfWeek
            )
            add(Calendar.WEEK_OF_YEAR, /* amount= */ weekOffset)
        }
        return calendar
    }

    override fun createFragment(position: Int): Fragment {
        val calendar = weekCalendarAt(position)
        return TeamWeekFragment.newInstance(
            calendar.dayOfMonth,
            calendar.month,
            calendar.year
        )
    }

    /**
     * The cache gains one entry per titled position and is never cleared.
     */
    override fun pageTitle(context: Context, position: Int): String =
        titleCache[position] ?: weekCalendarAt(position)
            .formatDateTime(context!!)
            .also { titleCache.append(position, it) }

    /**
     * Both week starts use startDate's firstDayOfWeek, so their Julian difference is a multiple of
     * 7. For example, a week start of 100 at position 5000 and a target week start of 86 give 5000
     * - 14/7 = 4998.
     */
    fun positionForJulianDay(julianDay: Int, position: Int): Int {
        val dayOfWeek = DateUtils2.calendarToJulian(weekCalendarAt(position))
        return position - (dayOfWeek - DateUtils2
                .julianToCalendar(julianDay)
                .let { calendar ->

                    calendar.isLenient = true
                    calendar.firstDayOfWeek = startDate.firstDayOfWeek
                    // Computes the calendar's week fields, without which the day of the week set
                    // below is passed over for the day of the month.
                    calendar.timeInMillis = calendar.timeInMillis
                    calendar.set(
                        Calendar.DAY_OF_WEEK,
                        calendar.firstDayOfWeek
                    )

                    DateUtils2.calendarToJulian(calendar)
                }) / 7
    }

    /**
     * Positions 0 to 9999 give week offsets from -5000 to 4999.
     */
    override fun getItemCount(): Int {
        return 10000
    }
}
