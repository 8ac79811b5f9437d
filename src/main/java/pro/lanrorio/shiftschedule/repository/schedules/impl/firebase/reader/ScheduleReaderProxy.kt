/*
 * Implements ScheduleReader by forwarding each call to a FirebaseCommonScheduleReaderImpl built
 * from the same root reference, logger and mapper. Its results, including the null returned on
 * failure, are the same as that reader's.
 */
package pro.lanrorio.shiftschedule.repository.schedules.impl.firebase.reader

import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.database.DatabaseReference
import logging.Logger
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import app.data.schedule.ScheduleReader

class ScheduleReaderProxy(
    private val rootRef: DatabaseReference,
    private val logger: Logger,
    private val mapper: ObjectMapper,
) : ScheduleReader {

    private val delegate = FirebaseCommonScheduleReaderImpl(rootRef, logger, mapper)

    override suspend fun getScheduleById(id: String): Schedule? {
        return delegate.getScheduleById(id)
    }

}
