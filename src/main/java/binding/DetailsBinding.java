/*
 * Ties the views of the details layout to typed fields: inflate builds the view tree and hands its
 * root to bind, which looks up each required child by id in a fixed order and stops at the first
 * one that is missing. A caller gets either a binding whose fields are all non-null or an
 * exception. The views stay in the tree under getRoot, and the binding keeps no other state.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.lanrorio.shiftschedule.R;

/**
 * Binds layout details, the transition page of the onboarding that ShiftIntroPage animates: the
 * pattern, its title, the start date, the month and the calendar grid that day labels are added
 * to, and the message over its coloured background.
 */
public final class DetailsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the passed view to
   * ConstraintLayout, so a root of any other type fails there.
   */
  private final ConstraintLayout rootView;

  public final GridLayout calendar;

  public final TextView message;

  public final View messageBg;

  public final TextView month;

  public final View pattern;

  public final TextView patternTitle;

  public final TextView startDate;

  private DetailsBinding(final ConstraintLayout rootView, final GridLayout calendar,
      final TextView message, final View messageBg, final TextView month, final View pattern,
      final TextView patternTitle, final TextView startDate) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.message = message;
    this.messageBg = messageBg;
    this.month = month;
    this.pattern = pattern;
    this.patternTitle = patternTitle;
    this.startDate = startDate;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DetailsBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from one, and attachToParent must stay
    // false.
    return inflate(inflater, null, false);
  }

  public static DetailsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params for the root from the
    // parent without attaching it. A true attachToParent then adds it, and with a null parent that
    // addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailsBinding bind(View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup returned null.
    int id;
    missingId: {
      id = R.id.calendar;
      GridLayout calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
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

      id = R.id.pattern;
      View pattern = ViewBindings.findChildViewById(rootView, id);
      if (pattern == null) {
        break missingId;
      }

      id = R.id.pattern_title;
      TextView patternTitle = ViewBindings.findChildViewById(rootView, id);
      if (patternTitle == null) {
        break missingId;
      }

      id = R.id.start_date;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded.
      return new DetailsBinding((ConstraintLayout) rootView, calendar, message, messageBg, month,
          pattern, patternTitle, startDate);
    }
    // Example: if message_bg is absent, the calendar and message lookups pass and the third lookup
    // breaks with id set to R.id.message_bg. The exception text then ends with that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
