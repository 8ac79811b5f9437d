/*
 * Records named float values into per-name LottieValueAnimator instances while enabled, and passes
 * values reported under "__container" on to the ValueListeners. Enabling is package-private and is
 * reached through LottieComposition.setEnabled.
 */
package app.animation.lottie;

import app.animation.lottie.util.LottieValueAnimator;

import app.common.Pair2;

import androidx.collection.ArraySet;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Collects float values by name while enabled; values for the container are also passed
 * to the listeners.
 */
public class PropertyValueController {
  private final Map<String, LottieValueAnimator> valueCallbacks = new HashMap<>();
  private boolean enabled = false;

  /**
   * Ignored while disabled; the first value for a name creates that name's animator, and later
   * values are added to the same one.
   */
  public void setPropertyValue(String progress, float value) {
    if (!enabled) {
      return;
    }

    LottieValueAnimator lottieValueAnimator = valueCallbacks.get(progress);
    if (lottieValueAnimator == null) {
      lottieValueAnimator = new LottieValueAnimator();
      valueCallbacks.put(progress, lottieValueAnimator);
    }
    lottieValueAnimator.addValue(value);
    // Only the "__container" key notifies listeners, each with the value just recorded.
    if (progress.equals("__container")) {
      for (ValueListener listener : valueListeners) {
        listener.onValueChanged(value);
      }
    }
  }

  private final Set<ValueListener> valueListeners = new ArraySet<>();

  void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Sorts pairs by their Float second in descending order: (a, 5.0) comes before (b, 2.0), and
   * equal values compare as 0.
   */
  private final Comparator<Pair2<String, Float>> valueComparator =
      new Comparator<Pair2<String, Float>>() {
        @Override
        public int compare(Pair2<String, Float> lhs, Pair2<String, Float> rhs) {
          float valueA = lhs.second;
          float valueB = rhs.second;

          if (valueB > valueA) {
            return 1;
          } else if (valueA > valueB) {
            return -1;
          } else {
            return 0;
          }
        }
      };

  public interface ValueListener {
    void onValueChanged(float value);
  }
}
