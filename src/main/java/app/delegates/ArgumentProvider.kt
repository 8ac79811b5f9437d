/*
 * provideDelegate runs when the property is created; the returned Lazy defers reading the argument
 * until first access.
 */
package app.delegates

import kotlin.reflect.KProperty

/**
 * Hands out a property delegate that reads one fragment argument, named after the property.
 */
interface ArgumentProvider<T> {
    operator fun provideDelegate(thisRef: Any, prop: KProperty<*>): Lazy<T>
}
