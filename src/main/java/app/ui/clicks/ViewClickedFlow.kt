/*
 * Exposes a view's clicks as a conflated flow of Unit, so rapid taps collapse into one pending
 * emission.
 */
package app.ui.clicks

import android.view.View
import app.flow.initial.ensureMainThread
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate

fun View.clicks(): Flow<Unit> = callbackFlow {
  ensureMainThread()
  // This replaces any click listener already set on the view.
  setOnClickListener { trySend(Unit) }
  awaitClose { setOnClickListener(null) }
}.conflate()
