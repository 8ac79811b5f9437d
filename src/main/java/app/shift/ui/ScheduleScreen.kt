/*
 * Draws the schedule header shown in a bottom sheet, where the sheet's expansion progress drives
 * the header's animations and the state from BottomSheetViewModel supplies the content.
 * AnimatedHeader converts progress into a time, samples three fixed 0-to-1 animations at that
 * time, and passes the results into a LazyColumn. buildScheduleItems then adds its sections in a
 * fixed order: title, alarm row, payment days, note, and working teams. Every tap in the list is
 * reported through the single onAction callback as a ScheduleAction, so this file keeps no state
 * of its own.
 */
package app.shift.ui

import androidx.compose.animation.Crossfade
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TargetBasedAnimation
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Paid
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.model.reminder.ReminderKind
import app.resources.StringResIds
import pro.lanrorio.shiftschedule.data.PaymentDay
import ui.calendar.ScheduleAction
import java.util.concurrent.TimeUnit

/**
 * Eases from 0 to 1 over 1000 ms. It is never run as a live animation, only sampled by
 * AnimatedHeader through getValueFromNanos.
 */
private val fadeAnimation =
    TargetBasedAnimation(
        animationSpec = tween(durationMillis = 1000, delayMillis = 0, easing = FastOutSlowInEasing),
        typeConverter = Float.Companion.VectorConverter,
        initialValue = 0f,
        targetValue = 1f,
        initialVelocity = 0f,
    )

/**
 * Rises linearly to 1 by about 333 ms and holds there, so the title reaches full size once the
 * sheet is about a third open. For example, progress 1/6 gives 166 ms and a value of about 0.5.
 */
private val keyframeAnimation =
    TargetBasedAnimation(
        animationSpec =
            keyframes {
                durationMillis = 1000
                0f at 0 // ms
                1f at durationMillis / 3
            },
        typeConverter = Float.Companion.VectorConverter,
        initialValue = 0f,
        targetValue = 1f,
        initialVelocity = 0f,
    )

/**
 * The keyframe at time 0 starts the value at 0.5 rather than at initialValue. The value holds at
 * 0.5 until about 333 ms, then climbs linearly to 1 at 1000 ms, so progress 0.67 gives about 0.75.
 */
private val pulseAnimation =
    TargetBasedAnimation(
        animationSpec =
            keyframes {
                this.durationMillis = 1000
                // initial position.
                0.5f at 0
                0.5f at (durationMillis / 3)
                1f at durationMillis
            },
        typeConverter = Float.Companion.VectorConverter,
        initialValue = 0f,
        targetValue = 1f,
        initialVelocity = 0f,
    )

/**
 * Shows a tappable row with a plus icon and one line of primary-coloured text. The same text is
 * reused as the icon's content description.
 */
