/*
 * A single-method contract that decides whether two KotlinTypeMarker values are equal types.
 */
package typesystem

interface TypeEqualityChecker {
    fun isEqualTypes(a : KotlinTypeMarker, b : KotlinTypeMarker) : Boolean
}
