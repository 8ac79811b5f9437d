/*
 * Shows payment days as swipeable cards in a lazy column, or an icon and a message when the list
 * is empty. paymentDayListScreen picks between the two with AnimatedContent, keyed on whether the
 * list has items. The column builds one item per payment day through populateItems, keyed by id
 * and typed by mode. Each item wraps a card in a SwipeToDismissBox that reports removals to
 * onRemoveItem. The card that is currently first visible also gets an intro showcase, which uses
 * the LocalLogTree value as its target.
 */
package app.payday.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Paid
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.common2.ColorPalette
import app.logging.LocalLogTree
import app.payday.ResourceIds
import app.ui.BorderedCard
import showcase.ShowcaseModifierFactory
import showcase.ShowcaseStyle
import pro.lanrorio.shiftschedule.data.PaymentDay
import theme.CalendarThemeAccessor

@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@androidx.compose.runtime.Composable
private fun LazyItemScope.paymentDayItem(
  paymentDay: PaymentDay,
  onRemoveItem: (PaymentDay) -> Unit,
  state: LazyListState,
  color: Color,
  onItemClick: (PaymentDay) -> Unit,
  index: Int,
) {
  // Holding the latest paymentDay in State lets the remembered confirm lambda remove the item as
  // it is now, not the one captured when the lambda was first built.
  val currentItem = rememberUpdatedState(paymentDay)
  // positionalThreshold makes a swipe count only once it passes half the total distance, so 400 px
  // of travel needs more than 200 px of drag.
  val dismissState =
    rememberSwipeToDismissBoxState(confirmValueChange =
        remember(onRemoveItem, currentItem) {
      { value: SwipeToDismissBoxValue ->
        val shouldRemove = value == SwipeToDismissBoxValue.EndToStart
        // Only an end-to-start swipe removes the item; returning false for any other value rejects
        // the change, so the box settles back to rest.
        if (shouldRemove) { onRemoveItem(currentItem.value) }
        
        shouldRemove
      }
        }
        ,
        positionalThreshold = { totalDistance -> totalDistance / 2 })
  
  // animateItemPlacement animates the other rows into place after a removal, which depends on the
  // stable id keys set in populateItems.
  SwipeToDismissBox(state =
      dismissState,
      backgroundContent = SwipeBoxComposables.swipeToDismissContent,
      modifier = Modifier.animateItemPlacement()) { 
    // derivedStateOf makes this item recompose only when the first visible index changes, not on
    // every scroll offset change; if row 3 is first visible, only index 3 gets showIntro true.
    val firstVisibleIndex by
        remember {
      derivedStateOf { state.firstVisibleItemIndex }
        }
    
    // The intro showcase is shown on the item that is currently first visible.
    paymentDayCard(color = color,
        day = paymentDay,
        onItemClick = onItemClick,
        modifier = Modifier.fillMaxWidth(), showIntro = firstVisibleIndex == index)
  }
}

@androidx.compose.runtime.Composable
private fun paymentDayCard(
  color: Color,
  day: PaymentDay,
  onItemClick: (PaymentDay) -> Unit,
  modifier: Modifier = Modifier,
  showIntro: Boolean,
) {
  // When showIntro is false, or LocalLogTree provides null, the card keeps the caller's modifier
  // unchanged.
  val shouldDecorate = showIntro
  val logTree = if (shouldDecorate) LocalLogTree.current else null
  val finalModifier = if (logTree != null) {
  // The same palette value serves as the showcase primary colour and as the input for the
  // contrasting title colour, so the two always match.
  val fillColor = ColorPalette.nextDistinctColor()
  ShowcaseModifierFactory.introShowCaseTarget(modifier = modifier,
  target = logTree,
  sequenceNumber = 1,
  style = ShowcaseStyle(primaryColor = Color(fillColor),
  overlayAlpha = 0.9f,
  containerColor = MaterialTheme.colorScheme.surface),
  content = {  Column(verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
    content = {  Text(text = stringResource(ResourceIds.paymentDayShowcaseTitle),
      color = Color(ColorPalette.contrastingTextColor(fillColor)),
      fontSize = 20.sp,
      fontWeight = FontWeight.Bold)
        })
        }
        )
        } else modifier
        
  // The showcase modifier goes on the outer card so it highlights the whole card; showIntro is
  // also passed down to the inner PaymentDayItem.
  BorderedCard(color = color, modifier = finalModifier) {
  PaymentDayItem(mode = day, onItemClick = onItemClick, modifier = Modifier.fillMaxWidth(), showIntro = showIntro)
        }
}

