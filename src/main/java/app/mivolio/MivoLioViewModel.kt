/*
 * Holds the week rows for a screen opened on a given date. The day, month and year come from the
 * saved state and are turned into a Julian day number. That number is submitted to the
 * compare-weeks interactor, and each list the interactor emits becomes the new state.
 */
package app.mivolio

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.common2.DateUtils2.calendarToJulian
import app.domain.compare.ObserveCompareWeeksInteractor
import app.uimessage.ReduxViewModel
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.data.WeekRow
import timber.log.Timber
import java.util.GregorianCalendar

internal class MivoLioViewModel(
    private val savedStateHandle: SavedStateHandle,
    observeComparePrefsInteractor: ObserveCompareWeeksInteractor,
) : ReduxViewModel<List<WeekRow>>(listOf()) {


    /**
     * Throws if the "day" key is missing. Any stored Number is accepted and truncated by toInt,
     * and month and year below follow the same rule.
     */
    val day: Int
        get() = requireNotNull(savedStateHandle.get<Number>("day")).toInt()

    val month: Int
        get() = requireNotNull(savedStateHandle.get<Number>("month")).toInt()

    val year: Int
        get() = requireNotNull(savedStateHandle.get<Number>("year")).toInt()

    init {
        // GregorianCalendar takes the month as a zero-based index, so the saved month is used as
        // that index.
        val begin = calendarToJulian(
            GregorianCalendar(year, month, day)
        )
        // Logs only when at least one Timber tree is planted.
        if (Timber.treeCount > 0) {
            Timber.e("begin: $begin")
        }

        // Collection is launched before submit is called in this block.
        viewModelScope.launch {
            // Each emission replaces the current weeks
            observeComparePrefsInteractor.observe().collectAndReduce { weeks -> weeks }
        }

        observeComparePrefsInteractor.submit(
            ObserveCompareWeeksInteractor.WeekRowsParams(begin)
        )
    }
}
