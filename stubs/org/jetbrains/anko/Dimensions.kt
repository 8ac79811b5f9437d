// Stand-in for Anko (org.jetbrains.anko:anko-commons/anko-sdk25 0.10), not served here: builds real Android views.
package org.jetbrains.anko

import android.content.Context
import android.view.View

/** Density-independent pixels to pixels on this context's display. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun View.dip(value: Int): Int = context.dip(value)
