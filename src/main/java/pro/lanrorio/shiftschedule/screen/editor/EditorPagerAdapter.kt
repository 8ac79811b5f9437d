/*
 * Supplies the editor's four pages to a state-saving fragment pager: shift list, team list,
 * payment days and the save screen, in that order. getCount has to agree with getItem's branches,
 * and buildPageTitle feeds the same count into a title template.
 */
package pro.lanrorio.shiftschedule.screen.editor

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter as StatePagerAdapter
import app.editor.pattern.ShiftListFragment
import payday.results.PaymentDayListFragment
import pro.lanrorio.shiftschedule.R
import app.ui.save.SaveFragment
import app.teamlist.TeamListFragment

@StabilityInferred(parameters = 1)
class EditorPagerAdapter(
    supportFragmentManager: FragmentManager
) : StatePagerAdapter(supportFragmentManager) {

    /**
     * Builds a fresh fragment on each call.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> ShiftListFragment.create()
            1 -> TeamListFragment.newInstance()
            2 -> PaymentDayListFragment()
            3 -> SaveFragment.newInstance()
            else -> throw IllegalArgumentException("Unknown item position: $position")
        }
    }

    /**
     * Must match getItem's branches, since any higher position throws.
     */
    override fun getCount(): Int {
        return 4
    }

    /**
     * Positions are zero-based, so position 1 fills the template with 2 and 4.
     */
    fun buildPageTitle(context: Context, position: Int): CharSequence {
        return context.getString(
            R.string.editor_page_title_tmpl,
            position + 1,
            count
        )
    }
}
