package app.calendar.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import app.common2.ColorPalette
import androidx.core.content.ContextCompat
import pro.lanrorio.shiftschedule.data.CellData

/**
 * Uses the white icon when white text contrasts best with the cell color.
 */
fun CellData.selectIcon(black: Drawable, white: Drawable): Drawable =
    if (ColorPalette.contrastingTextColor(color) == Color.WHITE)
        white else black

/**
 * Throws if the resource yields no drawable.
 */
fun Context.loadDrawable(id: Int): Drawable = ContextCompat.getDrawable(this, id)!!
