/*
 * Inflates or binds a ConstraintLayout-rooted layout and exposes its eight child views as public
 * final fields: a divider, a guideline and six text views. inflate() goes through the layout
 * inflater and then bind(). bind() looks each child up by ID in a fixed order and throws on the
 * first one absent, so every field of a built instance is non-null.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Describes schedule detail layout.
 */
public final class DetailBinding implements ViewBinding {
  private final ConstraintLayout rootView_1;

  public final View divider;

  public final TextView labelText;

  public final TextView valueText;

  public final Guideline guideline;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView noteText;

  public final TextView footerText;

  private DetailBinding(final ConstraintLayout rootView_1, final View divider,
      final TextView labelText, final TextView valueText,
      final Guideline guideline, final TextView titleText,
      final TextView subtitleText, final TextView noteText,
      final TextView footerText) {
    this.rootView_1 = rootView_1;
    this.divider = divider;
    this.labelText = labelText;
    this.valueText = valueText;
    this.guideline = guideline;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.noteText = noteText;
    this.footerText = footerText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView_1;
  }

  /**
   * Passes a null parent and false, so the root is inflated without parent layout parameters and
   * is left unattached.
   */
  public static DetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attachToParent is true, then adds the root itself
   * with parent.addView, so the parent still supplies layout parameters during inflation. A true
   * attachToParent with a null parent throws NullPointerException at addView.
   */
  public static DetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131558503, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ID checks run in the constructor's field order. If, say, divider and titleText are both
   * missing, only divider's resource name appears in the exception, because the first null breaks
   * out at once.
   */
  public static DetailBinding bind(View rootView_1) {
    int id;
    missingId: {
      id = 2131361940;
      View divider = ViewBindings.findChildViewById(rootView_1, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131361941;
      TextView labelText = ViewBindings.findChildViewById(rootView_1, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131362102;
      TextView valueText = ViewBindings.findChildViewById(rootView_1, id);
      if (valueText == null) {
        break missingId;
      }

      id = 2131362224;
      Guideline guideline = ViewBindings.findChildViewById(rootView_1, id);
      if (guideline == null) {
        break missingId;
      }

      id = 2131362621;
      TextView titleText = ViewBindings.findChildViewById(rootView_1, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362683;
      TextView subtitleText = ViewBindings.findChildViewById(rootView_1, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362742;
      TextView noteText = ViewBindings.findChildViewById(rootView_1, id);
      if (noteText == null) {
        break missingId;
      }

      id = 2131362766;
      TextView footerText = ViewBindings.findChildViewById(rootView_1, id);
      if (footerText == null) {
        break missingId;
      }

      return new DetailBinding((ConstraintLayout) rootView_1, divider, labelText, valueText, guideline, titleText, subtitleText, noteText, footerText);
    }
    String missingId = rootView_1.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
