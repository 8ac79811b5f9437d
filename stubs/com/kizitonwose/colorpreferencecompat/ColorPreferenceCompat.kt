// Stand-in for ColorPreferenceCompat (com.kizitonwose.colorpreference:support), not served here: a preference that keeps a colour.
package com.kizitonwose.colorpreferencecompat

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.preference.Preference

/** Holds one ARGB colour, persisted as an int under the preference's key. */
open class ColorPreferenceCompat @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Preference(context, attrs) {
    /**
     * Unlike the library's preference, this one opens no colour dialog when clicked.
     */
    private var color = 0

    var value: Int
        get() = color
        set(value) {
            if (callChangeListener(value)) {
                color = value
                persistInt(value)
                notifyChanged()
            }
        }

    override fun onGetDefaultValue(a: TypedArray, index: Int): Any = a.getInt(index, 0)

    override fun onSetInitialValue(defaultValue: Any?) {
        color = getPersistedInt(defaultValue as? Int ?: 0)
    }
}
