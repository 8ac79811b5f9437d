/*
 * Returns the calendar theme from the nearest provider in the current composition, or the default
 * theme when there is none.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object CalendarThemeAccessor {

    val current: CalendarTheme
        @Composable
        @ReadOnlyComposable
        get() = getLocalCalendarTheme().current

}
