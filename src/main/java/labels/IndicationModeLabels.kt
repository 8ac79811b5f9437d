package labels

import pro.lanrorio.shiftschedule.data.IndicationMode
import shiftinfo.stringId

/** Title string of each indication mode. */
object IndicationModeLabels {
    fun titleRes(mode: IndicationMode) = mode.stringId()
}
