/*
 * Binds the onboarding layout: a ConstraintLayout holding a ViewPager2, a CircleIndicator3 and
 * three MaterialButtons. inflate creates the tree and passes its root to bind, which checks the
 * five ids in order. It returns a binding only when all five are present; otherwise it throws with
 * the first missing id's resource name. Nothing here connects the pager to the indicator.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import me.relex.circleindicator.CircleIndicator3;

import pro.lanrorio.shiftschedule.R;

/**
 * Binds layout onboarding, the feature pager that OnboardingPagerFragment shows: the pager, its
 * indicator and the sign-in, tutorial and start buttons.
 */
public final class OnboardingBinding implements ViewBinding {
  /**
   * Root, cast to ConstraintLayout in bind after every lookup has passed.
   */
  private final ConstraintLayout rootView;

  public final MaterialButton doneButton;

  public final CircleIndicator3 indicator;

  public final ViewPager2 pager;

  public final MaterialButton skipButton;

  public final MaterialButton startButton;

  private OnboardingBinding(final ConstraintLayout rootView, final MaterialButton doneButton,
      final CircleIndicator3 indicator, final ViewPager2 pager, final MaterialButton skipButton,
      final MaterialButton startButton) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.indicator = indicator;
    this.pager = pager;
    this.skipButton = skipButton;
    this.startButton = startButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static OnboardingBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  public static OnboardingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false. Attaching is a separate
    // addView, so bind always receives the layout's own root rather than the parent the inflater
    // would otherwise return.
    View root = inflater.inflate(R.layout.onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OnboardingBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.done_button;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleIndicator3 indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.skip_button;
      MaterialButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.start_button;
      MaterialButton startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      return new OnboardingBinding((ConstraintLayout) rootView, doneButton, indicator, pager,
          skipButton, startButton);
    }
    // Example: if skip_button is absent, done_button, indicator and pager are found, and the
    // message names skip_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
