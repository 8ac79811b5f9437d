/*
 * Builds a Compose HSV color picker in which a hue bar, a saturation/value panel and three RGB
 * number fields all edit one shared MutableState triple of (hue, saturation, value). The bar and
 * panel paint their gradients into an Android Bitmap on every draw and record the drawn bounds.
 * Taps and drags become PressInteraction.Press events on a MutableInteractionSource, and one
 * long-running collector per control maps each press position back to hue or to saturation and
 * value. The RGB fields edit a derived Color state, and a LaunchedEffect converts that Color back
 * into the shared triple.
 */
package app.colorpicker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Each triple represents (hue, saturation, value). */
@Composable
fun ColorPicker(hsv: MutableState<Triple<Float, Float, Float>>, modifier: Modifier = Modifier) =
    BoxWithConstraints(modifier.wrapContentHeight()) {
        // BoxWithConstraints wraps the column so the panel below can read maxHeight and decide
        // whether to take a weight.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Keyed on hsv.value, so a new Color state is created from the current HSV whenever
            // the triple changes. The RGB fields write into this state rather than into hsv.
            val color = remember(hsv.value) { mutableStateOf(Color.hsv(hsv.value.first, hsv.value.second, hsv.value.third)) }
            // One FocusRequester is shared by all three RGB fields.
            val rgbtext = remember { FocusRequester() }
            val focusManager = LocalFocusManager.current

            // Runs on first composition and whenever color.value changes, writing the converted
            // triple back. colorToHsv goes through an ARGB Int, so the written components are the
            // 8-bit-quantized form of the color.
            LaunchedEffect(color.value) { hsv.value = colorToHsv(color.value) }

            // Only the hue is replaced, and the current saturation and value are kept. Focus is
            // then cleared so that no RGB field keeps keyboard focus while the bar is used.
            hueBar(hue = hsv.value.first, modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                hsv.value = Triple(it, hsv.s, hsv.v)
                focusManager.clearFocus(force = true)
            }
            Spacer(Modifier.height(16.dp))
            // The panel has a minimum height of 200dp. It takes a weight of 1 to fill the
            // remaining column height only when the constraints allow more than 200dp.
            satValPanel(
                hue = hsv.h,
                sat = hsv.s,
                value = hsv.v,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("SAT_VAL_PANEL")
                    .heightIn(min = 200.dp)
                    .then(if (this@BoxWithConstraints.maxHeight > 200.dp) Modifier.weight(1f) else Modifier)
                    .padding(horizontal = 16.dp),
            ) { saturation, value ->
                hsv.value = Triple(hsv.h, saturation, value)
                focusManager.clearFocus(force = true)
            }
            Spacer(Modifier.height(16.dp))
            // Receives the Color state, not hsv, so RGB edits reach hsv only through the
            // LaunchedEffect above.
            rgbRow(backgroundColor = color, focusRequester = rgbtext)
        }
    }

/**
 * Each field replaces one channel and rebuilds the Color from the other two, which are read from
 * backgroundColor.value at the moment of the change. Because the callbacks are remembered with
 * backgroundColor as the key, they are rebuilt only when ColorPicker passes a new state object.
 */
@Composable
private fun rgbRow(backgroundColor: MutableState<Color>, focusRequester: FocusRequester) =
    Row(Modifier.fillMaxWidth().padding(horizontal = 32.dp)) {
        // Edits the red channel; the green and blue fields below follow the same pattern.
        RgbField(
            value = backgroundColor.value.red, color = Color.Red, focusRequester = focusRequester,
            onChange = remember(backgroundColor) {
                { backgroundColor.value = Color(it, backgroundColor.value.green, backgroundColor.value.blue) }
            },
        )
        Spacer(Modifier.width(16.dp))
        RgbField(
            value = backgroundColor.value.green, color = Color.Green, focusRequester = focusRequester,
            onChange = remember(backgroundColor) {
                { backgroundColor.value = Color(backgroundColor.value.red, it, backgroundColor.value.blue) }
            },
        )
        Spacer(Modifier.width(16.dp))
        RgbField(
            value = backgroundColor.value.blue, color = Color.Blue, focusRequester = focusRequester,
            onChange = remember(backgroundColor) {
                { backgroundColor.value = Color(backgroundColor.value.red, backgroundColor.value.green, it) }
            },
        )
    }

