/*
 * Compose screens that render sync help content: one shows two captioned rows of five icons, the
 * other a caption built from a sync-frequency value. Each records an analytics event through
 * TrackInLaunchedEffect, passing a lambda that builds the Event from helpClicked with a
 * BackupTrigger value. The icon rows go through the shared private row helper.
 */
package app.sync.ui

import analytics2.BackupTrigger
import analytics2.Event
import analytics2.helpClicked
import analytics3.TrackInLaunchedEffect
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import feature.toggle.DrawableIds
import feature.toggle.StringIds

// Horizontal row of images, 6dp apart and vertically centered.
@Composable
private fun showPainterRow(painters: List<Painter>) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
        painters.forEach { Image(it, contentDescription = "") }
    }
}

/**
 * Stacks two caption-and-icon-row pairs 8dp apart, centered horizontally. Both rows share the same
 * leading, center and trailing icons and differ only in their two inner icons; the second row
 * repeats one inner icon on both sides.
 */
@Composable
fun showDeviceStatus() {
    TrackInLaunchedEffect { oneDeviceLabel() }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(StringIds.firstIconRowCaption), style = MaterialTheme.typography.caption, color = MaterialTheme.colors.onBackground)
        showPainterRow(
            listOf(
                painterResource(DrawableIds.leadingIcon), painterResource(DrawableIds.firstRowInnerStartIcon), painterResource(DrawableIds.centerIcon),
                painterResource(DrawableIds.firstRowInnerEndIcon), painterResource(DrawableIds.trailingIcon),
            )
        )
        Text(stringResource(StringIds.secondIconRowCaption), style = MaterialTheme.typography.caption, color = MaterialTheme.colors.onBackground)
        showPainterRow(
            listOf(
                painterResource(DrawableIds.leadingIcon), painterResource(DrawableIds.secondRowInnerIcon), painterResource(DrawableIds.centerIcon),
                painterResource(DrawableIds.secondRowInnerIcon), painterResource(DrawableIds.trailingIcon),
            )
        )
    }
}

private fun oneDeviceLabel(): Event = helpClicked(BackupTrigger.one_device)

/**
 * syncFrequencyMinutes goes unchanged into the caption string resource as its format argument, so
 * any number formatting must happen before this call.
 */
@Composable
fun showSyncFrequency(syncFrequencyMinutes: String) {
    // Tracks the last_copy_time help event, built by lastCopyTimeLabel.
    TrackInLaunchedEffect { lastCopyTimeLabel() }
    Text(
        stringResource(StringIds.syncFrequencyCaption, syncFrequencyMinutes),
        style = MaterialTheme.typography.caption, color = MaterialTheme.colors.onBackground,
    )
}

private fun lastCopyTimeLabel(): Event = helpClicked(BackupTrigger.last_copy_time)
