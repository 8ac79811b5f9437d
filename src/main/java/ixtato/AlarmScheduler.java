package ixtato;

import pro.lanrorio.shiftschedule.data.schedule.Alarm;

interface AlarmScheduler {
   /**
    * Times are ints, so every Unix value passed must fit in 32 bits.
    */
   void onTimeRangeChanged(int fromUnix, int toUnix);

   void scheduleAlarm(int time, int shiftId, Alarm alarm);
}
