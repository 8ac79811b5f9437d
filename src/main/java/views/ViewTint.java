/*
 * Sets a flat background colour, replacing any drawable the view had, with no tinting.
 */
package views;

import android.view.View;

/** Colours a view's background. */
public final class ViewTint {
    public static void tint(View view, int color) {
        view.setBackgroundColor(color);
    }
}
