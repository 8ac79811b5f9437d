/*
 * Binds the zoomable_export layout: a FrameLayout holding a ZoomableViewGroup, a ProgressBar and
 * an ExtendedFloatingActionButton. The only inflate overload takes a parent and a flag. It builds
 * the tree without attaching it, adds it to parent if asked, and hands the root to bind. bind
 * resolves the three ids in order and throws on the first missing one, giving its resource name.
 * The binding changes no view state.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import pro.lanrorio.shiftschedule.R;
import pro.lanrorio.shiftschedule.screen.main.export.ZoomableViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Describes the PDF export screen: the zoomable preview, the progress bar and the export button.
 */
public final class ZoomableExportBinding implements ViewBinding {
  /**
   * Cast to FrameLayout in bind only after all three lookups succeed, so a missing child is
   * reported before a wrong root type.
   */
  private final FrameLayout rootView_1;

  public final ZoomableViewGroup zoomableGroup;

  public final ProgressBar progress;

  public final ExtendedFloatingActionButton exportButton;

  private ZoomableExportBinding(final FrameLayout rootView_1,
      final ZoomableViewGroup zoomableGroup, final ProgressBar progress,
      final ExtendedFloatingActionButton exportButton) {
    this.rootView_1 = rootView_1;
    this.zoomableGroup = zoomableGroup;
    this.progress = progress;
    this.exportButton = exportButton;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView_1;
  }

  public static ZoomableExportBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.zoomable_export, parent, false);
    // With a true flag, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ZoomableExportBinding bind(View rootView_1) {
    int id;
    missingId: {
      // Each lookup sets id first, so a break leaves it naming the missing view.
      id = R.id.zoomable_group;
      ZoomableViewGroup zoomableGroup = ViewBindings.findChildViewById(rootView_1, id);
      if (zoomableGroup == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView_1, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.export_button;
      ExtendedFloatingActionButton exportButton = ViewBindings.findChildViewById(rootView_1, id);
      if (exportButton == null) {
        break missingId;
      }

      return new ZoomableExportBinding((FrameLayout) rootView_1, zoomableGroup, progress, exportButton);
    }
    // Example: if the progress bar is missing, zoomable_group is found first and the message then
    // names progress.
    String missingId = rootView_1.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
