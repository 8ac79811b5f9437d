/*
 * Renders a page that lists the selected schedules and, when some are non-periodic, lets the user
 * pick a date range for them. DatePageContent gets a SelectDateViewModel from the enclosing store
 * owner, keyed by the selected ids and handed those ids as default arguments. ViewModelPage
 * collects its state and sets the page's needShowDatePicker flag. PageBody then shows the
 * non-periodic and periodic schedules in cards. A picked range is written into the DateRangePage's
 * begin and end values, and pickable dates are held to one year either side of now.
 */
package app.ui.daterange

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.data.provider.OldScheduleInfo
import app.importold.DateRangePage
import app.importold.ListPage
import app.importold.PageStrings
import app.ui.dialog.DateIntervalPicker
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import java.time.LocalDateTime
import java.time.ZoneOffset

@Composable
fun DateRangePicker(
    label: String,
    begin: Int?,
    end: Int?,
    onDateSelected: (Pair<Int, Int>) -> Unit,
) {

    val limitsBuilder = CalendarConstraints.Builder()

    // Both bounds take the local wall-clock time and read it as UTC, so the window runs from one
    // year back to one year ahead of that reading.
    limitsBuilder.setStart(LocalDateTime.now().minusYears(1L).toInstant(ZoneOffset.UTC).toEpochMilli())
    limitsBuilder.setEnd(LocalDateTime.now().plusYears(1L).toInstant(ZoneOffset.UTC).toEpochMilli())
    // The calendar bounds only limit which months can be shown; this validator also stops days
    // outside the same window from being picked.
    limitsBuilder.setValidator(createDateConstraints())

    // The field is flagged as an error once end exceeds begin by 365 or more, in whatever unit
    // begin and end use, for example begin 10 and end 375; a missing bound never flags.
    val useLabelAsError = begin != null && end != null && end - begin >= 365

    DateIntervalPicker(
        begin,
        end,
        onDateSelected,
        limitsBuilder.build(),
        label = label,
        isError = useLabelAsError,
    )
}

@Composable
fun DatePageContent(listPage: ListPage?, page: DateRangePage) {
    // Throws IllegalStateException when no store owner is provided, so this must be composed
    // inside one.
    val parentViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current)

    // Null when there is no list page or nothing is selected; the bundle then carries a null
    // "ids".
    val selectedIds = listPage?.selectedSchedules?.value

    // The selected ids are passed to the view model as default arguments
    val creationExtras = MutableCreationExtras(
        if (parentViewModelStoreOwner is HasDefaultViewModelProviderFactory) {
            // Starting from the owner's default extras keeps what it already supplies, and only
            // the default-args entry is replaced.
            parentViewModelStoreOwner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    ).apply {
        set(DEFAULT_ARGS_KEY, bundleOf("ids" to selectedIds))
    }

    // Keying by the ids' text gives each distinct selection its own view model in the parent
    // store, so a changed selection never reuses state from an earlier one; a null selection uses
    // the key "null".
    val viewModel: SelectDateViewModel = viewModel(
        SelectDateViewModel::class,
        parentViewModelStoreOwner,
        key = selectedIds.toString(),
        extras = creationExtras,
    )

    ViewModelPage(viewModel, page)
}

@Composable
fun ViewModelPage(viewModel: SelectDateViewModel, page: DateRangePage) {
    val state = viewModel.state.collectAsStateWithLifecycle()
    // Written on every recomposition, so the flag follows the current state's non-periodic list.
    page.needShowDatePicker.value = unwrapState(state).nonPeriodicIds.isNotEmpty()

    PageBody(unwrapState(state), page)
}

@Composable
fun PageBody(state: SelectDateViewState, page: DateRangePage) {
    Column(
        Modifier
            .padding(horizontal = 16.dp)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        IdCard(
            state.nonPeriodicIds,
            stringResource(PageStrings.nonPeriodicHeader),
            stringResource(PageStrings.nonPeriodicFooter),
        )

        // Without non-periodic schedules there is nothing to date, so a message takes the picker's
        // place.
        if (state.nonPeriodicIds.isNotEmpty()) {
            Card {
                    Column(Modifier.padding(16.dp)) {
                        Text(stringResource(PageStrings.dateRangeTitle))

                        Spacer(Modifier.height(8.dp))

                        DateRangePicker(
                            stringResource(PageStrings.dateRangeLabel),
                            page.begin.value,
                            page.end.value
                        ) {
                            // Both bounds are replaced together from the pair, first as begin and
                            // second as end.
                            page.begin.value = it.first
                            page.end.value = it.second
                        }

                        Spacer(Modifier.height(16.dp))
                    }
            }
        } else {
            Text(stringResource(PageStrings.noNonPeriodic))
        }

        IdCard(
            state.periodicIds,
            stringResource(PageStrings.periodicHeader),
            stringResource(PageStrings.periodicFooter),
        )

        Spacer(Modifier.height(16.dp))
    }
}


/**
 * Draws nothing at all for an empty list, so the header and footer appear only when there are
 * items.
 */
@Composable
private fun IdCard(
    ids: List<OldScheduleInfo>,
    header: String,
    footer: String,
) {
    if (ids.isNotEmpty()) {
        OutlinedCard {
            Column {
                Text(
                    header,
                    Modifier.padding(16.dp),
                    style = MaterialTheme.typography.titleMedium,
                )

                for (item in ids) {
                    ListItem(headlineContent = { Text(item.name) })
                    HorizontalDivider()
                }

                Text(footer, Modifier.padding(16.dp))
            }
        }
    }
}

/**
 * CompositeDateValidator.allOf accepts a day only if both validators do, giving a window from one
 * year before to one year after now.
 */
fun createDateConstraints(): CalendarConstraints.DateValidator {
    return CompositeDateValidator.allOf(
        listOf(
            DateValidatorPointBackward.before(LocalDateTime.now().plusYears(1L).toInstant(ZoneOffset.UTC).toEpochMilli()),
            DateValidatorPointForward.from(LocalDateTime.now().minusYears(1L).toInstant(ZoneOffset.UTC).toEpochMilli())
        )
    )
}

/**
 * Reading value inside a composable subscribes the caller, so it recomposes when the state
 * changes.
 */
private fun unwrapState(state: State<SelectDateViewState>): SelectDateViewState {
    return state.value
}
