/*
 * Declares how a cell's backgrounds are built: a plain one from color and decor mode, and a
 * selectable one that also uses density and cell size.
 */
package app.calendar.view

import android.graphics.drawable.Drawable
import calendar.ShiftDecorMode

interface CellBackgroundFactory {
    fun createBackground(
        color: Int,
        shiftDecorMode: ShiftDecorMode
    ): Drawable

    fun createSelectedBackground(
        color: Int,
        isSelected: Boolean,
        shiftDecorMode: ShiftDecorMode,
        density: Float,
        width: Int,
        height: Int
    ): Drawable
}