@Composable
private fun ActionButton(
    text: String,
    onClick: () -> Unit,
) {
    IconText(
        modifier = Modifier.clickable(onClick = onClick),
        text = {
            Text(
                text = text,
                modifier = Modifier.padding(start = 8.dp),
                color = MaterialTheme.colorScheme.primary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        },
        icon = {
            Icon(
                imageVector = Icons.Outlined.Add,
                contentDescription = text,
                tint = MaterialTheme.colorScheme.primary,
            )
        },
    )
}

/**
 * Must be called where a BottomSheetViewModel can be obtained through viewModel(). The header
 * recomposes on every progress change and on every new state from that view model.
 */
@ExperimentalAnimationApi
@Composable
fun AnimatedHeader(
    progress: Float,
    onAction: (ScheduleAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val viewModel: BottomSheetViewModel = viewModel()
    val uiState: State<BottomSheetViewState> = viewModel.state.collectAsStateWithLifecycle()
    // Treats progress as a fraction of one second, since all three animations last 1000 ms. For
    // example, progress 0.5 becomes 500 ms, which is 500,000,000 ns. Values past the end of the
    // animations return their final value.
    val nanos: Long = TimeUnit.MILLISECONDS.toNanos((TimeUnit.SECONDS.toMillis(1) * progress).toLong())
    val valueFade: Float = fadeAnimation.getValueFromNanos(nanos)
    val value: Float = keyframeAnimation.getValueFromNanos(nanos)
    val valuePulse: Float = pulseAnimation.getValueFromNanos(nanos)
    // The cut-off is strict, so a progress of exactly 0.9 does not yet count as fully expanded.
    val isSheetFullyExpanded = progress > 0.9

    Surface(
        modifier = modifier,
        shadowElevation = 4.dp,
    ) {
        Crossfade(
            targetState = Color(uiState.value.color),
            animationSpec = tween(),
            label = "CrossFade",
            content = {
            },
        )
        // The keyframe value is passed as the title's progress and the alarm row's height scale,
        // while the fade and pulse values go to the alarm row's other two inputs.
        ScheduleList(
            state = uiState.value,
            progress = value,
            notesTop = valueFade,
            notesBottom = valuePulse,
            highlighted = isSheetFullyExpanded,
            onAction,
        )
    }
}

@Composable
private fun ScheduleList(
    state: BottomSheetViewState,
    progress: Float,
    notesTop: Float,
    notesBottom: Float,
    highlighted: Boolean,
    onAction: (ScheduleAction) -> Unit,
) {
    LazyColumn(
        modifier =
            Modifier
                .fillMaxHeight()
                .padding(horizontal = 16.dp),
        contentPadding = PaddingValues(bottom = 16.dp),
    ) {
        buildScheduleItems(
            progress = progress,
            state = state,
            notesTop = notesTop,
            notesBottom = notesBottom,
            highlighted = highlighted,
            onAction = onAction,
        )
    }
}

/**
 * The order of these calls sets the on-screen order of the sections. Each helper adds at least one
 * item, even when that item turns out empty.
 */
private fun LazyListScope.buildScheduleItems(
    progress: Float,
    state: BottomSheetViewState,
    notesTop: Float,
    notesBottom: Float,
    highlighted: Boolean,
    onAction: (ScheduleAction) -> Unit,
) {
    addTitleItem(progress, state.julianDayFormatted)
    addNotesItem(
        notesTop = notesTop,
        progress = progress,
        notesBottom = notesBottom,
        highlighted = highlighted,
        onAction = onAction,
        alarmText = state.alarmText,
        durationText = state.durationText,
    )
    addPaymentItems(onAction, state.payDays, state.julianDay)
    addNoteButtonItem(onAction, state.note)
    addSummaryItems(state.workingTeams)
}

/**
 * Grows the title from zero height to 30 dp as progress goes from 0 to 1. The two offsets add up,
 * so the title starts 40 dp higher and slides down to its natural position at progress 1.
 */
private fun LazyListScope.addTitleItem(
    progress: Float,
    text: String,
) {
    item {
        Text(
            modifier =
                Modifier
                    .padding(24.dp)
                    .fillMaxWidth()
                    .height((30.dp * progress))
                    .offset(y = (-40).dp)
                    .offset(y = (40.dp * progress)),
            text = text,
            fontSize = 22.sp,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium,
        )
    }
}

private fun LazyListScope.addNotesItem(
    notesTop: Float,
    progress: Float,
    notesBottom: Float,
    highlighted: Boolean,
    onAction: (ScheduleAction) -> Unit,
    alarmText: String?,
    durationText: String?,
) {
    item {
        // The item is always added, but it draws nothing unless both texts are present. With no
        // alarm, no divider is drawn under it either.
        if (alarmText != null && durationText != null) {
            AlarmRow.drawAlarmRow(
                alarmText = alarmText,
                durationText = durationText,
                startFraction = notesTop,
                rowHeightScale = progress,
                widthFraction = notesBottom,
                showDivider = highlighted,
                onAction = onAction,
            )
            SectionDivider(true)
        }
    }
}

private fun LazyListScope.addPaymentItems(
    onAction: (ScheduleAction) -> Unit,
    payDays: List<PaymentDay>,
    julianDay: Int,
) {
    // A non-empty list shows one row per payment day. An empty list shows a single button that
    // sends DateAction for the current julian day.
    if (payDays.isNotEmpty()) {
        items(
            items = payDays,
            key = { it.id },
        ) {
            // The item keys are payment ids, so the ids must be unique within payDays because
            // LazyColumn rejects duplicate keys. A null or empty name falls back to the default
            // payment-day string.
            payDay ->
            val displayName = payDay.name.orEmpty().ifEmpty { stringResource(StringResIds.paymentDayDefaultName) }
            IconLabel(
                modifier =
                    Modifier.clickable(
                        onClick = {
                            onAction.invoke(ScheduleAction.PayDayAction(payDay))
                        },
                    ),
                text = displayName,
                icon = {
                    @Suppress("DEPRECATION")
                    Icon(
                        Icons.Outlined.Paid,
                        contentDescription = displayName,
                    )
                },
            )
            SectionDivider(true)
        }
    } else {
        item {
            ActionButton(
                text = stringResource(StringResIds.addPaymentDay),
                onClick = {
                    onAction.invoke(ScheduleAction.DateAction(julianDay))
                },
            )
            SectionDivider(true)
        }
    }
}

private fun LazyListScope.addNoteButtonItem(
    onAction: (ScheduleAction) -> Unit,
    text: String?,
) {
    item {
        // A note that is null or empty counts as absent and shows the add-note button, which sends
        // TriggerAction with ReminderKind.NOTE. A divider follows in either case.
        if (!text.isNullOrEmpty()) {
            NoteChip.showNoteChip(text, onAction)
        } else {
            ActionButton(
                text = stringResource(id = StringResIds.addNote),
                onClick = {
                    onAction.invoke(ScheduleAction.TriggerAction(ReminderKind.NOTE))
                },
            )
        }
        SectionDivider(true)
    }
}

/**
 * Adds the title as one item and each team as its own row. When teams is empty, only an empty
 * title item remains.
 */
private fun LazyListScope.addSummaryItems(teams: List<WorkingTeam>) {
    item {
        if (teams.isNotEmpty()) {
            Text(
                text = stringResource(StringResIds.workingTeamsTitle),
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp),
                textAlign = TextAlign.Center,
            )
        }
    }
    // The rows are built by index with no keys, so list position identifies each row across
    // recompositions.
    items(
        count = teams.size,
    ) { i ->
        val team = teams[i]
        ShiftLegendRow(team.shiftName, team.color, team.teamName)
    }
}

/**
 * Every caller in this file passes true, so these dividers always appear.
 */
@Composable
fun SectionDivider(
    visible: Boolean,
    modifier: Modifier = Modifier,
) {
    if (visible) HorizontalDivider(modifier = modifier, thickness = 1.dp)
}

/**
 * Reads color as a packed ARGB Int and turns it into a Compose Color for the swatch.
 */
@Composable
fun ShiftLegendRow(
    shiftName: String,
    color: Int,
    teamName: String,
) {
    Row(
        modifier = Modifier.padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 24 dp circle filled with the shift colour, set before the label text.
        Box(
            Modifier
                .background(Color(color), CircleShape)
                .width(24.dp)
                .height(24.dp),
        )
        // Shows the team name first, as "team - shift".
        Text(modifier = Modifier.padding(horizontal = 8.dp), text = "$teamName - $shiftName")
    }
}
