/*
 * Inflates or binds a ConstraintLayout-rooted pager screen and exposes its seven child views,
 * including a ViewPager2, a TitlePageIndicator2, a DaysOfWeekView, a floating action button and a
 * ContentLoadingProgressBar. Only the three-argument inflate() exists, so callers pass a parent,
 * or null with attachToParent false. bind() resolves the children by ID in order and throws naming
 * the first one absent, so a built binding holds no null view.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pro.lanrorio.shiftschedule.common.ui.views.pager.indicator.TitlePageIndicator2;
import pro.lanrorio.shiftschedule.utils.custom.views.DaysOfWeekView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Describes pager layout.
 */
public final class PagerBinding implements ViewBinding {
  /**
   * Same object passed to bind(), cast to ConstraintLayout after all seven lookups succeed.
   */
  private final ConstraintLayout rootView_1;

  public final AppCompatImageView iconView;

  public final DaysOfWeekView daysOfWeekView;

  public final FloatingActionButton fab;

  public final TitlePageIndicator2 indicator;

  public final ViewPager2 viewPager;

  public final ContentLoadingProgressBar progressBar;

  public final AppCompatTextView titleText;

  private PagerBinding(final ConstraintLayout rootView_1,
      final AppCompatImageView iconView, final DaysOfWeekView daysOfWeekView,
      final FloatingActionButton fab, final TitlePageIndicator2 indicator,
      final ViewPager2 viewPager,
      final ContentLoadingProgressBar progressBar,
      final AppCompatTextView titleText) {
    this.rootView_1 = rootView_1;
    this.iconView = iconView;
    this.daysOfWeekView = daysOfWeekView;
    this.fab = fab;
    this.indicator = indicator;
    this.viewPager = viewPager;
    this.progressBar = progressBar;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView_1;
  }

  /**
   * The root is inflated with attachToRoot false. A true attachToParent then adds it with
   * parent.addView, which throws NullPointerException if parent is null.
   */
  public static PagerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131558505, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order is fixed, from iconView through titleText. If iconView exists but
   * daysOfWeekView does not, the break leaves id at daysOfWeekView's ID, and getResourceName turns
   * that ID into the name shown in the exception message.
   */
  public static PagerBinding bind(View rootView_1) {
    int id;
    missingId: {
      id = 2131361925;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView_1, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131362090;
      DaysOfWeekView daysOfWeekView = ViewBindings.findChildViewById(rootView_1, id);
      if (daysOfWeekView == null) {
        break missingId;
      }

      id = 2131362186;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView_1, id);
      if (fab == null) {
        break missingId;
      }

      id = 2131362273;
      TitlePageIndicator2 indicator = ViewBindings.findChildViewById(rootView_1, id);
      if (indicator == null) {
        break missingId;
      }

      id = 2131362548;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView_1, id);
      if (viewPager == null) {
        break missingId;
      }

      id = 2131362582;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView_1, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131362744;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView_1, id);
      if (titleText == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only here, so a root of another type passes all lookups
      // and then throws ClassCastException.
      return new PagerBinding((ConstraintLayout) rootView_1, iconView, daysOfWeekView, fab, indicator, viewPager, progressBar, titleText);
    }
    String missingId = rootView_1.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
