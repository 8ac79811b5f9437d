/*
 * Empty class whose only content is a Compose stability annotation.
 */
package app.ui2

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class ComposeStabilityMarker
