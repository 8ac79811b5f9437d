/*
 * Binds the fragment_alarm_big_snooze layout: a LinearLayout root with six TextViews and a big
 * button view. Either inflate overload builds the tree and calls bind, which resolves all seven
 * ids in a fixed order and returns only when every one is found. Otherwise it throws a
 * NullPointerException carrying the resource name of the first missing id. The binding holds
 * references only and changes no view.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.lanrorio.shiftschedule.R;

/**
 * Describes the big-button alarm screen.
 */
public final class FragmentAlarmBigSnoozeBinding implements ViewBinding {
  private final LinearLayout rootView_1;

  /**
   * Field names and id names differ: footerText comes from time, titleText from schedule_name,
   * noteText from team_name, valueText from description_summary and labelText from
   * big_button_text. Code that changes the layout must go by the id names.
   */
  public final TextView footerText;

  public final TextView titleText;

  public final TextView noteText;

  public final TextView valueText;

  public final TextView labelText;

  public final TextView smallButtonText;

  /**
   * Kept as a plain View, so a view of any type with the big_button id satisfies the lookup.
   */
  public final View bigButton;

  private FragmentAlarmBigSnoozeBinding(final LinearLayout rootView_1,
      final TextView footerText,
      final TextView titleText,
      final TextView noteText,
      final TextView valueText,
      final TextView labelText,
      final TextView smallButtonText,
      final View bigButton) {
    this.rootView_1 = rootView_1;
    this.footerText = footerText;
    this.titleText = titleText;
    this.noteText = noteText;
    this.valueText = valueText;
    this.labelText = labelText;
    this.smallButtonText = smallButtonText;
    this.bigButton = bigButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView_1;
  }

  public static FragmentAlarmBigSnoozeBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  public static FragmentAlarmBigSnoozeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done separately, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_alarm_big_snooze, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView_1 must be a LinearLayout. The cast runs after all the lookups, so a missing child is
   * reported before a wrong root type.
   */
  public static FragmentAlarmBigSnoozeBinding bind(View rootView_1) {
    int id;
    missingId: {
      // Each lookup sets id first, so a break leaves it naming the missing view.
      id = R.id.time;
      TextView footerText = ViewBindings.findChildViewById(rootView_1, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.schedule_name;
      TextView titleText = ViewBindings.findChildViewById(rootView_1, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.team_name;
      TextView noteText = ViewBindings.findChildViewById(rootView_1, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.description_summary;
      TextView valueText = ViewBindings.findChildViewById(rootView_1, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.big_button_text;
      TextView labelText = ViewBindings.findChildViewById(rootView_1, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.small_button_text;
      TextView smallButtonText = ViewBindings.findChildViewById(rootView_1, id);
      if (smallButtonText == null) {
        break missingId;
      }

      id = R.id.big_button;
      View bigButton = ViewBindings.findChildViewById(rootView_1, id);
      if (bigButton == null) {
        break missingId;
      }

      return new FragmentAlarmBigSnoozeBinding((LinearLayout) rootView_1, footerText, titleText, noteText, valueText, labelText, smallButtonText, bigButton);
    }
    // getResourceName is called on the root's resources with the id left by the last lookup. For
    // example, it is R.id.team_name when the first two views exist and that one does not.
    String missingId = rootView_1.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
