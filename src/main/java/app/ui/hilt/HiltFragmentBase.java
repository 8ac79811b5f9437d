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

import androidx.lifecycle.o0_2;

public abstract class HiltFragmentBase
        extends ShiftPickerFragment implements GeneratedComponentManagerHolder {
    private ContextWrapper contextWrapper;
    private boolean injected;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injectedFlag = false;

    @Override
    public void g1(Activity activity) {
        super.g1(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // The wrapper is built from the first context only. Attaching to a different activity
        // afterwards would leave it stale, so that case fails here.
        dagger.hilt.internal.Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectIfNeeded();
    }

    @Override
    public void h1(Context context) {
        super.h1(context);
        initContext();
        injectIfNeeded();
    }

    public LayoutInflater t1(Bundle savedInstanceState) {
        LayoutInflater inflater = super.t1(savedInstanceState);
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public Context h0() {
        // Before attach, this returns null unless the injected flag is already set.
        if (super.h0() == null && !injected) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    public o0_2.c_2 getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    protected void injectIfNeeded() {
        // The flag is never reset. Both g1 and h1 call this, so without the flag the fragment
        // would be injected twice.
        if (!injectedFlag) {
            injectedFlag = true;
            // The cast fails unless the component returned by E implements FragmentInjector.
            FragmentInjector injector = (FragmentInjector) E();
            PredefinedShiftListFragment fragment =
                    (PredefinedShiftListFragment) UnsafeCasts.unsafeCast(this);
            injector.inject(fragment);
        }
    }

    @Override
    public final Object E() {
        return componentManager().E();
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
        // Built once and then reused for every later attach, which is why g1 checks the activity.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.h0(), this);
            injected =
                    dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.h0());
        }
    }
}