/**
 * Shows one channel as an integer from 0 to 255 and reports edits as a float from 0 to 1.
 */
@Composable
private fun RowScope.RgbField(
    value: Float, color: Color, focusRequester: FocusRequester, modifier: Modifier = Modifier, onChange: (Float) -> Unit,
) {
    // Re-seeded whenever value changes, and the scaled value is truncated. For example, 0.5 gives
    // 127.5, which becomes "127".
    var text by remember(value) { mutableStateOf((255 * value).toInt().toString()) }
    // Runs on every text change, including the seeded text. Input that does not parse, such as ""
    // or "12a", is ignored. Parsed numbers are scaled and clamped: "300" gives about 1.18, which
    // is clamped to 1.0, and "-5" is clamped to 0.0.
    LaunchedEffect(text) { text.toIntOrNull()?.let { onChange((it / 255f).coerceIn(0f, 1f)) } }

    // The weight gives each of the three fields an equal share of the row width. The height is
    // held between 32dp and 36dp.
    val fieldModifier = modifier.heightIn(min = 32.dp, max = 36.dp).weight(1f).focusRequester(focusRequester)
    colorPickerTextField(text, fieldModifier, color) { text = it }
}

/**
 * Renders a numeric BasicTextField with centered text inside an outlined decoration tinted by the
 * channel color.
 */
@Composable
private fun colorPickerTextField(text: String, modifier: Modifier, color: Color, onChange: (String) -> Unit) {
    // This source is only passed to the decoration box.
    val interactionSource = remember { MutableInteractionSource() }
    BasicTextField(
        value = text,
        onValueChange = { onChange(it) },
        modifier = modifier,
        textStyle = LocalTextStyle.current.copy(
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
        ),
        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
        decorationBox = {
            OutlinedTextFieldDefaults.DecorationBox(
                value = text,
                visualTransformation = VisualTransformation.None,
                innerTextField = it,
                interactionSource = interactionSource,
                singleLine = true,
                enabled = true,
                contentPadding = PaddingValues(4.dp),
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = color.copy(alpha = 0.3f),
                    unfocusedContainerColor = color.copy(alpha = 0.1f),
                    focusedIndicatorColor = color,
                    unfocusedIndicatorColor = color,
                ),
            )
        },
    )
}

//region Helper Functions
/**
 * Each triple represents (hue, saturation, value).
 */
fun MutableState<Triple<Float, Float, Float>>.argb(): Int = color().toArgb()

/**
 * Each triple represents (hue, saturation, value).
 */
fun MutableState<Triple<Float, Float, Float>>.color(): Color =
    Color.hsv(value.first, value.second, value.third)

/**
 * Shorthand accessors used by ColorPicker to read single components of the triple.
 */
private val MutableState<Triple<Float, Float, Float>>.h: Float get() = value.first
private val MutableState<Triple<Float, Float, Float>>.s: Float get() = value.second
private val MutableState<Triple<Float, Float, Float>>.v: Float get() = value.third

/**
 * Converts [color] to its (hue, saturation, value) components.
 */
fun colorToHsv(color: Color): Triple<Float, Float, Float> {
    // colorToHSV fills this array in place with hue in degrees from 0 to 360 and saturation and
    // value from 0 to 1. For example, opaque red gives (0, 1, 1).
    val hsv = floatArrayOf(0f, 0f, 0f)
    android.graphics.Color.colorToHSV(color.toArgb(), hsv)
    return Triple(hsv[0], hsv[1], hsv[2])
}

/**
 * Remembers the (hue, saturation, value) components of [color], also across recreation.
 */
