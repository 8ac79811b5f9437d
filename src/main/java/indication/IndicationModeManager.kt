/*
 * Turns a Kotpref preference into a flow: asLiveData emits the shiftIndicationMode value and its
 * changes, and asFlow observes that LiveData on the main thread while the flow is collected.
 */
package indication

import androidx.lifecycle.asFlow
import com.chibatching.kotpref.livedata.asLiveData
import kotlinx.coroutines.flow.Flow
import pro.lanrorio.shiftschedule.data.IndicationMode
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences

/**
 * The shift indication mode chosen in the preferences, as a flow of its changes.
 */
class IndicationModeManager(preferences: AppPreferences) {
    val indicationMode: Flow<IndicationMode> = preferences.asLiveData(preferences::shiftIndicationMode).asFlow()
}
