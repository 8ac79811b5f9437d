/*
 * Binds the view_alarm_button_controller merge layout into a ViewGroup that the caller supplies.
 * inflate adds the layout's views straight into parent and binds parent itself, so the binding's
 * root is the caller's container rather than a new view. bind checks four ids and throws on the
 * first one missing.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.lanrorio.shiftschedule.R;

/**
 * Describes the alarm drag controller: the handle, its pulsing background and the snooze and disable buttons.
 */
public final class GuidelineBinding implements ViewBinding {
  /**
   * Holds the parent given to inflate or the view given to bind. bind casts it to ViewGroup, so a
   * plain View root fails after the lookups.
   */
  private final ViewGroup rootView_1;

  public final View animatedBackground;

  public final AppCompatImageView snooze;

  public final AppCompatImageView disable;

  public final AppCompatImageView imageView;

  private GuidelineBinding(final ViewGroup rootView_1,
      final View animatedBackground,
      final AppCompatImageView snooze,
      final AppCompatImageView disable,
      final AppCompatImageView imageView) {
    this.rootView_1 = rootView_1;
    this.animatedBackground = animatedBackground;
    this.snooze = snooze;
    this.disable = disable;
    this.imageView = imageView;
  }

  @Override
  public ViewGroup getRoot() {
    return rootView_1;
  }

  /**
   * The layout is a merge: its views are added to the parent, which is then the root.
   */
  public static GuidelineBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A merge layout can only be inflated into an existing parent, so null is rejected up front,
    // with the parameter's name as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the views to parent, which a merge layout requires.
    inflater.inflate(R.layout.view_alarm_button_controller, parent);
    return bind(parent);
  }

  public static GuidelineBinding bind(View rootView_1) {
    int id;
    missingId: {
      // Each lookup sets id first, so a break leaves it naming the missing view.
      id = R.id.animated_background;
      View animatedBackground = ViewBindings.findChildViewById(rootView_1, id);
      if (animatedBackground == null) {
        break missingId;
      }

      id = R.id.snooze;
      AppCompatImageView snooze = ViewBindings.findChildViewById(rootView_1, id);
      if (snooze == null) {
        break missingId;
      }

      id = R.id.disable;
      AppCompatImageView disable = ViewBindings.findChildViewById(rootView_1, id);
      if (disable == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView_1, id);
      if (imageView == null) {
        break missingId;
      }

      // Built only when all four views exist.
      return new GuidelineBinding((ViewGroup) rootView_1, animatedBackground, snooze, disable, imageView);
    }
    String missingId = rootView_1.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
