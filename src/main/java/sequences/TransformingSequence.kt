package sequences

/**
 * A sequence which returns the results of applying the given [transformer] function to the values in the underlying [sequence].
 */
class TransformingSequence<T, R>
constructor(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R
) : Sequence<R> {
    /**
     * Each call builds a fresh iterator, so every enumeration restarts the underlying sequence and
     * reapplies the transformer.
     */
    override fun iterator(): Iterator<R> {
        return object : Iterator<R> {
            val iterator = sequence.iterator()
            override fun hasNext() = iterator.hasNext()
            /**
             * The transformer runs on every call and its result is not cached.
             */
            override fun next() = transformer(iterator.next())
        }
    }

    /**
     * Returns a sequence which performs both a transformation given by [transformer] function and
     * an [iterator] transformation. Transformations are applied lazily so this sequence is executed
     * only during its enumeration.
     *
     * The operation is _intermediate_ and _stateless_.
     */
    fun <E> flatten(iterator: (R) -> Iterator<E>): Sequence<E> {
        // Hands over the underlying sequence and transformer rather than this sequence.
        return FlatteningSequence(sequence, transformer, iterator)
    }
}
