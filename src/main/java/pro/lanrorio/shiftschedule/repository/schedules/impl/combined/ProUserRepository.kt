/*
 * Keeps the local schedule store in step with the Firebase list of owned schedule ids and
 * timestamps, while other reads and writes go to the injected reader and writer. Subscribers get
 * the local repository's schedules through a shared flow. The first subscription starts a scope
 * that, after a delay, listens to the user's owners node and folds child events into a sorted
 * id/timestamp list. Each list then drives reconciliation, which deletes local schedules missing
 * remotely and downloads newer ones. The mutex guards `initial`, which `initialValues` fills, each
 * remote emission updates and `clear` resets.
 */
package pro.lanrorio.shiftschedule.repository.schedules.impl.combined

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DatabaseReference
import app.common2.AppDispatchers
import ext.await
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger
import pro.lanrorio.shiftschedule.data.isFirebaseUser
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.ScheduleInfo
import pro.lanrorio.shiftschedule.repository.auth.AuthManager
import pro.lanrorio.shiftschedule.repository.schedules.impl.firebase.ChildAddedEvent
import pro.lanrorio.shiftschedule.repository.schedules.impl.firebase.ChildChangedEvent
import pro.lanrorio.shiftschedule.repository.schedules.impl.firebase.ChildEventChannelListener
import pro.lanrorio.shiftschedule.repository.schedules.impl.firebase.ChildMovedEvent
import pro.lanrorio.shiftschedule.repository.schedules.impl.firebase.ChildRemovedEvent
import pro.lanrorio.shiftschedule.repository.schedules.impl.firebase.ChildEvent
import app.data.schedule.ScheduleReader
import app.data.schedule.ScheduleRepository
import app.data.schedule.ScheduleWriter

