/*
 * Builds content URIs for the schedule provider's paths; every builder except shiftTypesUri uses
 * the MAIN_PROVIDER authority.
 */
package app.data.provider

import android.net.Uri
import androidx.core.net.toUri

internal object ScheduleUris {

    private val baseUri = "content://com.example.shiftschedule.providers.MAIN_PROVIDER".toUri()

    fun teamStartDateUri(id: Long): Uri = "content://com.example.shiftschedule.providers.MAIN_PROVIDER/TEAM_START_DATE/$id".toUri()

    /**
     * Adds the id as a path segment, so id 5 gives .../schedules/5.
     */
    fun scheduleUri(scheduleId: Long): Uri = Uri.withAppendedPath(schedulesUri(), scheduleId.toString())

    fun patternUri(id: Long) = "content://com.example.shiftschedule.providers.MAIN_PROVIDER/pattern/$id".toUri()

    fun teamsForScheduleUri(scheduleId: Long): Uri =
        Uri.withAppendedPath("content://com.example.shiftschedule.providers.MAIN_PROVIDER/teams/schedule".toUri(), scheduleId.toString())

    fun schedulesUri(): Uri = "content://com.example.shiftschedule.providers.MAIN_PROVIDER/schedules".toUri()

    /**
     * Uses a different authority and a fixed trailing segment of 1.
     */
    fun shiftTypesUri(): Uri = "content://com.example.shiftschedule.provider/shift_types/1".toUri()

    /**
     * The end day is incremented first, so begin 2460000 and end 2460006 produce
     * begin_date/2460000/end_date/2460007; indicationMode is written through its toString.
     */
    fun shiftsDataUri(
        teamId: Long,
        beginJulianDay: Int,
        endJulianDay: Int,
        indicationMode: ScheduleInfoField
    ) =
        ("content://com.example.shiftschedule.providers.MAIN_PROVIDER/" +
            "shifts_data/teamId/$teamId" +
            "/begin_date/$beginJulianDay" +
            "/end_date/${endJulianDay + 1}" +
            "/IndicationMode/$indicationMode").toUri()
}
