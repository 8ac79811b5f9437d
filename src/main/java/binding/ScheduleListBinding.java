/*
 * Binds the schedule_list layout: a LinearLayout holding a RecyclerView, a TextView and a
 * CalendarView. inflate creates the tree and passes its root to bind, which requires all three
 * ids. The first id not found stops the lookups and becomes the resource name in the thrown
 * NullPointerException. The binding keeps references only, and every field is non-null once a
 * binding exists.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import calendar.CalendarView;
import pro.lanrorio.shiftschedule.R;

/**
 * Describes schedule_list layout: the team list, the month title and the month preview.
 */
public final class ScheduleListBinding implements ViewBinding {
  private final LinearLayout rootView_1;

  public final RecyclerView recyclerView;

  public final TextView emptyView;

  public final CalendarView scheduleView;

  private ScheduleListBinding(final LinearLayout rootView_1, final RecyclerView recyclerView,
      final TextView emptyView, final CalendarView scheduleView) {
    this.rootView_1 = rootView_1;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
    this.scheduleView = scheduleView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView_1;
  }

  public static ScheduleListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ScheduleListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // false keeps the returned view as the layout root, so the LinearLayout cast in bind holds;
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.schedule_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScheduleListBinding bind(View rootView_1) {
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView_1, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView_1, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.schedule_view;
      CalendarView scheduleView = ViewBindings.findChildViewById(rootView_1, id);
      if (scheduleView == null) {
        break missingId;
      }

      return new ScheduleListBinding((LinearLayout) rootView_1, recyclerView, emptyView, scheduleView);
    }
    // Example: if the list and the empty_view text exist but schedule_view does not, id is
    // R.id.schedule_view here.
    String missingId = rootView_1.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
