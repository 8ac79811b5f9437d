/*
 * Turns each Firebase child callback into the matching ChildEvent subtype and offers it to the
 * caller's producer channel without suspending. The zero check compares against 0L because
 * Firebase reports whole numbers as Long. Cancellation closes the channel, which ends collection.
 */
package pro.lanrorio.shiftschedule.repository.schedules.impl.firebase

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import kotlinx.coroutines.channels.ProducerScope
import logging.Logger

/**
 * Forwards Firebase child callbacks into a ProducerScope channel; snapshots whose value is 0
 * are dropped.
 */
class ChildEventChannelListener(
    private val producerScope: ProducerScope<ChildEvent>,
    private val logger: Logger
) : ChildEventListener {

    override fun onCancelled(error: DatabaseError) {
        // The DatabaseError is not passed to close, so collectors see a normal completion rather
        // than an exception.
        producerScope.close()
    }

    override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
        if (snapshot.value == 0L) {
            return
        }
        logger.d("observe: onChildAdded, ${this.hashCode()}")
        // The result of trySend is ignored, so if the channel is closed or its buffer is full, the
        // event is lost.
        producerScope.trySend(
            ChildAddedEvent(
                snapshot,
                previousChildName
            )
        )
    }

    override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
        // Logs before the value check, so skipped snapshots are still logged.
        logger.d("observe: onChildChanged, ${snapshot.value}, ${snapshot.key}")
        if (snapshot.value == 0L) {
            return
        }
        producerScope.trySend(
            ChildChangedEvent(
                snapshot,
                previousChildName
            )
        )
    }

    override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
        if (snapshot.value == 0L) {
            return
        }
        producerScope.trySend(
            ChildMovedEvent(
                snapshot,
                previousChildName
            )
        )
    }

    override fun onChildRemoved(snapshot: DataSnapshot) {
        // A removed child whose value was 0 produces no event, so consumers are not told it
        // disappeared.
        if (snapshot.value == 0L) {
            return
        }
        producerScope.trySend(
            ChildRemovedEvent(
                snapshot
            )
        )
    }
}
