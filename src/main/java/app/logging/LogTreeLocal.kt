/*
 * Exposes an optional ShowcaseModifierFactory to composables; without a provider it reads as null,
 * so consumers must handle its absence.
 */
package app.logging

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import showcase.ShowcaseModifierFactory

private fun defaultLogTree(): ShowcaseModifierFactory? = null

val LocalLogTree: ProvidableCompositionLocal<ShowcaseModifierFactory?> = staticCompositionLocalOf { defaultLogTree() }
