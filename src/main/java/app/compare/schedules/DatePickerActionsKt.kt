/*
 * Shows a row of two icon buttons that move a schedule pager. The first button opens a date picker
 * dialog. The dialog's initial date comes from the caller's datePickerDateCalculator. When a date
 * is chosen, pageToScrollCalculator turns it into a page index. The second button scrolls straight
 * to the page passed in. Both paths end in scrollToPage, which launches the scroll in the caller's
 * coroutine scope.
 */
package app.compare.schedules

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentManager
import app.common2.DateUtils2
import app.logging.LocalFragmentManager
import app.schedule.dialogs.DialogFactory
import com.google.accompanist.pager.PagerState
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Calendar

@Composable
fun DatePickerRow(
    calendar: Calendar,
    pagerState: PagerState,
    page: Int,
    coroutineScope: CoroutineScope,
    pageToScrollCalculator: ((Int, Int, Int, Int, Int) -> Int),
    datePickerDateCalculator: (Int, PagerState, Int) -> Int
) {
    // Composition locals are read here, during composition, because the onClick lambdas run
    // outside composition and cannot read them themselves.
    val context = LocalContext.current
    val fragmentManager = LocalFragmentManager.current

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        IconButton(
            onClick = {
                openDatePicker(
                    calendar,
                    context,
                    datePickerDateCalculator,
                    pagerState,
                    page,
                    fragmentManager,
                    pageToScrollCalculator,
                    coroutineScope
                )
            },
            content = ScheduleIconSingletons.firstIcon
        )
        IconButton(
            onClick = { onScrollToPageClick(coroutineScope, pagerState, page) },
            content = ScheduleIconSingletons.secondIcon
        )
    }
}

/**
 * The dialog is preselected by passing the calendar's Julian day, the pager state and the page
 * through datePickerDateCalculator and converting the result back to a Calendar.
 */
private fun openDatePicker(
    calendar: Calendar,
    context: Context,
    datePickerDateCalculator: (Int, PagerState, Int) -> Int,
    pagerState: PagerState,
    page: Int,
    fragmentManager: FragmentManager,
    pageToScrollCalculator: ((Int, Int, Int, Int, Int) -> Int),
    coroutineScope: CoroutineScope
) {
    // Computed once and captured by the listener, so the page calculator gets the day as it was
    // when the dialog opened, not when the date is picked.
    val julianDay = DateUtils2.calendarToJulian(calendar)
    val datePickerDialog = DialogFactory.newDatePickerDialog(
        context,
        DateUtils2.julianToCalendar(
            datePickerDateCalculator(julianDay, pagerState, page)
        ),
        { view, year, monthOfYear, dayOfMonth ->
            onDateSelected(
                pageToScrollCalculator,
                julianDay,
                page,
                coroutineScope,
                pagerState,
                view,
                year,
                monthOfYear,
                dayOfMonth
            )
        }
    )
    datePickerDialog.show(fragmentManager, "DatePicker")
}

/**
 * The picked date goes to the calculator as year, month, day, then the starting Julian day and the
 * current page; whatever page it returns is scrolled to.
 */
private fun onDateSelected(
    pageToScrollCalculator: ((Int, Int, Int, Int, Int) -> Int),
    julianDay: Int,
    page: Int,
    coroutineScope: CoroutineScope,
    pagerState: PagerState,
    view: DatePickerDialog,
    year: Int,
    monthOfYear: Int,
    dayOfMonth: Int
) {
    // Scroll to the selected date
    scrollToPage(
        coroutineScope,
        pagerState,
        pageToScrollCalculator(
            year,
            monthOfYear,
            dayOfMonth,
            julianDay,
            page
        )
    )
}

/**
 * Unlike the date path, this does no calculation and simply returns the pager to the page the row
 * was built with.
 */
private fun onScrollToPageClick(
    coroutineScope: CoroutineScope,
    pagerState: PagerState,
    page: Int
) {
    scrollToPage(coroutineScope, pagerState, page)
}

private fun scrollToPage(
    coroutineScope: CoroutineScope,
    pagerState: PagerState,
    page: Int
) {
    // Launched in coroutineScope so the click handler returns at once; a negative page is raised
    // to the first page before scrolling.
    coroutineScope.launch { pagerState.scrollToPage(page.coerceAtLeast(0)) }
}
