/*
 * Looks up a ringtone's title by querying the URI's content provider for the MediaStore title
 * column. It returns the first row's value, or null for a null URI, an empty result or any
 * exception.
 */
package app.settings

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.provider.MediaStore

fun queryRingtoneTitle(context: Context, ringtoneUri: Uri?): String? {
    val resolver = context.contentResolver
    val projection = arrayOf(MediaStore.Audio.Media.TITLE)

    if (ringtoneUri == null) return null

    // The returned type is not used
    RingtoneManager.getDefaultType(ringtoneUri)

    var title: String? = null
    // A failed query is swallowed, leaving title null.
    try {
        resolver.query(ringtoneUri, projection, null, null, null)?.use { cursor ->
            title = if (cursor.moveToFirst()) {
                cursor.getString(0)
            } else {
                null
            }
        }
    } catch (e: Exception) {
    }
    return title
}
