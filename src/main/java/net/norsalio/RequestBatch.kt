package net.norsalio

import android.os.Handler
import java.util.AbstractList
import java.util.concurrent.atomic.AtomicInteger

/**
 * Represents a batch of requests.
 *
 * @constructor Creates a instance with the specified requests as items.
 * @param requests A collection of requests belonging to the batch.
 */
class RequestBatch(requests: Collection<Request>) : AbstractList<Request>() {

    /**
     * Shared by every instance, so each batch in the process gets a distinct ID, counting up from
     * "1".
     */
    companion object {
        // Used for generating batch IDs
        private val idCounter = AtomicInteger()
    }

    /**
     * Returns the batch ID.
     *
     * @return The batch ID.
     */
    val batchId: String = idCounter.incrementAndGet().toString()
    /**
     * A new list is built from the argument, so later changes to the passed collection and to the
     * batch do not affect each other.
     */
    var requests: MutableList<Request> = requests.toMutableList()
        private set

    var callbacks: MutableList<BatchCallback> = ArrayList()
        private set
    var callbackHandler: Handler? = null

    var progress: Int = 0
        private set

    var tag: String? = null
        private set

    /**
     * These are getters, not stored values. Each read starts a new run, so calling executeAndWait
     * twice executes the requests twice.
     */
    private val delegateRequests: List<Response>
        get() = Request.executeBatchAndWait(this@RequestBatch)

    private val delegateSettings: Executor
        get() = Request.executeBatchAsync(this@RequestBatch)

    /**
     * Creates an instance with the specified requests as elements.
     *
     * @param requests One or more requests belonging to the batch.
     */
    constructor(vararg requests: Request) : this(requests.asList())

    override val size: Int
        get() = requests.size

    public override operator fun get(index: Int): Request = requests[index]

    public override fun set(index: Int, element: Request): Request = requests.set(index, element)

    public override fun add(index: Int, element: Request) = requests.add(index, element)

    public override fun add(element: Request): Boolean = requests.add(element)

    /**
     * remove, contains, indexOf and lastIndexOf use the AbstractList defaults, which work through
     * size, get and removeAt.
     */
    public override fun remove(element: Request): Boolean = super.remove(element)

    public override fun removeAt(index: Int): Request = requests.removeAt(index)

    public override fun clear() = requests.clear()

    public override fun contains(element: Request): Boolean = super.contains(element)

    public override fun indexOf(element: Request): Int = super.indexOf(element)

    public override fun lastIndexOf(element: Request): Int = super.lastIndexOf(element)

    /**
     * Adds a callback unless it is already registered.
     *
     * @param callback The callback to add.
     */
    fun addCallback(callback: BatchCallback) {
        // Duplicates are detected by equals, so registering the same callback again keeps a single
        // entry.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    fun executeAndWait(): List<Response> = delegateRequests

    fun executeAsync(): Executor = delegateSettings

    /**
     * The BatchCallback interface is used to be notified of requests batch completion events.
     */
    interface BatchCallback {
        /**
         * Called when all the requests in the RequestBatch have been delivered.
         *
         * @param batch The RequestBatch that completed delivery of its requests.
         */
        fun onComplete(batch: RequestBatch)
    }

    /**
     * The ProgressCallback interface is used to be notified of request batch completion events
     * complemented by progress updates.
     */
    interface ProgressCallback : BatchCallback {
        /**
         * Called to report request batch progress.
         *
         * @param batch   The request batch that made progress.
         * @param current The current progress.
         * @param max     The maximum progress that will be reported by the request batch.
         */
        fun onProgress(batch: RequestBatch, current: Long, max: Long)
    }
}
