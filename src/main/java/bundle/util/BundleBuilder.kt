package bundle.util

import android.os.Bundle

@r8.a_2
class BundleBuilder {
    /**
     * All puts share this one bundle; repeated keys overwrite.
     */
    val bundle: Bundle = Bundle()

    @r8.a_2
    fun put(key: String, value: String) = bundle.putString(key, value)
}
