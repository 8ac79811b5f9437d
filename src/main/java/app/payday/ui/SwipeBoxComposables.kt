/*
 * Draws a gray rounded box that fills its space, with a white delete icon and a delete label
 * stacked near its right edge. The lambda has a RowScope receiver and reaches the nested object's
 * extension function through with. This lets it be passed wherever RowScope content is expected.
 */
package app.payday.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.payday.ResourceIds

object SwipeBoxComposables {
    
    val swipeToDismissContent: @Composable RowScope.() -> Unit = {
        with(SwipeBoxContent) { renderSwipeBox() }
    }
    
    object SwipeBoxContent {
        @Composable
        fun RowScope.renderSwipeBox() {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = Color.Gray,
                        shape = RoundedCornerShape(12.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // Icon and Text both read LocalContentColor by default, so providing white here
                // colors both without a separate tint or text color.
                CompositionLocalProvider(LocalContentColor provides Color.White) {
                    // align overrides the box's TopStart default for this child only, placing the
                    // column at the vertical center of the right edge, with 9 dp between icon and
                    // label.
                    Column(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(9.dp, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // One delete string is both the icon's accessibility description and the
                        // visible label below it.
                        Icon(
                            imageVector = Icons.Outlined.Delete,
                            contentDescription = stringResource(ResourceIds.delete)
                        )
                        Text(text = stringResource(ResourceIds.delete))
                    }
                }
            }
        }
    }

}
