/*
 * Builds sample schedules through the schedule/team DSL, all taking their shifts from one shared
 * ShiftFactory. Each builder returns a new Schedule on every call, and testScheduleList bundles
 * three of them.
 */
package pro.lanrorio.shiftschedule.data

import app.common2.DateUtils2
import pro.lanrorio.shiftschedule.data.factory.ShiftColorProvider
import pro.lanrorio.shiftschedule.data.factory.ShiftFactory
import pro.lanrorio.shiftschedule.data.factory.of
import pro.lanrorio.shiftschedule.data.factory.schedule
import pro.lanrorio.shiftschedule.data.factory.team
import pro.lanrorio.shiftschedule.data.schedule.Schedule

private const val TEAM1 = "Team 1"
private const val TEAM2 = "Team 2"
private const val TEAM3 = "Team 3"
private const val TEAM4 = "Team 4"
private const val TEAM_PRFX = "Team"

/**
 * Created on first access; every builder in this file then shares this one instance.
 */
val shiftFactory: ShiftFactory by lazy {
    // Identity colour mapping: each value is returned unchanged.
    val shiftColorProvider = ShiftColorProvider { p -> p }
    ShiftFactory(
        "Day Shift",
        "Evening Shift",
        "Day Off",
        "T",
        "Night Shift",
        "Sick",
        "Vac",
        "Diurnal",
        shiftColorProvider
    )
}

/**
 * Getter rather than stored value, so each read builds a new single-shift, single-team schedule.
 */
val empty: Schedule
    get() = schedule {
        name = ""
        pattern(1.of(shiftFactory.emptyShift))
        autoTeams(TEAM_PRFX, 1)
    }

fun amkr090(scheduleName: String): Schedule = schedule {
    name = scheduleName
    // Cycle length is 4+1+4+1+4+2 = 16 days.
    pattern(
        4.of(shiftFactory.dayShift),
        1.of(shiftFactory.offShift),
        4.of(shiftFactory.eveningShift),
        1.of(shiftFactory.offShift),
        4.of(shiftFactory.nightShift),
        2.of(shiftFactory.offShift)
    )

    // Team start dates are staggered four days apart: 4, 8, 12 and 16 January.
    teams(
        team {
            name = TEAM1
            startDate = "16.01.2008"
        },
        team {
            name = TEAM2
            startDate = "8.01.2008"
        },
        team {
            name = TEAM3
            startDate = "12.01.2008"
        },
        team {
            name = TEAM4
            startDate = "4.01.2008"
        }
    )
}

/**
 * Recomputed on every read; two of the entries anchor to the current week, so the result depends
 * on today's date.
 */
val testScheduleList
    get(): List<Schedule> =
        listOf(
            officeSchedule("Office Schedule"),
            amkr090("Amrk 090"),
            weekOnWeekOff("Week On, Week Off")
        )

/**
 * Создает расписание для офисных сотрудников
 */
fun officeSchedule(scheduleName: String = "Office Schedule"): Schedule = schedule {
    name = scheduleName
    teams(
        team {
            name = TEAM1
            // Anchors the only team to this week's Monday as a Julian day, ahead of the five-on,
            // two-off pattern.
            julianDay = DateUtils2.mondayOfCurrentWeekJulian()
        }
    )
    pattern(
        5.of(shiftFactory.dayShiftWithBreak),
        2.of(shiftFactory.offShift)
    )
}

fun weekOnWeekOff(scheduleName: String): Schedule = schedule {
    name = scheduleName
    pattern(
        7.of(shiftFactory.dayShiftWithBreak),
        7.of(shiftFactory.offShift)
    )
    // Two auto-named teams share this week's Monday as their anchor; the cycle is 7 on, 7 off, so
    // 14 days.
    autoTeams(TEAM_PRFX, 2, DateUtils2.mondayOfCurrentWeekJulian())
}
