/*
 * Adds Hilt dependency injection on top of ShiftPickerFragment. Either onAttach overload wraps the
 * host context through FragmentComponentManager and then injects once, using the FragmentInjector
 * obtained from the generated component. getContext and onGetLayoutInflater hand out the wrapped
 * context, so views and view models built from them see the Hilt component.
 */
package ixtato;

import app.shifts.picker.ShiftPickerFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;


import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

public abstract class BaseHiltFragment extends ShiftPickerFragment implements GeneratedComponentManager {
    /**
     * Created once on first attach and kept afterwards; the onAttach check relies on it to detect
     * a second, different activity.
     */
    private ContextWrapper contextWrapper;
    private boolean contextInitialized;
    private final Object componentManagerLock = new Object();
    private volatile FragmentComponentManager componentManager;
    private boolean injected = false;

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // When this flag is true, getContext keeps returning the wrapper even after the
            // fragment is detached.
            contextInitialized = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /** Lazily creates the component manager, guarded by double-checked locking. */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // The second check inside the lock ensures that racing threads create only one
                // manager, and volatile publishes it to them safely.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /** Subclasses may return a different manager. */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A fragment that was already attached to another activity must not be reused.
        final ContextWrapper contextWrapper = this.contextWrapper;
        // On first attach the wrapper is still null, so the check passes; later attaches throw
        // IllegalStateException unless the wrapper's activity is this same activity.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be"
                        + " retained.");
        ensureContextWrapper();
        // Both onAttach overloads call this method, and the injected flag keeps injection to once
        // per instance.
        injectIfNeeded();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so Hilt can supply view models, with the superclass factory as
        // the fallback.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public Context getContext() {
        // Once detached, null is returned unless the context flag is set.
        if (super.getContext() == null && !contextInitialized) {
            return null;
        }
        // Otherwise the wrapper is created on demand and returned in place of the raw host
        // context.
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // The flag is set before the injector call, so a second attach does not inject again
            // even if this call throws.
            injected = true;
            FragmentInjector injector = (FragmentInjector) generatedComponent();
            // The concrete subclass must be an IxtaToFragment, or this cast throws
            // ClassCastException during attach.
            injector.injectFragment((IxtaToFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone carries a Hilt-aware wrapper, so views inflated through it can reach the
        // fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
