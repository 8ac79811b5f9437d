/*
 * Inflates or binds a FrameLayout-rooted layout whose single required child is a
 * ScheduleTeamSelector, exposed as teamSelector. bind() throws NullPointerException with the
 * child's resource name if it is absent.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import pro.lanrorio.shiftschedule.utils.custom.views.schedule_team_selector.ScheduleTeamSelector;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Describes layout of team selector.
 */
public final class TeamSelectorBinding implements ViewBinding {
  private final FrameLayout rootView_1;

  public final ScheduleTeamSelector teamSelector;

  private TeamSelectorBinding(final FrameLayout rootView_1,
      final ScheduleTeamSelector teamSelector) {
    this.rootView_1 = rootView_1;
    this.teamSelector = teamSelector;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView_1;
  }

  public static TeamSelectorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root to parent only when attachToParent is true.
   * The one-argument overload passes a null parent with false, so addView is never reached.
   */
  public static TeamSelectorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558487, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TeamSelectorBinding bind(View rootView_1) {
    int id;
    missingId: {
      id = 2131362620;
      ScheduleTeamSelector teamSelector = ViewBindings.findChildViewById(rootView_1, id);
      if (teamSelector == null) {
        break missingId;
      }

      // The FrameLayout cast runs after the lookup succeeds, so another root type throws
      // ClassCastException here.
      return new TeamSelectorBinding((FrameLayout) rootView_1, teamSelector);
    }
    String missingId = rootView_1.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
