/*
 * Inflates or binds a layout rooted in a ScrollView and exposes eleven child views: three text
 * views, an image view, a Lottie animation view and six MaterialButtons. bind() checks every child
 * by ID in a fixed order and throws on the first one missing, so a constructed binding holds
 * eleven non-null views. Only the three-argument inflate() is offered.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Describes parent scroll view layout.
 */
public final class ScrollBinding implements ViewBinding {
  /**
   * Returned by getRoot(). The bound view must be a ScrollView, or bind() throws
   * ClassCastException after all lookups pass.
   */
  private final ScrollView rootView_1;

  public final TextView titleText;

  public final AppCompatImageView iconView;

  public final MaterialButton primaryButton;

  public final MaterialButton secondaryButton;

  public final TextView messageText;

  public final LottieAnimationView animationView;

  public final MaterialButton firstActionButton;

  public final MaterialButton secondActionButton;

  public final MaterialButton thirdActionButton;

  public final TextView footerText;

  public final MaterialButton closeButton;

  /**
   * Private, so instances come only from bind(), which ensures every argument is non-null.
   */
  private ScrollBinding(final ScrollView rootView_1, final TextView titleText,
      final AppCompatImageView iconView, final MaterialButton primaryButton,
      final MaterialButton secondaryButton, final TextView messageText,
      final LottieAnimationView animationView,
      final MaterialButton firstActionButton,
      final MaterialButton secondActionButton,
      final MaterialButton thirdActionButton, final TextView footerText,
      final MaterialButton closeButton) {
    this.rootView_1 = rootView_1;
    this.titleText = titleText;
    this.iconView = iconView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.messageText = messageText;
    this.animationView = animationView;
    this.firstActionButton = firstActionButton;
    this.secondActionButton = secondActionButton;
    this.thirdActionButton = thirdActionButton;
    this.footerText = footerText;
    this.closeButton = closeButton;
  }

  @Override
  public ScrollView getRoot() {
    return rootView_1;
  }

  /**
   * Inflates without attaching, so layout parameters come from parent, then adds the root to
   * parent when attachToParent is true. A null parent is allowed only with attachToParent false,
   * since addView would throw NullPointerException.
   */
  public static ScrollBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131558501, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All eleven lookups share one labelled block, and any null breaks straight to the code after
   * it. For example, if the first five children exist and animationView is absent, id still holds
   * animationView's ID, so the thrown NullPointerException carries its resource name rather than
   * any later child's.
   */
  public static ScrollBinding bind(View rootView_1) {
    int id;
    missingId: {
      id = 2131361913;
      TextView titleText = ViewBindings.findChildViewById(rootView_1, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362097;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView_1, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131362150;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView_1, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = 2131362216;
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView_1, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = 2131362254;
      TextView messageText = ViewBindings.findChildViewById(rootView_1, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131362316;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView_1, id);
      if (animationView == null) {
        break missingId;
      }

      id = 2131362600;
      MaterialButton firstActionButton = ViewBindings.findChildViewById(rootView_1, id);
      if (firstActionButton == null) {
        break missingId;
      }

      id = 2131362678;
      MaterialButton secondActionButton = ViewBindings.findChildViewById(rootView_1, id);
      if (secondActionButton == null) {
        break missingId;
      }

      id = 2131362763;
      MaterialButton thirdActionButton = ViewBindings.findChildViewById(rootView_1, id);
      if (thirdActionButton == null) {
        break missingId;
      }

      id = 2131362816;
      TextView footerText = ViewBindings.findChildViewById(rootView_1, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131362829;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView_1, id);
      if (closeButton == null) {
        break missingId;
      }

      return new ScrollBinding((ScrollView) rootView_1, titleText, iconView, primaryButton, secondaryButton, messageText, animationView, firstActionButton, secondActionButton, thirdActionButton, footerText, closeButton);
    }
    // getResourceName turns the failed numeric ID into its resource name, so the message
    // identifies the missing view.
    String missingId = rootView_1.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
