/*
 * Binder with no members, returned by WaitAlarmService.onBind.
 */
package pro.lanrorio.shiftschedule.alarm.wait

import android.os.Binder

class WaitAlarmBinder internal constructor(
) : Binder()
