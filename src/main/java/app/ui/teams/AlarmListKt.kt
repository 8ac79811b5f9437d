/*
 * Renders a list of upcoming alarms as Compose UI, one card per alarm with its shift, time, date,
 * schedule and status. AlarmList collects the view model's state and shows an optional banner
 * above a lazy list; buildAlarmItems turns each AlarmTime and Shift pair into an AlarmCard, which
 * stacks AlarmTimeRow over AlarmStatusLabel. Switch toggles and remove clicks travel back up as
 * lambdas and reach the view model as AlarmListEvent actions, while the banner link is reported
 * through onEvent. Private helpers map an alarm's state to an icon and a status string, and its
 * timestamp to a today, tomorrow or full-date label.
 */
package app.ui.teams

import alarm.manage.AlarmListEvent
import alarm.manage.AlarmListState
import alarm.manage.AlarmsViewModel
import android.content.Context
import android.text.format.DateUtils
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.alarm.settings.DrawableIds
import app.alarm.settings.StatusStrings
import app.ui.IconLabelRow
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.data.schedule.AlarmTimeState
import pro.lanrorio.shiftschedule.data.schedule.AlarmTimeState.DISMISSED
import pro.lanrorio.shiftschedule.data.schedule.AlarmTimeState.EXPIRED
import pro.lanrorio.shiftschedule.data.schedule.AlarmTimeState.MISSED
import pro.lanrorio.shiftschedule.data.schedule.AlarmTimeState.PENDING
import pro.lanrorio.shiftschedule.data.schedule.AlarmTimeState.PLAYING
import pro.lanrorio.shiftschedule.data.schedule.AlarmTimeState.SET
import pro.lanrorio.shiftschedule.data.schedule.AlarmTimeState.SNOOZED
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.utils.formatTime
import pro.lanrorio.shiftschedule.data.utils.getFormattedAlarmTime
import pro.lanrorio.shiftschedule.repository.preferences.currentLocale
import ui.theme.overLineSmall
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * DateUtils.isToday compares against the device's current time in the default time zone, so the
 * result can change while the app is running, for example after midnight.
 */
private fun isAlarmToday(time: AlarmTime): Boolean =
    DateUtils.isToday(time.alarmTimeMs)

// True when the alarm falls on the day after today
private fun isAlarmYesterday(time: AlarmTime): Boolean =
    DateUtils.isToday(time.alarmTimeMs - TimeUnit.DAYS.toMillis(1))

/**
 * Top part of a card: the shift name in capitals, the large alarm time with a control beside it,
 * and a line with the date label and the schedule and team names.
 */
