/*
 * Builds the built-in shift schedule templates from the shifts a ShiftFactory provides and from
 * the app's localized string resources. Each template is put together with the schedule builder: a
 * name, a pattern of shift runs written as count.of(shift), and teams that are either generated by
 * autoTeams from the team prefix or listed explicitly as team blocks. The blank schedule and the
 * full template list are lazy, so each is built once on first read and the same instance is
 * returned afterward. String resources are resolved at that first read. Several templates are also
 * exposed as functions that build a fresh schedule on every call, and the list reuses them.
 */
package pro.lanrorio.shiftschedule.data.factory

import android.content.Context

import app.common2.DateUtils2

import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.Schedule

/**
 * The context is used only to resolve template names through getString. The team prefix feeds both
 * the fixed team names below and every autoTeams call.
 */
class ScheduleFactory(
    private val teamPrefix: String,
    private val myScheduleName: String,
    private val shiftFactory: ShiftFactory,
    private val appContext: Context
) {
    /**
     * These are getters, not stored values, so every read goes back to shiftFactory; the private
     * shift getters below behave the same way.
     */
    val emptyShift get() = shiftFactory.emptyShift
    /**
     * Team names for explicitly listed teams are fixed at construction; a prefix of "Team" gives
     * "Team 1" through "Team 4".
     */
    private val team1 = "$teamPrefix 1"
    private val team2 = "$teamPrefix 2"
    private val team3 = "$teamPrefix 3"
    private val team4 = "$teamPrefix 4"
    private val day12Shift get() = shiftFactory.day12Shift
    private val dayShift get() = shiftFactory.dayShift
    private val dayShiftWithBreak get() = shiftFactory.dayShiftWithBreak
    private val diurnalShift get() = shiftFactory.diurnalShift
    private val eveningShift get() = shiftFactory.eveningShift
    private val night12Shift get() = shiftFactory.night12Shift
    private val nightShift get() = shiftFactory.nightShift
    private val offShift get() = shiftFactory.offShift
    private val trainingShift get() = shiftFactory.trainingShift

    /**
     * A one-entry pattern of the empty shift with a single generated team, named with
     * myScheduleName and built once on first read.
     */
    val empty: Schedule by lazy {
        schedule {
            name = myScheduleName
            pattern(1.of(emptyShift))
            autoTeams(teamPrefix, 1)
        }
    }

    /**
     * Returns the same lazily built instance as the property, so every caller shares one object.
     */
    fun empty() = empty

    /**
     * Built once on first read, and every name comes from getString at that moment, so a later
     * locale change does not rename the cached templates.
     */
    val schedules: List<Schedule> by lazy {
        // The order here is the order of the templates in the list; the first entry reuses the
        // empty schedule through copy and changes only its name.
        listOf(
            empty.copy(
                name = appContext.getString(R.string.template_blank)
            ),
            officeSchedule(appContext.getString(R.string.template_officeSchedule)),
            schedule {
                name = appContext.getString(R.string.template_three_shifts_four_teams)
                // The counts add up to a 16-day cycle, shared by 4 generated teams with the
                // default start.
                pattern(
                    4.of(dayShift),
                    1.of(offShift),
                    4.of(eveningShift),
                    1.of(offShift),
                    4.of(nightShift),
                    2.of(offShift)
                )
                autoTeams(teamPrefix, 4)
            },
            schedule {
                name = appContext.getString(R.string.template_every_fourth_day)
                // A 4-day cycle of one diurnal shift and three days off, for 4 teams.
                pattern(
                    1.of(diurnalShift),
                    3.of(offShift)
                )
                autoTeams(teamPrefix, 4)
            },
            templatedaynight48(),
            schedule {
                name = appContext.getString(R.string.template_three_shifts_five_teams)
                // A 10-day cycle of two-day runs, for 5 teams.
                pattern(
                    2.of(dayShift),
                    1.of(offShift),
                    2.of(eveningShift),
                    1.of(offShift),
                    2.of(nightShift),
                    2.of(offShift)
                )
                autoTeams(teamPrefix, 5)
            },
            amkr090(appContext.getString(R.string.template_amkr090)).copy(),
            templateContinental(),
            schedule {
                name = appContext.getString(R.string.template_day_night_72)
                // A 5-day cycle for 5 teams.
                pattern(
                    1.of(day12Shift),
                    1.of(night12Shift),
                    3.of(offShift)
                )
                autoTeams(teamPrefix, 5)
            },
            templateDuPont(),
            schedule {
                name = appContext.getString(R.string.template_4444)
                // A 16-day cycle for 4 teams; no startDate is passed, so autoTeams uses its
                // default.
                pattern(
                    4.of(day12Shift),
                    4.of(offShift),
                    4.of(night12Shift),
                    4.of(offShift)
                )
                autoTeams(teamPrefix, 4)
            },
            schedule {
                name = appContext.getString(R.string.template_224)
                pattern(
                    2.of(day12Shift),
                    2.of(night12Shift),
                    4.of(offShift)
                )
                autoTeams(teamPrefix, 4)
            },
            schedule {
                // The counts add up to 28 days, four whole weeks, and the teams are anchored at
                // Monday of the current week through the Julian-day helper.
                name = appContext.getString(R.string.template_223_223_77)
                pattern(
                    2.of(day12Shift),
                    2.of(offShift),
                    3.of(day12Shift),
                    2.of(offShift),
                    2.of(day12Shift),
                    3.of(offShift),
                    7.of(night12Shift),
                    7.of(offShift)
                )
                autoTeams(teamPrefix, 4, startDate = DateUtils2.mondayOfCurrentWeekJulian())
            },
            schedule {
                // A 28-day cycle of one-week runs, also anchored at Monday of the current week.
                name = appContext.getString(R.string.template_7777)
                pattern(
                    7.of(day12Shift),
                    7.of(offShift),
                    7.of(night12Shift),
                    7.of(offShift)
                )
                autoTeams(teamPrefix, 4, startDate = DateUtils2.mondayOfCurrentWeekJulian())
            },
            schedule {
                name = appContext.getString(R.string.tempate_two_on_two_off)
                pattern(
                    2.of(day12Shift),
                    2.of(offShift)
                )
                autoTeams(teamPrefix, 2)
            },
            schedule {
                // Twelve runs add up to 56 days, eight weeks, for 4 teams with the default start.
                name = appContext.getString(R.string.tempate_554)
                pattern(
                    5.of(day12Shift),
                    5.of(offShift),
                    4.of(night12Shift),
                    5.of(offShift),
                    5.of(day12Shift),
                    4.of(offShift),
                    5.of(night12Shift),
                    5.of(offShift),
                    4.of(day12Shift),
                    5.of(offShift),
                    5.of(night12Shift),
                    4.of(offShift)
                )
                autoTeams(teamPrefix, 4)
            },
            schedule {
                // An 8-day cycle for 4 teams.
                name = appContext.getString(R.string.template_2222)
                pattern(
                    2.of(day12Shift),
                    2.of(offShift),
                    2.of(night12Shift),
                    2.of(offShift)
                )
                autoTeams(teamPrefix, 4)
            },
            schedule {
                name = appContext.getString(R.string.tempate_26)
                pattern(
                    2.of(diurnalShift),
                    6.of(offShift)
                )
                autoTeams(teamPrefix, 4)
            },
            schedule {
                // A 3-day cycle for 3 teams.
                name = appContext.getString(R.string.tempate_12)
                pattern(
                    1.of(day12Shift),
                    2.of(offShift)
                )
                autoTeams(teamPrefix, 3)
            },
            schedule {
                name = appContext.getString(R.string.tempate_33)
                pattern(
                    3.of(day12Shift),
                    3.of(offShift)
                )
                autoTeams(teamPrefix, 2)
            },
            schedule {
                name = appContext.getString(R.string.tempate_44)
                pattern(
                    4.of(day12Shift),
                    4.of(offShift)
                )
                autoTeams(teamPrefix, 2)
            },
            tempateLongShortWeek(),
            weekOnWeekOff(),
            schedule {
                // A 6-day cycle for 3 teams.
                name = appContext.getString(R.string.template_24)
                pattern(
                    2.of(day12Shift),
                    4.of(offShift)
                )
                autoTeams(teamPrefix, 3)
            },
            schedule {
                // A 12-day cycle for 4 teams in which the day and evening runs follow each other
                // with no day off between them.
                name = appContext.getString(R.string.tempate_33_132)
                pattern(
                    3.of(dayShift),
                    3.of(eveningShift),
                    1.of(offShift),
                    3.of(nightShift),
                    2.of(offShift)
                )
                autoTeams(teamPrefix, 4)
            },
            schedule {
                name = appContext.getString(R.string.tempate_42)
                pattern(
                    4.of(dayShift),
                    2.of(offShift)
                )
                autoTeams(teamPrefix, 3)
            },
            schedule {
                // A 12-day cycle for 3 teams, with two days off after each day run and after each
                // night run.
                name = appContext.getString(R.string.template_4242)
                pattern(
                    4.of(day12Shift),
                    2.of(offShift),
                    4.of(night12Shift),
                    2.of(offShift)
                )
                autoTeams(teamPrefix, 3)
            },
            schedule {
                // It opens with a single training shift, which appears nowhere else in the
                // pattern; the runs add up to 35 days for 5 teams.
                name = appContext.getString(R.string.tempate_3x8_5)
                pattern(
                    1.of(trainingShift),
                    1.of(dayShift),
                    2.of(eveningShift),
                    2.of(nightShift),
                    3.of(offShift),
                    2.of(dayShift),
                    2.of(eveningShift),
                    2.of(nightShift),
                    3.of(offShift),
                    2.of(dayShift),
                    3.of(eveningShift),
                    4.of(offShift),
                    2.of(dayShift),
                    3.of(nightShift),
                    3.of(offShift)
                )
                autoTeams(teamPrefix, 5)
            },
            schedule {
                // A 5-day cycle for 5 teams. Its working shift is a modified copy of dayShift, not
                // a separate factory shift, so its other settings follow whatever dayShift holds
                // when the list is built.
                name = appContext.getString(R.string.template_3x2_5)
                pattern(
                    // day shift with its start and end replaced, other duration settings kept
                    3.of(dayShift.copy(
                        duration = dayShift.duration.copy(
                            data = dayShift.duration.data.copy(600, 1260)
                        ))),
                    2.of(offShift)
                )
                autoTeams(teamPrefix, 5)
            }
        )
    }

    /**
     * The default name is resolved on each call that leaves it out; the template list passes the
     * same string explicitly.
     */
    fun officeSchedule(scheduleName: String = appContext.getString(R.string.template_officeSchedule)) =
        schedule {
            name = scheduleName
            // There is only one team, set directly by Julian day to Monday of the current week
            // instead of being generated by autoTeams, so the 7-day cycle is anchored to that
            // Monday.
            teams(team { name = team1; julianDay = DateUtils2.mondayOfCurrentWeekJulian() })
            pattern(
                5.of(dayShiftWithBreak),
                2.of(offShift)
            )
        }

    /**
     * The 16-day pattern is the same as in the three-shifts-four-teams template, but each of the
     * four teams gets a fixed startDate string in day.month.year form instead of a generated
     * start.
     */
    fun amkr090(scheduleName: String) =
        schedule {
            name = scheduleName
            pattern(
                4.of(dayShift),
                1.of(offShift),
                4.of(eveningShift),
                1.of(offShift),
                4.of(nightShift),
                2.of(offShift)
            )
            teams(
                team {
                    name = team1
                    startDate = "16.01.2008"
                },
                team {
                    name = team2
                    startDate = "8.01.2008"
                },
                team {
                    name = team3
                    startDate = "12.01.2008"
                },
                team {
                    name = team4
                    startDate = "4.01.2008"
                }
            )
        }

    /**
     * A 14-day cycle, two weeks, for 2 teams anchored at Monday of the current week.
     */
    fun tempateLongShortWeek() = schedule {
        name = appContext.getString(R.string.tempate_long_short_week)
        pattern(
            3.of(day12Shift),
            2.of(offShift),
            2.of(day12Shift),
            3.of(offShift),
            2.of(day12Shift),
            2.of(offShift)
        )
        autoTeams(teamPrefix, 2, startDate = DateUtils2.mondayOfCurrentWeekJulian())
    }

    /**
     * Twelve runs over 28 days for 4 teams anchored at Monday of the current week; the run lengths
     * shift between 2 and 3 so that each shift type totals 7 days.
     */
    fun templateContinental() = schedule {
        name = appContext.getString(R.string.template_continetal)
        pattern(
            2.of(dayShift),
            3.of(eveningShift),
            2.of(nightShift),
            2.of(offShift),
            3.of(dayShift),
            2.of(eveningShift),
            2.of(nightShift),
            3.of(offShift),
            2.of(dayShift),
            2.of(eveningShift),
            3.of(nightShift),
            2.of(offShift)
        )
        autoTeams(teamPrefix, 4, startDate = DateUtils2.mondayOfCurrentWeekJulian())
    }


    /**
     * A 28-day cycle for 4 teams anchored at Monday of the current week, with a 7-day off run
     * between the four-day day block and the four-day night block.
     */
    fun templateDuPont() = schedule {
        name = appContext.getString(R.string.template_du_pont)
        pattern(
            3.of(day12Shift),
            1.of(offShift),
            3.of(night12Shift),
            3.of(offShift),
            4.of(day12Shift),
            7.of(offShift),
            4.of(night12Shift),
            3.of(offShift)
        )
        autoTeams(teamPrefix, 4, startDate = DateUtils2.mondayOfCurrentWeekJulian())
    }

    /**
     * A 4-day cycle of a day shift, a night shift and two days off, for 4 teams with the default
     * start.
     */
    fun templatedaynight48() = schedule {
        name = appContext.getString(R.string.template_day_night_48)
        pattern(
            1.of(day12Shift),
            1.of(night12Shift),
            2.of(offShift)
        )
        autoTeams(teamPrefix, 4)
    }

    /**
     * A 14-day cycle of a working week and a week off, for 2 teams anchored at Monday; it uses
     * dayShiftWithBreak, as the office schedule does.
     */
    fun weekOnWeekOff() = schedule {
        name = appContext.getString(R.string.template_week_on_week_off)
        pattern(
            7.of(dayShiftWithBreak),
            7.of(offShift)
        )
        autoTeams(teamPrefix, 2, startDate = DateUtils2.mondayOfCurrentWeekJulian())
    }


}
