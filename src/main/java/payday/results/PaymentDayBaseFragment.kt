/*
 * Wires a payday editor fragment to Hilt and starts its observers once the view exists. onAttach
 * injects the fragment through the fragment component on the first attach, and view models come
 * through Hilt's factory. onViewCreated calls the subclass's setupObservers after the base class
 * has done its own setup.
 */
package payday.results

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import pro.lanrorio.shiftschedule.screen.editor.EditorBaseFragment
import pro.lanrorio.shiftschedule.utils.interfaces.Addable

/**
 * Hilt-injected editor page for the schedule's pay days; the days live in the editor's shared
 * view model, so there is no page state to save.
 */
abstract class PaymentDayBaseFragment : EditorBaseFragment(), Addable, GeneratedComponentManager<Any> {

    /** Implemented by the fragment component. */
    interface Injector {
        fun inject(fragment: PaymentDayBaseFragment)
    }

    private val componentManager by lazy { FragmentComponentManager(this) }
    /**
     * Set before injecting, so a later attach of the same instance skips injection.
     */
    private var injected = false

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            (generatedComponent() as Injector).inject(this)
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Called from onViewCreated, so subclasses may use the views and the view lifecycle here.
     */
    abstract fun setupObservers()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
    }

    override fun saveEditorState() {
    }
}
