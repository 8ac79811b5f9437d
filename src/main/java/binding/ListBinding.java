/*
 * Binds a LinearLayout-rooted list layout to its title text view and RecyclerView. inflate()
 * builds the view tree and passes it to bind(), which throws if either child is missing.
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

/**
 * Describes list layout.
 */
public final class ListBinding implements ViewBinding {
  private final LinearLayout rootView_1;

  public final TextView titleText;

  public final RecyclerView recyclerView;

  private ListBinding(final LinearLayout rootView_1, final TextView titleText,
      final RecyclerView recyclerView) {
    this.rootView_1 = rootView_1;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView_1;
  }

  public static ListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here. When attachToParent is true the root is then added with addView,
    // which needs a non-null parent; the one-argument overload passes null with false so that path
    // is skipped.
    View root = inflater.inflate(2131558495, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * titleText is checked first, so if both children are missing the exception names the title's
   * ID. The LinearLayout cast runs only after both are found.
   */
  public static ListBinding bind(View rootView_1) {
    int id;
    missingId: {
      id = 2131362652;
      TextView titleText = ViewBindings.findChildViewById(rootView_1, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362849;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView_1, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ListBinding((LinearLayout) rootView_1, titleText, recyclerView);
    }
    String missingId = rootView_1.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
