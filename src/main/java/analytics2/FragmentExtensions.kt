/*
 * Returns the simple name of the fragment's runtime class, not the declared type.
 */
package analytics2

import androidx.fragment.app.Fragment

fun Fragment.fragmentName(): String {
    return javaClass.simpleName
}