@OptIn(ExperimentalCoroutinesApi::class)
class ProUserRepository(
    processLifecycle: LifecycleOwner,
    private val rootRef: DatabaseReference,
    private val authManager: AuthManager,
    private val localRepository: ScheduleRepository,
    private val reader: ScheduleReader,
    private val writer: ScheduleWriter,
    private val logger: Logger,
    private val appCoroutineDispatchers: AppDispatchers,
) : ScheduleRepository, ScheduleReader by reader, ScheduleWriter by writer {

    /**
     * Replays the latest local list to new subscribers; its start and completion also start and
     * stop remote observing.
     */
    private val _schedules: SharedFlow<List<Schedule>>
    private val mutex = Mutex()
    /**
     * Last known remote id/timestamp list; null means `initialValues` must read it from the
     * database.
     */
    var initial: List<Pair<String, Long>>? = null
    var scope: CoroutineScope? = null

    init {
        // With WhileSubscribed, upstream stops when the last subscriber leaves and restarts on the
        // next, so onStart can run many times and builds a fresh scope each time, which
        // onCompletion cancels.
        _schedules = localRepository.getSchedules().onStart {
            val newScope = CoroutineScope(appCoroutineDispatchers.defaultDispatcher)
            startObservingRemote(newScope)
            scope = newScope
        }.onCompletion { scope?.cancel() }
            .shareIn(
                processLifecycle.lifecycleScope,
                SharingStarted.WhileSubscribed(),
                replay = 1
            )
    }

    // delete local schedules if they don't exist online
    private suspend fun deleteLocalSchedules(remote: List<Pair<String, Long>>) {
        // Local schedules whose id is not among the remote keys are looked up again by id, those
        // not found are skipped, and the rest are removed.
        getLocalSchedules().filter {
            remote.none { pair -> pair.first == it.id }
        }.mapNotNull {
            localRepository.getScheduleById(it.id)
        }.forEach {
            localRepository.removeSchedule(it)
        }
    }

    // from the list of fresh remote ids, find ones needed for download
    private suspend fun findAllFreshRemoteSchedules(
        remote: List<Pair<String, Long>>,
        local: List<Schedule>
    ): List<Schedule> {
        return remote.mapNotNull { (id, timestamp) ->
            val schedule = local.firstOrNull { it.id == id }
            // Only a local copy strictly newer than the remote timestamp is kept: local 101 vs
            // remote 100 is skipped, while equal timestamps or a missing local copy lead to a
            // fetch.
            if (schedule != null && schedule.timestamp > timestamp) {
                null
            } else {
                logger.debug("getScheduleById, $id")
                // Fetched through the delegated reader and stamped with the remote timestamp, so
                // the next comparison sees matching values.
                getScheduleById(id)?.copy(timestamp = timestamp)
            }
        }.also {
            logger.debug("all remote schedules: $it")
        }
    }

    // get all local schedules
    private suspend fun getLocalSchedules(): List<Schedule> {
        return localRepository.getSchedules().first()
    }

    /**
     * Returns the cached list when set; otherwise reads the owners/userId node once, pairs each
     * child key with its value cast to Long, and caches the result.
     */
    internal suspend fun initialValues(userId: String) = mutex.withLock {
        initial ?: run {
            logger.debug("get initial values")
            rootRef.child("owners")
                .child(userId)
                .await()
                .children.map {
                    requireNotNull(it.key) to it.value as Long
                }.also { initial = it }
        }
    }

    // map FirebaseOp to current list
    private fun scan(acc: List<Pair<String, Long>>, op: ChildEvent): List<Pair<String, Long>> {
        // Added and changed events replace any entry with the same key by the event's pair;
        // removed events drop it; moved events and null keys leave the list as is.
        var result = acc
        op.snapshot.key?.also { key ->
            when (op) {
                is ChildAddedEvent,
                is ChildChangedEvent,
                -> result = (result.filter { it.first != key }
                        + op.pair())

                is ChildMovedEvent -> Unit
                is ChildRemovedEvent -> result = result.filter { it.first != key }
            }
        }
        // Sorted by id, then deduplicated; for example [(b,2),(a,1)] plus a change of b to 5 gives
        // [(a,1),(b,5)].
        return result.sortedWith { lhs, rhs -> lhs.first.compareTo(rhs.first) }.distinct()
    }

    // starts waiting for remote values changes after 5 seconds
    private fun startObservingRemote(scope: CoroutineScope) {
        remoteFlow().onStart { // wait 5 second before start observing remote
            // Remote listening starts only after 5000 ms.
            delay(5000)
        }.onEach {
            logger.debug("remoteFlow onEach $it")
            // Failures are swallowed so that one failed reconciliation does not end collection of
            // the remote flow.
            runCatching { // errors are ignored
                updateFromRemoteToLocal(it)
            }
        }.onCompletion {
            logger.debug("remoteFlow onCompletion")
        }.launchIn(scope)
    }

    // update local schedules with values from remote
    private suspend fun updateFromRemoteToLocal(remote: List<Pair<String, Long>>) {
        // Deletion runs first, and the local list is read again afterwards so the freshness check
        // sees the state after deletion.
        deleteLocalSchedules(remote) // delete locals missing on remote
        findAllFreshRemoteSchedules(remote, getLocalSchedules()).forEach { // download newest
            localRepository.addOrUpdateSchedule(it)
        }
    }

    // add timestamp, add to local, add to remote
    override suspend fun addOrUpdateSchedule(schedule: Schedule): String? {
        // The current time in milliseconds is stamped before both writes, so local and remote
        // copies carry the same timestamp; the writer's result is returned.
        val updated = schedule.copy(timestamp = System.currentTimeMillis())
        localRepository.addOrUpdateSchedule(updated)
        return writer.addOrUpdateSchedule(updated)
    }

    suspend fun clear() {
        mutex.withLock {
            // Next `initialValues` call reads the owners node again.
            initial = null
        }
    }

    // get schedule info from server, with its id set to the key
    override suspend fun getScheduleInfoOrNull(scheduleId: String): ScheduleInfo? {
        // Reads schedule/schedules/<id> once and copies the snapshot key into the mapped object's
        // id.
        return rootRef.child("schedule/schedules")
            .child(scheduleId).await().let { snapshot ->
                snapshot.getValue(ScheduleInfo::class.java)
                    ?.also { it.id = snapshot.key }
            }
    }

    override fun getSchedules(): Flow<List<Schedule>> = _schedules

    // connect to /owners/$userId
    fun remoteFlow(): Flow<List<Pair<String, Long>>> {
        logger.debug("initRemoteFlow, ${hashCode()}")
        // transformLatest cancels the previous user's listener when the user changes; a null or
        // non-Firebase user yields one empty list, which reconciliation treats as no remote
        // schedules and so removes every local one.
        return authManager.user.transformLatest { user ->
            if (user == null || user.isFirebaseUser.not()) {
                emitAll(flowOf(emptyList()))
            } else {
                // The initial list is awaited before the listener is attached and becomes the seed
                // of the fold.
                emitAll(remoteFlow(user as FirebaseUser, initialValues(user.uid)))
            }
        }
    }

    // connect to /owners/$userId
    internal fun remoteFlow(
        user: FirebaseUser,
        initialValues: List<Pair<String, Long>>
    ): Flow<List<Pair<String, Long>>> = callbackFlow<ChildEvent> {
        logger.info("userScheduleIds, started")
        val query = rootRef.child("owners")
            .child(user.uid)
            .orderByKey()

        // The listener sends child events into this flow's channel; awaitClose keeps it attached
        // until the collector cancels and then removes it.
        val listener = ChildEventChannelListener(this, logger)
        query.addChildEventListener(listener)
        awaitClose {
            query.removeEventListener(listener)
            logger.info("userScheduleIds, stopped")
        }
    }.scan(initial = initialValues) { acc, op ->
        scan(acc, op)
    }.distinctUntilChanged()
        .onEach { // put the value to the shared state
            // Each distinct list is stored as `initial`, so a later restart for the same user
            // seeds from the latest state instead of reading again.
            mutex.withLock {
                initial = it
            }
        }

}
