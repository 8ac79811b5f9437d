/*
 * Holds typed references to the six child views of a ConstraintLayout-rooted app bar layout, which
 * bind() looks up by view ID. bind() resolves the children one at a time and either builds the
 * binding from all of them or throws, so a constructed instance never holds a null view. Unlike
 * the other bindings here it has no inflate(), so callers must pass an already inflated view, as
 * DrawerBinding does for its included app bar.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Describes layout of app bar.
 */
public final class AppBarBinding implements ViewBinding {
  /**
   * Returned by getRoot(); it is the same object passed to bind(), cast to ConstraintLayout.
   */
  private final ConstraintLayout rootView_1;

  public final AppBarLayout appBar;

  public final FrameLayout fragmentContainer;

  public final ComposeView composeView;

  public final FrameLayout overlayContainer;

  public final ProgressBar progressBar;

  public final Toolbar toolbar;

  private AppBarBinding(final ConstraintLayout rootView_1,
      final AppBarLayout appBar, final FrameLayout fragmentContainer,
      final ComposeView composeView, final FrameLayout overlayContainer,
      final ProgressBar progressBar, final Toolbar toolbar) {
    this.rootView_1 = rootView_1;
    this.appBar = appBar;
    this.fragmentContainer = fragmentContainer;
    this.composeView = composeView;
    this.overlayContainer = overlayContainer;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView_1;
  }

  /**
   * Each lookup writes its ID into id before searching, so when a lookup returns null the break
   * leaves id holding the first missing ID. The code after the labelled block turns that ID into
   * the resource name in the exception. The ConstraintLayout cast runs only after all six children
   * are found, so a root of another type then throws ClassCastException.
   */
  public static AppBarBinding bind(View rootView_1) {
    int id;
    missingId: {
      id = 2131361911;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView_1, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131362045;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView_1, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = 2131362492;
      ComposeView composeView = ViewBindings.findChildViewById(rootView_1, id);
      if (composeView == null) {
        break missingId;
      }

      id = 2131362582;
      FrameLayout overlayContainer = ViewBindings.findChildViewById(rootView_1, id);
      if (overlayContainer == null) {
        break missingId;
      }

      id = 2131362583;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView_1, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131362786;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView_1, id);
      if (toolbar == null) {
        break missingId;
      }

      return new AppBarBinding((ConstraintLayout) rootView_1, appBar, fragmentContainer, composeView, overlayContainer, progressBar, toolbar);
    }
    String missingId = rootView_1.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
