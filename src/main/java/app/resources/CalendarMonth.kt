/*
 * Shows one month's grid of cells, using a MonthViewModel that is stored in the current
 * ViewModelStoreOwner and keyed by year and month. MonthScreen passes year and month to the view
 * model as default arguments. MonthContent then collects the view model's cell list state and
 * draws MonthGrid once content arrives, with a centered spinner until then.
 */
package app.resources

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.common2.UiState

@Composable
fun MonthScreen(
    onCellClick: (Int) -> Unit,
    onCellLongClick: (Int) -> Unit,
    year: Int,
    month: Int
) {
    // Throws IllegalStateException when no owner is provided, because the view model needs a
    // store.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current)

    // 按年月区分ViewModel的Key
    val key = "$year$month"

    // Keeps the owner's default extras when it has them, so the default factory still receives its
    // usual entries, then adds the year and month bundle.
    val extras = MutableCreationExtras(
        if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
            viewModelStoreOwner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    ).apply {
        set(
            DEFAULT_ARGS_KEY,
            bundleOf("year" to year, "month" to month)
        )
    }

    // With year 2024 and month 3 the key is "20243", and later calls with that key get back the
    // stored instance.
    val viewModel: MonthViewModel = androidx.lifecycle.viewmodel.compose.viewModel(
        viewModelStoreOwner = viewModelStoreOwner,
        extras = extras,
        key = key
    )

    MonthContent(viewModel, onCellClick, onCellLongClick)
}


@Composable
private fun MonthContent(
    viewModel: MonthViewModel,
    onCellClick: (Int) -> Unit,
    onCellLongClick: (Int) -> Unit
) {
    // Shows Loading until the flow first emits.
    val uiState by viewModel.cellListData.collectAsStateWithLifecycle(UiState.Loading)
    when (val state = uiState) {
        is UiState.Content -> {
            MonthGrid(
                Modifier,
                viewModel.firstDayIndex,
                state.data,
                onCellClick,
                onCellLongClick
            )
        }

        else -> {
            // Every state other than Content, errors included, shows the spinner.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }
    }
}
