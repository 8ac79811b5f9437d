/*
 * Builds intents for the Compose host activities, each carrying the ScreenName's name under
 * "screen" and a Bundle under "args". The JvmName makes these functions visible to Java as static
 * methods of ScreenNavigator.
 */
@file:JvmName("ScreenNavigator")

package pro.lanrorio.shiftschedule.utils.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import pro.lanrorio.shiftschedule.utils.activities.compose.Compose3Activity
import pro.lanrorio.shiftschedule.utils.activities.compose.ComposeActivity

fun createCompose3Intent(
    context: Context,
    screenName: ScreenName,
    args: Bundle,
): Intent {
    return Intent(context, Compose3Activity::class.java)
        .putExtra("screen", screenName.name)
        .putExtra("args", args)
}

fun startCompose3(activity: Activity, screenName: ScreenName, args: Bundle = Bundle.EMPTY) {
    activity.startActivity(createCompose3Intent(activity, screenName, args))
}

fun startCompose(activity: Activity, screenName: ScreenName, args: Bundle = Bundle.EMPTY) {
    // Only STORAGE_OPTIONS and PURCHASES go to ComposeActivity. Every other screen goes to
    // Compose3Activity. For example, PAYDAY opens Compose3Activity.
    activity.startActivity(
        Intent(activity, if (screenName == ScreenName.STORAGE_OPTIONS || screenName == ScreenName.PURCHASES) ComposeActivity::class.java else Compose3Activity::class.java)
            .putExtra("screen", screenName.name)
            .putExtra("args", args)
    )
}

/**
 * Always targets ComposeActivity. NEW_TASK lets a plain Context, such as one from a service or
 * receiver, start the activity.
 */
fun startComposeInNewTask(context: Context, screenName: ScreenName, args: Bundle = Bundle.EMPTY) {
    context.startActivity(
        Intent(context, ComposeActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("screen", screenName.name)
            .putExtra("args", args)
    )
}
