/*
 * Lays out one PaymentDay as a tappable row: a text column that takes all the width the edit icon
 * leaves, then the icon. A tap anywhere in the row passes the same PaymentDay back through
 * onItemClick.
 */
package app.payday.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ModeEdit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.common2.DateUtils2
import app.payday.ResourceIds
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.PaymentDay

/** One pay day of the list: its name, start date and end date if any; a tap edits it. */
@Composable
fun PaymentDayItem(mode: PaymentDay, onItemClick: (PaymentDay) -> Unit, modifier: Modifier = Modifier, showIntro: Boolean = false) {
    // clickable comes before padding, so the 16dp padding is part of the tap area.
    Row(modifier.clickable { onItemClick(mode) }.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            // A null, empty or blank name shows the default pay day name instead; for example, a
            // name of "  " reads as the default.
            Text(mode.name?.takeIf { it.isNotBlank() } ?: stringResource(R.string.payment_day_default_name),
                style = MaterialTheme.typography.titleMedium)
            Text(DateUtils2.formatDate(mode.start))
            // With no end date, the item has only two lines.
            mode.end?.let { Text(DateUtils2.formatDate(it)) }
        }
        Icon(Icons.Outlined.ModeEdit, contentDescription = stringResource(ResourceIds.edit),
            tint = MaterialTheme.colorScheme.outline)
    }
}
