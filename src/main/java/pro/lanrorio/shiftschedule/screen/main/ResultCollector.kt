/*
 * Wraps each LoadResult it receives in UiEffect.Result and submits it to the view model as a UI
 * effect.
 */
package pro.lanrorio.shiftschedule.screen.main

import ads.LoadResult
import kotlinx.coroutines.flow.FlowCollector

private class ResultCollector(private val model: MainViewModel) : FlowCollector<LoadResult> {
    override suspend fun emit(value: LoadResult) = model.submitUiEffect(UiEffect.Result(value))
}
