/*
 * Supplies the Hilt wiring that activities share. One lazily created ActivityComponentManager
 * answers both componentManager() and generatedComponent(), and the view model factory is Hilt's
 * activity factory wrapped around the default one. The three inject hooks do nothing unless a
 * subclass overrides them. onCreate takes the saved-state handle holder from the manager, but only
 * when the application holds a component, and onDestroy clears it after the superclass has run.
 */
package pro.lanrorio.shiftschedule

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import javax.inject.Inject
import javax.inject.Provider
import locals.ComposeEnvironment

/**
 * Root of the app's activities: holds the activity component that the subclasses' bases cast to
 * their injectors, and hands view models the Hilt factory. Each base registers its own context
 * listener and overrides one of the inject hooks below.
 */
abstract class BaseActivity : AppCompatActivity(), GeneratedComponentManagerHolder {

    @Inject
    lateinit var composeEnvironmentProvider: Provider<ComposeEnvironment>

    /**
     * Created on first use, once the activity exists, and then reused for every component request.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }

    /**
     * Stays null when onCreate skipped the holder, so onDestroy then has nothing to clear.
     */
    private var savedStateHandleHolder: SavedStateHandleHolder? = null

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    protected open fun injectDependencies() {}

    protected open fun inject() {}

    protected open fun injectMembers() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only an application that holds a component can give the view models their handles.
        if (application is GeneratedComponentManager<*>) {
            savedStateHandleHolder = componentManager.savedStateHandleHolder.also {
                // Extras are set only while the holder reports invalid, so a holder that already
                // has them keeps its own.
                if (it.isInvalid) it.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        savedStateHandleHolder?.clear()
    }
}
