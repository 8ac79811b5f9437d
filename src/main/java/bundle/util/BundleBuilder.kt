/*
 * Collects string entries into one Bundle, exposed through the bundle property.
 */
package bundle.util

import android.os.Bundle

@Deprecated("")
class BundleBuilder {
    val bundle: Bundle = Bundle()

    @Deprecated("")
    fun put(key: String, value: String) = bundle.putString(key, value)
}
