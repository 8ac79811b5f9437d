package domain.observe.alarm

import app.domain.usecase.ObservableInteractor
import kotlinx.coroutines.flow.Flow
import dagger.Lazy
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.localstorage.AlarmTimeDao

@Suppress("CircularDependency")
class ObserveNearestAlarm(
    private val alarmDao: Lazy<AlarmTimeDao>
) : ObservableInteractor<Unit, AlarmTime?>() {
    /**
     * The DAO comes from get() only when buildFlow runs, not in the constructor.
     */
    override fun buildFlow(params: Unit): Flow<AlarmTime?> = alarmDao.get().observeNearestAlarm()
}
