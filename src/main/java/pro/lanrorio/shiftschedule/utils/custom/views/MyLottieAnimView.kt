/*
 * Plays or pauses the Lottie animation as the view's visibility changes, sending every callback
 * through updatePlayback so only real state changes reach the player. When
 * LottieUtils.isPlaybackControlDisabled() is true, the detach, visibility-change and
 * window-visibility callbacks leave playback alone, but onVisibilityAggregated still calls
 * updatePlayback regardless of that setting.
 */
package pro.lanrorio.shiftschedule.utils.custom.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import app.common2.LottieUtils

class MyLottieAnimView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr) {

    /**
     * Only updatePlayback sets this flag, so it tracks just the play and pause calls made from
     * this class.
     */
    private var animationStarted = false

    /**
     * The flag limits playAnimation() to the false-to-true transition and pauseAnimation() to the reverse, so repeated
     * callbacks with the same state do nothing.
     */
    private fun updatePlayback(play: Boolean) {
        if (play) {
            if (!animationStarted) {
                playAnimation()
                animationStarted = true
            }
        } else {
            if (animationStarted) {
                pauseAnimation()
                animationStarted = false
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (LottieUtils.isPlaybackControlDisabled()) return
        updatePlayback(false)
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        updatePlayback(isVisible)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (LottieUtils.isPlaybackControlDisabled()) return
        // When the change comes from an ancestor, changedView is not this view, so this pauses
        // even if the ancestor has just become visible.
        updatePlayback(changedView == this && visibility == VISIBLE)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (LottieUtils.isPlaybackControlDisabled()) return
        // isShown also requires this view and every ancestor to be visible, not just the window.
        updatePlayback(visibility == VISIBLE && this.isShown)
    }
}
