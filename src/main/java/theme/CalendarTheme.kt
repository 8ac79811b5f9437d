/*
 * Holds the calendar's display settings, each in its own Compose mutable state that starts with
 * the constructor argument of the same name. The getters return the current state values. A
 * composable that calls a getter during composition reads that state, so a change to the state
 * recomposes the caller. The class exposes getters only.
 */
package theme

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import calendar.ShiftDecorMode

class CalendarTheme(
    separateInactiveMonth: Boolean,
    shiftDecorMode: ShiftDecorMode,
    paymentTextSize: TextUnit,
    mainTextSize: TextUnit,
    indicatorTextSize: TextUnit,
    todayColor: Color,
    activeMonthColor: Color,
    inactiveMonthColor: Color,
    activeWeekendColor: Color,
    inactiveWeekendColor: Color,
    paydayColor: Color,
    gridColor: Color,
) {

    /**
     * Each private property has the same name as a constructor parameter. Inside the initializer
     * the name still refers to the parameter, so the state starts with the value that was passed
     * in.
     */
    private val todayColor = mutableStateOf(todayColor)
    private val paymentTextSize = mutableStateOf(paymentTextSize)
    private val separateInactiveMonth = mutableStateOf(separateInactiveMonth)
    private val shiftDecorMode = mutableStateOf(shiftDecorMode)
    private val mainTextSize = mutableStateOf(mainTextSize)
    private val indicatorTextSize = mutableStateOf(indicatorTextSize)

    private val activeMonthColor = mutableStateOf(activeMonthColor)
    private val inactiveMonthColor = mutableStateOf(inactiveMonthColor)
    private val activeWeekendColor = mutableStateOf(activeWeekendColor)
    private val inactiveWeekendColor = mutableStateOf(inactiveWeekendColor)
    private val paydayColor = mutableStateOf(paydayColor)
    private val gridColor = mutableStateOf(gridColor)

    fun getActiveMonthColor(): Color = activeMonthColor.value

    fun getInactiveMonthColor(): Color = inactiveMonthColor.value

    fun getActiveWeekendColor(): Color = activeWeekendColor.value

    fun getPaydayColor(): Color = paydayColor.value

    fun getTodayColor(): Color = todayColor.value

    /**
     * The return types here and in the next two getters are inferred from the state: Color,
     * Boolean and TextUnit.
     */
    fun getInactiveWeekendColor() = inactiveWeekendColor.value

    fun isSeparateInactiveMonth() = separateInactiveMonth.value

    fun getShiftDecorMode(): ShiftDecorMode = shiftDecorMode.value

    fun getIndicatorTextSize() = indicatorTextSize.value

    /**
     * The return type is written out in full. It is the same TextUnit that is imported above.
     */
    fun getMainTextSize(): androidx.compose.ui.unit.TextUnit {
        return mainTextSize.value
    }
}
