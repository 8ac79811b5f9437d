/*
 * Checks that the main screen's status strip shows an alarm that the database holds as already set
 * with the system, written as its hour and date.
 */
package pro.lanrorio.shiftschedule.screen.main

import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pro.lanrorio.shiftschedule.data.schedule.Alarm
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.data.schedule.AlarmTimeState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppStatusTest {
    @get:Rule
    val screen = MainScreenDriver()

    @Test
    fun theStatusStripShowsTheNextAlarm() {
        // A day ahead, so the alarm is still to come when the screen opens, whatever hour the test
        // runs at.
        val time = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)
        runBlocking {
            screen.database.alarmTimeDao.insertOrUpdate(
                // An alarm the alarm scheduler has set with the system.
                AlarmTime(time, alarm = Alarm(enabled = true), scheduleId = "s1", scheduleName = "Mine", teamName = screen.team,
                    state = AlarmTimeState.SET)
            )
        }
        screen.open()
        // The strip shows its items in turn, four seconds each, the next alarm first.
        val shown = SimpleDateFormat("HH:mm, dd MMM").format(Date(time))
        // The strip's item starts with this text and may carry more after it; waitFor repeats the
        // check while it gives false, until the strip shows that item.
        screen.waitFor { screen.allTexts().any { it.startsWith(shown) } }
    }
}