@Composable
fun rememberHsvState(color: Color): MutableState<Triple<Float, Float, Float>> = rememberSaveable(color) {
    // Because color is the key, passing a different color discards the saved triple and starts
    // again from the new color.
    mutableStateOf(colorToHsv(color))
}
//endregion

//region Helper Composables
/**
 * Panel for picking saturation (x-axis) and value (y-axis) of the given [hue].
 */
@Composable
fun satValPanel(
    hue: Float, sat: Float, value: Float, modifier: Modifier = Modifier,
    setSatVal: (Float, Float) -> Unit,
) {
    // Reset when sat or value change. The draw block overwrites it on every draw.
    var pressOffset by remember(sat, value) { mutableStateOf(Offset.Zero) }
    // Carries Press events from both taps (through clickable) and drags (through emitDragGesture).
    val interactionSource = remember { MutableInteractionSource() }
    // Latest drawn panel bounds, read by the single press collector below.
    val pressPanel = remember { RectF() }
    // Written during drawing and read only by the press collector, so it clamps presses to the
    // size last drawn.
    var pressPanelSize by remember { mutableStateOf(Size.Zero) }
    // Lets the long-lived collector always call the latest callback without restarting.
    val currentSetSatVal by rememberUpdatedState(setSatVal)
    // The key is a remembered object, so the collector starts once and is cancelled together with
    // this effect's scope.
    LaunchedEffect(interactionSource) {
        collectForPress(interactionSource) { offset -> onSatValDrag(pressPanelSize, currentSetSatVal, pressPanel, offset) }
    }
    Box(
        modifier = modifier.fillMaxSize().emitDragGesture(interactionSource).clip(RoundedCornerShape(12.dp)).drawBehind {
            // Matches the 12dp clip, so the painted corners line up with the clipped shape.
            val cornerRadius = 12.dp.toPx()
            val panelSize = size

            // Bitmap.createBitmap throws for a zero width or height, so drawing stops here before
            // any layout size exists.
            if (size.width <= 0 || size.height <= 0) return@drawBehind

            // Render the gradients into a bitmap.
            val bitmap = Bitmap.createBitmap(
                size.width.toInt(),
                size.height.toInt(),
                Bitmap.Config.ARGB_8888
            )
            // The rectangle uses the bitmap's truncated integer size, so it can be up to one pixel
            // smaller than the draw size.
            val satValPanel = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            with(Canvas(bitmap)) {
                // The fully saturated, full-value color of the current hue.
                val rgb = android.graphics.Color.HSVToColor(floatArrayOf(hue, 1f, 1f))

                // A horizontal gradient from opaque white (-0x1 as ARGB) to the hue color, which
                // is the saturation axis.
                val satShader: Shader = LinearGradient(
                    satValPanel.left, satValPanel.top, satValPanel.right, satValPanel.top,
                    -0x1, rgb, Shader.TileMode.CLAMP,
                )
                // A vertical gradient from opaque white to opaque black (-0x1000000 as ARGB),
                // which is the value axis.
                val valShader: Shader = LinearGradient(
                    satValPanel.left, satValPanel.top, satValPanel.left, satValPanel.bottom,
                    -0x1, -0x1000000, Shader.TileMode.CLAMP,
                )

                // MULTIPLY combines the two shaders. The top-left corner is white, the top-right
                // corner is the pure hue, and the bottom row is black. A new Bitmap and Paint are
                // created on every draw.
                drawRoundRect(
                    satValPanel, cornerRadius, cornerRadius,
                    Paint().apply {
                        shader = ComposeShader(valShader, satShader, PorterDuff.Mode.MULTIPLY)
                    },
                )
            }

            // Use the bitmap to draw it in the [DrawScope].
            drawBitmapInto(bitmap, satValPanel)

            // Record the drawn bounds used when reporting presses as new saturation and value.
            pressPanel.set(satValPanel)
            // This is a plain state write. It causes no recomposition, because the value is never
            // read during composition.
            pressPanelSize = panelSize

            // Draw circle at correct position of the sat val panel.
            pressOffset = satValToOffset(satValPanel, sat, value)
            // A white ring 8dp in radius marks the current saturation and value. satValToOffset
            // maps sat to x and (1 - value) to y, so on a 200×100 panel, s = 0.25 and v = 0.75
            // give (50, 25).
            drawCircle(Color.White, 8.dp.toPx(), pressOffset, style = Stroke(2.dp.toPx()))
            drawCircle(Color.White, 2.dp.toPx(), pressOffset)
        },
    ) {
        // Gives the panel a minimum content height.
        Box(Modifier.height(200.dp))
    }
}

