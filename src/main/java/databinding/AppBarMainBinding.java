/*
 * Binds the app_bar_main layout to typed fields, the same way ActivityMainBinding binds its own
 * layout. inflate inflates without attaching and hands over to bind. bind looks up five required
 * children by id, builds the instance from them, and fails on the first one that is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.lanrorio.shiftschedule.R;

/**
 * Binds layout app_bar_main, included by activity_main: toolbar, next-alarm strip, fragment
 * container and progress view.
 */
public final class AppBarMainBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final Toolbar activityMainToolbar;

  public final FrameLayout fragmentContainer;

  public final AppBarLayout mainAppBar;

  /**
   * A ComposeView, so the content of this strip is set with Compose rather than inflated from
   * views.
   */
  public final ComposeView nextAlarmLayout;

  public final ProgressBar progressView;

  private AppBarMainBinding(final CoordinatorLayout rootView, final Toolbar activityMainToolbar,
      final FrameLayout fragmentContainer, final AppBarLayout mainAppBar,
      final ComposeView nextAlarmLayout, final ProgressBar progressView) {
    this.rootView = rootView;
    this.activityMainToolbar = activityMainToolbar;
    this.fragmentContainer = fragmentContainer;
    this.mainAppBar = mainAppBar;
    this.nextAlarmLayout = nextAlarmLayout;
    this.progressView = progressView;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static AppBarMainBinding inflate(LayoutInflater inflater) {
    // No parent: the root is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  public static AppBarMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so that addView below is the only attach; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.app_bar_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AppBarMainBinding bind(View rootView) {
    int id;
    // The lookups run in this order: toolbar, fragment container, app bar, next-alarm view,
    // progress view. The first null breaks out of the block while id names that view.
    missingId: {
      id = R.id.activityMainToolbar;
      Toolbar activityMainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (activityMainToolbar == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.main_app_bar;
      AppBarLayout mainAppBar = ViewBindings.findChildViewById(rootView, id);
      if (mainAppBar == null) {
        break missingId;
      }

      id = R.id.next_alarm_layout;
      ComposeView nextAlarmLayout = ViewBindings.findChildViewById(rootView, id);
      if (nextAlarmLayout == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a CoordinatorLayout.
      return new AppBarMainBinding((CoordinatorLayout) rootView, activityMainToolbar,
          fragmentContainer, mainAppBar, nextAlarmLayout, progressView);
    }
    // Turns the id of the first missing view into its full resource name for the message, for
    // example package:id/progressView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
