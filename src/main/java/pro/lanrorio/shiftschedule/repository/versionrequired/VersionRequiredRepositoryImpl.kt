/*
 * Reads the minimal required Android version from the Firebase node
 * versionRequired/android/version and streams it as Long values. The snapshot flow from
 * flowSnapshot is wrapped by VersionFlow, whose collector unpacks each snapshot and forwards the
 * number downstream.
 */
package pro.lanrorio.shiftschedule.repository.versionrequired

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import ext.flowSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VersionRequiredRepositoryImpl(rootRef: DatabaseReference) :
    VersionRequiredRepository {
    override fun minimalRequiredVersion(): Flow<Long> =
        VersionFlow(android.flowSnapshot())

    /**
     * Resolved once at construction, while the android getter below rebuilds its child path on
     * each access.
     */
    private val ref: DatabaseReference = rootRef.child(FIREBASE_KEY)
    private val android
        get() = ref.child("android").child("version")

    private class VersionFlow(
        private val upstream: Flow<DataSnapshot>) : Flow<Long> {
        override suspend fun collect(collector: FlowCollector<Long>) {
            upstream.collect(VersionFlowCollector(collector))
        }

        private class VersionFlowCollector(
            private val downstream: FlowCollector<Long>) : FlowCollector<DataSnapshot> {
            /**
             * Each upstream snapshot yields exactly one downstream emission, so emissions follow
             * snapshot order one to one.
             */
            override suspend fun emit(value: DataSnapshot) {
                // A missing value means no minimal version is required
                downstream.emit(value.value as Long? ?: 0L)
            }

        }
    }

    companion object {
        const val FIREBASE_KEY = "versionRequired"
    }
}
