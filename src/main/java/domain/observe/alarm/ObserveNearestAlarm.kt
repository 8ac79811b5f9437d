package domain.observe.alarm

import app.domain.usecase.ObservableInteractor
import kotlinx.coroutines.flow.Flow
import p8.a_2
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.localstorage.AlarmTimeDao

@Suppress("CircularDependency")
class ObserveNearestAlarm(
    private val alarmDao: a_2<AlarmTimeDao>
) : ObservableInteractor<Unit, AlarmTime?>() {
    /**
     * The DAO comes from get() only when createObservable runs, not in the constructor.
     */
    override fun createObservable(params: Unit): Flow<AlarmTime?> = alarmDao.get().observeNearestAlarm()
}
