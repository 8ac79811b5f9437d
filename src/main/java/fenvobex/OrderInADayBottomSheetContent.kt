/*
 * Lets the user edit a shift's order in a day as free text. The text lives in a remembered state
 * keyed on the shift's order. A LaunchedEffect keyed on that text sends each parseable value to
 * onShiftUpdate as a copy of the shift. An undo row is enabled while the text is blank,
 * non-numeric or differs from the shift's order. The private extension helpers read, set and reset
 * that text state.
 */
package fenvobex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.undo.UndoRow
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.R

@Composable
fun OrderInADayBottomSheetContent(
  shift: Shift,
  modifier: Modifier = Modifier,
  onShiftUpdate: (Shift) -> Unit,
) {
  val order = shift.order

  // Keying on order rebuilds the state whenever the caller supplies a shift with a different
  // order. For example, after typing "3", if the caller passes back a shift with order 3, the text
  // restarts as "3".
  val orderTextState = remember(order) { mutableStateOf(shift.order.toString()) }

  // Pushes every parseable order value to the caller.
  LaunchedEffect(orderTextState.readOrderText()) {
    // Text such as "" or "-" does not parse, so no update is sent and the shift keeps its last
    // valid order.
    val parsedOrder = orderTextState.readOrderText().toIntOrNull() ?: return@LaunchedEffect

    onShiftUpdate(shift.copy(order = parsedOrder))
  }

  val parsedOrderText = orderTextState.readOrderText().toIntOrNull()
  // With order 2, text "" gives null and shows undo. Text "2" or "02" parses to 2, so undo stays
  // disabled.
  val isUndoShown = parsedOrderText == null || order != parsedOrderText
  Column(
    modifier = modifier
      .navigationBarsPadding()
      .imePadding(),
    verticalArrangement = Arrangement.spacedBy(16.dp),
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    UndoRow(
      enabled = isUndoShown,
      onUndo = { orderTextState.resetToShiftOrder(shift) }
    )
    OutlinedTextField(
      value = orderTextState.readOrderText(),
      onValueChange = orderTextState::onOrderTextChanged,
      textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
      modifier = Modifier
        .widthIn(max = 60.dp),
      keyboardOptions = KeyboardOptions.Default.copy(
        keyboardType = KeyboardType.Number
      ),
    )
    Text(
      text = stringResource(R.string.order_in_a_day_hint),
      style = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
      modifier = Modifier.padding(horizontal = 16.dp)
    )
  }
}

private fun MutableState<String>.readOrderText() = value
private fun MutableState<String>.setOrderText(newOrder: String) {
  value = newOrder
}

/**
 * This reset changes the text that keys the effect above, so it sends an update carrying the same
 * order.
 */
private fun MutableState<String>.resetToShiftOrder(shift: Shift) {
  setOrderText(newOrder = shift.order.toString())
}

private fun MutableState<String>.onOrderTextChanged(newOrder: String) {
  setOrderText(newOrder = newOrder)
}
