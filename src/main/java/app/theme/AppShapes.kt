/*
 * Holds one Shapes instance, built once, with 5 dp rounded small and medium corners and square
 * large corners.
 */
package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

private val shapes =
  Shapes(
    small = RoundedCornerShape(5.dp),
    medium = RoundedCornerShape(5.dp),
    large = RoundedCornerShape(0.dp),
  )

public fun getShapes(): Shapes = shapes
