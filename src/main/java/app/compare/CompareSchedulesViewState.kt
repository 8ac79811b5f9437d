/*
 * Screen state: observed team count, and whether an operation is loading.
 */
package app.compare

data class CompareSchedulesViewState(
    val size: Int? = null,
    val loading: Boolean = true,
)