@androidx.compose.runtime.Composable
public fun paymentDayListScreen(
  value: List<PaymentDay>,
  onItemClick: (PaymentDay) -> Unit,
  onRemoveItem: (PaymentDay) -> Unit,
  modifier: Modifier = Modifier,
  bottomInset: Dp = 56.dp,
) {
  // The payday colour is read once here and passed to every card.
  val color = CalendarThemeAccessor.current.getPaydayColor()
  val hasItems = value.isNotEmpty()
  // The content switches only when the list goes from empty to non-empty or back, so removing one
  // of three items does not replace the column.
  return AnimatedContent(targetState = hasItems,
      label = "PayDeyListScreen", content = { isNotEmpty ->
    if (isNotEmpty) {
      paymentDayLazyColumn(modifier, bottomInset, value, onRemoveItem, color, onItemClick)
    } else {
      emptyState()
    }
      })
}

@androidx.compose.runtime.Composable
private fun paymentDayLazyColumn(
  modifier: Modifier,
  bottomInset: Dp,
  paymentDays: List<PaymentDay>,
  onRemoveItem: (PaymentDay) -> Unit,
  color: Color,
  onItemClick: (PaymentDay) -> Unit,
) {
  // The list state is created here and passed to every item, which reads it to decide which card
  // shows the intro.
  val state = rememberLazyListState()
  // The bottom padding is bottomInset plus 12 dp, so the default gives 56 + 12 = 68 dp of space
  // below the last card.
  return LazyColumn(modifier = modifier.fillMaxWidth(), state =
      state, contentPadding = PaddingValues(start = 24.dp,
      top = 12.dp,
      end = 24.dp,
      bottom = bottomInset + 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp),
      content = { 
    populateItems(paymentDays, onRemoveItem, state, color, onItemClick, this)
      })
}

private fun populateItems(paymentDays: List<PaymentDay>,
                          onRemoveItem: (PaymentDay) -> Unit,
                          state: LazyListState, color: Color, onItemClick: (PaymentDay) -> Unit,
                          scope: LazyListScope): Unit {
  // Ids must be unique within the list, because LazyColumn throws when two items share a key;
  // contentType lets items of the same mode reuse each other's compositions.
  scope.items(count = paymentDays.size,
  key = { it -> paymentDayKey(it, paymentDays) },
  contentType = { it -> paymentDays[it].mode },
  itemContent = { index -> 
  val paymentDay = paymentDays[index]
  paymentDayItem(paymentDay, onRemoveItem, state, color, onItemClick, index)
        })
}

/**
 * The index is always in range, because items() is called with count equal to paymentDays.size.
 */
private fun paymentDayKey(it: Int, paymentDays: List<PaymentDay>): Any  = paymentDays[it].id

/**
 * The message sits in the middle of a box that takes the top 70% of the screen, so it appears
 * above the screen centre. The same string is used as the icon's content description and as the
 * visible text.
 */
@androidx.compose.runtime.Composable
private fun emptyState(): Unit = Box(modifier = Modifier.fillMaxSize(), content = { 
    Box(modifier = Modifier.fillMaxWidth().fillMaxHeight(0.7f), content = { 
        Column(modifier = Modifier.align(Alignment.Center),
          verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),
          horizontalAlignment = Alignment.CenterHorizontally,
          content = { 
            val paid = Icons.Outlined.Paid
            val h = ResourceIds.emptyPaymentDays
            Icon(imageVector = paid, contentDescription = stringResource(h), modifier = Modifier.size(128.dp), tint = CalendarThemeAccessor.current.getPaydayColor())
            
            Text(text = stringResource(h),
              modifier = Modifier.padding(24.dp),
              color = MaterialTheme.colorScheme.onBackground,
              textAlign = TextAlign.Center,
              style = MaterialTheme.typography.bodyMedium)
            })
        })
    })
