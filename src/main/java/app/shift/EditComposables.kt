/*
 * Holds ready-made composable lambdas for an object-level shared use: seven dividers typed as
 * LazyItemScope content, a close icon whose description comes from a string resource, and a
 * preview-style lambda. That last lambda builds its own collapsing top-bar scroll behavior and
 * passes its nested scroll connection to ShiftDetails with a fixed shift, no reminder kind, no
 * checkbox and an update callback that ignores changes.
 */
package app.shift

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.model.reminder.AppStrings
import pro.lanrorio.shiftschedule.data.schedule.Alarm
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.schedule.ShiftType

/**
 * Shared composable lambdas.
 */
object EditComposables {
    /**
     * Divider composable for LazyColumn items.
     */
    val dividerItem1: @Composable (LazyItemScope.() -> Unit) = {
        HorizontalDivider()
    }

    /**
     * Same divider for another item.
     */
    val dividerItem2: @Composable (LazyItemScope.() -> Unit) = {
        HorizontalDivider()
    }

    /**
     * Like the dividers above, it renders only a default HorizontalDivider; as a val, each access
     * returns the same lambda instance.
     */
    val dividerItem3: @Composable (LazyItemScope.() -> Unit) = {
        HorizontalDivider()
    }

    /**
     * Its LazyItemScope receiver lets it be passed directly as item content inside a LazyColumn.
     */
    val dividerItem4: @Composable (LazyItemScope.() -> Unit) = {
        HorizontalDivider()
    }

    /**
     * Behaves exactly as the other dividers.
     */
    val dividerItem5: @Composable (LazyItemScope.() -> Unit) = {
        HorizontalDivider()
    }

    /**
     * Also identical in output.
     */
    val dividerItem6: @Composable (LazyItemScope.() -> Unit) = {
        HorizontalDivider()
    }

    /**
     * Last of the identical dividers.
     */
    val dividerItem7: @Composable (LazyItemScope.() -> Unit) = {
        HorizontalDivider()
    }

    /**
     * Close icon composable.
     */
    val closeIcon: @Composable (() -> Unit) = {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = stringResource(AppStrings.close)
        )
    }

    /**
     * Shift details shown with a sample shift.
     */
    val topAppBar: @Composable (() -> Unit) = {
        val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
        ShiftDetails(
            shift = Shift(
                "Shift 1",
                "S1",
                1,
                -5317,
                alarms = listOf(Alarm(420), Alarm(480)),
                type = ShiftType.PATTERN,
                note = "Note 1"
            ),
            nestedScrollConnection = scrollBehavior.nestedScrollConnection,
            reminderKind = null,
            onShiftUpdate = {},
            showAddToTemplateCheckbox = null,
        )
    }
}
