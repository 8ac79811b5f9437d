/*
 * Connects the sign-out confirmation layout to typed views. inflate inflates the layout without
 * attaching it, adds the root to the parent when asked, and binds it. bind finds the four children
 * in a fixed order and throws, naming the first one missing. The root is cast to LinearLayout, so
 * the layout's top view must be a LinearLayout.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.lanrorio.shiftschedule.R;

/**
 * Binds layout confirm_sign_out_content, inflated by ConfirmSignOutView: the delete-data checkbox
 * and the code label, code and input it reveals.
 */
public final class ConfirmSignOutBinding implements ViewBinding {
  /**
   * This is the view given to bind, and getRoot returns it.
   */
  private final LinearLayout rootView;

  public final CheckBox confirmCheckBox;

  public final TextView labelView;

  public final TextView codeView;

  public final EditText codeInput;

  private ConfirmSignOutBinding(final LinearLayout rootView, final CheckBox confirmCheckBox,
      final TextView labelView, final TextView codeView, final EditText codeInput) {
    this.rootView = rootView;
    this.confirmCheckBox = confirmCheckBox;
    this.labelView = labelView;
    this.codeView = codeView;
    this.codeInput = codeInput;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ConfirmSignOutBinding inflate(LayoutInflater inflater) {
    // No parent is given, so nothing is attached and layout parameters that need a parent are
    // dropped.
    return inflate(inflater, null, false);
  }

  public static ConfirmSignOutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.confirm_sign_out_content, parent, false);
    // addView is called on parent, so it must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConfirmSignOutBinding bind(View rootView) {
    int id;
    // The code after this block runs only when a break leaves it, with id naming the view that was
    // not found.
    missingId: {
      // The checks run in order. If both the checkbox and the code input are missing, the message
      // names the checkbox.
      id = R.id.confirm_sign_out_delete_data;
      CheckBox confirmCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (confirmCheckBox == null) {
        break missingId;
      }

      id = R.id.confirm_sign_out_label;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.confirm_sign_out_code;
      TextView codeView = ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }

      id = R.id.confirm_sign_out_code_input;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a LinearLayout throws ClassCastException
      // rather than the missing-view error.
      return new ConfirmSignOutBinding((LinearLayout) rootView, confirmCheckBox, labelView,
          codeView, codeInput);
    }
    // getResourceName turns the id into its full name, package, type and entry, so the message
    // says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
