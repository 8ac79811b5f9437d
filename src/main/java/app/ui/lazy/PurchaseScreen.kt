/*
 * Shows a scrollable purchase screen backed by a Hilt-provided PurchasesViewModel. State flows
 * from the view model into PurchaseList, which picks a background effect, a fling behaviour and a
 * loading overlay. It then hands the items to buildPurchaseItems, which maps each item type to its
 * card composable. Events raised by the cards go back through handleUiEvent to the view model,
 * together with the composition's Context.
 */
package app.ui.lazy

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import effects.EffectType
import effects.withBackgroundEffect
import pro.lanrorio.shiftschedule.data.purchase.Free
import pro.lanrorio.shiftschedule.data.purchase.ProductCardPrimary
import pro.lanrorio.shiftschedule.data.purchase.ProductCardSecondary
import pro.lanrorio.shiftschedule.data.purchase.ProductCardStyle
import pro.lanrorio.shiftschedule.data.purchase.PromoItem
import pro.lanrorio.shiftschedule.data.purchase.PurchaseCard
import pro.lanrorio.shiftschedule.data.purchase.PurchaseScreenItem
import purchase.ui.benefitsCard
import purchase.ui.primaryCard
import purchase.ui.secondaryCard
import rd.PromoListItem as promoCard
import ui.purchases.PurchasesUtils as PurchasesEffect
import ui.purchases.PurchasesEvent
import ui.purchases.PurchasesViewModel
import ui.purchases.PurchasesViewState

/**
 * hiltViewModel returns the view model scoped to the nearest ViewModelStoreOwner, so
 * recompositions reuse the same instance instead of creating a new one.
 */
@Composable
fun PurchaseScreen(
    modifier: Modifier = Modifier,
    onUiEffect: (effect: PurchasesEffect) -> Unit,
) {
    val viewModel: PurchasesViewModel = hiltViewModel()
    PurchaseContent(viewModel, modifier, onUiEffect)
}

@Composable
private fun PurchaseContent(
    viewModel: PurchasesViewModel,
    modifier: Modifier,
    onUiEffect: (effect: PurchasesEffect) -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED, and the delegate makes each read of
    // state return the latest value, which triggers recomposition when it changes.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Every PurchasesEvent emitted by the list is forwarded here with the Context captured from
    // this composition.
    PurchaseList(state = state, modifier = modifier) {
        handleUiEvent(viewModel, context, it)
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun PurchaseList(
    state: PurchasesViewState,
    modifier: Modifier,
    purchaseEvent: (PurchasesEvent) -> Unit
) {
    // The effect is applied when at least one PurchaseCard in the items has WINTER_SALE style. For
    // example, [Free, a WINTER_SALE PurchaseCard] gives flying circles, while a list with no
    // PurchaseCard gives a plain Modifier.
    val effectModifier =
        if (state.items.filterIsInstance<PurchaseCard>().any { it.style == ProductCardStyle.WINTER_SALE }) Modifier.withBackgroundEffect(
            type = EffectType.FLYING_CIRCLES
        ) else Modifier
    Box(modifier = modifier.then(effectModifier), contentAlignment = Alignment.TopStart) {
        val content = state.items
        // With no items, the Box stays empty and no progress indicator is shown, even while
        // loading.
        if (content.isNotEmpty()) {
            // The list state is remembered inside this branch, so if items become empty and then
            // return, the scroll position starts over.
            val listState = rememberLazyListState()
            val snapFling = if (state.snapItems) {
                // Keyed on listState, so the snap provider is rebuilt only when the list state
                // instance changes.
                val layoutInfo = remember(listState) {
                    // Every item snaps to the start of the viewport
                    SnapLayoutInfoProvider(listState, SnapPosition.Start)
                }
                rememberSnapFlingBehavior(layoutInfo)
            } else ScrollableDefaults.flingBehavior()
            LazyColumn(
                modifier = modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(top = 16.dp),
                flingBehavior = snapFling
            ) {
                buildPurchaseItems(
                    content,
                    listState,
                    modifier,
                    purchaseEvent,
                    this
                )
            }
            // Drawn after the LazyColumn inside the Box, so it overlays the list at the centre.
            if (state.loading) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
        }
    }
}

/**
 * Emits one lazy item per entry into the given LazyColumn scope, then a final spacer item.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun buildPurchaseItems(
    content: List<PurchaseScreenItem>,
    listState: LazyListState,
    modifier: Modifier,
    purchaseEvent: (PurchasesEvent) -> Unit,
    scope: LazyListScope
) {
    scope.items(
        count = content.size,
        key = { index -> content[index].id },
        contentType = { index ->
            when (val item = content[index]) {
                is PromoItem.PromoBenefit -> "${item.javaClass.name}  ${item.header != null}"
                else -> item.javaClass.name
            }
        }
    ) { index ->
        when (val old = content[index]) {
            is ProductCardPrimary -> primaryCard(
                index,
                listState,
                old,
                modifier.fillMaxWidth().animateItemPlacement(),
                purchaseEvent
            )

            is ProductCardSecondary -> secondaryCard(
                index,
                listState,
                old,
                modifier.fillMaxWidth().animateItemPlacement(),
                purchaseEvent
            )

            is PromoItem -> promoCard(
                index,
                listState,
                old,
                modifier.fillMaxWidth().animateItemPlacement()
            )

            is Free -> benefitsCard(old.benefits, modifier.fillMaxWidth().animateItemPlacement())
        }
    }
    // This item has no key or content type, and it always sits last in the list.
    scope.item {
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * onPaidPlanButtonClicked needs an Activity, so the context is cast with `as`. That cast throws
 * ClassCastException if LocalContext is not an Activity.
 */
private fun handleUiEvent(
    viewModel: PurchasesViewModel,
    context: Context,
    event: PurchasesEvent
) {
    when (event) {
        is PurchasesEvent.BuyPlan -> viewModel.onPaidPlanButtonClicked(event.paidPlan, context as Activity)
    }
}
