/*
 * Maps a nullable-user flow to a boolean flow by collecting the upstream through
 * FirebaseUserFilter, afresh on every collection of this flow.
 */
package pro.lanrorio.shiftschedule.screen.main.calendar

import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FirebaseUserFlow(val upstream: Flow<FirebaseUser?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(FirebaseUserFilter(collector))
    }
}
