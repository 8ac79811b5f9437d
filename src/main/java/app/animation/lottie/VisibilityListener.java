/*
 * Callback interface that receives a single boolean when visibility changes.
 */
package app.animation.lottie;

public interface VisibilityListener {

  void onVisibilityChanged(boolean isVisible);

}
