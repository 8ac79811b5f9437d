/*
 * On every broadcast it runs Dagger injection and then asks ProCalendarWidgetProvider widgets to
 * update.
 */
package pro.lanrorio.shiftschedule.widgets.calendar.pro

import android.content.Context
import android.content.Intent
import dagger.android.DaggerBroadcastReceiver
import javax.inject.Inject
import app.widget.sendUpdate
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences

class AdShownReceiver: DaggerBroadcastReceiver() {

    @Inject
    lateinit var appPreferences: AppPreferences

    override fun onReceive(context: Context, intent: Intent) {
        // DaggerBroadcastReceiver injects the fields here, so this call must come first.
        super.onReceive(context, intent)

        context.sendUpdate(ProCalendarWidgetProvider::class.java)
    }
}
