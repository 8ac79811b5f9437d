/*
 * Converts each Variance constant to its TypeVariance counterpart; the when has no else branch.
 */
package typesystem

import types.Variance

fun Variance.toTypeVariance() = when (this) {
    Variance.INVARIANT -> TypeVariance.INV
    Variance.IN_VARIANCE -> TypeVariance.IN
    Variance.OUT_VARIANCE -> TypeVariance.OUT
}
