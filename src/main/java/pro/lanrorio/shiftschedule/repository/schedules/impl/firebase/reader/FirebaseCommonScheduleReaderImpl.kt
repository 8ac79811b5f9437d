/*
 * Loads one shift schedule from a Firebase Realtime Database tree, reading its pattern, name,
 * teams with their shifts, and payment days from separate top-level nodes keyed by the schedule
 * id. The class method logs the id and calls the top-level loader. Any exception from the loader,
 * including its checks for a missing name or an empty team list, is printed and becomes a null
 * result. Reads are awaited one after another, with one extra read per team.
 */
package pro.lanrorio.shiftschedule.repository.schedules.impl.firebase.reader

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.GenericTypeIndicator
import dbutil.awaitSnapshot
import dbutil.awaitValue
import logging.Logger
import pro.lanrorio.shiftschedule.data.PaymentDay
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.schedule.Team
import pro.lanrorio.shiftschedule.data.schedule.TeamInfo
import app.data.schedule.ScheduleReader

class FirebaseCommonScheduleReaderImpl(
    private val rootRef: DatabaseReference,
    private val logger: Logger,
    private val mapper: ObjectMapper,
) : ScheduleReader {

    override suspend fun getScheduleById(id: String): Schedule? {
        return runCatching {
            logger.log("getScheduleById, $id")
            // Because runCatching is inline, this return leaves the method directly, so onFailure
            // and getOrNull only run when an exception was thrown.
            return getScheduleById(id, rootRef, mapper, logger)
        }.onFailure {
            it.printStackTrace()
        }.getOrNull()

    }
}

/**
 * Reorders the arguments to match Schedule: the shift pattern goes third and the teams fourth.
 */
private fun createSchedule(
    id: String,
    name: String,
    teams: List<Team>,
    list: List<Shift>,
    payDays: List<PaymentDay>
) = Schedule(id, name, list, teams, payDays)

internal suspend fun getScheduleById(
    id: String,
    rootRef: DatabaseReference,
    mapper: ObjectMapper,
    logger: Logger
): Schedule? {
    if (id.isEmpty()) return null

    val patternRef = rootRef.child("patterns")
    // A missing pattern node gives an empty list, not null.
    val pattern = patternRef.child(id)
        .awaitValue(object : GenericTypeIndicator<ArrayList<Shift>>() {})
        ?.toList()
        .orEmpty()

    val name = rootRef.child("schedules").child(id).child("name").awaitSnapshot().getValue(String::class.java)

    val teams = getTeamList(id, rootRef)
        .map {
            val teamRef = rootRef.child("shifts").child(id).child(it.name)
            val snap = teamRef.awaitSnapshot()
            // Each child of shifts/<id>/<team name> becomes a key-to-Shift entry. A null key, or a
            // child that does not read as a Shift, throws.
            Team(it.name, it.shortName, it.startDate,
                snap.children.associate { dataSnap ->
                    requireNotNull(dataSnap.key) to requireNotNull(dataSnap.getValue(Shift::class.java))
                })
        }

    // Payment days are stored as a JSON string; a missing value falls back to an empty array
    val payDaysJson = runCatching {
        rootRef.child("pd")
            .child(id)
            .awaitSnapshot()
            .getValue(String::class.java)
    }.getOrNull() ?: "[]"

    val payDays = runCatching {
        // Malformed JSON is logged together with its text and yields an empty list, so bad payment
        // data does not fail the whole schedule.
        mapper.readValue<List<PaymentDay>>(payDaysJson, object : TypeReference<List<PaymentDay>>() {})
    }.onFailure {
        logger.error(it, "Payment day conversion error")
        logger.debug("Json: $payDaysJson")
    }.getOrDefault(listOf())

    // A null name or an empty team list throws IllegalArgumentException, which the class method
    // turns into null.
    return createSchedule(
        id,
        name ?: throw IllegalArgumentException("Schedule name must not be empty, $id"),
        teams.takeIf { it.isNotEmpty() } ?: throw IllegalArgumentException("Team list must contain at least one team, $id"),
        pattern,
        payDays
    )
}

private suspend fun getTeamList(scheduleId: String, rootRef: DatabaseReference): List<TeamInfo> {

    // Every child under teams/<scheduleId> must read as a TeamInfo; one that reads as null throws.
    return rootRef.child("teams")
        .child(scheduleId)
        .awaitSnapshot()
        .children.map { requireNotNull(it.getValue(TeamInfo::class.java)) }
}
