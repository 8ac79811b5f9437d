/*
 * Extends TypeSystemContext with one more query, isCommonContext, which returns a boolean flag.
 */
package typesystem

interface ExtendedTypeSystemContext : TypeSystemContext {
    fun isCommonContext() : Boolean
}
