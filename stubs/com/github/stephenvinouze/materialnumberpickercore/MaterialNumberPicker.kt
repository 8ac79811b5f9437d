// Stand-in for MaterialNumberPicker (com.github.stephenvinouze:materialnumberpickercore), not served here: a plain NumberPicker.
package com.github.stephenvinouze.materialnumberpickercore

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/** The platform picker; [value] is NumberPicker's. */
open class MaterialNumberPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NumberPicker(context, attrs)
