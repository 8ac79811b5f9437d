/*
 * Variance values whose toString gives the keyword text, so IN prints as in and OUT as out.
 */
package typesystem

enum class TypeVariance(private val text: String) {
    IN("in"),
    OUT("out"),
    INV("");

    override fun toString(): String = text
}
