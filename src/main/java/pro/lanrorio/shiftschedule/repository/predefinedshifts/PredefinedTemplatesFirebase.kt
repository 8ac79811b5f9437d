/*
 * Stores and reads predefined shift templates in a Firebase Realtime Database under s/t/<uid>,
 * keeping the shift list under "s" and a timestamp under "t". Reads go through getFromPath, which
 * follows the auth user flow and subscribes to the user's child node when the user is a Firebase
 * user, emitting a default otherwise. The public reads keep only the first value. Saves turn
 * shifts into short form and write both fields in one call.
 */
package pro.lanrorio.shiftschedule.repository.predefinedshifts

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.GenericTypeIndicator
import ext.flowSnapshot
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import logging.Logger
import pro.lanrorio.shiftschedule.data.isFirebaseUser
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.schedule.ShiftShort
import pro.lanrorio.shiftschedule.data.schedule.long
import pro.lanrorio.shiftschedule.data.schedule.short
import pro.lanrorio.shiftschedule.repository.auth.AuthManager

@OptIn(ExperimentalCoroutinesApi::class)
class PredefinedTemplatesFirebase(
    private val rootRef: DatabaseReference,
    private val authManager: AuthManager,
    private val logger: Logger
) : PredefinedShiftsRepository {

    // Follows the value under s/t/<uid>/<child> for the current Firebase user; emits the default otherwise.
    private fun <T> getFromPath(child: String, default: T, reader: (DataSnapshot) -> T?): Flow<T> =
        authManager.user.transformLatest {
            // transformLatest cancels the previous user's listener when the user changes, and
            // non-Firebase users get the default just like signed-out ones.
            val user = it?.takeIf { user -> user.isFirebaseUser }
            if (user != null) {
                val ref = rootRef.child("s/t").child(user.uid)
                    .child(child)
                // A missing or undecodable value maps to the default, so an absent "s" node yields
                // an empty list.
                emitAll(ref.flowSnapshot().map { snapshot -> reader(snapshot) ?: default })
            } else emit(default)
        }

    /**
     * Reads the current user once and returns null without a Firebase user, which makes
     * savePredefinedShifts do nothing.
     */
    private suspend fun getRef(): DatabaseReference? {
        val user = authManager.user.first()?.takeIf { it.isFirebaseUser }
        return user?.let { rootRef.child("s/t").child(it.uid) }
    }

    /**
     * Any failure is logged and rethrown.
     */
    override suspend fun getPredefinedShifts(): List<Shift> =
        runCatching { observePredefinedShifts().first() }.getOrElse { logger.error(it); throw it }

    /**
     * Decode failures are logged and reported as null so the caller falls back to its default, and
     * each ShiftShort is expanded with long().
     */
    private fun readFromSnapshot(snapshot: DataSnapshot): List<Shift>? = runCatching {
        snapshot.getValue(object : GenericTypeIndicator<ArrayList<ShiftShort>>() {})
    }.getOrElse {
        logger.error(it)
        null
    }?.map { it.long() }

    override fun observePredefinedShifts(): Flow<List<Shift>> {
        // take(1) makes this a one-shot read that completes after the first list.
        return getFromPath("s", emptyList(), ::readFromSnapshot).take(1)
    }

    override suspend fun savePredefinedShifts(shifts: List<Shift>, timestamp: Long) {
        // setValue replaces the whole user node, so any children other than t and s are dropped.
        getRef()?.setValue(
            mapOf(
                "t" to timestamp,
                "s" to shifts.map { it.short() }
            )
        )
    }

    override fun timestamp(): Flow<Long> {
        // Yields 0 when no timestamp is stored or no Firebase user is signed in.
        return getFromPath("t", 0L) { it.getValue(Long::class.java) }.take(1)
            .onCompletion { logger.info("timestamp: completed") }
    }
}
