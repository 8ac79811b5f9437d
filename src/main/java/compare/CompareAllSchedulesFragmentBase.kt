/*
 * Supplies the fragment's dependencies and view models through Hilt. onAttach gets the component
 * from the lazily built component manager, casts it to Injector and injects this as
 * CompareAllSchedulesFragment, a cast that throws for any other subclass.
 */
package compare

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The base that Hilt generates under CompareAllSchedulesFragment: the fragment component injects it
 * once on attach, and its view models come from Hilt's factory.
 */
abstract class CompareAllSchedulesFragmentBase : Fragment(), GeneratedComponentManager<Any> {

    /** Implemented by the fragment component. */
    interface Injector {
        fun inject(fragment: CompareAllSchedulesFragment)
    }

    private val componentManager by lazy { FragmentComponentManager(this) }
    /**
     * Set before injecting, so a later attach of the same instance does not inject again.
     */
    private var injected = false

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            (generatedComponent() as Injector).inject(this as CompareAllSchedulesFragment)
        }
    }

    /**
     * Hilt's factory falls back on the default factory for view models that it does not create.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
