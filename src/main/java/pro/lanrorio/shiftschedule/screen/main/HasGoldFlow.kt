/*
 * Turns a stream of strings into Booleans that say whether each string equals the PRO_GOLD SKU's
 * text, ignoring case. Collecting HasGoldFlow passes the source through HasGoldCollector, which
 * emits one result for each incoming string.
 */
package pro.lanrorio.shiftschedule.screen.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pro.lanrorio.shiftschedule.data.purchase.InAppSku
import java.util.Locale

class HasGoldFlow(
    private val source: Flow<String>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(HasGoldCollector(collector))
    }

}

class HasGoldCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Using Locale.US makes the uppercasing independent of the device's locale.
        val upperCaseValue = value.uppercase(Locale.US)
        val item = upperCaseValue == InAppSku.PRO_GOLD.toString()
        collector.emit(item)
    }
}
