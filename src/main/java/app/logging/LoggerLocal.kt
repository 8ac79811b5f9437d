/*
 * Composition local for the Logger; without a provider, reads fall back to a LogcatTree instead of
 * failing.
 */
package app.logging

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import logging.Logger

private fun defaultLogger(): Logger = LogcatTree()

val LocalLogger: ProvidableCompositionLocal<Logger> = staticCompositionLocalOf { defaultLogger() }
