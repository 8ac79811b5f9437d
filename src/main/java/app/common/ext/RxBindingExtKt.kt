/*
 * Runs actions on menu item and view clicks by launching click flows in a caller scope.
 */
package app.common.ext

import app.ui.clicks.clicks
import android.view.Menu
import android.view.MenuItem
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

public fun Menu.onMenuItemClick(
    scope: CoroutineScope,
    id: Int,
    action: (MenuItem) -> Unit
): Menu = apply {
    // No item with this id means nothing is launched; the menu still returns for chaining.
    findItem(
        id
    )?.clickMenuItemFlow(action)?.launchIn(
        scope
    )
}

private fun MenuItem.clickMenuItemFlow(action: (MenuItem) -> Unit) : Flow<Unit> {
    // click events of this item, each one reported as handled
    return clicks { _ -> true }
        .onEach {
            action(this)
        }
}

/**
 * debounce fires only after timeout ms without another click, so a burst of clicks runs the action
 * once.
 */
public fun View.clickView(
    scope: CoroutineScope,
    timeout: Long,
    action: () -> Unit
) {
    // click events of this view
    clicks().debounce(
        timeout
    ).onEach {
        action()
    }.launchIn(
        scope
    )
}
