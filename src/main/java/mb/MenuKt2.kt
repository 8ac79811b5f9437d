/*
 * Renders a row of icon buttons for top-level menu items, plus a dropdown for every item that owns
 * a submenu, at any depth. itemMenu keeps one open/closed flag per submenu owner in a list built
 * by flattenSubMenus, and looks flags up by item equality. A click fires the item's action if it
 * has one, or sets the item's own flag open if it owns a submenu. Choosing an entry inside a
 * dropdown first closes that dropdown, so moving deeper swaps the parent for the child.
 */
package mb

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowRight
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.window.PopupProperties

// Collects every item that owns a submenu, followed by the submenus nested below it.
fun flattenSubMenus(items: List<MenuItem2>): List<MenuItem2> {
    // Leaves are dropped: for [A(nested [B(nested [C]), D]), E] only A passes here, and recursion
    // on [B, D] appends B, giving [A, B]; an empty list gives an empty result.
    val subMenus = items.filter { it.nestedMenuItems != null }
    val subMenuItems: MutableList<MenuItem2> = mutableListOf()
    for (subMenu in subMenus) {
        subMenuItems.addAll(listOf(subMenu) + flattenSubMenus(requireNotNull(subMenu.nestedMenuItems)))
    }
    return subMenuItems
}

@Composable
fun itemMenu(
    items: List<MenuItem2>,
    onAction: (UiEvent) -> Unit
) {
    // Keyed on items, so a changed list rebuilds the flags with every submenu closed; each flag
    // pairs an owner with false.
    val showMenu = remember(items) {
        val all = flattenSubMenus(items)
        all.map { it to false }.map { mutableStateOf(it) }
    }

    renderMenuTree(items, showMenu, onAction)

    // Top-level buttons open their owner's flag through setMenuOpen on this same list.
    renderIconButtons(items, { openMenuFromState(showMenu, it) }, onAction)
}

private fun setMenuOpen(
    showMenu: List<MutableState<Pair<MenuItem2, Boolean>>>,
    item: MenuItem2
) {
    // Matches by data-class equality, so structurally equal owners share the first matching flag;
    // an item with no flag makes first throw NoSuchElementException.
    val state = showMenu.first { it.value.first == item }
    val old = readMenuState(state)
    // Copying keeps the item and changes only the flag, so readers of this state recompose.
    state.value = old.copy(second = true)
}

private fun openMenuFor(showMenu: List<MutableState<Pair<MenuItem2, Boolean>>>, item: MenuItem2) {
    setMenuOpen(showMenu, item)
}

private fun openMenuFromState(
    showMenu: List<MutableState<Pair<MenuItem2, Boolean>>>,
    item: MenuItem2
) {
    setMenuOpen(showMenu, item)
}

private fun readMenuState(state: MutableState<Pair<MenuItem2, Boolean>>): Pair<MenuItem2, Boolean> {
    return state.value
}

private fun closeSubMenu(
    menuState: MutableState<Pair<MenuItem2, Boolean>>,
    valueState: MutableState<Pair<MenuItem2, Boolean>>,
    item: MenuItem2
) {
    // renderMenuTree passes the same state twice, so this closes that owner while keeping its
    // item.
    val old = readMenuState(valueState)
    menuState.value = old.copy(second = false)
}

private fun dismissMenu(onDismiss: (MenuItem2) -> Unit, owner: MenuItem2) {
    onDismiss(owner)
}

@Composable
private fun showDropdownMenu(
    owner: MenuItem2,
    items: List<MenuItem2>,
    expanded: Boolean,
    onDismiss: (MenuItem2) -> Unit,
    onShow: (MenuItem2) -> Unit,
    onAction: (UiEvent) -> Unit
) {
    // A dismiss request closes only this owner's flag; clippingEnabled false lets the popup extend
    // beyond the window bounds.
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = { dismissMenu(onDismiss, owner) },
        properties = PopupProperties(focusable = true, clippingEnabled = false),
    ) {
        items.forEach { item ->
            renderDropdownEntryFor(onDismiss, owner, item, onAction, onShow)
        }
    }
}

