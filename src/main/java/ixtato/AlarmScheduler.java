/*
 * Callbacks for an alarm deleted or set, given the row's adapter and layout positions.
 */
package ixtato;

import pro.lanrorio.shiftschedule.data.schedule.Alarm;

interface AlarmScheduler {
   void onAlarmDeleted(int adapterPosition, int layoutPosition);

   void onAlarmSet(int adapterPosition, int layoutPosition, Alarm alarm);
}
