/*
 * A read-only List holding the constants of one enum type.
 */
package enumentries

interface EnumEntries<E : Enum<E>> : List<E>
