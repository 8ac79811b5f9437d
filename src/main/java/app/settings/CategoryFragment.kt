/*
 * Shows one settings category as a toolbar plus a child preferences fragment. The toolbar title
 * comes from the "title" argument, and its back arrow sends a back press through the activity's
 * dispatcher. The "category" argument is passed on to the child AppPreferencesFragment. Both
 * argument providers make lazy delegates that read a String from the fragment's arguments, using
 * the property name as the key, so the lookup waits until first access in onViewCreated.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.delegates.ArgumentProvider
import com.google.android.material.elevation.SurfaceColors
import kotlin.reflect.KProperty
import pro.lanrorio.shiftschedule.R

class CategoryFragment : Fragment(R.layout.fragment_category) {
    /**
     * Lazily read from arguments under the key "title"; the String cast throws if that argument is
     * absent or not a String.
     */
    private val title by TitleArgumentProvider()
    private val category by CategoryArgumentProvider()

    private fun navigateBack(v: View) {
        // Going through the dispatcher lets any registered back callbacks handle the press before
        // the default behaviour.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val headerBackground = SurfaceColors.SURFACE_2.getColor(view.context)
        // The layout must contain R.id.toolbar, or this throws.
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.title = title
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.setNavigationOnClickListener(this::navigateBack)
        toolbar.setBackgroundColor(headerBackground)

        // After recreation the child fragment manager restores the earlier child, so adding
        // another would stack a duplicate in the container.
        if (childFragmentManager.findFragmentById(R.id.settings_container) == null) childFragmentManager.beginTransaction()
            .add(R.id.settings_container, AppPreferencesFragment.newInstance().apply {
                arguments = bundleOf("category" to category)
            })
            .commit()
    }

    class TitleArgumentProvider: ArgumentProvider<String> {
        override operator fun provideDelegate(
            thisRef: Any,
            prop: KProperty<*>
        ): Lazy<String> = lazy(TitleArgumentReader(thisRef, prop))

        /**
         * The property name is the bundle key, so renaming the delegated property changes which
         * argument is read.
         */
        private class TitleArgumentReader(
            private val thisRef: Any,
            private val prop: KProperty<*>
        ) : Function0<String> {
            override fun invoke(): String {
                @Suppress("DEPRECATION")
                return (thisRef as Fragment).arguments?.get(prop.name) as String
            }
        }
    }

    class CategoryArgumentProvider: ArgumentProvider<String> {
        override operator fun provideDelegate(
            thisRef: Any,
            prop: KProperty<*>
        ): Lazy<String> = lazy(CategoryArgumentReader(thisRef, prop))

        private class CategoryArgumentReader(
            private val thisRef: Any,
            private val prop: KProperty<*>
        ) : Function0<String> {
            override fun invoke(): String {
                @Suppress("DEPRECATION")
                return (thisRef as Fragment).arguments?.get(prop.name) as String
            }
        }
    }
}
