// Stand-in for Anko (org.jetbrains.anko:anko-commons/anko-sdk25 0.10), not served here: builds real Android views.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow

// The receivers of the layout builders.

open class _LinearLayout(ctx: Context) : LinearLayout(ctx)

/**
 * Unlike Anko's, these receivers other than _TableRow give their children no lparams.
 */
open class _FrameLayout(ctx: Context) : FrameLayout(ctx)

open class _HorizontalScrollView(ctx: Context) : HorizontalScrollView(ctx)

open class _TableLayout(ctx: Context) : TableLayout(ctx)

open class _TableRow(ctx: Context) : TableRow(ctx) {

    /** Gives a child of this row wrap-content row parameters, set up by [init]. */
    fun <T : View> T.lparams(init: TableRow.LayoutParams.() -> Unit): T {
        val layoutParams = TableRow.LayoutParams(
            TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT
        )
        layoutParams.init()
        this.layoutParams = layoutParams
        return this
    }
}
