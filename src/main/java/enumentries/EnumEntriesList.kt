/*
 * Presents an enum's constant array as a read-only List that finds elements by ordinal rather than
 * by scanning, and serializes through a proxy.
 */
package enumentries

import java.io.Serializable

internal class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(), EnumEntries<T>, Serializable {

    override val size: Int get() = entries.size

    override fun contains(element: T): Boolean {
        // The ordinal is the constant's slot, so this is one range check and one comparison.
        return element.ordinal in entries.indices && entries[element.ordinal] == element
    }

    override fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("Index $index out of bounds for size ${entries.size}")
        }
        return entries[index]
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (element.ordinal in entries.indices && entries[ordinal] == element)
            ordinal
        else
            -1
    }

    /**
     * Each constant appears once, so its first and last index coincide.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)

    /**
     * Java serialization writes the proxy instead of this list.
     */
    private fun writeReplace(): Any = EnumEntriesSerialized(entries)
}
