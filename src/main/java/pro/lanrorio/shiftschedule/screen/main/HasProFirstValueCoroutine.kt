package pro.lanrorio.shiftschedule.screen.main

import kotlinx.coroutines.flow.first

/**
 * Suspends until storageFlags emits, then returns only that first value.
 */
suspend fun hasProFirstValueCoroutine(viewModel: MainViewModel): Boolean = viewModel.storageFlags.first()
