/*
 * Keeps a centred text view showing the title of a ViewPager2's current page. setViewPager sets
 * the title once at once and again on every page selection, asking the adapter only when it
 * implements PageTitleProvider.
 */
package pro.lanrorio.shiftschedule.common.ui.views.pager.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2
import app.tabs.PageTitleProvider

/**
 * Shows the title of the pager's current page, taken from an adapter that is a PageTitleProvider.
 */
class TitlePageIndicator2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
    }

    fun setViewPager(pager: ViewPager2) {
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The adapter is looked up on each selection. An adapter that is not a
                // PageTitleProvider sets the text to null.
                text = (pager.adapter as? PageTitleProvider)?.pageTitle(context, position)
            }
        })
        // Shows the title of the page already on screen without waiting for a selection.
        text = (pager.adapter as? PageTitleProvider)?.pageTitle(context, pager.currentItem)
    }
}