/**
 * First clamps the press to the last drawn size, so a drag to x = -20 is treated as x = 0. It then
 * maps the point through the recorded bounds.
 */
private fun onSatValDrag(sizeNh: Size, setSatVal: (Float, Float) -> Unit, satValPanel: RectF, offset: Offset) {
    val clampedX = offset.x.coerceIn(0f, sizeNh.width)
    val clampedY = offset.y.coerceIn(0f, sizeNh.height)
    val (saturation, value) = satValFromPoint(satValPanel, clampedX, clampedY)
    setSatVal(saturation, value)
}

/**
 * Converts a (x,y)-point within a panel to saturation and value parameters.
 * @param panel The satVal panel, its bounds are used to map the given [x] and [y] values to the returns saturation and value.
 */
private fun satValFromPoint(panel: RectF, x: Float, y: Float): Pair<Float, Float> {
    // For a 200×100 panel at the origin, the point (50, 25) gives sat 50/200 = 0.25 and value 1 −
    // 25/100 = 0.75.
    val w = panel.width()
    val h = panel.height()

    // Positions left of the panel give 0 and positions past the right edge give the full width, so
    // saturation stays within 0 to 1. The line below does the same for value.
    val xu: Float = if (x < panel.left) 0f else if (x > panel.right) w else x - panel.left
    val yu: Float = if (y < panel.top) 0f else if (y > panel.bottom) h else y - panel.top

    var sat = 1f / w * xu
    var value = 1f - 1f / h * yu
    return sat to value
}

/**
 * Converts an HSV value (hue is ignored) to a coordinate on the given panel rectangle.
 */
private fun satValToOffset(panel: RectF, s: Float, v: Float): Offset = Offset(s * panel.width(), (1f - v) * panel.height())

/**
 * This method draws the given (already drawn) [bitmap] into the [DrawScope] by putting it within the rectangle [panel].
 */
private fun DrawScope.drawBitmapInto(bitmap: Bitmap, panel: RectF) =
    drawContext.canvas.nativeCanvas.drawBitmap(bitmap, null, Rect().apply { panel.roundOut(this) }, null)

/**
 * Launches a child coroutine and returns at once. The collection runs until the receiver scope is
 * cancelled. Only Press events are forwarded; Release and Cancel events are ignored.
 */
fun CoroutineScope.collectForPress(interactionSource: InteractionSource, setOffset: (Offset) -> Unit) {
    launch {
        interactionSource.interactions.collect {
            if (it is PressInteraction.Press) {
                setOffset(Offset(it.pressPosition.x, it.pressPosition.y))
            }
        }
    }
}

/**
 * composed gives each use site its own coroutine scope. A tap is reported through clickable, which
 * emits a Press on this source, and drag moves are reported below.
 */
private fun Modifier.emitDragGesture(interactionSource: MutableInteractionSource): Modifier = then(
    composed {
        val coroutineScope = rememberCoroutineScope()
        // Each drag movement emits a Press at the pointer's current position. The emit is launched
        // because it suspends and the drag callback cannot. Keyed on Unit, so the detector never
        // restarts.
        pointerInput(Unit) {
            detectDragGestures { change, _ ->
                coroutineScope.launch { interactionSource.emit(PressInteraction.Press(change.position)) }
            }
        }.clickable(interactionSource = interactionSource, indication = null, onClick = {})
    },
)

