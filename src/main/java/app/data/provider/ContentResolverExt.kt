/*
 * Two suspend helpers run an unfiltered query on the given dispatcher and map rows with the
 * caller's mapper; use closes each cursor.
 */
package app.data.provider

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal suspend fun <T> ContentResolver.queryAndMapSingle(
    dispatcher: CoroutineDispatcher,
    uri: Uri,
    mapper: (Cursor) -> T?,
): T? = withContext(dispatcher) {
    // Any exception from the query or the mapper becomes null, so callers cannot tell a failure
    // from an empty result.
    runCatching {
        query(
            /* uri = */ uri,
            /* projection = */ null,
            /* selection = */ null,
            /* selectionArgs = */ null,
            /* sortOrder = */ null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                mapper(cursor)
            } else null
        }
    }.getOrNull()
}

internal suspend fun <T> ContentResolver.queryAndMapList(
    dispatcher: CoroutineDispatcher,
    uri: Uri,
    mapper: (Cursor) -> T?,
): List<T>? = withContext(dispatcher) {
    // Unlike the single-row helper, exceptions here propagate; null means the provider returned no
    // cursor.
    query(
        /* uri = */ uri,
        /* projection = */ null,
        /* selection = */ null,
        /* selectionArgs = */ null,
        /* sortOrder = */ null
    )?.use { cursor ->
        if (cursor.moveToFirst()) {
            buildList {
                do {
                    // Rows the mapper turns into null are skipped, so the list can be shorter than
                    // the cursor.
                    mapper(cursor)?.let { item ->
                        add(item)
                    }
                } while (cursor.moveToNext())
            }
        } else emptyList()
    }
}
