/*
 * Event named indication_mode whose caller supplies the whole parameter Bundle.
 */
package analytics2

import android.os.Bundle

class IndicationModeEvent(params: Bundle) : Event("indication_mode", params)
