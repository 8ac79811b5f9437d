/*
 * Ties the alarm layout's views to typed fields. inflate inflates the layout without attaching it,
 * adds it to the parent only when asked, and then passes the root to bind. bind looks up each
 * required child by id, in a fixed order. If a child is absent, it throws with the resource name
 * of the first missing one. The root is cast to FrameLayout, so the layout's top view must be a
 * FrameLayout.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.lanrorio.shiftschedule.R;
import pro.lanrorio.shiftschedule.utils.custom.views.AlarmButtonController;

/**
 * Describes the swiping alarm screen: the alarm texts, the drag controller and the frame its reveal uncovers.
 */
public final class AlarmBinding implements ViewBinding {
  /**
   * This is the view bind received, and getRoot returns it.
   */
  private final FrameLayout rootView_1;

  public final LinearLayout layout;

  public final View frame;

  public final AlarmButtonController alarmController;

  public final TextView titleView;

  public final TextView hintView;

  public final TextView labelView;

  public final TextView valueView;

  public final TextView timeView;

  private AlarmBinding(final FrameLayout rootView_1,
      final LinearLayout layout,
      final View frame,
      final AlarmButtonController alarmController,
      final TextView titleView,
      final TextView hintView,
      final TextView labelView,
      final TextView valueView,
      final TextView timeView) {
    this.rootView_1 = rootView_1;
    this.layout = layout;
    this.frame = frame;
    this.alarmController = alarmController;
    this.titleView = titleView;
    this.hintView = hintView;
    this.labelView = labelView;
    this.valueView = valueView;
    this.timeView = timeView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView_1;
  }

  public static AlarmBinding inflate(LayoutInflater inflater) {
    // With no parent, nothing is attached, and the root's layout parameters that depend on a
    // parent are not applied.
    return inflate(inflater, null, false);
  }

  public static AlarmBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done separately, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_swipe_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every view is required. A single missing id fails the whole bind, and no binding with null
   * fields is ever returned.
   */
  public static AlarmBinding bind(View rootView_1) {
    int id;
    // The labelled block only ends through a return or a break. A complete lookup returns inside
    // it, so the code after the block runs only when a view is missing.
    missingId: {
      // Each lookup sets id first, so a break leaves it naming the missing view.
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView_1, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.frame;
      View frame = ViewBindings.findChildViewById(rootView_1, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.alarm_controller;
      AlarmButtonController alarmController = ViewBindings.findChildViewById(rootView_1, id);
      if (alarmController == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView_1, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.hint_view;
      TextView hintView = ViewBindings.findChildViewById(rootView_1, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.label_view;
      TextView labelView = ViewBindings.findChildViewById(rootView_1, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.value_view;
      TextView valueView = ViewBindings.findChildViewById(rootView_1, id);
      if (valueView == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = ViewBindings.findChildViewById(rootView_1, id);
      if (timeView == null) {
        break missingId;
      }

      // The cast throws ClassCastException, not the missing-view error, when the root is not a
      // FrameLayout.
      return new AlarmBinding((FrameLayout) rootView_1, layout, frame, alarmController, titleView, hintView, labelView, valueView, timeView);
    }
    // Say hint_view is missing. Then id still holds R.id.hint_view, and the message ends with that
    // resource's full name, whose entry part is id/hint_view. Lookups after hint_view are never
    // tried.
    String missingId = rootView_1.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
