package app.logging

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import logsink.LogSink

private fun defaultLogTree(): LogSink? = null

/**
 * Null is the default, so readers must handle the case where no log tree is provided.
 */
val LocalLogTree: ProvidableCompositionLocal<LogSink?> = staticCompositionLocalOf { defaultLogTree() }
