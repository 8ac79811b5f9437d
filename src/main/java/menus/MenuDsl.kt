/*
 * A small builder for MenuItem2 lists. menu and subMenu create a MenuItemList bound to a context
 * and pass it to a block. item and subItem cast their argument back to that list and add one item
 * built by a MenuItemScope block. The item's title falls back to the string of titleRes.
 */
package menus

import android.content.Context
import mb.MenuItem2
import mb.MenuItemBuilder
import mb.UiEvent

/**
 * Builds a menu: the block receives the menu as a (context, items) pair and adds to it with item.
 */
fun menu(context: Context, block: (Pair<*, *>) -> Unit): List<MenuItem2> {
    val items = MenuItemList(context)
    block(context to items)
    return items
}

/**
 * Throws ClassCastException unless menu is the pair that menu handed to its block.
 */
fun item(menu: Pair<*, *>, block: MenuItemScope.() -> Unit) {
    (menu.second as MenuItemList).add(block)
}

/**
 * A nested list of items; the block adds to it with subItem.
 */
fun subMenu(menu: Pair<*, *>, block: (List<MenuItem2>) -> Unit): List<MenuItem2> {
    // Takes the parent's context, so nested titles are resolved the same way.
    val items = MenuItemList(menu.first as Context)
    block(items)
    return items
}

fun subItem(menu: List<MenuItem2>, block: MenuItemScope.() -> Unit) {
    (menu as MenuItemList).add(block)
}

class MenuItemScope {
    val builder = MenuItemBuilder()

    fun setAction(action: UiEvent) {
        builder.action = action
    }

    fun setIcon(icon: Any) {
        builder.icon = icon
    }

    fun setTitleRes(titleRes: Int) {
        builder.titleRes = titleRes
    }

    fun setNestedMenuItems(nestedMenuItems: () -> List<MenuItem2>) {
        builder.nestedMenuItems = nestedMenuItems
    }
}

private class MenuItemList(val context: Context) : ArrayList<MenuItem2>() {
    fun add(block: MenuItemScope.() -> Unit) {
        val builder = MenuItemScope().apply(block).builder
        // Nested items are built here, once, at the moment the item is added.
        add(
            MenuItem2(
                builder.action,
                builder.icon,
                builder.title ?: builder.titleRes?.let { context.getString(it) },
                builder.nestedMenuItems?.invoke(),
            )
        )
    }
}
