package app.delegates

import kotlin.reflect.KProperty

/**
 * Supplies a fragment property from the fragment's arguments, read under the property's name.
 */
interface ArgumentProvider<T> {
    operator fun provideDelegate(thisRef: Any, prop: KProperty<*>): Lazy<T>
}
