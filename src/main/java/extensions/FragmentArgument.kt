package extensions

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty

/**
 * Reads the fragment argument stored under the property's name; the cast throws on first access if
 * the argument has another type (or is missing for a non-null T).
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun <T> argument(): ReadOnlyProperty<Fragment, T> =
    ReadOnlyProperty { thisRef, property -> thisRef.arguments?.get(property.name) as T }
