/*
 * Serializes an enum list as just its enum class, rebuilding the list from that class's constants
 * on read.
 */
package enumentries

import java.io.Serializable

@Suppress("unused", "UNCHECKED_CAST")
class EnumEntriesSerialized<E : Enum<E>>(entries: Array<E>) : Serializable {
    private val enumType: Class<E> = entries::class.java.componentType as Class<E>

    private fun readResolve(): Any {
        val entries = enumType.enumConstants
        return enumEntries(entries)
    }

    private companion object
}
