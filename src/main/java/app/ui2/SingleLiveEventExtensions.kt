package app.ui2

/**
 * Used for signals. (void functions)
 */
fun SingleLiveEvent<Unit>.postSignal() {
    // Assigning value goes through the overridden setValue, which marks it pending.
    value = Unit
}
