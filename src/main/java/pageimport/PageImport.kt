/*
 * Builds the import step of a schedule import flow in Compose. PageImport reads the selected
 * schedules and date range from the earlier pages and gets an ImportViewModel keyed by that
 * selection. PageImportWithViewModel collects the view model's state, and PageImportContent
 * renders it. For each loaded schedule, the content shows the name and a grid for the current
 * month. The loaded schedules are written back into the SchedulePage, and a checkbox sets its
 * confirmed flag.
 */
package pageimport

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.common2.DateUtils2
import app.importold.DateRangePage
import app.importold.ListPage
import app.importold.SchedulePage
import vb.ScheduleGrid
import app.ui.CheckboxWithText
import java.time.LocalDate
import java.time.YearMonth
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.Schedule

@Composable
internal fun PageImport(
    listPage: ListPage?,
    dateRangePage: DateRangePage?,
    page: SchedulePage
) {
    // checkNotNull throws if the composition provides no view model store owner.
    val owner = checkNotNull(LocalViewModelStoreOwner.current)

    // The selection reaches the view model through the DEFAULT_ARGS_KEY bundle under "ids",
    // "begin_date" and "end_date". In the key string, null values appear as the text "null", so
    // having no selection at all gives "nullnullnull".
    val viewModel: ImportViewModel = run {
        val schedules = listPage?.selectedSchedules?.value
        val beginDate = dateRangePage?.begin?.value
        val endDate = dateRangePage?.end?.value
        // The key changes with the selection, so a new view model is created for each selection.
        viewModel(
            key = "" + schedules + beginDate + endDate,
            viewModelStoreOwner = owner,
            extras = MutableCreationExtras(owner.extras).apply {
                set(DEFAULT_ARGS_KEY, bundleOf("ids" to schedules, "begin_date" to beginDate, "end_date" to endDate))
            }
        )
    }

    PageImportWithViewModel(
        viewModel = viewModel,
        page = page
    )
}

/**
 * Starts from the owner's default extras when it has a default factory. Otherwise it starts from
 * CreationExtras.Empty, so the args bundle is then the only extra.
 */
private val ViewModelStoreOwner.extras: CreationExtras
    get() = (this as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty

@Composable
internal fun PageImportWithViewModel(
    viewModel: ImportViewModel,
    page: SchedulePage
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    PageImportContent(state, page)
}

@Composable
internal fun PageImportContent(
    state: ImportViewState,
    page: SchedulePage
) {
    val date = LocalDate.now()
    // Month length in days, such as 28 for February in a non-leap year. It is read from the device
    // clock on each recomposition.
    val lengthOfMonth = YearMonth.of(date.year, date.monthValue).lengthOfMonth()

    val data = state.schedules

    // Runs again only when the schedules list changes, and stores an empty list while state has no
    // schedules.
    LaunchedEffect(data) {
        page.selectedSchedules.value = state.schedules ?: emptyList()
    }

    Column(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            // A single scroll state is shared by every grid, so scrolling one grid horizontally
            // moves all of them together. This name hides the outer state parameter inside this
            // block.
            val state = rememberScrollState()
            data?.forEach { schedule ->
                Text(text = schedule.name, modifier = Modifier.padding(4.dp))
                // The end equals the start plus the month's day count, so the grid covers exactly
                // the current month.
                ScheduleGrid(
                    startDayExclusive = DateUtils2.firstDayOfMonthJulian(),
                    endDayExclusive = DateUtils2.firstDayOfMonthJulian() + lengthOfMonth,
                    schedule = schedule,
                    modifier = Modifier.semantics {
                        describeSchedule(schedule, this)
                    },
                    horizontalScrollState = state,
                )
            }
        }
        // The checkbox shows page.confirmed, and each toggle writes the new value back through
        // setAutoImport.
        CheckboxWithText(
            checked = page.confirmed.value,
            onConfirmed = {
                page.setAutoImport(it)
            },
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            Text(text = stringResource(R.string.import_confirm))
        }
    }
}

/**
 * Gives each grid the schedule's name as its accessibility description.
 */
private fun describeSchedule(schedule: Schedule, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = schedule.name
}

private fun SchedulePage.setAutoImport(value: Boolean) {
    confirmed.value = value
}
