/*
 * Turns a menu item's clicks into a conflated flow of Unit that emits only for clicks the handled
 * predicate accepts.
 */
package app.ui.clicks

import android.view.MenuItem
import app.flow.initial.ensureMainThread
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate

fun MenuItem.clicks(handled: (MenuItem) -> Boolean) = callbackFlow {
  ensureMainThread()
  setOnMenuItemClickListener {
    // The returned boolean tells the menu whether the click was consumed.
    if (handled(it)) {
      trySend(Unit)
      return@setOnMenuItemClickListener true
    } else {
      return@setOnMenuItemClickListener false
    }
  }
  awaitClose {
    setOnMenuItemClickListener(null)
  }
}.conflate()
