/*
 * SDK-level checks named by the feature they gate, so callers test the feature instead of
 * comparing Build.VERSION.SDK_INT themselves.
 */
package app.common2

import android.os.Build

object SdkVersions {
    fun isAtLeastOreo(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /**
     * O_MR1 is Android 8.1, API level 27.
     */
    fun isAtLeastOreoMr1(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1

    /**
     * POST_NOTIFICATIONS is a runtime permission from Android 13 (TIRAMISU).
     */
    fun supportsNotificationPermission(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /**
     * The exact-alarm settings page exists from Android 12 (S).
     */
    fun supportsAlarmPermissionSettings(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
}
