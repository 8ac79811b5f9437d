package ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * A small upper-case caption above a block: the label size, medium weight, widely spaced.
 */
val Typography.overLineSmall: TextStyle
    get() = labelSmall.copy(fontWeight = FontWeight.Medium, letterSpacing = 1.5.sp)
