/*
 * Defines the onboarding and tutorial analytics events; the swipe, cancel and end events build
 * their parameter bundles through toBundle when constructed.
 */
package analytics2

import android.os.Bundle

sealed class OnboardingEvent(name: String, params: Bundle? = null) : Event(name, params) {

    data class Swipe(private val page: Int) : OnboardingEvent("onboarding_swipe", toBundle("page" to page))
    object OnboardingTutorialEvent : OnboardingEvent("onboarding_tutorial")
    object OnboardingStartWorkingEvent : OnboardingEvent("onboarding_start_working")
    object OnboardingLoginEvent : OnboardingEvent("onboarding_login")
    object TutorialBeginEvent : OnboardingEvent("tutorial_begin")
    object TutorialGoToTemplatesEvent : OnboardingEvent("tutorial_go_to_templates")
    /**
     * spent_time is divided by 1000 with truncation and sent as an Int, so 12500 becomes 12.
     */
    data class TutorialCancel(private val spentTime: Long, private val step: Int) :
        OnboardingEvent("tutorial_canceled", toBundle("spent_time" to (spentTime / 1000).toInt(), "step" to step))

    /**
     * Unlike TutorialCancel, spent_time here is sent undivided as a Long, so the two events report
     * it at different scales and types.
     */
    data class TutorialEnd(private val spentTime: Long) :
        OnboardingEvent("tutorial_end", toBundle("spent_time" to spentTime))
}
