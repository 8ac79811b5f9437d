/*
 * Inflates or binds a LinearLayout-rooted form layout and exposes its children as public final
 * fields: an icon, two text views, a RelativeLayout and two Material text input fields. inflate()
 * delegates to bind(), which resolves the six children by ID in order. bind() throws
 * NullPointerException naming the first missing child, so a built instance holds no null view.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Describes form layout.
 */
public final class FormBinding implements ViewBinding {
  /**
   * Same object bind() received, cast to LinearLayout once every child lookup has succeeded.
   */
  private final LinearLayout rootView_1;

  public final ImageView iconView;

  public final TextView labelText;

  public final TextView hintText;

  public final TextInputEditText inputField;

  public final RelativeLayout inputLayout;

  public final TextInputEditText secondInputField;

  private FormBinding(final LinearLayout rootView_1, final ImageView iconView,
      final TextView labelText, final TextView hintText,
      final TextInputEditText inputField, final RelativeLayout inputLayout,
      final TextInputEditText secondInputField) {
    this.rootView_1 = rootView_1;
    this.iconView = iconView;
    this.labelText = labelText;
    this.hintText = hintText;
    this.inputField = inputField;
    this.inputLayout = inputLayout;
    this.secondInputField = secondInputField;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView_1;
  }

  public static FormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated with attachToRoot false and added to parent afterwards only when
   * attachToParent is true. With a null parent that add throws NullPointerException; the
   * one-argument inflate avoids it by passing false.
   */
  public static FormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131558507, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the root's descendants, not only its direct children.
   * The ID stored before each lookup is the one the exception reports after a break.
   */
  public static FormBinding bind(View rootView_1) {
    int id;
    missingId: {
      id = 2131361977;
      ImageView iconView = ViewBindings.findChildViewById(rootView_1, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131362066;
      TextView labelText = ViewBindings.findChildViewById(rootView_1, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131362067;
      TextView hintText = ViewBindings.findChildViewById(rootView_1, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131362463;
      TextInputEditText inputField = ViewBindings.findChildViewById(rootView_1, id);
      if (inputField == null) {
        break missingId;
      }

      id = 2131362664;
      RelativeLayout inputLayout = ViewBindings.findChildViewById(rootView_1, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = 2131362743;
      TextInputEditText secondInputField = ViewBindings.findChildViewById(rootView_1, id);
      if (secondInputField == null) {
        break missingId;
      }

      return new FormBinding((LinearLayout) rootView_1, iconView, labelText, hintText, inputField, inputLayout, secondInputField);
    }
    String missingId = rootView_1.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
