/*
 * Connects CalendarTheme to Compose through a static composition local. CalendarThemeProvider
 * hands a theme to its content, and CalendarThemeAccessor reads it back through
 * getLocalCalendarTheme. createDefaultTheme supplies a theme when nothing has been provided above
 * the reader. fromPreferences builds a theme from the values stored in CalendarPreferences.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import calendar.ShiftDecorMode
import pro.lanrorio.shiftschedule.prefs.CalendarPreferences

/**
 * Reads of a static composition local are not tracked, so providing a different theme instance
 * recomposes all of the provided content. The factory lambda runs only when the local is read
 * without a provider.
 */
private val LocalCalendarTheme = staticCompositionLocalOf<CalendarTheme> { createDefaultTheme() }

@Composable
fun CalendarThemeProvider(
    theme: CalendarTheme = CalendarThemeAccessor.current,
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(
        LocalCalendarTheme provides theme,
        content = content
    )
}

fun createDefaultTheme() = CalendarTheme(
    separateInactiveMonth = true,
    shiftDecorMode = ShiftDecorMode.SHIFT_DECOR_SOLID,
    paymentTextSize = 14.sp,
    mainTextSize = 16.sp,
    indicatorTextSize = 12.sp,
    gridColor = Color(0xFFCCCCCC),
    inactiveWeekendColor = Color(0xFF880000),
    paydayColor = Color(0xFF66B66A),
    todayColor = Color(0xFFFF0000),
    activeWeekendColor = Color(0xFF880000),
    activeMonthColor = Color(0xFF880000),
    inactiveMonthColor = Color(0xFF550000),
)

fun getLocalCalendarTheme(): ProvidableCompositionLocal<CalendarTheme> {
    return LocalCalendarTheme
}

/**
 * Reads each preference once, while the theme is built. The sizes become sp units, and each color
 * number is read as packed ARGB.
 */
fun CalendarPreferences.fromPreferences() = CalendarTheme(
    separateInactiveMonth = separateInactiveMonth,
    shiftDecorMode = shiftDecorMode,
    paymentTextSize = textSizePayment.sp,
    mainTextSize = textSizeMain.sp,
    indicatorTextSize = textSizeIndicator.sp,
    todayColor = Color(colorToday),
    activeMonthColor = Color(colorActiveMonth),
    inactiveMonthColor = Color(colorUnActiveMonth),
    activeWeekendColor = Color(colorActiveWeekend),
    inactiveWeekendColor = Color(colorUnActiveWeekend),
    paydayColor = Color(colorPayday),
    gridColor = Color(colorGrid),
)
