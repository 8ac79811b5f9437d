/*
 * A back-stack listener that tells a SecondaryActivity each time its fragment back stack changes,
 * by passing the held activity to the static SecondaryActivity.onBackStackChanged. The progress,
 * commit, start and cancel callbacks only call the interface's default methods.
 */
package pro.lanrorio.shiftschedule.utils.activities;

import androidx.activity.BackEventCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class SecondaryActivityListener implements FragmentManager.OnBackStackChangedListener {
  /**
   * Set once in the constructor and handed to the static handler on every back-stack change.
   */
  public final SecondaryActivity activity;

  public SecondaryActivityListener(SecondaryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onBackStackChangeProgressed(BackEventCompat backEvent) {
    FragmentManager.OnBackStackChangedListener.super.onBackStackChangeProgressed(backEvent);
  }

  @Override
  public void onBackStackChangeCommitted(Fragment fragment, boolean pop) {
    FragmentManager.OnBackStackChangedListener.super.onBackStackChangeCommitted(fragment, pop);
  }

  @Override
  public void onBackStackChangeStarted(Fragment fragment, boolean pop) {
    FragmentManager.OnBackStackChangedListener.super.onBackStackChangeStarted(fragment, pop);
  }

  @Override
  public void onBackStackChangeCancelled() {
    FragmentManager.OnBackStackChangedListener.super.onBackStackChangeCancelled();
  }

  @Override
  public final void onBackStackChanged() {
    SecondaryActivity.onBackStackChanged(activity);
  }
}
