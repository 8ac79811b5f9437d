/*
 * Defines the CompositionLocal for ComposeEnvironment; reading it where no provider has set a
 * value throws IllegalStateException.
 */
package locals

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import javax.inject.Inject

/**
 * What an activity hands down to its Compose content.
 */
class ComposeEnvironment @Inject constructor()

private fun defaultComposeEnvironment(): ComposeEnvironment = error("CompositionLocal LocalComposeEnvironment not present")

/**
 * A static local: replacing the provided value recomposes all content under the provider.
 */
val LocalComposeEnvironment: ProvidableCompositionLocal<ComposeEnvironment> = staticCompositionLocalOf { defaultComposeEnvironment() }