@Composable
private fun renderMenuTree(
    items: List<MenuItem2>,
    showMenu: List<MutableState<Pair<MenuItem2, Boolean>>>,
    onAction: (UiEvent) -> Unit
) {
    // Only owners get a dropdown; the recursion below reaches deeper owners, so each flag in
    // flattenSubMenus(items) has a dropdown.
    items.filter { it.nestedMenuItems != null }.forEach { item ->
        val state = showMenu.first { it.value.first == item }
        val (owner, expanded) = readMenuState(state)
        val nested = requireNotNull(owner.nestedMenuItems)
        // Keyed on the state object, so the close lambda is reused across recompositions.
        val closeMenu = remember(state, state) {
            { it: MenuItem2 -> closeSubMenu(state, state, it) }
        }
        showDropdownMenu(
            owner,
            nested,
            expanded,
            closeMenu,
            { openMenuFor(showMenu, it) },
            onAction
        )
        renderMenuTree(nested, showMenu, onAction)
    }
}

@Composable
private fun renderIconButtons(
    items: List<MenuItem2>,
    onShow: (MenuItem2) -> Unit,
    onAction: (UiEvent) -> Unit
) {
    items.forEach { menuItem ->
        IconButton(onClick = { handleMenuItemClick(menuItem, onShow, onAction) }) {
            renderItemIcon(menuItem)
        }
    }
}

private fun handleMenuItemClick(
    menuItem: MenuItem2,
    onShow: (MenuItem2) -> Unit,
    onAction: (UiEvent) -> Unit
) {
    // A leaf with no action does nothing, and an owner only opens its submenu without firing its
    // own action.
    if (menuItem.nestedMenuItems == null) {
        if (menuItem.action != null) {
            onAction(menuItem.action)
        }
    } else {
        onShow(menuItem)
    }
}

@Composable
private fun drawItemIcon(menuItem: MenuItem2) {
    // An Int is read as a drawable resource id, and the title serves as content description; null
    // or any other type draws no icon.
    when (val icon = menuItem.icon) {
        is Int -> Icon(painterResource(icon), menuItem.title)

        is Painter -> Icon(icon, menuItem.title)

        is ImageVector -> Icon(icon, menuItem.title)

        is ImageBitmap -> Icon(icon, menuItem.title)
    }
}

@Composable
fun renderItemIcon(menuItem: MenuItem2) {
    drawItemIcon(menuItem)
}

@Composable
fun renderDropdownEntryFor(
    onDismiss: (MenuItem2) -> Unit,
    owner: MenuItem2,
    item: MenuItem2,
    onAction: (UiEvent) -> Unit,
    onShow: (MenuItem2) -> Unit
) {
    renderDropdownEntry(onDismiss, owner, item, onAction, onShow)
}

@Composable
private fun renderDropdownEntry(
    onDismiss: (MenuItem2) -> Unit,
    owner: MenuItem2,
    menuItem: MenuItem2,
    onAction: (UiEvent) -> Unit,
    onShow: (MenuItem2) -> Unit
) {
    // A missing title shows as empty text.
    DropdownMenuItem(
        text = {
            Text(menuItem.title ?: "")
        },
        onClick = { dismissAndHandleItem(onDismiss, owner, menuItem, onShow, onAction) },
        modifier = Modifier.fillMaxWidth(),
        leadingIcon = {
            renderItemIcon(menuItem)
        },
        trailingIcon = {
            if (menuItem.nestedMenuItems != null) {
                // The arrow marks entries that open a further submenu.
                Icon(Icons.Filled.ArrowRight, menuItem.title)
            }
        }
    )
}

private fun dismissAndHandleItem(
    onDismiss: (MenuItem2) -> Unit,
    owner: MenuItem2,
    menuItem: MenuItem2,
    onShow: (MenuItem2) -> Unit,
    onAction: (UiEvent) -> Unit
) {
    // Closing the owner before handling the item means a nested submenu replaces its parent
    // instead of stacking on it.
    onDismiss(owner)
    handleMenuItemClick(menuItem, onShow, onAction)
}
