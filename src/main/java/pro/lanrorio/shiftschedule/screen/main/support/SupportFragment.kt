/*
 * Builds a support screen of buttons that each open something outside this screen: the store
 * listing, the onboarding flow, a feedback email, a forum topic, a messaging channel and a
 * website. It also shows a version line. onCreate sets the host title, onCreateView inflates the
 * layout, and onViewCreated wires each button's click to a private launcher. Each click
 * subscription goes to addDisposable from MyLifecycleFragment, so that base class controls how
 * long it lives.
 */
package pro.lanrorio.shiftschedule.screen.main.support

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import pro.lanrorio.shiftschedule.MyLifecycleFragment
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.ViewIds
import pro.lanrorio.shiftschedule.helpers.extensions.ClickListener
import pro.lanrorio.shiftschedule.helpers.extensions.DebugLog
import pro.lanrorio.shiftschedule.screen.onboarding.OnboardingActivity

class SupportFragment : MyLifecycleFragment() {

    companion object {

        /**
         * Takes no arguments, so the fragment receives no state from its caller.
         */
        fun create(): SupportFragment {
            return SupportFragment()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe call skips setting the title when no activity is attached.
        activity?.setTitle(R.string.nav_support)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragement_support, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val googlePlay = requireView().findViewById<MaterialButton>(ViewIds.google_play)
        addDisposable(ClickListener.listen(googlePlay) { launchPlayStore() })

        val watchTutorial = requireView().findViewById<MaterialButton>(ViewIds.watchTutorial)
        addDisposable(ClickListener.listen(watchTutorial) { showOnboarding() })

        val map = requireView().findViewById<MaterialButton>(ViewIds.email)
        // The button held in map is the email button; its click fills the message body with the
        // suggestion string.
        addDisposable(ClickListener.listen(map) { sendFeedbackEmail(R.string.i_have_suggestion) })

        val forum = requireView().findViewById<MaterialButton>(ViewIds.forum)
        addDisposable(ClickListener.listen(forum) { openForumTopic() })

        val tgButton = requireView().findViewById<MaterialButton>(ViewIds.tg)
        addDisposable(ClickListener.listen(tgButton) { openTelegram() })

        val siteButton = requireView().findViewById<MaterialButton>(ViewIds.site)
        addDisposable(ClickListener.listen(siteButton) { Browser.open(activity!!, "https://www.website.example") })

        val version = requireView().findViewById<TextView>(ViewIds.version)
        // The version is a fixed literal formatted into the version string resource, not read from
        // package info.
        version.text = getString(R.string.version, "1.6.4027")
    }

    private fun openForumTopic() {
        // Uri.Builder encodes each path segment and query parameter as it adds it.
        val uri = Uri.Builder()
                .scheme("http")
                .authority("4pda.ru")
                .appendPath("forum")
                .appendPath("index.php")
                .appendQueryParameter("showtopic", "910550")
                .appendQueryParameter("view", "getnewpost")
                .build()
        DebugLog.log(this, "uri:  $uri")
        openUri(uri)
    }


    private fun launchPlayStore() {
        // context!! throws if the fragment is detached when the button is clicked.
        val uri = Uri.parse("market://details?id=" + context!!.packageName)
        openUri(uri)
    }

    private fun openTelegram() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=examplechannel")))
    }

    private fun showOnboarding() {
        OnboardingActivity.launcher.launch(activity!!)
    }

    /**
     * Any installed app that handles the URI's scheme may open it; startActivity throws
     * ActivityNotFoundException when none does.
     */
    private fun openUri(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri
        startActivity(intent)
    }

    private fun sendFeedbackEmail(textResId: Int) {
        // ACTION_SENDTO with a mailto URI limits handlers to email apps, and createChooser makes
        // the user pick one each time.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "feedback@mail.example", null))
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        intent.putExtra(Intent.EXTRA_TEXT, getString(textResId))
        startActivity(Intent.createChooser(intent, getString(R.string.send_feedback)))
    }

}
