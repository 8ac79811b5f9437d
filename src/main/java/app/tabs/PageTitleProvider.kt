/*
 * Implementations choose the String for each position, with a Context available to them.
 */
package app.tabs

import android.content.Context

/**
 * Gives the title shown for a page position.
 */
interface PageTitleProvider {
    fun pageTitle(context: Context, position: Int): String
}
