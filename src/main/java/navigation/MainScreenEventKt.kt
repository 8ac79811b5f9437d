package navigation

import android.os.Bundle
import pro.lanrorio.shiftschedule.screen.main.MainScreenEvent

/**
 * The screen that the extras' "PATH" names, or null for none.
 */
fun toMainScreenEvent(extras: Bundle): MainScreenEvent? =
    when (extras.getString("PATH")) {
        "get_pro" -> MainScreenEvent.GetPro
        else -> null
    }
