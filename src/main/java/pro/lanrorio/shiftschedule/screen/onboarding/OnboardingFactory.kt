/*
 * Wraps a feature list in an OnboardingAdapter and hands out the shared top-level features list.
 */
package pro.lanrorio.shiftschedule.screen.onboarding

class OnboardingFactory {

    fun createAdapter(features: List<AppFeatureItem>): OnboardingAdapter {
        return OnboardingAdapter(features)
    }

    fun getFeatures(): List<AppFeatureItem> {
        return features
    }
}
