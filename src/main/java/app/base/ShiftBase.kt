/*
 * Declares an internal class that adds no members of its own to ShiftBaseParent.
 */
package app.base

internal class ShiftBase : ShiftBaseParent()
