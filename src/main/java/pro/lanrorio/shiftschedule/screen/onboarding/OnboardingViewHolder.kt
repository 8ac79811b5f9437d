/*
 * Holds the root view of one onboarding page for OnboardingAdapter to fill.
 */
package pro.lanrorio.shiftschedule.screen.onboarding

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class OnboardingViewHolder(val view: View) : RecyclerView.ViewHolder(view)
