/*
 * Base analytics event: a name plus an optional Bundle of parameters.
 */
package analytics2

import android.os.Bundle

open class Event(val name: String, val params: Bundle? = null)