@Composable
fun hueBar(hue: Float, modifier: Modifier = Modifier, setColor: (Float) -> Unit) {
    // Not keyed on hue. It is recomputed from hue on every draw.
    var pressOffset by remember { mutableStateOf(Offset.Zero) }
    val interactionSource = remember { MutableInteractionSource() } // For drag gestures
    // Latest drawn bar bounds, read by the single press collector below.
    val pressPanel = remember { RectF() }
    // Holds the drawn bar size for clamping presses, in the same way pressPanelSize does for the
    // panel.
    var pressBarSize by remember { mutableStateOf(Size.Zero) }
    val currentSetColor by rememberUpdatedState(setColor)
    // Starts one collector for the lifetime of the remembered interaction source, and it always
    // calls the latest setColor.
    LaunchedEffect(interactionSource) {
        collectForPress(interactionSource) { offset -> onHueDrag(pressBarSize, currentSetColor, pressPanel, offset) }
    }

    // A 50% corner radius on a 40dp-high bar gives a pill shape.
    Canvas(
        modifier = modifier.height(40.dp).clip(RoundedCornerShape(50)).testTag("HUE_BAR").emitDragGesture(interactionSource),
    ) {
        val barSize = size

        // If size is below this size then any further calculations and the [Bitmap] creation can be skipped.
        if (size.width <= 0 || size.height <= 0) return@Canvas

        // Create hue bar.
        val bitmap = Bitmap.createBitmap(size.width.toInt(), size.height.toInt(), Bitmap.Config.ARGB_8888)
        // The bitmap-sized bounds, which are both painted into and recorded for press mapping.
        val huePanel = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        with(Canvas(bitmap)) {
            // One color per pixel column, using the truncated bitmap width.
            val colors = IntArray(huePanel.width().toInt())
            var stepHue = 0f
            for (i in colors.indices) {
                colors[i] = android.graphics.Color.HSVToColor(floatArrayOf(stepHue, 1f, 1f))
                // Hue advances by 360/n per column. On a 360-pixel bar, column i gets about i
                // degrees, and the last column gets about 359.
                stepHue += 360f / colors.size
            }
            // A stroke width of 0 draws a one-pixel hairline, so each column is painted as a
            // single vertical line.
            with(Paint()) {
                strokeWidth = 0f
                for (i in colors.indices) {
                    color = colors[i]
                    drawLine(i.toFloat(), 0f, i.toFloat(), huePanel.bottom, this)
                }
            }
        }
        // The bitmap is scaled into the rounded-out integer rectangle of huePanel.
        drawBitmapInto(bitmap, huePanel)

        // Record the drawn bounds used when reporting presses as a new hue.
        pressPanel.set(huePanel)
        pressBarSize = barSize

        // Draw circle at correct position.
        pressOffset = hueToOffset(huePanel, hue)
        // The ring's radius is half the bar height and it sits at the hue's x position, so hue 180
        // on a 300-pixel bar is centered at x = 150.
        drawCircle(Color.White, radius = size.height / 2, center = Offset(pressOffset.x, size.height / 2), style = Stroke(2.dp.toPx()))
    }
}

/** Converts the [hue] to a position along the x-axis of the given [panel]. */
private fun hueToOffset(panel: RectF, hue: Float) = Offset(hue * panel.width() / 360 + panel.left, 0f)

/**
 * Clamps x to the last drawn bar width before converting it to a hue.
 */
private fun onHueDrag(sizeNh: Size, setColor: (Float) -> Unit, huePanel: RectF, offset: Offset) {
    val clampedX = offset.x.coerceIn(0f, sizeNh.width)
    var hue = offsetToHue(huePanel, clampedX)
    setColor(hue)
}

/**
 * Converts the point ([x]) within the [panel] to the corresponding position along the hue bar's band of hues.
 */
private fun offsetToHue(panel: RectF, x: Float): Float {
    // The hue is the clamped offset scaled to 360 degrees. For example, w = 300 and x = 75 give
    // 90, and x at the right edge gives 360.
    val w = panel.width()
    val xu: Float = if (x < panel.left) 0f else if (x > panel.right) w else x - panel.left
    return xu * 360f / w
}
//endregion
