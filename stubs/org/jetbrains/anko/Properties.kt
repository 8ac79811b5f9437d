// Stand-in for Anko (org.jetbrains.anko:anko-commons/anko-sdk25 0.10), not served here: builds real Android views.
package org.jetbrains.anko

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat

// These properties only set; reading one back throws.
private fun noGetter(name: String): Nothing = throw AnkoException("'$name' property does not have a getter")

/**
 * Anko marks these getters deprecated at error level, so a read won't compile; here a read
 * compiles and throws.
 */
var View.padding: Int
    get() = noGetter("padding")
    set(value) = setPadding(value, value, value, value)

var ViewGroup.MarginLayoutParams.margin: Int
    get() = noGetter("margin")
    set(value) = setMargins(value, value, value, value)

var View.backgroundResource: Int
    get() = noGetter("backgroundResource")
    set(value) = setBackgroundResource(value)

var View.backgroundColor: Int
    get() = noGetter("backgroundColor")
    set(value) = setBackgroundColor(value)

var TextView.textColor: Int
    get() = noGetter("textColor")
    set(value) = setTextColor(value)

var TextView.textColorResource: Int
    get() = noGetter("textColorResource")
    set(value) = setTextColor(ContextCompat.getColor(context, value))
