/*
 * Builds a card with an icon and title header, an optional subtitle row, an optional switch row
 * and a description, separated by thin dividers. A row given extra content shows an icon; tapping
 * it sets remembered state that opens a black popup with a triangle arrow, placed from the icon's
 * measured size. contentCard is the public entry point: it feeds iconTitleLayout and switchRow,
 * and switchRow hosts dismissablePopup. The popup's close icon and the popup's own dismiss request
 * both clear that same state.
 */
package app.sync.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import feature.toggle.DrawableIds
import feature.toggle.StringIds
import app.theme.onSurfaceTint
import app.theme.surfaceTint

// Upward-pointing triangle drawn above the popup as its arrow
private val triangleShape = GenericShape { size, _ ->
    moveTo(size.width / 2f, 0f)
    // The path starts at the top-centre apex and runs to both bottom corners; filling the shape
    // closes it back to the apex.
    lineTo(size.width, size.height)
    lineTo(0f, size.height)
}

/**
 * Shows content in a Popup anchored to the tapped icon, with an arrow pointing up at it;
 * buttonWidth and popupYPositionOffset are pixels, and the y offset is the icon's height so the
 * popup starts just below it.
 */
@Composable
private fun dismissablePopup(
    onDismissRequest: () -> Unit,
    buttonWidth: Int,
    popupYPositionOffset: Int,
    content: @Composable () -> Unit
) {
    val contentWidth = 245.dp
    val localDensity = LocalDensity.current
    val backgroundColor = MaterialTheme.colors.background
    val popupPadding = 4.dp
    val arrowHeight = 11.dp
    val arrowSide = 16.dp
    val expandedWidth = 24.dp
    // Shifts the popup left so its right edge ends half expandedWidth plus padding past the icon's
    // centre. At density 1 with a 24px icon, the offset is -(245 - 12 - 12 - 4) = -217, putting
    // the right edge at 28px, which is 16px right of the icon centre at 12px.
    val popupXPositionOffset = localDensity.run {
        -(contentWidth.toPx() - expandedWidth.toPx() / 2 - buttonWidth / 2 - popupPadding.toPx())
    }.toInt()
    val buttonWidthDp = LocalDensity.current.run { buttonWidth.toDp() }
    Popup(
        offset = IntOffset(
            popupXPositionOffset,
            popupYPositionOffset
        ),
        onDismissRequest = onDismissRequest,
        properties = PopupProperties()
    ) {
        Column(
            horizontalAlignment = Alignment.End,
            modifier = Modifier.width(contentWidth)
        ) {
            Box(
                modifier = Modifier
                    .padding(
                        end = popupPadding + (expandedWidth - buttonWidthDp) / 2 + (buttonWidthDp - arrowSide) / 2
                    )
                    .height(arrowHeight)
                    .width(arrowSide)
                    .background(
                        backgroundColor,
                        triangleShape
                    )
            )
            Box(
                modifier = Modifier
                    .background(backgroundColor)
                    .padding(popupPadding)
            ) {
                Icon(
                    painterResource(DrawableIds.closePopup),
                    stringResource(StringIds.closePopup),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .clickable { onDismissRequest() },
                    tint = MaterialTheme.colors.onBackground
                )
                // The 20dp inset keeps content away from the corner close icon, which shares this
                // Box.
                Box(Modifier.padding(20.dp)) {
                    content()
                }
            }
        }
    }
}

/**
 * Places the icon at the start and the title beside it, filling the remaining width. When
 * description is non-null, it places a switchRow under the title, aligned to the title's start.
 */
