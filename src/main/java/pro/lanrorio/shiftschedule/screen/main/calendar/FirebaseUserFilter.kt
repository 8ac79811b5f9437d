/*
 * Adapts a boolean collector to take nullable users: each user is reduced by isFirebaseUser, and a
 * null user is forwarded as false.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar

import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.flow.FlowCollector
import pro.lanrorio.shiftschedule.data.isFirebaseUser

class FirebaseUserFilter(val collector: FlowCollector<Boolean>) : FlowCollector<FirebaseUser?> {
    override suspend fun emit(value: FirebaseUser?) {
        collector.emit(value?.isFirebaseUser() ?: false)
    }
}
