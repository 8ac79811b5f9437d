/*
 * Hilt base for a ShiftPickerFragment: on attach it wraps the host context in a component-aware
 * ContextWrapper and injects the fragment once through FragmentInjector. getContext and
 * onGetLayoutInflater hand out wrapped contexts, so lookups resolve through the fragment's
 * component, and getDefaultViewModelProviderFactory swaps in Hilt's fragment factory.
 * generatedComponent reads a FragmentComponentManager that is built lazily under componentLock.
 */
package app.ui.hilt;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import app.shifts.picker.ShiftPickerFragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

public abstract class HiltFragmentBase
        extends ShiftPickerFragment implements GeneratedComponentManagerHolder {
    /**
     * Component-aware wrapper of the framework context; built once by initContext and kept for the
     * fragment's life.
     */
    private ContextWrapper contextWrapper;
    /**
     * Holds the FragmentGetContextFix flag: when true, getContext returns the stored wrapper even
     * after the framework context becomes null.
     */
    private boolean injected;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Both onAttach overloads call injectIfNeeded, and one attach can pass through both, so this
     * flag keeps injection to once per instance.
     */
    private boolean injectedFlag = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Throws IllegalStateException when a second attach comes from a different activity,
        // because the wrapper and the injected fields belong to the first activity's component.
        dagger.hilt.internal.Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectIfNeeded();
    }

    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a wrapper around the inflater's context bound to this fragment, so
        // they can reach the fragment's component.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public Context getContext() {
        if (super.getContext() == null && !injected) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    protected void injectIfNeeded() {
        if (!injectedFlag) {
            // Set before injecting, so a throwing inject is not retried on a later attach.
            injectedFlag = true;
            FragmentInjector injector = (FragmentInjector) generatedComponent();
            PredefinedShiftListFragment fragment =
                    (PredefinedShiftListFragment) UnsafeCasts.unsafeCast(this);
            injector.inject(fragment);
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final FragmentComponentManager componentManager() {
        // Lazy creation with double-checked locking. The field is volatile so other threads see a
        // fully built FragmentComponentManager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    private void initContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injected =
                    dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
}
