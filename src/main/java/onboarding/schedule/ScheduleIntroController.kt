/*
 * Plays a scripted intro on a ScheduleItemBinding: the frames list, consumed by the inherited
 * animator base, orders steps that change the message text and its background colour, slide the
 * message, add team header rows, and swap in a schedule with more teams. The schedule keeps one
 * four-shift pattern and grows from one to four teams, each starting a day after the previous one.
 * The last frame calls nextOp, which is how the owning fragment learns the intro has ended.
 */
package onboarding.schedule

import android.view.LayoutInflater
import android.widget.TextView
import androidx.transition.TransitionManager
import app.common2.DateUtils2.ymdToJulian
import binding.ScheduleItemBinding
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.schedule.Schedule
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.data.schedule.Team
import pro.lanrorio.shiftschedule.screen.onboarding.BaseOnboardingAnimator

class ScheduleIntroController(
    private val view: ScheduleItemBinding,
    val nextOp: () -> Unit,
) : BaseOnboardingAnimator(view.root.context, 800) {

    /**
     * Four-entry pattern; the last two entries share colorThree.
     */
    private val shifts = listOf(
        Shift(color = colorOne),
        Shift(color = colorTwo),
        Shift(color = colorThree),
        Shift(color = colorThree),
    )

    /**
     * Start dates use the same year and month index that showSchedule displays, so all four fall
     * inside the shown month.
     */
    private val teams = listOf(
        Team("I", startDate = ymdToJulian(2018, 0, 1)),
        Team("II", startDate = ymdToJulian(2018, 0, 2)),
        Team("III", startDate = ymdToJulian(2018, 0, 3)),
        Team("IV", startDate = ymdToJulian(2018, 0, 4)),
    )

    private fun showScheduleForTeams(count: Int) {
        // Beginning the delayed transition before replacing the schedule lets the layout change
        // animate; done afterwards, the update would appear at once.
        TransitionManager.beginDelayedTransition(view.root)
        view.schedule.schedule = buildSchedule(count)
    }


    private fun addTeam1() = showScheduleForTeams(2)
    private fun addTeam2() = showScheduleForTeams(3)
    private fun addTeam3() = showScheduleForTeams(4)


    /**
     * subList keeps the first countTeams teams, so countTeams must stay within 0..4 or subList
     * throws; for example addTeam2 passes 3 and shows teams I, II and III.
     */
    private fun buildSchedule(countTeams: Int) = Schedule(
        pattern = shifts,
        teams = teams.subList(0, countTeams),
    )

    private fun showSchedule() {
        view.schedule.setMonth(2018, 0)
        view.schedule.schedule = buildSchedule(1)
        fadeInView(view.month)
        fadeInView(view.schedule)
    }

    /**
     * date is a string resource id resolved through the context, not a date value.
     */
    private fun addTeamRow(text: String, date: Int) {
        // Inflated against headerLayout for its layout params but not attached, so the row is
        // added only after the transition has begun.
        val row = LayoutInflater
            .from(view.root.context)
            .inflate(
                R.layout.main_schedule_team_header,
                view.headerLayout,
                false
            )
        row.findViewById<TextView>(R.id.team_name)!!.text = text
        row.findViewById<TextView>(R.id.team_date)!!.text = view.root.context.getString(date)
        TransitionManager.beginDelayedTransition(view.headerLayout)
        view.headerLayout.addView(row)
    }

    private fun showTeamDate1() = addTeamRow("I", R.string.team_first)
    private fun showTeamDate2() = addTeamRow("II", R.string.team_second)
    private fun showTeamDate3() = addTeamRow("III", R.string.team_third)
    private fun showTeamDate4() = addTeamRow("IV", R.string.team_fourth)

    private fun showText1() {
        setText(view.message, R.string.main_intro_message_01)
    }

    /**
     * Each background change starts from the colour the previous one ended on: colorThree to
     * colorOne, then colorTwo, colorFour and back to colorOne.
     */
    private fun showText2() {
        changeBgColor(view.messageBg, colorThree, colorOne)
        setText(view.message, R.string.main_intro_message_02)
    }

    private fun showText3() {
        changeBgColor(view.messageBg, colorOne, colorTwo)
        setText(view.message, R.string.main_intro_message_part_03)
    }

    private fun showText4() {
        changeBgColor(view.messageBg, colorTwo, colorFour)
        setText(view.message, R.string.main_intro_message_part_04)
    }

    private fun showText5() {
        changeBgColor(view.messageBg, colorFour, colorOne)
        setText(view.message, R.string.main_intro_message_05)
    }

    private fun slideMessageDown() {
        slideViewDown(view.message, view.messageBg)
    }

    // Steps of the intro animation; empty entries are pauses.
    override val frames: List<() -> Unit> = listOf(
        ::showText1,
        {},
        ::showSchedule,
        {},
        {},
        ::slideMessageDown,
        {},
        ::showText2,
        {},
        {},
        {},
        {},
        {},
        {},
        ::slideMessageDown,
        {},
        ::showText3,
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        ::showTeamDate1,
        {},
        ::showTeamDate2,
        {},
        ::showTeamDate3,
        {},
        ::showTeamDate4,
        {},
        ::slideMessageDown,
        {},
        ::showText4,
        {},
        {},
        {},
        {},
        ::addTeam1,
        ::addTeam2,
        ::addTeam3,
        {},
        ::showText5,
        {},
        nextOp,
    )
}
