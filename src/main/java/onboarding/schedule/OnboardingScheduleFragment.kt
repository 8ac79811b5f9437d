/*
 * Hosts the schedule step of onboarding: the binding is inflated in onCreateView, a
 * ScheduleIntroController is built on it and started in onViewCreated, and the controller's
 * closing callback marks the onboarding activity finished and reveals the button. The binding
 * exists only between onCreateView and onDestroyView, and the controller is stopped before the
 * binding is cleared.
 */
package onboarding.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import binding.ScheduleItemBinding
import pro.lanrorio.shiftschedule.screen.onboarding.OnboardingActivity
import pro.lanrorio.shiftschedule.screen.onboarding.OnboardingFragment

class OnboardingScheduleFragment : OnboardingFragment() {
  private var animator: ScheduleIntroController? = null

  private var binding: ScheduleItemBinding? = null
  /**
   * Throws if used before onCreateView or after onDestroyView, since the binding is null outside
   * that span.
   */
  private fun getBinding() = binding!!

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    animator = ScheduleIntroController(getBinding()) { completeOnboarding() }
    animator?.start()
  }

  private fun completeOnboarding() {
    (activity as OnboardingActivity).setFinished(true)
    revealButton()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    binding = ScheduleItemBinding.inflate(inflater)
    return getBinding().root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Stopping first keeps the controller from touching views after the binding is dropped.
    animator?.stop()
    binding = null
  }

  companion object {
    fun newInstance(): OnboardingScheduleFragment = OnboardingScheduleFragment()
  }
}
