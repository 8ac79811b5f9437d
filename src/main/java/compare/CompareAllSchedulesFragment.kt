/*
 * Hosts a Compose screen inside a fragment: onCreateView returns a ComposeView that applies the
 * app theme and provides the child fragment manager, preferences and analytics through composition
 * locals. It then shows CompareAllScreen with a Hilt-provided view model. The screen's callback
 * finishes the host activity, and each onStart records a screen view.
 */
package compare

import analytics2.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.hilt.navigation.compose.hiltViewModel
import app.compare.schedules.CompareAllScreen
import app.logging.LocalAnalytics
import app.logging.LocalAppPreferences
import app.logging.LocalFragmentManager
import dagger.Lazy
import javax.inject.Inject
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferences
import ui.theme.AppTheme

class CompareAllSchedulesFragment : CompareAllSchedulesFragmentBase() {
  /**
   * Dagger Lazy defers creating AppPreferences until the first get().
   */
  @Inject
  lateinit var appPreferences: Lazy<AppPreferences>

  @Inject
  lateinit var analytics: Lazy<Analytics>

  override fun onStart() {
    super.onStart()
    analytics.get().trackScreen("CompareAllSchedules")
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return ComposeView(requireContext()).apply {
      setContent {
        AppTheme(dynamicColor = appPreferences.get().useDynamicColors) {
          CompositionLocalProvider(
            LocalFragmentManager provides childFragmentManager,
            LocalAppPreferences provides appPreferences.get(),
            LocalAnalytics provides analytics.get(),
          ) {
            // hiltViewModel() resolves the view model from the current ViewModelStoreOwner, so
            // recomposition reuses the same instance.
            val compareAllSchedulesViewModel: CompareAllSchedulesViewModel = hiltViewModel()

            CompareAllScreen(compareAllSchedulesViewModel) {
              // This ends the whole host activity, not only this fragment.
              requireActivity().finish()
            }
          }
        }
      }
    }
  }
}
