/*
 * Suspending conversion of a possibly null deep-link Uri into a Bundle, or null.
 */
package startup

import android.net.Uri
import android.os.Bundle

interface UriBundleConverter {
    suspend fun parseDeepLink(uri: Uri?): Bundle?
}
