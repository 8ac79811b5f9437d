/*
 * Creates the indicator matching an indication mode.
 */
package shiftinfo

import pro.lanrorio.shiftschedule.data.IndicationMode

interface IndicatorFactory {
    fun create(mode: IndicationMode): ShiftIndicator
}
