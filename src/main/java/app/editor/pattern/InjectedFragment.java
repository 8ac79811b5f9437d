/*
 * Hilt-style base that lazily builds a FragmentComponentManager, wraps the fragment's context and
 * injects the concrete ShiftListFragment a single time. Both onAttach overloads call
 * initContextWrapper and then injectIfNeeded, so the wrapper exists before injection runs, and the
 * injected flag stops later attaches from injecting again. getContext and onGetLayoutInflater hand
 * out component-aware wrapped contexts. The default ViewModel factory is routed through Hilt's
 * fragment factory.
 */
package app.editor.pattern;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import pro.lanrorio.shiftschedule.screen.editor.EditorBaseFragment;

/**
 * Hilt base for ShiftListFragment: holds the component manager, wraps the context
 * and injects the fragment once it is attached.
 */
public abstract class InjectedFragment extends EditorBaseFragment implements GeneratedComponentManagerHolder {
    /**
     * Built on first need and reused; nothing in this class sets it back to null.
     */
    private ContextWrapper contextWrapper;
    /**
     * When true, getContext keeps returning the wrapper even after super.getContext() has become
     * null.
     */
    private boolean hasBaseContext;
    /**
     * Volatile so the unlocked read in componentManager sees a fully published instance.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    private void initContextWrapper() {
        // The null guard keeps the wrapper and the flag fixed after the first call.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasBaseContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final FragmentComponentManager componentManager() {
        // The first check skips locking once the manager exists; the second check, inside the
        // lock, stops two threads from each creating one.
        if (this.componentManager == null) {
            synchronized(this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Subclasses may override this to supply a different manager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!this.injected) {
            // The flag is set before the inject call, so later attaches skip injection even if
            // this call throws.
            this.injected = true;
            ((FragmentInjector) generatedComponent()).inject((ShiftListFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A first attach always passes because the wrapper is still null; a later attach must
        // resolve to the same activity as the existing wrapper.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContextWrapper();
        this.injectIfNeeded();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public Context getContext() {
        // Returns null while detached, unless hasBaseContext was set.
        if (super.getContext() == null && !this.hasBaseContext) {
            return null;
        } else {
            // The wrapper may not exist yet if getContext is called before onAttach reaches
            // initContextWrapper.
            this.initContextWrapper();
            return this.contextWrapper;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initContextWrapper();
        this.injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Views inflated with the cloned inflater see the wrapped context instead of the plain
        // one.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
