/*
 * Picks the white or black icon variant from the text color that contrasts with the cell color,
 * and loads drawables, throwing if the loader returns null.
 */
package app.calendar.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import app.common2.ColorPalette
import androidx.appcompat.content.res.AppCompatResources
import pro.lanrorio.shiftschedule.data.CellData

fun CellData.selectIcon(black: Drawable, white: Drawable): Drawable =
    if (ColorPalette.contrastingTextColor(color) == Color.WHITE)
        white else black

fun Context.loadDrawable(id: Int): Drawable = AppCompatResources.getDrawable(this, id)!!
