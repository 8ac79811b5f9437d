package pro.lanrorio.shiftschedule.data
