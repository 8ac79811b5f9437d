/*
 * Collects Boolean values and submits UiEffect.Empty to the view model only when false arrives,
 * dropping every true.
 */
package pro.lanrorio.shiftschedule.screen.main

import kotlinx.coroutines.flow.FlowCollector

private class BooleanFalseCollector(private val model: MainViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) {
            model.submitUiEffect(UiEffect.Empty)
        }
    }
}
