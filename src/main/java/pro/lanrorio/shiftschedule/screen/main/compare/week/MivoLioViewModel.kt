/*
 * Holds the WeekRow list emitted by the compare-preferences interactor. The starting point is the
 * date saved under year, month and day, which init turns into a day index once and sends to the
 * interactor as SetDay.
 */
package pro.lanrorio.shiftschedule.screen.main.compare.week

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.StateViewModel
import com.github.ajalt.timberkt.Timber
import kotlinx.coroutines.launch
import dates.getDayIndex
import interactors.ObserveComparePrefsInteractor
import pro.lanrorio.shiftschedule.data.WeekRow
import java.util.GregorianCalendar

class MivoLioViewModel(
    private val savedStateHandle: SavedStateHandle,
    observeComparePrefsInteractor: ObserveComparePrefsInteractor,
) : StateViewModel<List<WeekRow>>(emptyList()) {

    /**
     * Each getter reads the handle on every access and throws IllegalArgumentException if the key
     * is absent.
     */
    val year: Int get() = requireNotNull(savedStateHandle.get<Int>("year"))
    val month: Int get() = requireNotNull(savedStateHandle.get<Int>("month"))
    val day: Int get() = requireNotNull(savedStateHandle.get<Int>("day"))

    init {
        // GregorianCalendar takes a zero-based month, so month 0 with day 1 is the first of
        // January.
        val begin = GregorianCalendar(year, month, day).getDayIndex()
        Timber.d { "begin: $begin" }
        viewModelScope.launch {
            // each emitted list replaces the current state
            collectAndSetState(observeComparePrefsInteractor.execute()) { it }
        }
        observeComparePrefsInteractor(ObserveComparePrefsInteractor.SetDay(begin))
    }
}
