/*
 * Resolves an incoming URI through Firebase Dynamic Links and suspends the caller until the lookup
 * finishes. The success listener resumes with a Bundle built from the resolved link, or with null
 * when there is no link; the failure listener logs the error and resumes with null.
 */
package app.invite

import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import startup.UriBundleConverter
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DeepLinkResolver : UriBundleConverter {
    override suspend fun parseDeepLink(uri: Uri?): Bundle? = suspendCoroutine { cont ->
        FirebaseDynamicLinks.getInstance().getDynamicLink(uri).addOnSuccessListener {
            val deepLink = it?.link
            if (deepLink != null) {
                val invitedBy = deepLink.getQueryParameter("invitedBy")
                val scheduleId = deepLink.getQueryParameter("scheduleId")
                val path = deepLink.lastPathSegment
                // A query parameter missing from the link is stored as a null value under its key,
                // so readers of this Bundle must handle null for every key.
                cont.resume(bundleOf(
                    "invitedBy" to invitedBy,
                    "scheduleId" to scheduleId,
                    "path" to path,
                ))
            } else {
                cont.resume(null)
            }
        }.addOnFailureListener {
            timber.log.Timber.e(it)
            cont.resume(null)
        }
    }
}
