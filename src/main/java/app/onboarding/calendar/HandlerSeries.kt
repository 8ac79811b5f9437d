/*
 * Runs the actions in order, each one delay milliseconds after the previous one ran, by
 * recursively posting the rest.
 */
package app.onboarding.calendar

import android.os.Handler

fun Handler.postSeries(delay: Int, vararg action: () -> Unit) {
    val actions = action.toMutableList()
    // An empty list ends the recursion.
    if (actions.isNotEmpty()) {
        val toLaunch = actions.first()
        actions.remove(toLaunch)
        postDelayed(
                {
                    toLaunch()
                    postSeries(delay, *actions.toTypedArray())
                },
                delay.toLong()
        )

    }


}
