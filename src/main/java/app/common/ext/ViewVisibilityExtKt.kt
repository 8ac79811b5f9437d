/*
 * Small setters for view visibility and uniform scale.
 */
package app.common.ext

import android.view.View

public fun View.hide() {
    visibility = View.GONE
}

public fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

public fun View.setUniformScale(scale: Float) {
    scaleX = scale
    scaleY = scale
}

/**
 * Hidden views default to GONE, which frees their layout space; pass View.INVISIBLE to keep it.
 */
public fun View.setVisibilityOrInvisibleAs(
    isVisible: Boolean,
    invisibleAs: Int = View.GONE
) {
    visibility = when {
        isVisible -> View.VISIBLE
        else      -> invisibleAs
    }
}

public fun View.show() {
    visibility = View.VISIBLE
}
