package app.ui.hilt;

import C7.g_2;

import F7.c_2;
import F7.e_2;

import app.shifts.picker.ShiftPickerFragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.o0_2;

public abstract class HiltFragmentBase
        extends ShiftPickerFragment implements c_2 {
    private ContextWrapper contextWrapper;
    private boolean injected;
    private volatile g_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injectedFlag = false;

    @Override
    public void g1(Activity activity) {
        super.g1(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // The wrapper is built from the first context only. Attaching to a different activity
        // afterwards would leave it stale, so that case fails here.
        F7.d_2.d(
                contextWrapper == null
                        || g_2.d(contextWrapper) == activity,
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
                g_2.c(inflater, this));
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
        return B7.a_2.b(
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
                    (PredefinedShiftListFragment) e_2.a(this);
            injector.inject(fragment);
        }
    }

    @Override
    public final Object E() {
        return componentManager().E();
    }

    public final g_2 componentManager() {
        // Lazy creation with double-checked locking. The field is volatile so other threads see a
        // fully built g_2.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected g_2 createComponentManager() {
        return new g_2(this);
    }

    private void initContext() {
        // Built once and then reused for every later attach, which is why g1 checks the activity.
        if (contextWrapper == null) {
            contextWrapper = g_2.b(super.h0(), this);
            injected =
                    y7.a_2.a(super.h0());
        }
    }
}
