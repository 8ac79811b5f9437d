/*
 * Binds the predefined_shift_list_fragment layout to a FrameLayout root that holds a LinearLayout
 * and a floating action button. inflate builds the tree, and bind checks that both children exist
 * before it creates the binding.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pro.lanrorio.shiftschedule.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Describes predefined_shift_list_fragment layout.
 */
public final class FabBinding implements ViewBinding {
  private final FrameLayout rootView_1;

  public final LinearLayout layout;

  public final FloatingActionButton fab;

  private FabBinding(final FrameLayout rootView_1, final LinearLayout layout,
      final FloatingActionButton fab) {
    this.rootView_1 = rootView_1;
    this.layout = layout;
    this.fab = fab;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView_1;
  }

  public static FabBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated against parent without attaching, so its layout params come from
    // parent; addView then attaches it if asked.
    View root = inflater.inflate(R.layout.predefined_shift_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up layout, then fab. The first null breaks out with id naming that view, and
   * getResourceName turns it into the exception text.
   */
  public static FabBinding bind(View rootView_1) {
    int id;
    missingId: {
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView_1, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView_1, id);
      if (fab == null) {
        break missingId;
      }

      return new FabBinding((FrameLayout) rootView_1, layout, fab);
    }
    String missingId = rootView_1.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
