/*
 * Switch preference that inverts the parent rule for its dependents: they are disabled exactly
 * when the parent class would have left them enabled, and the reverse.
 */
package pro.lanrorio.shiftschedule.screen.preferences

import android.content.Context
import android.util.AttributeSet
import com.takisoft.preferencex.SwitchPreferenceCompat
import pro.lanrorio.shiftschedule.R

class ReversedDependencySwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = R.attr.switchPreferenceCompatStyle, defStyleRes: Int = 0)
    : SwitchPreferenceCompat(context, attrs, defStyleAttr, defStyleRes) {
    override fun shouldDisableDependents(): Boolean {
        return !super.shouldDisableDependents()
    }
}
