/*
 * Feature switch whose isEnabled method always returns true, with no conditions.
 */
package pro.lanrorio.shiftschedule.screen.editor;

public final class FeatureToggles {
  public static boolean isEnabled() {
    return true;
  }
}
