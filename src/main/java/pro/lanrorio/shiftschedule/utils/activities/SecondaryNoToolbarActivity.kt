/*
 * The same single-fragment host as SecondaryActivity, but with a layout that has no toolbar, and
 * with the system back press ignored. The fragment named in the intent is created only on first
 * creation, given the "args" bundle and pushed onto the back stack. onBackStackChanged finishes
 * the activity once the stack is empty. Because back does nothing here, leaving the screen depends
 * on code that pops the stack or finishes the activity.
 */
package pro.lanrorio.shiftschedule.utils.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import pro.lanrorio.shiftschedule.R

open class SecondaryNoToolbarActivity : SecondaryNoToolbarActivityBase() {

    private val fragmentClassName: String by lazy {
        requireNotNull(intent.extras).getString("fragment_class")!!
    }

    private val args: Bundle? by lazy {
        requireNotNull(intent.extras).getBundle("args")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_secondary_no_toolbar)

        // Skipped on recreation because the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            val fragmentFactory = supportFragmentManager.fragmentFactory
            val fragment = fragmentFactory.instantiate(
                SecondaryNoToolbarActivity::class.java.classLoader!!,
                fragmentClassName
            )
            fragment.arguments = args
            showFragment(fragment)
        }
        supportFragmentManager.addOnBackStackChangedListener(SecondaryNoToolbarActivityListener(this))
    }

    open fun showFragment(fragmentToShow: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        val fragmentName = fragmentToShow.javaClass.name
        val fragment = supportFragmentManager.findFragmentByTag(fragmentName)
        transaction.replace(R.id.container, fragment ?: fragmentToShow, fragmentName)
        // The initial fragment counts as one entry, so popping it empties the stack and triggers
        // finish.
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * The empty override swallows every system back press, including the one that would pop the
     * last fragment.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {}

    companion object {
        /**
         * Finishes the activity once the last fragment has been popped from the back stack.
         */
        @JvmStatic
        fun onBackStackChanged(activity: SecondaryNoToolbarActivity) {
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
            val intent = Intent(activity, SecondaryNoToolbarActivity::class.java)
            intent.putExtra("fragment_class", className)
            intent.putExtra("args", args)

            // A null request code starts the activity without expecting a result. Otherwise
            // startActivityForResult passes the code back with the result.
            if (requestCode == null) {
                activity.startActivity(intent)
            } else {
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }
}
