/*
 * Hilt base for ExportPdfFragment. The component manager is created on first use and owns the
 * fragment's component. Each onAttach wraps the host context once and injects fields once.
 * getContext and onGetLayoutInflater hand out Hilt wrappers, so views inflated here can be
 * injected as well.
 */
package app.export.pdf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of ExportPdfFragment that wires Hilt component creation, context wrapping and field
 * injection.
 */
public abstract class MenuAction extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Built from the first attach context and then reused; getContext returns it in place of the raw
   * context.
   */
  private ContextWrapper contextWrapper;
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;
  /**
   * True when Hilt's context fix is disabled; getContext then keeps returning the wrapper after
   * detach instead of null.
   */
  private boolean needsContextFallback;

  private void injectContextIfNeeded() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      needsContextFallback = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Double-checked on the volatile field, so concurrent first calls still build a single manager.
   */
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // Both onAttach overloads run on one attach, so the flag keeps injection to once.
    if (!injected) {
      injected = true;
      ((ExportPdfFragmentInjector) generatedComponent()).injectExportPdfFragment(
          (ExportPdfFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Reattaching this instance to another activity throws IllegalStateException, because the
    // wrapper and component kept from the first activity would then be wrong.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    injectContextIfNeeded();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    injectContextIfNeeded();
    inject();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Lets Hilt view models be created here, and falls back to the default factory for any others.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !needsContextFallback) {
      return null;
    }
    injectContextIfNeeded();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning the inflater around a Hilt wrapper lets views inflated through it find the
    // fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
