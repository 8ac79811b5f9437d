/*
 * Static composition locals for a fragment manager, app preferences and analytics, each requiring
 * a provider higher in the composition.
 */
package app.logging

import analytics2.Analytics
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.fragment.app.FragmentManager
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences

/**
 * These defaults throw IllegalStateException through error, so reading a local without a provider
 * fails during composition.
 */
private fun defaultFragmentManager(): FragmentManager = error("CompositionLocal LocalFragmentManager not present")
private fun defaultPreferences(): AppPreferences = error("CompositionLocal LocalAppPreferences not present")
private fun defaultAnalytics(): Analytics = error("CompositionLocal LocalAnalytics not present")

/**
 * With a static local, changing the provided value recomposes the whole provided subtree rather
 * than only its readers.
 */
val LocalFragmentManager: ProvidableCompositionLocal<FragmentManager> = staticCompositionLocalOf { defaultFragmentManager() }
val LocalAppPreferences: ProvidableCompositionLocal<AppPreferences> = staticCompositionLocalOf { defaultPreferences() }
val LocalAnalytics: ProvidableCompositionLocal<Analytics> = staticCompositionLocalOf { defaultAnalytics() }
