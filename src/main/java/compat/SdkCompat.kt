/*
 * Version checks, plus helpers that choose PendingIntent flags and register receivers across API
 * levels.
 */
package compat

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * True from API 23, the first level that defines FLAG_IMMUTABLE.
 */
fun isAtLeastMarshmallow(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

/**
 * A getter, so the check runs again on each read.
 */
val isNougatOrLater: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

/**
 * Base flags for the app's PendingIntents: immutable where the platform knows the flag (API 23+),
 * callers add FLAG_UPDATE_CURRENT and the like.
 */
fun pendingIntentFlags(): Int =
    if (isAtLeastMarshmallow()) PendingIntent.FLAG_IMMUTABLE else 0

/**
 * Registers a receiver for the app's own broadcasts; from Android 13 on it is registered as not
 * exported.
 */
fun Context.registerReceiverCompat(receiver: BroadcastReceiver, filter: IntentFilter) {
    // ContextCompat takes care of the not-exported flag on versions that lack it.
    ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
}
