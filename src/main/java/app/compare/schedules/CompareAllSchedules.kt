/*
 * Renders a screen comparing several schedules on a Material backdrop: the back layer lists teams
 * from state.excluded with check boxes, and the front layer pages through the schedules by day or
 * by week. CompareAllScreen collects the view model's state and passes it, with view model
 * callbacks, to BackdropContent. BackdropContent owns the scaffold state and a coroutine scope.
 * The system back gesture and the app bar arrow both hide a revealed back layer before navigating
 * up. The app bar action switches the display mode and logs the new mode to analytics before
 * telling the view model.
 */
package app.compare.schedules

import analytics2.CompareEvent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material.BackdropScaffold
import androidx.compose.material.BackdropScaffoldDefaults
import androidx.compose.material.BackdropScaffoldState
import androidx.compose.material.BackdropValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBackdropScaffoldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CalendarViewDay
import androidx.compose.material.icons.filled.CalendarViewMonth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.logging.LocalAnalytics
import compare.CompareAllSchedulesViewModel
import compare.CompareAllSchedulesViewState
import compare.DisplayMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pro.lanrorio.shiftschedule.R

@Composable
fun CompareAllScreen(
    viewModel: CompareAllSchedulesViewModel,
    onNavigateUp: () -> Unit
) {
    // The initial value is used until the flow first emits, so the first frame renders a default
    // view state.
    val state by viewModel.state.collectAsState(initial = CompareAllSchedulesViewState())

    // Method references hand the view model's handlers straight to the stateless content, which
    // keeps BackdropContent usable without a view model.
    BackdropContent(
        state = state,
        onTeamCheckedChanged = viewModel::onTeamCheckedChanged,
        onNavigateUp = onNavigateUp,
        onModeSelected = viewModel::setDisplayMode
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BackdropContent(
    state: CompareAllSchedulesViewState,
    onTeamCheckedChanged: (scheduleId: String, team: String, isChecked: Boolean) -> Unit,
    onNavigateUp: () -> Unit,
    onModeSelected: (DisplayMode) -> Unit
) {
    // The backdrop starts concealed, so the schedules on the front layer show first and the team
    // list stays hidden until revealed.
    val scaffoldState = rememberBackdropScaffoldState(BackdropValue.Concealed)
    val coroutineScope = rememberCoroutineScope()

    // This mirrors handleBackPress for the system back gesture. conceal() is a suspending
    // animation, so it runs in the remembered scope instead of blocking the callback.
    BackHandler {
        if (scaffoldState.isRevealed) {
            coroutineScope.launch { scaffoldState.conceal() }
        } else {
            onNavigateUp()
        }
    }

    val density = LocalDensity.current
    // The status bar inset arrives in pixels and is converted to dp so the peek height clears the
    // status bar; a 24dp inset gives a peek height of 80dp.
    val topInset = with(density) {
        WindowInsets.statusBars.getTop(density).toDp()
    }

    // The action's click picks the opposite mode: DAY becomes WEEK and any other mode becomes DAY.
    // The lowercased name, such as "week", is tracked before onModeSelected is called.
    BackdropScaffold(
        appBar = {
            TopBarContent(
                onBackPressed = {
                    handleBackPress(state = scaffoldState, scope = coroutineScope, onNavigateUp = onNavigateUp)
                },
                actions = {
                    val analytics = LocalAnalytics.current
                    IconButton(onClick = {
                        val newMode = if (state.displayMode == DisplayMode.DAY) DisplayMode.WEEK else DisplayMode.DAY
                        val modeName = newMode.name.lowercase()
                        analytics.track(CompareEvent.CompareModeSelectedEvent(modeName))
                        onModeSelected(newMode)
                    }) {
                        // The icon shows the mode a tap switches to, so the month icon appears
                        // while the day view is displayed.
                        Icon(
                            imageVector = if (state.displayMode == DisplayMode.DAY) Icons.Filled.CalendarViewMonth else Icons.Filled.CalendarViewDay,
                            contentDescription = stringResource(id = R.string.toggle_compare_mode)
                        )
                    }
                }
            )
        },
        backLayerContent = {
            TeamList(scheduleTeamItems = state.excluded, onTeamCheckedChanged = onTeamCheckedChanged)
        },
        frontLayerContent = {
            ScheduleContent(state = state)
        },
        scaffoldState = scaffoldState,
        peekHeight = 56.dp + topInset,
        headerHeight = BackdropScaffoldDefaults.HeaderHeight * 2,
        backLayerBackgroundColor = MaterialTheme.colorScheme.background,
        backLayerContentColor = MaterialTheme.colorScheme.onBackground,
        frontLayerBackgroundColor = MaterialTheme.colorScheme.surface,
        frontLayerContentColor = MaterialTheme.colorScheme.onSurface,
        frontLayerScrimColor = MaterialTheme.colorScheme.surface.copy(alpha = 0.6f)
    )
}

@Composable
private fun ScheduleContent(state: CompareAllSchedulesViewState) {
    // This is keyed on the schedules list, so the positions are rebuilt only when that list
    // changes. It holds one PagePosition per schedule, in the same order, built from the
    // schedule's name.
    val iconSets = remember(state.schedules) {
        state.schedules.map { PagePosition(it.name) }
    }

    // Both pagers receive the same schedules and positions, so switching mode keeps their pairing.
    when (state.displayMode) {
        DisplayMode.WEEK -> WeekPager(schedules = state.schedules, positions = iconSets)
        DisplayMode.DAY -> DayPager(schedules = state.schedules, positions = iconSets)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TopBarContent(
    onBackPressed: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {}
) {
    TopAppBar(
        title = {},
        navigationIcon = {
            IconButton(onClick = onBackPressed) {
                Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
            }
        },
        actions = actions
    )
}

// Conceals the revealed back layer first; only a concealed backdrop navigates up.
@OptIn(ExperimentalMaterialApi::class)
private fun handleBackPress(
    state: BackdropScaffoldState,
    scope: CoroutineScope,
    onNavigateUp: () -> Unit
) {
    if (state.isRevealed) {
        // The launch returns at once, and navigation waits for a later back press once the layer
        // is concealed.
        scope.launch { state.conceal() }
    } else {
        onNavigateUp()
    }
}
