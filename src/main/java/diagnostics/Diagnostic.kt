package diagnostics

/**
 * Sorted by Severity ordinal, so HIDDEN ranks above ERROR, which ranks above WARNING.
 */
abstract class Diagnostic : Comparable<Diagnostic> {
    abstract val severity: Severity

    abstract val isFatal: Boolean


    // With equal severity a non-fatal diagnostic sorts after a fatal one
    open override fun compareTo(other: Diagnostic): Int {
        val result = this.severity.compareTo(other.severity)
        return if (result == 0 && this.isFatal != other.isFatal) (if (this.isFatal) -1 else 1) else result
    }
}
