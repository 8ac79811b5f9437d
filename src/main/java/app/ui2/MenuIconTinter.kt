@file:JvmName("MenuIconTinter")

package app.ui2

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import pro.lanrorio.shiftschedule.R

/**
 * Resolves the tint color: the given color, or the default tool bar item tint color.
 */
private fun resolveTintColor(color: Int?, context: Context): Int =
    color ?: ContextCompat.getColor(context, R.color.toolbarItem)

/**
 * Tints all menu icons with the specified color or the default tool
 * bar item tint color.
 *
 * @param menu The menu to tint icons for
 * @param color The color to use for tinting, or null to use default tool bar icon color
 */
fun Fragment.tintMenuIcons(menu: Menu?, color: Int? = null) {
    // requireContext throws if the fragment is not attached.
    val tintColor = resolveTintColor(color, requireContext())
    tintAllItems(menu, tintColor)
}

/**
 * Tints all items of the menu.
 *
 * @param menu The menu to process
 * @param color The color to use for tinting
 */
private fun tintAllItems(menu: Menu?, color: Int) {
    // A null menu leaves nothing to tint.
    if (menu == null) return
    
    // Only top-level items are visited; icons inside submenus are not tinted.
    for (i in 0 until menu.size()) {
        val item = menu.getItem(i)
        tintItem(color, item)
    }
}

/**
 * Tints a single menu item's icon.
 *
 * @param color The color to use for tinting
 * @param item The menu item to tint
 */
private fun tintItem(
    color: Int,
    item: MenuItem
) {
    val drawable = item.icon
    // Items without an icon are skipped.
    if (drawable != null) {
        var wrapped: Drawable = DrawableCompat.wrap(drawable)
        // Mutating stops the tint from spreading to other drawables loaded from the same resource,
        // which share state by default.
        drawable.mutate()
        DrawableCompat.setTint(wrapped, color)
        item.icon = drawable
    }
}
