/*
 * Stores one Menu icon composable in a singleton, so every `getMenuIcon` call returns the same
 * lambda instance instead of building a new one.
 */
package ui.calendar

import androidx.compose.runtime.Composable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon

object ComposableSingletonsMenu {

    val menuIconLambda: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Filled.Menu,
            contentDescription = "Menu"
        )
    }

    fun getMenuIcon(): @Composable () -> Unit {
        return menuIconLambda
    }
}
