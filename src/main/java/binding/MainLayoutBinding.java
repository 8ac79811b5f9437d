/*
 * Inflates or binds a CoordinatorLayout-rooted screen layout and exposes its eleven child views as
 * public final fields, among them a view pager, a toolbar, an extended floating action button and
 * prev, next and done buttons. bind() looks each child up by ID in a fixed order, stops at the
 * first missing one and throws with its resource name; otherwise it builds the binding with every
 * field set. The root is also exposed as the public rootView_2, so callers can reach it either
 * through that field or through getRoot().
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import pro.lanrorio.shiftschedule.utils.custom.views.viewpager.CustomViewPager;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.lanrorio.shiftschedule.R;

/**
 * Describes the static layout of a screen.
 */
public final class MainLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot(); holds the same object as rootView_2.
   */
  private final CoordinatorLayout rootView_1;

  public final TextView emptyText;

  public final ExtendedFloatingActionButton addButton;

  public final FrameLayout container;

  public final TextView titleText;

  public final CustomViewPager viewPager;

  /**
   * Set from the same cast of the bound root as rootView_1, so both fields refer to one
   * CoordinatorLayout.
   */
  public final CoordinatorLayout rootView_2;

  public final TextView subtitleText;

  public final ProgressBar progressBar;

  public final Toolbar toolbar;

  public final Button prev;

  public final Button next;

  public final Button done;

  private MainLayoutBinding(final CoordinatorLayout rootView_1,
      final TextView emptyText, final ExtendedFloatingActionButton addButton,
      final FrameLayout container, final TextView titleText,
      final CustomViewPager viewPager, final CoordinatorLayout rootView_2,
      final TextView subtitleText, final ProgressBar progressBar,
      final Toolbar toolbar, final Button prev, final Button next, final Button done) {
    this.rootView_1 = rootView_1;
    this.emptyText = emptyText;
    this.addButton = addButton;
    this.container = container;
    this.titleText = titleText;
    this.viewPager = viewPager;
    this.rootView_2 = rootView_2;
    this.subtitleText = subtitleText;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.prev = prev;
    this.next = next;
    this.done = done;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView_1;
  }

  public static MainLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to parent only if attachToParent is true. That
   * path needs a non-null parent, or addView throws NullPointerException.
   */
  public static MainLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558431, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each null check breaks out of the labelled block. With, say, emptyText present and addButton
   * absent, id still holds addButton's ID when the exception is built.
   */
  public static MainLayoutBinding bind(View rootView_1) {
    int id;
    missingId: {
      id = 2131362122;
      TextView emptyText = ViewBindings.findChildViewById(rootView_1, id);
      if (emptyText == null) {
        break missingId;
      }

      id = 2131362186;
      ExtendedFloatingActionButton addButton = ViewBindings.findChildViewById(rootView_1, id);
      if (addButton == null) {
        break missingId;
      }

      id = 2131362465;
      FrameLayout container = ViewBindings.findChildViewById(rootView_1, id);
      if (container == null) {
        break missingId;
      }

      id = 2131362491;
      TextView titleText = ViewBindings.findChildViewById(rootView_1, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362548;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView_1, id);
      if (viewPager == null) {
        break missingId;
      }

      // This cast runs between lookups. A root that is not a CoordinatorLayout throws
      // ClassCastException after viewPager is found but before subtitleText, progressBar, toolbar
      // and the three buttons are checked.
      CoordinatorLayout rootView_2 = (CoordinatorLayout) rootView_1;

      id = 2131362579;
      TextView subtitleText = ViewBindings.findChildViewById(rootView_1, id);
      if (subtitleText == null) {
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

      // The last three IDs come from R.id constants rather than numeric literals. Each is still
      // written into id first, so a missing button is named in the exception.
      id = R.id.prev;
      Button prev = ViewBindings.findChildViewById(rootView_1, id);
      if (prev == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView_1, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.done;
      Button done = ViewBindings.findChildViewById(rootView_1, id);
      if (done == null) {
        break missingId;
      }

      return new MainLayoutBinding((CoordinatorLayout) rootView_1, emptyText, addButton, container, titleText, viewPager, rootView_2, subtitleText, progressBar, toolbar, prev, next, done);
    }
    String missingId = rootView_1.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
