/*
 * Overrides the parent setup activity's injection hook. The generated component, cast to the
 * nested Injector, fills the fields of the two-weeks setup activity at most once per instance.
 */
package pro.lanrorio.shiftschedule.widgets.week.two;

import dagger.hilt.internal.UnsafeCasts;
import pro.lanrorio.shiftschedule.widgets.week.one.WidgetSetupBaseActivity;

/**
 * The week widget's setup base, injecting {@link TwoWeeksWidgetSetupActivity} instead.
 */
public abstract class BaseTwoWeeksWidgetSetupActivity extends WidgetSetupBaseActivity {
  /** The activity component casts itself to this type to fill the activity's fields. */
  public interface Injector {
    void inject(TwoWeeksWidgetSetupActivity twoWeeksWidgetSetupActivity);
  }

  /**
   * Set before injecting, so any later hook call does nothing.
   */
  private boolean injected = false;

  @Override
  protected void injectActivity() {
    if (!injected) {
      injected = true;
      ((Injector) generatedComponent()).inject((TwoWeeksWidgetSetupActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
