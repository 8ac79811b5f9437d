/*
 * Binds a list of feature pages to a RecyclerView, with one item per page and a single shared page
 * layout.
 */
package pro.lanrorio.shiftschedule.screen.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.common.ext.setVisibilityOrInvisibleAs
import pro.lanrorio.shiftschedule.R

class OnboardingAdapter(private val items: List<AppFeatureItem>) : RecyclerView.Adapter<OnboardingViewHolder>() {

    override fun onBindViewHolder(holder: OnboardingViewHolder, position: Int) {
        // Views are looked up on every bind, because the holder keeps only its root view.
        val appFeatureItem = items[position]
        with(holder.view) {
            findViewById<TextView>(R.id.title)!!.apply {
                // setText runs only for a non-null titleId, and setVisibilityOrInvisibleAs
                // receives the same null check as its flag.
                appFeatureItem.titleId?.let { setText(it) }
                setVisibilityOrInvisibleAs(appFeatureItem.titleId != null)
            }
            findViewById<TextView>(R.id.description)!!.setText(appFeatureItem.descriptionId)
            findViewById<TextView>(R.id.header)!!.setText(appFeatureItem.headerId)
            findViewById<AppCompatImageView>(R.id.image_view)!!.setImageResource(appFeatureItem.imageDrawableId)
        }
    }

    override fun getItemCount() = items.size

    /**
     * viewType is ignored because every page uses item_onboarding; attachToRoot is false because
     * RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnboardingViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val page = inflater.inflate(R.layout.item_onboarding, parent, false)
        return OnboardingViewHolder(page)
    }

}
