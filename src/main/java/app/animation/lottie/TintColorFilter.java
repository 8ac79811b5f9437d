package app.animation.lottie;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Color filter that applies the given color with SRC_ATOP.
 */
public class TintColorFilter extends PorterDuffColorFilter {

  public TintColorFilter(int color) {
    // SRC_ATOP draws the color only where the content is already drawn, keeping the content's
    // alpha.
    super(color, PorterDuff.Mode.SRC_ATOP);
  }
}
