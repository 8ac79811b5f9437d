/*
 * Binds the schedule_item layout: a ConstraintLayout with a CalendarView, a LinearLayout of header
 * rows, a month label, and a message with its background view. inflate builds the tree and hands
 * the root to bind, which finds the five children in a fixed order. bind either returns a binding
 * with all fields set or throws, naming the first absent id. The binding sets no content itself.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import calendar.CalendarView;

import pro.lanrorio.shiftschedule.R;

/**
 * Binds layout schedule_item, the schedule page of the onboarding that ScheduleIntroController
 * animates: the schedule of the teams, its month, the team header rows and the message over its
 * coloured background.
 */
public final class ScheduleItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final LinearLayout headerLayout;

  public final TextView message;

  /**
   * Typed as a plain View, so any view with the message_bg id satisfies the lookup.
   */
  public final View messageBg;

  public final TextView month;

  public final CalendarView schedule;

  private ScheduleItemBinding(final ConstraintLayout rootView, final LinearLayout headerLayout,
      final TextView message, final View messageBg, final TextView month,
      final CalendarView schedule) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.message = message;
    this.messageBg = messageBg;
    this.month = month;
    this.schedule = schedule;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ScheduleItemBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent; nothing is attached and no parent-derived layout params are set.
    return inflate(inflater, null, false);
  }

  public static ScheduleItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout's root rather than parent.
    // bind needs that root to cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.schedule_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScheduleItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_bg;
      View messageBg = ViewBindings.findChildViewById(rootView, id);
      if (messageBg == null) {
        break missingId;
      }

      id = R.id.month;
      TextView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = R.id.schedule;
      CalendarView schedule = ViewBindings.findChildViewById(rootView, id);
      if (schedule == null) {
        break missingId;
      }

      return new ScheduleItemBinding((ConstraintLayout) rootView, headerLayout, message, messageBg,
          month, schedule);
    }
    // Example: with header_layout, message and message_bg present but month missing, id is
    // R.id.month and the exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
