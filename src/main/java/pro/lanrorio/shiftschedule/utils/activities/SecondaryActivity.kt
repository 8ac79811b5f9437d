/*
 * Hosts one fragment whose class name arrives in the launching intent, beneath a toolbar with an
 * up button. On first creation it builds that fragment through the fragment factory, passes it the
 * "args" bundle and pushes it onto the back stack. After recreation the fragment manager restores
 * it instead. onBackStackChanged finishes the activity when the stack count reaches zero, so
 * popping the first fragment closes the screen. The companion helpers write the two extras the
 * lazy properties read.
 */
package pro.lanrorio.shiftschedule.utils.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import pro.lanrorio.shiftschedule.R

open class SecondaryActivity : SecondaryActivityBase() {

    private val fragmentClassName: String by lazy {
        // Both requireNotNull and !! throw when the intent has no extras or no "fragment_class",
        // so every launch must supply one.
        requireNotNull(intent.extras).getString("fragment_class")!!
    }

    private val args: Bundle? by lazy {
        requireNotNull(intent.extras).getBundle("args")
    }

    /**
     * While false, onBackPressed ignores the press entirely.
     */
    private var backPressEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window draws behind the system bars, so the toolbar must pad itself by the top inset
        // below.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_secondary)

        findViewById<Toolbar>(R.id.toolbar)?.let {
            // Pads the toolbar top by the status-bar height and returns the insets unconsumed, so
            // other views still receive them.
            it.setOnApplyWindowInsetsListener { _, insets ->
                it.setPadding(0, insets.systemWindowInsetTop, 0, 0)
                insets
            }
        }

        // On recreation the fragment manager restores the fragment and its back stack, so
        // instantiating again here would add a duplicate.
        if (savedInstanceState == null) {
            val fragmentFactory = supportFragmentManager.fragmentFactory
            val fragment = fragmentFactory.instantiate(
                SecondaryActivity::class.java.classLoader!!,
                fragmentClassName
            )
            fragment.arguments = args
            showFragment(fragment)
        }
        supportFragmentManager.addOnBackStackChangedListener(SecondaryActivityListener(this))

        setupToolbar()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up is routed through onBackPressed, so it pops the back stack. On the last entry the
            // activity finishes through onBackStackChanged.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    open fun setupToolbar() {
        val toolbar = findViewById<Toolbar?>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    open fun showFragment(fragmentToShow: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        val fragmentName = fragmentToShow.javaClass.name
        // A fragment already tagged with the same class name is reused in place of the new
        // instance.
        val fragment = supportFragmentManager.findFragmentByTag(fragmentName)
        transaction.replace(R.id.container, fragment ?: fragmentToShow, fragmentName)
        // Even the first fragment becomes a back-stack entry. That is why the count falls to zero
        // when it is popped, which onBackStackChanged uses to finish.
        transaction.addToBackStack(null)
        transaction.commit()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (backPressEnabled) super.onBackPressed()
    }

    companion object {
        /**
         * Finishes the activity once the last fragment has been popped from the back stack.
         */
        @JvmStatic
        fun onBackStackChanged(activity: SecondaryActivity) {
            if (activity.supportFragmentManager.backStackEntryCount == 0) {
                activity.finish()
            }
        }

        fun start(
            activity: Activity,
            className: String,
            args: Bundle = Bundle.EMPTY,
            requestCode: Int? = null
        ) {
            val intent = Intent(activity, SecondaryActivity::class.java)
            intent.putExtra("fragment_class", className)
            intent.putExtra("args", args)

            // Without a request code the launch expects no result. With one, the result comes back
            // to the starting activity's onActivityResult.
            if (requestCode == null) {
                activity.startActivity(intent)
            } else {
                activity.startActivityForResult(intent, requestCode)
            }
        }

        fun startFromFragment(
            fragment: Fragment,
            className: String,
            args: Bundle = Bundle.EMPTY,
            requestCode: Int? = null
        ) {
            val context = fragment.requireContext()
            val intent = Intent(context, SecondaryActivity::class.java)
            intent.putExtra("fragment_class", className)
            intent.putExtra("args", args)

            if (requestCode == null) {
                fragment.startActivity(intent)
            } else {
                // The deprecated fragment overload delivers the result to this fragment instead of
                // its host activity.
                @Suppress("DEPRECATION")
                fragment.startActivityForResult(intent, requestCode)
            }
        }
    }
}
