/*
 * Suspends until the view model's pro flow emits, then returns that first value.
 */
package pro.lanrorio.shiftschedule.screen.main

import kotlinx.coroutines.flow.first

private class HasProLoader(private val model: MainViewModel) {
    suspend operator fun invoke() = model.getProFlow().first()
}
