/*
 * Wraps an already inflated view that contains a toggle image and a RecyclerView. There is no
 * inflate, so a caller passes a root from elsewhere to bind, which finds both children or throws,
 * naming the missing id.
 */
package binding;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import pro.lanrorio.shiftschedule.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Describes the toggle and the list inside predefined_shift_list_fragment layout.
 */
public final class ImageListBinding implements ViewBinding {
  /**
   * Kept as given with no cast, so a View of any type can be the root as long as it contains both
   * ids.
   */
  private final View rootView_1;

  public final ImageView toggleView;

  public final RecyclerView recyclerView;

  private ImageListBinding(final View rootView_1, final ImageView toggleView,
      final RecyclerView recyclerView) {
    this.rootView_1 = rootView_1;
    this.toggleView = toggleView;
    this.recyclerView = recyclerView;
  }

  @Override
  public View getRoot() {
    return rootView_1;
  }

  public static ImageListBinding bind(View rootView_1) {
    int id;
    missingId: {
      id = R.id.toggleView;
      ImageView toggleView = ViewBindings.findChildViewById(rootView_1, id);
      if (toggleView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView_1, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ImageListBinding(rootView_1, toggleView, recyclerView);
    }
    // Example: with toggleView present and recyclerView absent, id is R.id.recyclerView when the
    // block is left.
    String missingId = rootView_1.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
