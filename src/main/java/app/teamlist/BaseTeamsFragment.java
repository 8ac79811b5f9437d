/*
 * Gives TeamListFragment its Hilt injection. generatedComponent makes the FragmentComponentManager
 * on first use, and the first onAttach casts the component to Injector and injects. The cast to
 * TeamListFragment means that is the only subclass this works for.
 */
package app.teamlist;

import android.content.Context;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import pro.lanrorio.shiftschedule.screen.editor.EditorBaseFragment;

/**
 * The Hilt base of TeamListFragment: the fragment component injects it once on attach.
 */
public abstract class BaseTeamsFragment extends EditorBaseFragment implements GeneratedComponentManager<Object> {
  private FragmentComponentManager componentManager;
  private boolean injected = false;

  /** Implemented by the fragment component. */
  public interface Injector {
    void injectTeamListFragment(TeamListFragment fragment);
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      componentManager = new FragmentComponentManager(this);
    }
    return componentManager.generatedComponent();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Set before injecting, so re-attaching the same instance does not inject twice.
    if (!injected) {
      injected = true;
      ((Injector) generatedComponent()).injectTeamListFragment((TeamListFragment) this);
    }
  }
}
