/*
 * Lets a dialog be injected by Hilt. On the first onAttach it passes the fragment component to the
 * subclass's inject. Its view models are created through Hilt's factory.
 */
package base

import android.content.Context
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The Hilt part of the app's dialogs: the fragment component, one injection on the first attach,
 * and Hilt's view-model factory. Each dialog names the injector interface the component implements.
 */
abstract class InjectingDialogFragment : AppCompatDialogFragment(), GeneratedComponentManager<Any> {

    /**
     * The manager is built on first access and then kept, so generatedComponent always reads from
     * the same manager.
     */
    private val componentManager by lazy { FragmentComponentManager(this) }
    private var injected = false

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** Casts the fragment component to this dialog's injector and injects it. */
    protected abstract fun inject(component: Any)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            // The flag is set before inject runs, so a later attach, or a call back into onAttach
            // during inject, does not inject again.
            injected = true
            inject(generatedComponent())
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
