/*
 * Base for StatisticFragment that builds its dependency component lazily and injects the fragment
 * when it attaches. Both onAttach overloads wrap the host context in a component-aware
 * ContextWrapper and then inject once. getContext and onGetLayoutInflater hand out wrapped
 * contexts so that inflated views reach the same component. getComponentManager creates the
 * FragmentComponentManager under double-checked locking on a volatile field.
 */
package pro.lanrorio.shiftschedule.screen.main.statistic;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class StatisticFragmentBase extends Fragment implements GeneratedComponentManager {
  private ContextWrapper componentContext;

  StatisticFragmentBase() {
  }

  public final FragmentComponentManager getComponentManager() {
    // The volatile field lets callers skip the lock once it is set; the second check stops two
    // threads from both creating a manager.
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

  private void initContextWrapper() {
    // Built once per instance; contextInitialized stores the FragmentGetContextFix flag check,
    // which getContext consults after detach.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((StatisticFragmentInjector) generatedComponent()).inject((StatisticFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // A non-null wrapper means an earlier attach; checkState fails if the new activity is not the
    // one the wrapper was built on.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
    );
    initContextWrapper();
    injectIfNeeded();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory through Hilt's DefaultViewModelFactories so that view models
    // created here can receive injected dependencies.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  private final Object componentLock = new Object();

  private volatile FragmentComponentManager componentManager;

  @Override
  public Context getContext() {
    // Before the first attach this returns null; after a detach the cached wrapper is returned
    // only if the flag check reported the fix as disabled.
    if (super.getContext() == null && !contextInitialized) {
      return null;
    }
    initContextWrapper();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning the inflater with a wrapped context gives views inflated by this fragment access to
    // the component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  private boolean contextInitialized;
  private boolean injected = false;
}
