/*
 * Shows the about screen and fills in the version text. On a first creation the app name and
 * version are shrunk to zero scale, so that onResume can grow them back with a delayed overshoot
 * animation. At the same time the Lottie image fades and scales to full size.
 */
package pro.lanrorio.shiftschedule.utils.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.ViewIds

class AboutFragment : Fragment() {
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_about, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    activity!!.setTitle(R.string.app_name)
  }

  override fun onResume() {
    super.onResume()
    // view!! throws if onCreateView returned no view.
    animateIn(view!!.findViewById<View>(ViewIds.appName) as TextView)
    animateIn(view!!.findViewById<View>(ViewIds.version) as TextView)
    (view!!.findViewById<View>(ViewIds.imageView) as LottieAnimationView).animate().setDuration(500).alpha(1f).scaleX(1f).scaleY(1f)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    (view.findViewById<View>(ViewIds.version) as TextView).setText(getString(R.string.version, "1.6.4027"))
    // When state is being restored, the scale is left as inflated, so the animations in onResume
    // start from that value instead of zero.
    if (savedInstanceState == null) {
      setScale(view.findViewById<View>(ViewIds.appName) as TextView)
      setScale(view.findViewById<View>(ViewIds.version) as TextView)
    }
  }

  /**
   * Waits 1000 ms, then grows the view to full size over 1500 ms; the overshoot interpolator with
   * tension 1.3 carries it briefly past 1 before it settles.
   */
  fun animateIn(view: View) {
    view.animate()
        .setStartDelay(1000)
        .setDuration(1500)
        .scaleX(1f)
        .scaleY(1f)
        .setInterpolator(OvershootInterpolator(1.3f))
  }

  /**
   * The default of 0 makes the view invisible until animateIn grows it.
   */
  fun setScale(view: View, scale: Float = 0f) {
      view.scaleX = scale
      view.scaleY = scale
  }
}