@Composable
@Suppress("LongMethod")
private fun AlarmTimeRow(
    shift: Shift,
    time: AlarmTime,
    onCheckedChange: (Boolean) -> Unit,
    onRemove: () -> Unit
) {
    val context = LocalContext.current

    // Keyed on the alarm's time, so the string is formatted again only when that value changes.
    val alarmTime = remember(time.alarm.time) {
        formatTime(time.alarm.time)
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Uses the app's locale from the context rather than the JVM default, so case rules follow
        // the language the user picked.
        Text(
            shift.name.uppercase(context.currentLocale),
            style = MaterialTheme.typography.overLineSmall
        )
        Spacer(Modifier.height(16.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                modifier = Modifier.weight(weight = 1f),
                text = alarmTime,
                style = MaterialTheme.typography.displayMedium
            )
            // A missed alarm cannot be toggled back on, so it shows a remove button in place of
            // the switch.
            if (time.state == AlarmTimeState.MISSED) {
                RemoveAlarmButton(onRemove = onRemove)
            } else {
                // The switch is on for every state except DISMISSED, including EXPIRED and MISSED.
                // It can be changed only when setWithExternalAlarm equals false.
                Switch(
                    modifier = Modifier.padding(start = 16.dp),
                    checked = time.state != AlarmTimeState.DISMISSED,
                    onCheckedChange = onCheckedChange,
                    enabled = time.setWithExternalAlarm == false,
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val label = remember {
                alarmDateLabel(time, context)
            }
            Text(
                text = label,
                style = MaterialTheme.typography.bodyMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Spacer(Modifier.width(4.dp))
            Text(
                text = "${time.scheduleName}, ${time.teamName}",
                style = MaterialTheme.typography.bodyMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

/**
 * Bottom part of a card: an icon and a text line describing the alarm's current state.
 */
@Composable
@Suppress("LongMethod")
private fun AlarmStatusLabel(
    time: AlarmTime,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val state = time.state
    // Keyed on the state, so the label is built again only when the state changes.
    val label = remember(state) {
        stateLabel(time, context)
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        val icon = remember(time.state) {
            stateIconRes(time)
        }
        Icon(
            painter = painterResource(icon),
            contentDescription = "",
            tint = MaterialTheme.colorScheme.onSurface
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = label,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

@Composable
fun RemoveAlarmButton(
    onRemove: () -> Unit
) {
    IconButton(
        onClick = onRemove
    ) {
    }
}

/**
 * Outlined card for one alarm. A 4dp strip on the left is filled with the shift's color, and the
 * time row and status label sit to its right.
 */
@Composable
private fun AlarmCard(
    time: AlarmTime,
    shift: Shift,
    onItemChecked: (AlarmTime, Boolean) -> Unit,
    onRemoveClicked: (AlarmTime) -> Unit,
    modifier: Modifier = Modifier,
) {
    // IntrinsicSize.Max gives the card a fixed height based on its content. The color strip's
    // fillMaxHeight needs that bounded height to stretch to the card's full height.
    Card(
        modifier = modifier
            .height(IntrinsicSize.Max),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.outlinedCardElevation(),
    ) {
        Box {
            // The border is drawn by a separate box that fills the card behind the row, so it
            // matches the card's full size whatever the row measures.
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .border(CardDefaults.outlinedCardBorder(), RoundedCornerShape(12.dp))
            )
            Row(
                modifier = Modifier.height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Spacer(
                    Modifier
                        .width(4.dp)
                        .fillMaxHeight()
                        .background(Color(shift.color))
                )
                Column(
                    modifier =
                        Modifier
                            .weight(1f)
                            .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    AlarmTimeRow(
                        shift,
                        time,
                        onCheckedChange = { onItemChecked(time, it) },
                        onRemove = { onRemoveClicked(time) }
                    )
                    Spacer(Modifier.height(24.dp))
                    AlarmStatusLabel(time, Modifier.padding(top = 8.dp))
                }
            }
        }
    }
}

/**
 * Entry point of the screen. The banner and the list share topPadding, so exactly one of them
 * applies it.
 */
@ExperimentalAnimationApi
@Composable
fun AlarmList(
    viewModel: AlarmsViewModel,
    modifier: Modifier = Modifier,
    topPadding: Dp,
    onEvent: (UiState) -> Unit
) {
    // Until the view model's flow emits, the screen is drawn from a default AlarmListState.
    val state by viewModel.getState().collectAsState(initial = AlarmListState())
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AnimatedVisibility(visible = state.isBannerVisible) {
            IconLabelRow(
                text = stringResource(StatusStrings.bannerText),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = topPadding, bottom = 16.dp),
                linkText = stringResource(StatusStrings.bannerActionDescription),
                iconRes = DrawableIds.bannerIcon,
                onLinkClick = {
                    onEvent(UiState.Collapsed)
                }
            )
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                16.dp,
                if (state.isBannerVisible) 0.dp else topPadding,
                16.dp,
                16.dp
            ),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            buildAlarmItems(
                state,
                viewModel
            )
        }
    }
}

/**
 * Each state.upcomingAlarms entry is destructured into its AlarmTime and Shift. Toggle and remove
 * callbacks become AlarmListEvent actions submitted to the view model.
 */
private fun LazyListScope.buildAlarmItems(
    state: AlarmListState,
    viewModel: AlarmsViewModel
) {
    val alarms = state.upcomingAlarms
    items(
        items = alarms,
        key = ::alarmItemKey,
        contentType = { null },
    ) { (alarmTime, shift) ->
        AlarmCard(
            time = alarmTime,
            shift = shift,
            onItemChecked = { time: AlarmTime, isChecked: Boolean ->
                viewModel.submitAction(
                    AlarmListEvent.AlarmCheckedEvent(
                        time,
                        isChecked
                    )
                )
            },
            onRemoveClicked = { viewModel.submitAction(AlarmListEvent.AlarmRemovedEvent(it)) },
            modifier = Modifier.animateItemPlacement()
        )
    }
}

/**
 * Builds the key by joining scheduleId, teamName, alarmTimeMs and index with no separator. For
 * example, schedule 3, team "A", time 1000 and index 0 give "3A10000".
 */
private fun alarmItemKey(pair: Pair<AlarmTime, Shift>): Any {
    val time = pair.first
    return "${time.scheduleId}${time.teamName}${time.alarmTimeMs}${time.index}"
}

/**
 * The when lists every AlarmTimeState, so a new state will not compile until it gets an icon.
 * DISMISSED, EXPIRED and MISSED share one inactive icon.
 */
private fun stateIconRes(time: AlarmTime): Int {
    return when (time.state) {
        PENDING -> DrawableIds.iconPending
        SET -> DrawableIds.iconSet
        PLAYING -> DrawableIds.iconPlaying
        SNOOZED -> DrawableIds.iconSnoozed
        DISMISSED, EXPIRED, MISSED -> DrawableIds.iconInactive
    }
}

/**
 * Most states map straight to a fixed string. SNOOZED instead formats the alarm's time with the
 * app locale and inserts it into the snoozed message.
 */
private fun stateLabel(time: AlarmTime, context: Context) = when (time.state) {
    PENDING -> context.getString(StatusStrings.statusPending)
    SET -> context.getString(StatusStrings.statusSet)
    PLAYING -> context.getString(StatusStrings.statusPlaying)
    SNOOZED -> context.getString(
        StatusStrings.statusSnoozed,
        getFormattedAlarmTime(
            Date(time.alarmTimeMs),
            context.currentLocale
        )
    )

    DISMISSED -> context.getString(StatusStrings.statusDismissed)
    EXPIRED -> context.getString(StatusStrings.statusExpired)
    MISSED -> context.getString(StatusStrings.statusMissed)
}

/**
 * Today is checked before tomorrow. Any other day falls through to a full date formatted with the
 * JVM default locale, not the app locale used elsewhere in this file.
 */
private fun alarmDateLabel(time: AlarmTime, context: Context): String = when {
    isAlarmToday(time) -> context.getString(StatusStrings.today)
    // Subtracting one day makes isToday match an alarm set for tomorrow. For example, an alarm at
    // 07:00 tomorrow minus 24 hours lands on today, so this branch shows the tomorrow string.
    isAlarmYesterday(time) -> context.getString(StatusStrings.tomorrow)
    else -> DateFormat.getDateInstance().format(Date(time.alarmTimeMs))
}
