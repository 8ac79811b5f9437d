/*
 * Wraps an array of enum constants in a list view that keeps the array itself.
 */
package enumentries

fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> {
    return EnumEntriesList(entries)
}
