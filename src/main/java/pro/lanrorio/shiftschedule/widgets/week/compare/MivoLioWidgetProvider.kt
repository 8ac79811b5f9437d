/*
 * Hands each widget intent passed to handleWidgetIntent to MivoLioWidgetService's background work
 * queue.
 */
package pro.lanrorio.shiftschedule.widgets.week.compare

import android.content.Context
import android.content.Intent

class MivoLioWidgetProvider : MivoLioWidgetProviderBase() {
    override fun handleWidgetIntent(context: Context, intent: Intent) {
        MivoLioWidgetService.enqueueWork(
            context,
            intent
        )
    }
}