@Composable
private fun iconTitleLayout(
    iconContent: @Composable () -> Unit,
    title: String,
    description: String?,
    modifier: Modifier,
    descriptionContent: (@Composable () -> Unit)?
) {
    ConstraintLayout(
        modifier.fillMaxWidth()
    ) {
        val (box, titleText, descriptionText) = createRefs()
        val boxSize = 24.dp
        val titleFontSize = 20.sp
        // Centers the icon against the first line of the title
        val verticalPadding = (LocalDensity.current.run { titleFontSize.toDp() } - boxSize) / 2
        Box(
            modifier = Modifier.constrainAs(box) {
                start.linkTo(parent.start)
                top.linkTo(titleText.top, verticalPadding)
            }
        ) { iconContent() }
        Text(
            title,
            style = MaterialTheme.typography.body2,
            fontSize = titleFontSize,
            modifier = Modifier.constrainAs(titleText) {
                start.linkTo(box.end, 8.dp)
                top.linkTo(parent.top, 4.dp)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            }
        )

        // With a null description no row is drawn, and descriptionContent is ignored.
        description?.let {
            switchRow(
                it,
                Modifier
                    .constrainAs(descriptionText) {
                        start.linkTo(titleText.start)
                        end.linkTo(parent.end)
                        top.linkTo(titleText.bottom, 8.dp)
                        width = Dimension.fillToConstraints
                    },
                content = descriptionContent
            )
        }
    }
}

/**
 * Renders, in order: the header (subtitle becomes the header's description row), a divider, the
 * switch row wrapped in 16dp spacers with a second divider if switchText is given, and the
 * description text.
 */
@Composable
fun contentCard(
    icon: @Composable () -> Unit,
    title: String,
    description: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    subtitleContent: (@Composable () -> Unit)? = null,
    switchText: String? = null,
    switchContent: (@Composable () -> Unit)? = null
) = Card(modifier = modifier, elevation = 4.dp) {
    Box(Modifier.padding(16.dp)) {
        Column {
            iconTitleLayout(
                icon,
                title,
                subtitle,
                Modifier.padding(bottom = 16.dp),
                subtitleContent
            )
            divider()
            switchText?.let {
                Spacer(Modifier.height(16.dp))
                switchRow(it, content = switchContent)
                Spacer(Modifier.height(16.dp))
                divider()
            }
            Text(description, Modifier.padding(top = 16.dp), style = MaterialTheme.typography.body2)
        }
    }
}

/**
 * Shows text filling the row. When content is non-null, it also shows a tappable icon that opens
 * the popup. showPopup is remembered with default as its key, so a new default value resets it.
 */
@Composable
private fun switchRow(
    text: String,
    modifier: Modifier = Modifier,
    default: Boolean = false,
    content: (@Composable () -> Unit)?
) {
    var showPopup: Boolean by remember(default) { mutableStateOf(default) }
    val colors = MaterialTheme.colors
    val textStyle = MaterialTheme.typography.caption
    val tint = colors.onSurfaceTint
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text,
            modifier = Modifier.weight(1f),
            style = textStyle,
            color = tint
        )
        content?.let { popupContent ->
            var height: Int by remember { mutableStateOf(0) }
            var width: Int by remember { mutableStateOf(0) }
            val interactionSource = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .clickable(interactionSource, ripple()) {
                        showPopup = true
                    }
                    .onGloballyPositioned {
                        height = it.size.height
                        width = it.size.width
                    },
                contentAlignment = Alignment.Center
            ) {
                Icon(painterResource(DrawableIds.openPopup), text, tint = tint)
                if (showPopup) {
                    // Overrides the theme so dismissablePopup, which reads background and
                    // onBackground from MaterialTheme, draws black with white icons.
                    MaterialTheme(
                        colors = colors.copy(
                            background = Color.Black,
                            onBackground = Color.White
                        )
                    ) {
                        dismissablePopup(
                            { showPopup = false },
                            width,
                            height
                        ) { popupContent() }
                    }
                }
            }
        }
    }
}

/**
 * Draws a 1dp full-width line in the theme's surfaceTint colour.
 */
@Composable
private fun divider() = Box(
    Modifier
        .height(1.dp)
        .fillMaxWidth()
        .background(color = MaterialTheme.colors.surfaceTint)
)
