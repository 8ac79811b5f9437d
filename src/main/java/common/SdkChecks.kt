package common

import android.os.Build

/**
 * From Android 10 (Q) a service may start an activity from the background only with the overlay
 * permission.
 */
fun needsOverlayPermission(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

/**
 * Exact alarms need SCHEDULE_EXACT_ALARM from Android 12 (S).
 */
fun requiresExactAlarmPermission(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
