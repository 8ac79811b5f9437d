/*
 * Maps each emitted SKU string to whether it names the PRO_GOLD product, giving one Boolean per
 * source emission.
 */
package pro.lanrorio.shiftschedule.screen.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pro.lanrorio.shiftschedule.data.purchase.InAppSku
import java.util.Locale

class GoldSkuFlow(
    private val source: Flow<String>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(GoldSkuCollector(collector))
    }

    private class GoldSkuCollector(
        private val collector: FlowCollector<Boolean>,
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            // Upper-casing with Locale.US avoids locale-specific case rules such as the Turkish
            // dotless i. Only the incoming string is normalized, not the enum's text.
            val isGold = value.uppercase(Locale.US) == InAppSku.PRO_GOLD.toString()
            collector.emit(isGold)
        }
    }
}
