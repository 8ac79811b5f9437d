/*
 * Tints a mutated background, so views that share the drawable keep theirs; a view without one
 * gets a flat colour.
 */
package ui

import android.view.View

/**
 * Colours a view: tints its background drawable, or gives it a plain background of the colour
 * when it has none.
 */
object ViewTint {
    fun tint(view: View, color: Int) {
        view.background?.mutate()?.setTint(color) ?: view.setBackgroundColor(color)
    }
}
