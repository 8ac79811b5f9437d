// Stand-in for Anko (org.jetbrains.anko:anko-commons/anko-sdk25 0.10), not served here: builds real Android views.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

class AnkoException(message: String = "") : RuntimeException(message)

/**
 * A parent for one root view that is not itself a view: the first view added becomes [view].
 */
interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T
    val view: View

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
        throw UnsupportedOperationException()
    }

    override fun removeView(view: View) {
        throw UnsupportedOperationException()
    }

    companion object {
        fun create(ctx: Context): AnkoContext<Context> = AnkoContextImpl(ctx, ctx)
    }
}

/**
 * This has no setContentView flag, so unlike Anko's, the view never becomes an activity's content.
 */
open class AnkoContextImpl<T>(
    override val ctx: Context,
    override val owner: T
) : AnkoContext<T> {
    private var myView: View? = null

    override val view: View
        get() = myView ?: throw IllegalStateException("No view has been added to $this yet")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        if (myView != null) {
            // Anko throws IllegalStateException here instead.
            throw AnkoException("$this can't have more than one child: $myView is already set")
        }
        myView = view
    }
}
