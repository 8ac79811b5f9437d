/*
 * Reconciles a given list of alarms with the stored ones inside one Room transaction. The stored
 * list is read once and split against the given list by alarm identity into three groups. Each
 * group goes to its own AlarmUpdater in a fixed order. The secondary constructor builds the usual
 * updaters from setters and preferences, while the primary one accepts any updaters.
 */
package alarm

import alarm.controller.AlarmHandler
import alarm.controller.AlarmSetter
import androidx.room.withTransaction
import app.domain.usecase.Interactor
import kotlinx.coroutines.flow.firstOrNull
import logging.Logger
import pro.lanrorio.shiftschedule.data.schedule.AlarmTime
import pro.lanrorio.shiftschedule.localstorage.AlarmTimeDao
import pro.lanrorio.shiftschedule.localstorage.AppDatabase
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences

class AlarmDatabaseUpdater(
    private val dao: AlarmTimeDao,
    private val database: AppDatabase,
    private val logger: Logger,
    private val inDbOnlyUpdater: AlarmUpdater,
    private val inBothUpdater: AlarmUpdater,
    private val inGivenUpdater: AlarmUpdater,
) : Interactor<List<AlarmTime>>() {

    /**
     * useExternalAlarm is read once here, so later preference changes do not reach these updaters;
     * the given-only updater gets the internal setter when it is false and the external one
     * otherwise.
     */
    constructor(
        dao: AlarmTimeDao,
        database: AppDatabase,
        internalSetter: AlarmHandler,
        externalSetter: AlarmSetter,
        logger: Logger,
        appPreferences: AppPreferences
    ) : this(
        dao = dao,
        database = database,
        logger = logger,
        inDbOnlyUpdater = InDbUpdater(dao, internalSetter),
        inBothUpdater = InBothUpdater(dao, internalSetter, externalSetter, appPreferences.useExternalAlarm, logger),
        inGivenUpdater = AlarmDatabaseUpdater2(dao, if (!appPreferences.useExternalAlarm) internalSetter else externalSetter)
    )

    fun diffAlarms(
        given: List<AlarmTime>,
        fromDb: List<AlarmTime>
    ): Triple<List<AlarmTime>, List<AlarmTime>, List<AlarmTime>> {

        return given.partitionBy(fromDb, AlarmTime::areItemsTheSame)
    }

    override suspend fun doWork(alarms: List<AlarmTime>) {
        database.withTransaction {
            logger.e("transaction started")
            val dbAlarms = dao.observeAll().firstOrNull().orEmpty()
            // Stored alarms are the receiver, so the first group holds alarms only in the
            // database, the second holds the database's copies of matched alarms, and the third
            // holds alarms only in the given list; an empty or missing first emission sends every
            // given alarm to the third group.
            val (givenOnly, inBoth, fromDbOnly) = diffAlarms(dbAlarms, alarms)

            inDbOnlyUpdater.update(givenOnly)
            inBothUpdater.update(inBoth)
            inGivenUpdater.update(fromDbOnly)

            logger.e("transaction finished")
        }
    }
}
