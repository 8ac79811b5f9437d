/*
 * Supplies fixed sample pieces of UI as composable lambdas. Each top-level property only forwards
 * to a render function in a nested object. The green badge piece reuses the salary item lambda as
 * the content of a bordered card.
 */
package app.payday.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ModeEdit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.payday.ResourceIds
import app.ui.BorderedCard

object PreviewComposables {
    
    val editIconContent: @Composable () -> Unit = {
        EditIconContent.renderEditIcon()
    }
    
    val salaryItemContent: @Composable () -> Unit = {
        SalaryItemContent.renderSalaryItem()
    }
    
    val greenBadgeContent: @Composable () -> Unit = {
        GreenBadgeContent.renderGreenBadge()
    }
    
    object EditIconContent {
        @Composable
        fun renderEditIcon() {
            // The tint is the current theme's outline color, so it follows whatever MaterialTheme
            // wraps the call.
            Icon(
                imageVector = Icons.Outlined.ModeEdit,
                contentDescription = stringResource(ResourceIds.edit),
                tint = MaterialTheme.colorScheme.outline
            )
        }
    }
    
    object SalaryItemContent {
        @Composable
        fun renderSalaryItem() {
            // Hard-coded arguments and an empty lambda make this draw the same on every call,
            // stretched to the full width its parent allows.
            PaymentDayItemContentPublic(
                "Salary",
                "May, 15, 2023",
                "Every 2 months",
                "Never",
                {},
                Modifier.fillMaxWidth()
            )
        }
    }
    
    object GreenBadgeContent {
        @Composable
        fun renderGreenBadge() {
            // The content is the salaryItemContent lambda itself, so any change to the salary
            // sample also shows up in this card.
            BorderedCard(
                badgeColor = Color.Green,
                content = salaryItemContent
            )
        }
    }
    

}
