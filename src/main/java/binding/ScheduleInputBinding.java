/*
 * Binds the fragment_step_save layout, a LinearLayout with an EditText for the name and a
 * ScheduleView. inflate creates the tree and bind resolves both ids. bind returns a binding only
 * when both views exist and otherwise throws with the missing id's resource name.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.lanrorio.shiftschedule.R;
import pro.lanrorio.shiftschedule.utils.custom.views.schedule_view.ScheduleView;

/**
 * Describes fragment_step_save layout: the schedule name field and the pattern preview.
 */
public final class ScheduleInputBinding implements ViewBinding {
  private final LinearLayout rootView_1;

  public final EditText scheduleName;

  public final ScheduleView scheduleView;

  private ScheduleInputBinding(final LinearLayout rootView_1, final EditText scheduleName,
      final ScheduleView scheduleView) {
    this.rootView_1 = rootView_1;
    this.scheduleName = scheduleName;
    this.scheduleView = scheduleView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView_1;
  }

  public static ScheduleInputBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  public static ScheduleInputBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params. A true attachToParent then calls addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_step_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScheduleInputBinding bind(View rootView_1) {
    // id stays at the last attempted lookup. For example, it is R.id.scheduleView when the name
    // field exists but the preview does not.
    int id;
    missingId: {
      id = R.id.scheduleName;
      EditText scheduleName = ViewBindings.findChildViewById(rootView_1, id);
      if (scheduleName == null) {
        break missingId;
      }

      id = R.id.scheduleView;
      ScheduleView scheduleView = ViewBindings.findChildViewById(rootView_1, id);
      if (scheduleView == null) {
        break missingId;
      }

      return new ScheduleInputBinding((LinearLayout) rootView_1, scheduleName, scheduleView);
    }
    String missingId = rootView_1.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
