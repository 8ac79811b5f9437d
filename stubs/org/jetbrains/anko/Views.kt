// Stand-in for Anko (org.jetbrains.anko:anko-commons/anko-sdk25 0.10), not served here: builds real Android views.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import app.viewutil.ViewManagerHelper

/**
 * Makes a view in this parent's context, runs [init] on it, then adds it to the parent, through the
 * tree's own copy of Anko's internals ([ViewManagerHelper]).
 */
private inline fun <T : View> ViewManager.ankoView(factory: (Context) -> T, init: T.() -> Unit): T {
    // Takes no theme, while Anko's builders take a theme id and wrap the context in it before the
    // factory runs.
    val view = factory(ViewManagerHelper.contextOf(this))
    view.init()
    ViewManagerHelper.addToManager(this, view)
    return view
}

fun ViewManager.textView(init: TextView.() -> Unit): TextView = ankoView(::TextView, init)

fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit): LinearLayout = ankoView(::_LinearLayout, init)

fun ViewManager.frameLayout(init: _FrameLayout.() -> Unit): FrameLayout = ankoView(::_FrameLayout, init)

fun ViewManager.horizontalScrollView(init: _HorizontalScrollView.() -> Unit): HorizontalScrollView =
    ankoView(::_HorizontalScrollView, init)

fun ViewManager.tableLayout(init: _TableLayout.() -> Unit): TableLayout = ankoView(::_TableLayout, init)

fun ViewManager.tableRow(init: _TableRow.() -> Unit): TableRow = ankoView(::_TableRow, init)
