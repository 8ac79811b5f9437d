/*
 * Shows the support screen, whose buttons open the store listing, the onboarding tutorial, a
 * support email, external sites, a Telegram chat and the consent dialog. The view binding is
 * created in onCreateView, used in onViewCreated to wire the click flows, and cleared in
 * onDestroyView, so getBinding works only between those two calls. Each click flow runs in the
 * view lifecycle scope, so it stops when the view is destroyed. userConsentRequester must be
 * assigned before the reset-consent button is tapped.
 */
package screen.main.support

import ads.UserConsentRequester
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import app.ui.clicks.clicks
import base.BaseFragment
import binding.FragementSupportBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.screen.onboarding.OnboardingActivity

class SupportFragment : BaseFragment() {

  companion object {
    fun newInstance(): SupportFragment = SupportFragment()
  }

  private var binding: FragementSupportBinding? = null

  /**
   * This is set from outside the class, and reading it before it is assigned throws
   * UninitializedPropertyAccessException.
   */
  lateinit var userConsentRequester: UserConsentRequester

  private fun getBinding(): FragementSupportBinding = binding!!

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    activity?.setTitle(R.string.feedback_message)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    getBinding().googlePlay.clicks()
      .onEach { openGooglePlay() }
      .launchIn(viewLifecycleOwner.lifecycleScope)

    getBinding().watchTutorial.clicks()
      .onEach { openTutorial() }
      .launchIn(viewLifecycleOwner.lifecycleScope)

    getBinding().email.clicks()
      .onEach { sendEmail(R.string.fab_main_option_donations_popup_email_body) }
      .launchIn(viewLifecycleOwner.lifecycleScope)

    getBinding().defending.clicks()
      .onEach { openSaveLifeSite(requireContext()) }
      .launchIn(viewLifecycleOwner.lifecycleScope)

    getBinding().tg.clicks()
      .onEach { openTelegram() }
      .launchIn(viewLifecycleOwner.lifecycleScope)

    getBinding().site.clicks()
      .onEach { openUrl(requireActivity(), "https://www.rotaplanner.example") }
      .launchIn(viewLifecycleOwner.lifecycleScope)

    getBinding().resetConsent.clicks()
      .onEach {
        userConsentRequester.showConsentDialog(requireActivity())
        // The toast is shown right after the dialog request, without waiting for the dialog's
        // result.
        Toast.makeText(
          requireActivity(),
          R.string.restart_for_consent,
          Toast.LENGTH_SHORT
        ).show()
      }.launchIn(viewLifecycleOwner.lifecycleScope)


    getBinding().footerText.text = getString(R.string.app_version, "1.26.4")
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = FragementSupportBinding.inflate(inflater, container, false)
    return getBinding().root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Dropping the reference lets the old view hierarchy be collected while the fragment instance
    // lives on.
    binding = null
  }

  private fun openGooglePlay() {
    val uri = Uri.parse("market://details?id=" + requireContext().packageName)
    openUri(uri)
  }

  private fun openTelegram() {
    val telegram = Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=rotaplanner"))
    Intent.createChooser(telegram, "Telegram")?.let { startActivity(it) }
  }

  private fun openUri(uri: Uri) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = uri
    startActivity(intent)
  }

  private fun sendEmail(@StringRes textId: Int) {
    // ACTION_SENDTO with a mailto Uri limits the chooser to apps that handle email. The subject is
    // the app name and the body comes from the given string resource.
    val intent = Intent(
      Intent.ACTION_SENDTO,
      Uri.fromParts(
        "mailto",
        "support@rotaplanner.example", null
      )
    )

    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
    intent.putExtra(Intent.EXTRA_TEXT, getString(textId))
    startActivity(Intent.createChooser(intent, getString(R.string.privacy_policy_send_button)))
  }

  private fun openTutorial() {
    OnboardingActivity.launch(requireActivity())
  }
}
