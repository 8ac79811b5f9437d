/*
 * Declares an empty sealed class with no subclasses or members.
 */
package ui.purchases

sealed class PurchasesUtils
