/*
 * Lays out a calendar screen as a bottom sheet scaffold, with the pager in the main area and the
 * sheet holding either an animated header or a predefined-shifts bar. Which one shows depends on
 * whether viewState carries an action mode. The sheet's drag handle shows the selected shift and
 * team name, or a selection count in action mode. A fraction derived from the sheet's offset
 * drives the animated header. Every user action leaves through onAction.
 */
package ui.calendar

import androidx.activity.compose.BackHandler
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.shift.ui.AnimatedHeader
import kotlinx.coroutines.launch
import edit.PredefinedShiftsBar
import kotlin.math.max

@Composable
fun CalendarScaffold(
    viewState: CalendarViewState,
    scaffoldState: BottomSheetScaffoldState,
    calendarPagerState: CalendarPagerState,
    onAction: (ScheduleAction) -> Unit,
    modifier: Modifier
) {
    // Peek height in dp, passed both to the scaffold and to computeSheetFraction so the fraction
    // reaches zero exactly at the peeked position.
    val peakHeight = 32
    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        val density = LocalDensity.current
        // Keyed on density because the dp-to-px conversions inside depend on it; derivedStateOf
        // recomputes when the sheet offset state it reads changes.
        val sheetFraction by remember(density) {
            derivedStateOf { computeSheetFraction(density, peakHeight, scaffoldState) }
        }
        val coroutineScope = rememberCoroutineScope()
        // Drives BackHandler below, so back is intercepted only while the sheet is fully expanded.
        val isExpanded by remember {
            derivedStateOf { scaffoldState.bottomSheetState.currentValue == SheetValue.Expanded }
        }

        // Back press collapses an expanded sheet.
        BackHandler(isExpanded) {
            // partialExpand suspends while animating, hence the launch in a remembered scope
            // rather than a direct call.
            coroutineScope.launch { scaffoldState.bottomSheetState.partialExpand() }
        }

        val sheetShape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
        BottomSheetScaffold(
            sheetContent = { CalendarBody(viewState, sheetFraction, onAction) },
            scaffoldState = scaffoldState,
            sheetPeekHeight = peakHeight.dp,
            sheetShape = sheetShape,
            sheetDragHandle = {
                ShiftHeader(
                    viewState.selectedShift?.name.orEmpty(),
                    viewState.teamName,
                    viewState.inActionMode?.count
                )
            },
            content = { paddingValues -> CalendarPager(calendarPagerState,
                Modifier.padding(paddingValues), onAction)
            }
        )
    }
}

@OptIn(ExperimentalAnimationApi::class)
@Composable
private fun CalendarBody(
    viewState: CalendarViewState,
    sheetFraction: Float,
    onAction: (ScheduleAction) -> Unit
) {
    val actionMode = viewState.inActionMode
    // Without an action mode the header animation gets the fraction; in action mode the sheet
    // holds the shift editing bar instead.
    if (actionMode == null) {
        AnimatedHeader(sheetFraction, onAction)
    } else {
        PredefinedShiftsBar(
            { onAction(ScheduleAction.ShiftListAction(it)) },
            { onAction(ScheduleAction.ShiftAction(it)) },
            actionMode.canUndo,
            { onAction(ScheduleAction.Undo) },
            { onAction(ScheduleAction.SetFromTemplate) },
            actionMode.shifts
        )
    }
}

@Composable
private fun ShiftHeader(selectedShiftName: String, teamName: String, selectedCount: Int?) {
    ContentSurface {
        // A non-null count means selection mode, so the count replaces the shift and team row.
        if (selectedCount == null) {
            ShiftTeamRow(selectedShiftName, teamName)
        } else {
            ShiftCountText(selectedCount)
        }
    }
}

// Share of the height left above the sheet, reduced a little more as the sheet rises.
// Falls back to the full height while the sheet offset is not yet known.
@Stable
private fun BoxWithConstraintsScope.computeSheetFraction(
    density: Density,
    peakHeightDp: Int,
    scaffoldState: BottomSheetScaffoldState
): Float {
    val maxHeightPx = with(density) { maxHeight.toPx() }
    val peakHeightPx = with(density) { peakHeightDp.dp.toPx() }
    // Falling back to maxHeightPx makes fraction exceed 1, so visible is negative and the result
    // clamps to 0.
    val offset = runCatching { scaffoldState.bottomSheetState.requireOffset() }.getOrDefault(maxHeightPx)
    val fraction = (offset + peakHeightPx) / maxHeightPx
    val visible = 1 - fraction
    // Example: maxHeight 1000px, peak 100px, offset 400px gives fraction 0.5 and visible 0.5, so
    // 0.5 - 0.5 × 0.2 = 0.4; at the peeked position fraction is 1 and the result is 0.
    return max(0f, visible - (1 - visible) * 0.2f)
}
