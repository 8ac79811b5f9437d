// Stand-in for Anko (org.jetbrains.anko:anko-commons/anko-sdk25 0.10), not served here: builds real Android views.
package org.jetbrains.anko

import android.app.NotificationManager
import android.content.Context

val Context.notificationManager: NotificationManager
    get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
